/*
 * Shows the stored crushes in a RecyclerView and sends the action bar's menu to the add-crush and
 * attribute-weighting screens. On each creation it looks for a user id in the private preferences.
 * If none is there, registerUser creates one, stores it in the database and the preferences, and
 * posts it as JSON, so later starts skip it. The list is read from the database once, in onCreate,
 * so changes made elsewhere show when the activity is created again.
 */
package uk.co.cytato.crush;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import uk.co.cytato.crush.adapter.CrushAdapter;
import uk.co.cytato.crush.model.User;
import uk.co.cytato.crush.sqlite.MySqliteHelper;

/**
 * The launcher: every stored crush, highest score first. Its first start registers the app's user.
 */
public class CrushesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crushes);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        MySqliteHelper db = new MySqliteHelper(this);
        SharedPreferences prefs = getSharedPreferences(getString(R.string.preference_file_key), Activity.MODE_PRIVATE);
        // The key's presence, not its value, decides whether to register.
        if (!prefs.contains(getString(R.string.user_id))) {
            registerUser(db, prefs);
        }

        CrushAdapter crushAdapter = new CrushAdapter(this, db.getAllCrushes());

        RecyclerView crushRecyclerView = (RecyclerView) findViewById(R.id.crush_list);
        crushRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        crushRecyclerView.setAdapter(crushAdapter);
    }

    /**
     * Stores a new user, keeps its id as the owner of the crushes added from now on, and sends it
     * to the crush API.
     */
    private void registerUser(MySqliteHelper db, SharedPreferences prefs) {
        User user = new User();
        user.setId(UUID.randomUUID().toString());
        db.addUser(user);
        // This runs after addUser, so if storing the user throws, no id is saved and the next
        // start registers again; apply writes to disk in the background, but contains sees the
        // value at once.
        prefs.edit().putString(getString(R.string.user_id), user.getId()).apply();

        try {
            JSONObject json = new JSONObject();
            json.put("id", user.getId());
            // The new User has only an id, and JSONObject.put drops a key whose value is null, so
            // firstName, surname and email are left out while facebookId goes in as 0.
            json.put("firstName", user.getFirstName());
            json.put("surname", user.getSurname());
            json.put("facebookId", user.getFacebookId());
            json.put("email", user.getEmail());
            new AsyncTaskRunner().execute(json.toString());
        } catch (JSONException e) {
            // A JSON failure is only logged: the user is already stored and its id saved, so
            // registration is not tried again.
            Log.d("registerUser", e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crushes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {

            case R.id.action_add_crush:
                startActivity(new Intent(this, AddCrushActivity.class));
                return true;
            case R.id.action_attribute_weighting:
                startActivity(new Intent(this, AttributeWeightingActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
