/*
 * Exercises MySqliteHelper on the Robolectric application's database: dates read, updated and
 * deleted by id, a user round trip, and an upgrade that clears data and reseeds the weightings.
 */
package uk.co.cytato.crush.sqlite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.UUID;

import uk.co.cytato.crush.model.Crush;
import uk.co.cytato.crush.model.CrushDate;
import uk.co.cytato.crush.model.User;

@RunWith(RobolectricTestRunner.class)
public class MySqliteHelperTest {

    private final MySqliteHelper db = new MySqliteHelper(RuntimeEnvironment.getApplication());

    @Test
    public void aDateIsReadUpdatedAndDeletedById() throws Exception {
        db.addCrush(new Crush("Ana", 30, 3, 3, 3, 3, 3, 3, 3), "user-1");
        // addCrush assigns the id, so it is read back from the only stored crush; the date id is
        // found the same way.
        String crushId = db.getAllCrushes()[0].getId();
        db.addDate(new CrushDate("user-1", crushId, 3, "Bar"));
        UUID id = UUID.fromString(db.getAllDatesForCrush(crushId)[0].getId());

        CrushDate date = db.getDate(id);
        assertEquals("Bar", date.getActivity());
        assertEquals(3, date.getRating());

        date.setActivity("Restaurant");
        date.setRating(5);
        date.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-03-01 18:15:00"));
        // updateDate returns the number of rows changed, so 1 means only this date's row.
        assertEquals(1, db.updateDate(date));
        CrushDate updated = db.getDate(id);
        assertEquals("Restaurant", updated.getActivity());
        assertEquals(5, updated.getRating());
        // An exact comparison checks that the stored time comes back unchanged.
        assertEquals(date.getTime(), updated.getTime());

        db.deleteDate(updated);
        assertEquals(0, db.getAllDatesForCrush(crushId).length);
    }

    @Test
    public void getUserReturnsWhatAddUserStored() {
        User user = new User();
        user.setId(UUID.randomUUID().toString());
        user.setFirstName("Ada");
        user.setSurname("Lovelace");
        user.setFacebookId(1815);
        user.setEmail("ada@example.com");

        db.addUser(user);

        // Comparing toString output checks every field it prints without relying on User equality.
        assertEquals(user.toString(), db.getUser(UUID.fromString(user.getId())).toString());
    }

    @Test
    public void anUpgradeDropsEveryTableAndReseedsTheWeightings() {
        db.addCrush(new Crush("Ana", 30, 3, 3, 3, 3, 3, 3, 3), "user-1");

        // Calling onUpgrade directly runs the upgrade path on the open database.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);

        assertEquals(0, db.getAllCrushes().length);
        // Ten matches the ten default weightings the database starts with.
        assertEquals(10, db.getAttributes().length);
    }
}
