/*
 * Tests the edit-crush screen against a crush stored directly through the database. They check
 * that the form shows the stored values, that save rewrites them with a new score, and that photo
 * picks, delete with its confirm dialog and the date-history menu give the expected message and
 * next activity. storeCrush returns the id of the only stored crush, which each test opens through
 * CrushTestSupport.open.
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
import static uk.co.cytato.crush.CrushTestSupport.open;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.cytato.crush.model.Crush;

@RunWith(RobolectricTestRunner.class)
public class EditCrushActivityTest {

    private static String storeCrush() {
        // After the name and age, the seven ratings go in the order facial, body, sense of humour,
        // confidence, intellect, maintenance, outgoing, as the stored array below pairs them with
        // the spinners.
        db().addCrush(new Crush("Jo", 27, 1, 2, 3, 4, 5, 1, 2), "user-1");
        return db().getAllCrushes()[0].getId();
    }

    private static int selected(EditCrushActivity activity, int id) {
        return ((Spinner) activity.findViewById(id)).getSelectedItemPosition();
    }

    @Test
    public void showsTheStoredCrushAndSavesTheEditRescored() {
        String id = storeCrush();
        Crush before = db().getCrush(id);
        EditCrushActivity activity = open(EditCrushActivity.class, id);

        EditText name = (EditText) activity.findViewById(R.id.profile_name);
        assertEquals("Jo", name.getText().toString());
        assertEquals("27", ((Spinner) activity.findViewById(R.id.profile_age)).getSelectedItem().toString());
        int[] spinners = {R.id.profile_facial, R.id.profile_body, R.id.profile_sense_of_humour,
                R.id.profile_confidence, R.id.profile_intellect, R.id.profile_maintenance, R.id.profile_outgoing};
        int[] stored = {1, 2, 3, 4, 5, 1, 2};
        for (int i = 0; i < spinners.length; i++) {
            // Each rating spinner is preselected at the stored rating minus one, the inverse of
            // the position-plus-one rule used on save.
            assertEquals(stored[i] - 1, selected(activity, spinners[i]));
        }

        name.setText("Joanne");
        ((Spinner) activity.findViewById(R.id.profile_facial)).setSelection(4);
        shadowOf(activity).clickMenuItem(R.id.action_save);

        Crush after = db().getCrush(id);
        assertEquals("Joanne", after.getName());
        assertEquals(5, after.getFacial());
        // Intellect was not touched, so it must keep its stored 5.
        assertEquals(5, after.getIntellect());
        // (5*90 + 2*60 + 3*80 + 4*50 + 5*40 + 1*20 + 2*10) / 2750 * 100
        assertEquals(45, after.getScore());
        // Saving keeps the creation time rather than setting a new one.
        assertEquals(before.getCreated(), after.getCreated());
        assertEquals("Crush Updated Successfully", snackbarText(activity));
    }

    @Test
    public void savingUnchangedKeepsEveryStoredRating() {
        String id = storeCrush();
        String before = db().getCrush(id).toString();

        shadowOf(open(EditCrushActivity.class, id)).clickMenuItem(R.id.action_save);

        // Comparing toString before and after checks every field, score included, so preselecting
        // the spinners and saving again must give back each value unchanged.
        assertEquals(before, db().getCrush(id).toString());
    }

    @Test
    public void anEmptyNameOnlyShowsAMessage() {
        String id = storeCrush();
        EditCrushActivity activity = open(EditCrushActivity.class, id);
        ((EditText) activity.findViewById(R.id.profile_name)).setText("");

        shadowOf(activity).clickMenuItem(R.id.action_save);

        assertEquals("Please enter a name", snackbarText(activity));
        // The name stays Jo: the save is refused, not stored with an empty name.
        assertEquals("Jo", db().getCrush(id).getName());
    }

    @Test
    public void aPickedPhotoIsStoredAtOnceAndTheLastPickWithAPathWins() {
        String id = storeCrush();
        EditCrushActivity activity = open(EditCrushActivity.class, id);

        pickPhoto(activity, 3);
        // The pick is written to the database at once, with no save pressed.
        assertEquals(photoPath(3), db().getCrush(id).getImage());
        assertEquals("Image Successfully Added", snackbarText(activity));

        pickPhoto(activity, 4);
        assertEquals(photoPath(4), db().getCrush(id).getImage());

        pickPhoto(activity, UNANSWERED_PHOTO);
        pickPhoto(activity, CLOUD_PHOTO);
        // A pick with no cursor or a null path leaves the stored photo 4 in place.
        assertEquals(photoPath(4), db().getCrush(id).getImage());
    }

    @Test
    public void deleteAsksAndYesDeletesAndOpensTheList() {
        String id = storeCrush();
        EditCrushActivity activity = open(EditCrushActivity.class, id);

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the dialog's positive button deletes; the crush stays until it is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The message is read from this activity even though the list screen has been started.
        assertEquals("Crush Deleted Successfully", snackbarText(activity));
        assertEquals(0, db().getAllCrushes().length);
        assertEquals(CrushesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAnsweredNoKeepsTheCrush() {
        String id = storeCrush();
        EditCrushActivity activity = open(EditCrushActivity.class, id);

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertEquals("Crush not Deleted", snackbarText(activity));
        assertEquals(1, db().getAllCrushes().length);
        // Answering no starts nothing, so the user stays on the edit screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuOpensTheDateHistory() {
        String id = storeCrush();
        EditCrushActivity activity = open(EditCrushActivity.class, id);

        shadowOf(activity).clickMenuItem(R.id.action_date_history);

        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(DateHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The history screen receives the same crush id as its crushId extra.
        assertEquals(id, history.getStringExtra("crushId"));
    }
}
