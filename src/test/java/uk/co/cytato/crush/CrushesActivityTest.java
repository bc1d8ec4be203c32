/*
 * Checks the launcher list through its RecyclerView: the order by score, the ring icon on each
 * row, the date button and the menu, plus Up navigation from every other screen. row works only
 * for positions that are laid out, and ring reports the resource the ring drawable was created
 * from, or 0 when there is none.
 */
package uk.co.cytato.crush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.cytato.crush.CrushTestSupport.addCrush;
import static uk.co.cytato.crush.CrushTestSupport.db;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.cytato.crush.model.CrushDate;

@RunWith(RobolectricTestRunner.class)
public class CrushesActivityTest {

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int ring(View row) {
        ImageView ring = (ImageView) row.findViewById(R.id.row_crush_ring);
        return ring.getDrawable() == null ? 0 : shadowOf(ring.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsCrushesHighestScoreFirstWithTheirRings() {
        // Plain scores 350 / 2750 * 100 = 12.7, kept as 12. Gold and Silver both start at 63, and
        // Gold's one date rated 5 lifts it to 89.
        addCrush("Plain", 1);
        String goldId = addCrush("Gold", 5);
        addCrush("Silver", 5);
        // The date is stored before the activity starts, because the list is read only in
        // onCreate.
        db().addDate(new CrushDate("user-1", goldId, 5, "Restaurant"));

        CrushesActivity activity = Robolectric.setupActivity(CrushesActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.crush_list);

        assertEquals(3, list.getAdapter().getItemCount());
        String[] names = {"Gold", "Silver", "Plain"};
        String[] scores = {"89", "63", "12"};
        // The ring follows the score: gold for 89, silver for 63 and none for 12.
        int[] rings = {R.drawable.gold_rating_icon, R.drawable.silver_rating_icon, 0};
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.row_crush_name)).getText().toString());
            assertEquals(scores[i], ((TextView) row.findViewById(R.id.row_crush_score)).getText().toString());
            assertEquals(rings[i], ring(row));
        }

        // Row 0's date button must open the add-date screen for Gold, passing its id as the
        // crushId extra.
        row(list, 0).findViewById(R.id.row_crush_date).performClick();
        Intent addDate = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddDateActivity.class.getName(), addDate.getComponent().getClassName());
        assertEquals(goldId, addDate.getStringExtra("crushId"));
    }

    @Test
    public void aLowScoreRowThatReusesARingedRowShowsNoRing() {
        // Eight crushes score 63 and get a silver ring, and eight score 12 with none, so after
        // sorting the last eight rows are all low.
        for (int i = 0; i < 8; i++) {
            addCrush("High" + i, 5);
            addCrush("Low" + i, 1);
        }
        CrushesActivity activity = Robolectric.setupActivity(CrushesActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.crush_list);

        // Scrolled to its end, the list rebinds the rows that showed the silver crushes at the top.
        list.scrollBy(0, 10000);
        View last = row(list, 15);
        assertEquals("12", ((TextView) last.findViewById(R.id.row_crush_score)).getText().toString());
        // A recycled view keeps whatever its previous bind set, so this passes only if binding a
        // low score clears the ring.
        assertEquals(0, ring(last));
    }

    @Test
    public void menuOpensAddCrushAndAttributeWeighting() {
        CrushesActivity activity = Robolectric.setupActivity(CrushesActivity.class);

        shadowOf(activity).clickMenuItem(R.id.action_add_crush);
        assertEquals(AddCrushActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_attribute_weighting);
        assertEquals(AttributeWeightingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Each menu click started exactly one activity, so nothing is left queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void upOnEveryScreenReturnsToTheList() {
        String id = addCrush("Ana", 3);
        Class<?>[] screens = {AddCrushActivity.class, EditCrushActivity.class, AddDateActivity.class,
                DateHistoryActivity.class, AttributeWeightingActivity.class};
        for (Class<?> screen : screens) {
            // open passes the same crush id to every screen, whether or not the screen reads it.
            AppCompatActivity activity = CrushTestSupport.open(screen.asSubclass(AppCompatActivity.class), id);

            // Robolectric runs no task stack, so Up is seen as the toolbar's handling of the
            // home item and the parent that it navigates up to.
            assertTrue(screen.getSimpleName(), shadowOf(activity).clickMenuItem(android.R.id.home));
            assertEquals(CrushesActivity.class.getName(),
                    activity.getSupportParentActivityIntent().getComponent().getClassName());
        }
    }
}
