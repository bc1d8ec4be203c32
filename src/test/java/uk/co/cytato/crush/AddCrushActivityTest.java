/*
 * Robolectric tests for the add-crush screen. They fill the form, pick photos through the fake
 * media store in CrushTestSupport, press save, and then read back what the database holds and
 * which activity starts next. They pin the rule that a rating spinner's position maps to the
 * position plus one, the weighted score, the empty-name check and which photo is kept.
 */
package uk.co.cytato.crush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.cytato.crush.CrushTestSupport.CLOUD_PHOTO;
import static uk.co.cytato.crush.CrushTestSupport.UNANSWERED_PHOTO;
import static uk.co.cytato.crush.CrushTestSupport.db;
import static uk.co.cytato.crush.CrushTestSupport.photoPath;
import static uk.co.cytato.crush.CrushTestSupport.pickPhoto;
import static uk.co.cytato.crush.CrushTestSupport.snackbarText;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import uk.co.cytato.crush.model.Crush;

@RunWith(RobolectricTestRunner.class)
public class AddCrushActivityTest {

    /**
     * Sets the spinner's position directly, as a user's choice would.
     */
    private static void select(AddCrushActivity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
    }

    @Test
    public void savesTheTypedCrushWithItsScoreAndPhotoThenOpensTheList() {
        AddCrushActivity activity = Robolectric.setupActivity(AddCrushActivity.class);
        ((EditText) activity.findViewById(R.id.profile_name)).setText("Alex");
        // Age position 7 is stored as 25. Each rating spinner below stores its position plus one,
        // so position 4 becomes 5 and position 0 becomes 1.
        select(activity, R.id.profile_age, 7);
        select(activity, R.id.profile_facial, 4);
        select(activity, R.id.profile_body, 3);
        select(activity, R.id.profile_sense_of_humour, 2);
        select(activity, R.id.profile_confidence, 1);
        select(activity, R.id.profile_intellect, 0);
        select(activity, R.id.profile_maintenance, 4);
        select(activity, R.id.profile_outgoing, 3);
        pickPhoto(activity, 7);

        shadowOf(activity).clickMenuItem(R.id.action_save);

        Crush[] crushes = db().getAllCrushes();
        assertEquals(1, crushes.length);
        Crush alex = crushes[0];
        assertEquals("Alex", alex.getName());
        assertEquals(25, alex.getAge());
        int[] ratings = {alex.getFacial(), alex.getBody(), alex.getSenseOfHumour(), alex.getConfidence(),
                alex.getIntellect(), alex.getMaintenance(), alex.getOutgoing()};
        assertEquals("[5, 4, 3, 2, 1, 5, 4]", Arrays.toString(ratings));
        // (5*90 + 4*60 + 3*80 + 2*50 + 1*40 + 5*20 + 4*10) / 2750 * 100
        assertEquals(44, alex.getScore());
        assertEquals(photoPath(7), alex.getImage());
        assertEquals(CrushesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyNameOnlyAsksForOne() {
        AddCrushActivity activity = Robolectric.setupActivity(AddCrushActivity.class);

        shadowOf(activity).clickMenuItem(R.id.action_save);

        assertEquals("Please enter a name", snackbarText(activity));
        assertEquals(0, db().getAllCrushes().length);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theLastPhotoPickedWithAPathIsTheOneKept() {
        AddCrushActivity activity = Robolectric.setupActivity(AddCrushActivity.class);
        ((EditText) activity.findViewById(R.id.profile_name)).setText("Sam");
        pickPhoto(activity, 1);
        pickPhoto(activity, 2);
        // The fake provider returns no cursor for UNANSWERED_PHOTO and a null path for
        // CLOUD_PHOTO; neither replaces photo 2, the last pick that had a path.
        pickPhoto(activity, UNANSWERED_PHOTO);
        pickPhoto(activity, CLOUD_PHOTO);

        shadowOf(activity).clickMenuItem(R.id.action_save);

        assertEquals(photoPath(2), db().getAllCrushes()[0].getImage());
    }

    @Test
    public void everyRatingLabelMapsToItsPositionPlusOne() {
        AddCrushActivity activity = Robolectric.setupActivity(AddCrushActivity.class);
        // All three label arrays must hold five labels, and mapRating must turn label i into i +
        // 1; the label is passed as the failure message, so a failing assert names it.
        int[] arrays = {R.array.appearance_array, R.array.rating_array, R.array.date_rating_array};
        for (int array : arrays) {
            String[] labels = activity.getResources().getStringArray(array);
            assertEquals(5, labels.length);
            for (int i = 0; i < labels.length; i++) {
                assertEquals(labels[i], i + 1, activity.mapRating(labels[i]));
            }
        }
    }
}
