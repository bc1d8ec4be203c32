/*
 * Tests the add-date and date-history screens, each started from an Intent that carries a crush
 * id. They check what a saved date holds and how it changes the score, the history's order and
 * each row's text and icon, the empty-history state, and that each way out starts the right screen
 * with the same crushId. assertOpened takes the next started intent, so each call uses up one.
 */
package uk.co.cytato.crush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.cytato.crush.CrushTestSupport.addCrush;
import static uk.co.cytato.crush.CrushTestSupport.db;
import static uk.co.cytato.crush.CrushTestSupport.open;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.cytato.crush.model.CrushDate;

@RunWith(RobolectricTestRunner.class)
public class DateActivitiesTest {

    private static void assertOpened(Activity activity, Class<?> screen, String crushId) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(crushId, next.getStringExtra("crushId"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addDateStoresTheDateRescoresAndOpensEdit() {
        String id = addCrush("Kim", 3);
        AddDateActivity activity = open(AddDateActivity.class, id);
        ((Spinner) activity.findViewById(R.id.date_rating)).setSelection(3);
        ((Spinner) activity.findViewById(R.id.date_location)).setSelection(1);

        // With rating position 3 and location position 1 chosen, save must store rating 4 and
        // activity Bar.
        shadowOf(activity).clickMenuItem(R.id.action_save);

        CrushDate[] dates = db().getAllDatesForCrush(id);
        assertEquals(1, dates.length);
        assertEquals(4, dates[0].getRating());
        assertEquals("Bar", dates[0].getActivity());
        // user-1 is the owner that addCrush stored the crush under.
        assertEquals("user-1", dates[0].getUserId());
        // The stored time only has to fall within 5000 ms of now.
        assertEquals(new Date().getTime(), dates[0].getTime().getTime(), 5000);
        // (3*350 + 4*100 + 3*30 + 1*70) / 2750 * 100
        assertEquals(58, db().getCrush(id).getScore());
        assertOpened(activity, EditCrushActivity.class, id);
    }

    @Test
    public void addDateButtonOpensTheDateHistory() {
        String id = addCrush("Kim", 3);
        AddDateActivity activity = open(AddDateActivity.class, id);

        activity.findViewById(R.id.date_history).performClick();

        assertOpened(activity, DateHistoryActivity.class, id);
    }

    @Test
    public void historyShowsEachDateNewestFirst() throws Exception {
        String id = addCrush("Lee", 3);
        db().addDate(new CrushDate("user-1", id, 2, "Cafe"));
        CrushDate older = db().getAllDatesForCrush(id)[0];
        // Giving the first date a fixed time through updateDate makes its row's date text
        // predictable; the second date keeps the time addDate gives it.
        older.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-02-14 20:30"));
        db().updateDate(older);
        db().addDate(new CrushDate("user-1", id, 5, "Cinema"));

        DateHistoryActivity activity = open(DateHistoryActivity.class, id);

        assertEquals(View.GONE, activity.findViewById(R.id.no_dates).getVisibility());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.date_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 0 must be Cinema, and position 1 must be Cafe, the date whose time was set by
        // hand.
        assertEquals("Location: Cinema", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.row_date_location));
        View oldest = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Sat, 14 Feb, 2026", text(oldest, R.id.row_date_date));
        assertEquals("Location: Cafe", text(oldest, R.id.row_date_location));
        assertEquals("Rating: 2/5", text(oldest, R.id.row_date_rating));
        ImageView icon = (ImageView) oldest.findViewById(R.id.row_date_icon);
        // The row icon is chosen by the date's place, here the cafe drawable for Cafe.
        assertEquals(R.drawable.cafe, shadowOf(icon.getDrawable()).getCreatedFromResId());

        shadowOf(activity).clickMenuItem(R.id.action_add_date);
        assertOpened(activity, AddDateActivity.class, id);
    }

    @Test
    public void historyWithoutDatesOffersToAddOne() {
        String id = addCrush("Lee", 3);
        DateHistoryActivity activity = open(DateHistoryActivity.class, id);

        // With no dates, the empty message and an add-date button are shown instead of rows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_dates).getVisibility());
        View addDate = activity.findViewById(R.id.add_date);
        assertEquals(View.VISIBLE, addDate.getVisibility());

        addDate.performClick();
        assertOpened(activity, AddDateActivity.class, id);
    }
}
