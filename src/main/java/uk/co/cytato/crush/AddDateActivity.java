/*
 * Records a date with one crush. onCreate needs a "crushId" string extra; it loads that crush to
 * title the screen and to label a button leading to its date history, and fills the rating and
 * location spinners from string arrays. The save menu item calls saveDate, which scores the rating
 * label with mapRating and stores a CrushDate under the crush's own user id. It then opens
 * EditCrushActivity for the same crush id.
 */
package uk.co.cytato.crush;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import uk.co.cytato.crush.model.Crush;
import uk.co.cytato.crush.model.CrushDate;
import uk.co.cytato.crush.sqlite.MySqliteHelper;

public class AddDateActivity extends AppCompatActivity {
    Crush crush;
    String crushId;
    Spinner dateRating;
    Spinner dateLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_date);

        Bundle extras = getIntent().getExtras();
        // getExtras() gives null when the launching intent carries no extras, so every caller must
        // supply "crushId"; DateHistoryActivity does so.
        crushId = extras.getString("crushId");

        MySqliteHelper db = new MySqliteHelper(this);
        // The loaded crush supplies the titles here and its user id in saveDate, so a crush must
        // exist for this id.
        crush = db.getCrush(crushId);

        setupToolbar(crush.getName());

        Button crushHistory = (Button) findViewById(R.id.date_history);
        crushHistory.setText(crush.getName() + "'s date history");

        crushHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Code here executes on main thread after user presses button
                Intent intent = new Intent(AddDateActivity.this, DateHistoryActivity.class);
                // Passes the same id on so the history screen loads this crush's dates.
                intent.putExtra("crushId", crushId);
                startActivity(intent);
            }
        });

        dateRating = (Spinner) findViewById(R.id.date_rating);
        dateLocation = (Spinner) findViewById(R.id.date_location);

        ArrayAdapter<CharSequence> locationAdapter = ArrayAdapter.createFromResource(this,
                R.array.location_array, android.R.layout.simple_spinner_item);

        ArrayAdapter<CharSequence> ratingAdapter = ArrayAdapter.createFromResource(this,
                R.array.date_rating_array, android.R.layout.simple_spinner_item);

        ratingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        dateRating.setAdapter(ratingAdapter);

        // Apply the adapter to the spinner
        dateLocation.setAdapter(locationAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_date, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {

            case R.id.action_settings:
                return true;
            case R.id.action_save:
                saveDate();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void saveDate() {
        // The rating label is scored by its first character, and the location is stored as the
        // label text itself.
        int rating = mapRating(dateRating.getSelectedItem().toString());
        String location = dateLocation.getSelectedItem().toString();


        // The date is filed under the crush's user id rather than one read from preferences.
        CrushDate newCrushDate = new CrushDate(crush.getUserId(), crushId,rating, location);

        MySqliteHelper db = new MySqliteHelper(this);
        db.addDate(newCrushDate);
        Intent intent = new Intent(this, EditCrushActivity.class);
        intent.putExtra("crushId", crushId);
        // This activity is not finished, so it stays on the back stack beneath the edit screen.
        startActivity(intent);
    }

    /**
     * Same mapping as AddCrushActivity.mapRating: a leading "1", "3", "4" or "5" gives that score
     * and any other label gives 2, so "3 stars" scores 3 and "2 stars" or "none" score 2.
     */
    public int mapRating(String rating) {
        if(rating.startsWith("1")) {
            return 1;
        } else if(rating.startsWith("3")) {
            return 3;
        } else if(rating.startsWith("4")) {
            return 4;
        } else if(rating.startsWith("5")) {
            return 5;
        } else {
            return 2;
        }
    }

    private void setupToolbar(String crushName) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle("Add Date with " + crushName);
    }
}
