/*
 * Collects a new crush's details across two swipeable pages and saves them. onCreate sets up the
 * toolbar, a ViewPager holding a basics page and a personality page, tabs bound to that pager, and
 * the private preferences file. The save menu item calls saveCrush. saveCrush reads the name and
 * eight spinners by id, turns rating labels into scores of 1 to 5 through mapRating, and stores a
 * Crush under the user id kept in preferences. An image picked on the basics page comes back
 * through onActivityResult, which keeps its file path in picturePath until the next save.
 */
package uk.co.cytato.crush;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;

import uk.co.cytato.crush.adapter.PageAdapter;
import uk.co.cytato.crush.model.Crush;
import uk.co.cytato.crush.sqlite.MySqliteHelper;

public class AddCrushActivity extends AppCompatActivity {

    /**
     * Must equal the request code that AddCrushBasicsFragment passes when it starts the picker,
     * since onActivityResult compares the low 16 bits against this value.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    TabLayout tabLayout;
    SharedPreferences prefs;
    private ViewPager viewPager;
    /**
     * Stays null until a picked image resolves to a file path; saveCrush attaches whatever value
     * it holds at that moment.
     */
    private String picturePath;
    private EditText profileName;

    private Spinner profileAge;
    private Spinner profileFacial;
    private Spinner profileBody;
    private Spinner profileOutgoing;
    private Spinner profileIntellect;
    private Spinner profileConfidence;
    private Spinner profileMaintenance;
    private Spinner profileSOH;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crush);

        // setup activity
        setupToolbar();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        if(viewPager != null) {
            setupViewPager(viewPager);
        }
        // Runs after setupViewPager because setupWithViewPager builds the tabs from the adapter
        // already set on the pager.
        setupTabLayout();

        //retrieve shared preferences
        prefs = getSharedPreferences(getString(R.string.preference_file_key),Activity.MODE_PRIVATE);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_crush, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {

            case R.id.action_settings:
                return true;
            case R.id.action_save:
                saveCrush();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void saveCrush() {
        // The fields live in the pager's fragment layouts, so they are looked up through the
        // activity. With two pages and the pager's default of keeping one neighbouring page, both
        // pages stay attached and every id below resolves.
        profileName = (EditText) findViewById(R.id.profile_name);

        String name = profileName.getText().toString();

        // An empty name stops the save with a message and writes nothing; a name made only of
        // spaces is not empty and passes.
        if(name.isEmpty()) {
            Snackbar.make(viewPager, "Please enter a name", Snackbar.LENGTH_LONG)
                    .show();
        } else {
            profileAge = (Spinner) findViewById(R.id.profile_age);
            profileFacial = (Spinner) findViewById(R.id.profile_facial);
            profileBody = (Spinner) findViewById(R.id.profile_body);
            profileSOH = (Spinner) findViewById(R.id.profile_sense_of_humour);
            profileConfidence = (Spinner) findViewById(R.id.profile_confidence);
            profileIntellect = (Spinner) findViewById(R.id.profile_intellect);
            profileMaintenance = (Spinner) findViewById(R.id.profile_maintenance);
            profileOutgoing = (Spinner) findViewById(R.id.profile_outgoing);

            // Age labels are parsed as whole numbers, so an age entry that is not purely digits
            // would throw NumberFormatException here.
            int age = Integer.parseInt(profileAge.getSelectedItem().toString());
            int facial= mapRating(profileFacial.getSelectedItem().toString());
            int body = mapRating(profileBody.getSelectedItem().toString());
            int soh = mapRating(profileSOH.getSelectedItem().toString());
            int confidence = mapRating(profileConfidence.getSelectedItem().toString());
            int intellect = mapRating(profileIntellect.getSelectedItem().toString());
            int maintenance = mapRating(profileMaintenance.getSelectedItem().toString());
            int outgoing = mapRating(profileOutgoing.getSelectedItem().toString());

            Crush newCrush = new Crush(name, age , facial, body, soh,
                    confidence, intellect, maintenance, outgoing);

            newCrush.setImage(picturePath);

            MySqliteHelper db = new MySqliteHelper(this);
            // The row is tied to the user id stored in preferences, with an empty string passed
            // when none is stored.
            db.addCrush(newCrush,prefs.getString(getString(R.string.user_id),""));

            Snackbar.make(viewPager, "Crush Added Successfully", Snackbar.LENGTH_SHORT)
                    .show();

            Intent intent = new Intent(this, CrushesActivity.class);
            // The new screen starts without finishing this one, so the filled form stays on the
            // back stack; the snackbar after it is made on this activity's pager view.
            startActivity(intent);

            Snackbar.make(viewPager, "Add a date to improve crushes score", Snackbar.LENGTH_SHORT)
                    .show();



        }
    }

    /**
     * Maps a rating label to a score by its first character only. A leading "1", "3", "4" or "5"
     * gives that number, and anything else gives 2, including a label starting with "2", any other
     * text or an empty string. For example "5abc" gives 5 and "x" gives 2.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The fragment's own request code sits in the low 16 bits; the support library numbers
        // each pick from a fragment in the bits above
        if ((requestCode & 0xffff) == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            // The query asks only for the DATA column, which holds the image's file path on the
            // device.
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // No cursor, no row, no DATA column or a null path (a cloud item) keeps the earlier pick
            if (cursor == null) {
                return;
            }

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String path = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            // The cursor is closed before the null-path check, so it is released on both outcomes.
            cursor.close();
            if (path == null) {
                return;
            }
            picturePath = path;

            Log.d("photo",picturePath);


        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.add_crush);
        }
    }
    private void setupTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }
    private void setupViewPager(ViewPager viewPager) {
        PageAdapter adapter = new PageAdapter(getSupportFragmentManager());
        adapter.addFragment(new AddCrushBasicsFragment(), "Basics");
        adapter.addFragment(new AddCrushPersonalityFragment(), "Personality");
        viewPager.setAdapter(adapter);
    }

}
