/*
 * Drives a drag on the weighting list with real touch events, then checks the new order, the saved
 * order and the crush's new score. touch aims at the centre of a visible child row, and shown
 * reads the items through the adapter, so it can be compared with the stored attribute list.
 */
package uk.co.cytato.crush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.cytato.crush.CrushTestSupport.addCrush;
import static uk.co.cytato.crush.CrushTestSupport.db;
import static uk.co.cytato.crush.CrushTestSupport.snackbarText;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttributeWeightingActivityTest {

    private static void touch(ListView list, int action, int row) {
        View child = list.getChildAt(row);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, child.getWidth() / 2f,
                child.getTop() + child.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    private static List<String> shown(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(list.getItemAtPosition(i).toString());
        }
        return titles;
    }

    @Test
    public void aDraggedRowTakesItsNewPlaceAndSaveReweightsAndRescores() {
        String id = addCrush("Max", 5);
        // All seven ratings are 5 and the profile weights in the default order sum to 350, so 1750
        // / 2750 * 100 = 63.6, which is stored as 63.
        assertEquals(63, db().getCrush(id).getScore());
        AttributeWeightingActivity activity = Robolectric.setupActivity(AttributeWeightingActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.weighting_list);
        assertEquals(Arrays.asList(db().getAttributes()), shown(list));
        assertEquals("Date Average", shown(list).get(0));

        touch(list, MotionEvent.ACTION_DOWN, 0);
        // Idling the main looper past the long-press delay lets the long click fire, which marks
        // row 0 as the dragged row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One MOVE over row 4 carries Date Average straight from place 0 to place 4 and shifts the
        // four rows between up by one.
        touch(list, MotionEvent.ACTION_MOVE, 4);
        touch(list, MotionEvent.ACTION_UP, 4);

        List<String> order = Arrays.asList("Facial Rating", "Sense Of Humor", "Date Count", "Body Rating",
                "Date Average", "Confidence", "Intellect", "Date Location", "Maintenance", "Outgoing");
        assertEquals(order, shown(list));

        shadowOf(activity).clickMenuItem(R.id.action_save);

        assertEquals("Attribute Order Updated Successfully", snackbarText(activity));
        assertEquals(order, Arrays.asList(db().getAttributes()));
        // 5 * (100 + 90 + 70 + 50 + 40 + 20 + 10) / 2750 * 100
        assertEquals(69, db().getCrush(id).getScore());
    }
}
