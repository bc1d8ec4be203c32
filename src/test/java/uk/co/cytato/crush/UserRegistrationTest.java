/*
 * Checks the first launch of CrushesActivity end to end against a local HTTP server run as a
 * separate JVM before each test. The app must store a user id in shared preferences, add that user
 * to its database and post it to the server, which the test reads back with GET. A second launch
 * must reuse the id, and a crush saved afterwards must carry it.
 */
package uk.co.cytato.crush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.cytato.crush.CrushTestSupport.context;
import static uk.co.cytato.crush.CrushTestSupport.db;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The first start of the launcher, with the crush API stand-in (stubs/) running as its own process. */
@RunWith(RobolectricTestRunner.class)
public class UserRegistrationTest {
    private static final String API = "http://crush-api.example/api/crush_app_user.php";
    private Process stub;

    @Before
    public void startStub() throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        // Running the source file with the current JDK's launcher needs no build step; stdout is
        // discarded but stderr stays visible, so server errors show in the test output.
        stub = new ProcessBuilder(java, "stubs/CrushApiStub.java").redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Polls up to 100 times at 200 ms, about 20 seconds, because the child starts listening
        // some time after start() returns.
        for (int i = 0; i < 100 && storedUsers() == null; i++) {
            Thread.sleep(200);
        }
    }

    @After
    public void stopStub() {
        // Killing the process frees its port for the next test's server.
        stub.destroy();
    }

    private static JSONArray storedUsers() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(API).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception notUpYet) {
            return null;
        }
    }

    private static String storedUserId() {
        return context().getSharedPreferences(context().getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                .getString(context().getString(R.string.user_id), null);
    }

    @Test
    public void theFirstStartRegistersTheUserWhoOwnsTheCrushesAddedAfter() throws Exception {
        Robolectric.setupActivity(CrushesActivity.class);

        String userId = storedUserId();
        assertEquals(userId, db().getUser(UUID.fromString(userId)).getId());
        JSONArray users = storedUsers();
        // Registration finishes asynchronously, so each round idles the main looper to run queued
        // callbacks, then re-reads the server, for up to about 10 seconds.
        for (int i = 0; i < 100 && users.length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            users = storedUsers();
        }
        assertEquals(1, users.length());
        assertEquals(userId, users.getJSONObject(0).getString("id"));

        Robolectric.setupActivity(CrushesActivity.class);
        assertEquals(userId, storedUserId());
        Thread.sleep(500);
        // The server keys users by id, so a count of one shows the second launch registered no
        // user under a new id.
        assertEquals(1, storedUsers().length());

        AddCrushActivity addCrush = Robolectric.setupActivity(AddCrushActivity.class);
        ((EditText) addCrush.findViewById(R.id.profile_name)).setText("Robin");
        shadowOf(addCrush).clickMenuItem(R.id.action_save);
        assertEquals(userId, db().getAllCrushes()[0].getUserId());
    }
}
