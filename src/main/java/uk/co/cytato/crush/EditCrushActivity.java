/*
 * Edits one stored crush record. onCreate loads it by the id in the launching intent and hangs its
 * fields on the pager as keyed tags, which the Basics and Personality pages use to fill their
 * inputs. Save, delete, date history and the image result then all act on the shared crush and
 * crushId fields. Saving reads both pages' inputs back through the activity's view hierarchy,
 * turns rating labels into numbers with mapRating and writes the whole object back.
 */
package uk.co.cytato.crush;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class EditCrushActivity extends AppCompatActivity {

    private String[] tabs = {"Basics", "Personality"};
    private ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Id of the crush being edited, read once in onCreate and reused by delete and date history;
     * crush is the record loaded for it, changed in place by save and by the image pick.
     */
    String crushId;
    Crush crush;

    private Spinner profileAge;
    private Spinner profileFacial;
    private Spinner profileBody;
    private Spinner profileConfidence;
    private Spinner profileIntellect;
    private Spinner profileMaintenance;
    private Spinner profileOutgoing;
    private Spinner profileSOH;
    private EditText profileName;

    // request code of the Basics fragment's image pick; it reaches the activity in the low 16 bits
    private static int RESULT_LOAD_IMAGE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crush);

        setupToolbar();

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        if (viewPager != null) {
            // Basics is added before Personality.
            setupViewPager(viewPager);
        }

        setupTabLayout();

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry a crushId string extra; with no extras at all, extras is
        // null and this line throws.
        crushId = extras.getString("crushId");

        // lookup crush from database
        MySqliteHelper db = new MySqliteHelper(this);
        crush = db.getCrush(crushId);

        // set tags for fragments to load
        viewPager.setTag(R.string.profile_name_hint, crush.getName());
        // Tag keys are string resource ids, as setTag(int, Object) requires. The pages read these
        // values back through their container, so every key a page reads must be set here, and
        // each rating's text must parse as an int.
        viewPager.setTag(R.string.profile_age_hint, crush.getAge());
        viewPager.setTag(R.string.profile_facial_hint, crush.getFacial());
        viewPager.setTag(R.string.profile_body_hint, crush.getBody());
        viewPager.setTag(R.string.profile_sense_of_humour_hint, crush.getSenseOfHumour());
        viewPager.setTag(R.string.profile_confidence_hint, crush.getConfidence());
        viewPager.setTag(R.string.profile_intellect_hint, crush.getIntellect());
        viewPager.setTag(R.string.profile_maintenance_hint, crush.getMaintenance());
        viewPager.setTag(R.string.profile_outgoing_hint, crush.getOutgoing());
        viewPager.setTag(R.string.profile_image, crush.getImage());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_crush, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled; any other item, including the up arrow enabled
        // in setupToolbar, falls through to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        else if (id == R.id.action_save) {
            updateCrush();
            return true;
        }

        else if (id == R.id.action_date_history) {
            dateHistory();
            return true;
        }

        else if (id == R.id.action_delete) {
            deleteCrush();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void updateCrush() {

        // Inputs are looked up through the whole activity hierarchy on each save, so the views of
        // both pages have to exist when save is pressed.
        this.profileName = (EditText) findViewById(R.id.profile_name);

        String name = this.profileName.getText().toString();

        // An empty name stops the save with a message and nothing is written; the spinner values
        // are not checked.
        if (name.isEmpty()) {
            Snackbar.make(viewPager, "Please enter a name", Snackbar.LENGTH_SHORT).show();
        }
        else {
            // Spinners - Basics
            this.profileAge = (Spinner) findViewById(R.id.profile_age);
            this.profileFacial = (Spinner) findViewById(R.id.profile_facial);
            this.profileBody = (Spinner) findViewById(R.id.profile_body);

            // spinners - Personality
            this.profileSOH = (Spinner) findViewById(R.id.profile_sense_of_humour);
            this.profileConfidence = (Spinner) findViewById(R.id.profile_confidence);
            this.profileIntellect = (Spinner) findViewById(R.id.profile_intellect);
            this.profileMaintenance = (Spinner) findViewById(R.id.profile_maintenance);
            this.profileOutgoing = (Spinner) findViewById(R.id.profile_outgoing);

            // Get values
            int age = Integer.parseInt(this.profileAge.getSelectedItem().toString());
            // Age text is parsed as a plain integer, so the age list must hold only integers. Each
            // rating comes from its label's leading digit through mapRating, which reverses the
            // pages' setSelection(rating - 1).
            int facial = mapRating(this.profileFacial.getSelectedItem().toString());
            int body = mapRating(this.profileBody.getSelectedItem().toString());
            int soh = mapRating(this.profileSOH.getSelectedItem().toString());
            int confidence = mapRating(this.profileConfidence.getSelectedItem().toString());
            int intellect = mapRating(this.profileIntellect.getSelectedItem().toString());
            int maintenance = mapRating(this.profileMaintenance.getSelectedItem().toString());
            int outgoing = mapRating(this.profileOutgoing.getSelectedItem().toString());

            // update object
            crush.setName(name);
            crush.setAge(age);
            crush.setFacial(facial);
            crush.setBody(body);
            crush.setSenseOfHumour(soh);
            crush.setConfidence(confidence);
            crush.setIntellect(intellect);
            crush.setMaintenance(maintenance);
            crush.setOutgoing(outgoing);

            // save object to database
            MySqliteHelper db = new MySqliteHelper(this);
            // The whole loaded object is passed in, so the image path set earlier by
            // onActivityResult goes with it.
            db.updateCrush(crush);

            Snackbar.make(viewPager, "Crush Updated Successfully", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for confirmation first; one listener handles both buttons by switching on which, and
     * only Yes touches the database.
     */
    private void deleteCrush() {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked

                        MySqliteHelper db = new MySqliteHelper(getBaseContext());
                        db.deleteCrush(crushId);

                        // success message
                        Snackbar.make(viewPager, "Crush Deleted Successfully", Snackbar.LENGTH_SHORT).show();

                        // go back to crushes
                        Intent intent = new Intent(EditCrushActivity.this, CrushesActivity.class);
                        // Opens the crushes list and closes this screen of the deleted crush.
                        startActivity(intent);
                        // finish removes this screen, so going back from the list does not return
                        // to the deleted record.
                        finish();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        Snackbar.make(viewPager, "Crush not Deleted", Snackbar.LENGTH_SHORT).show();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(String.format("Are you sure you want to delete %s?", crush.getName())).setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    private void dateHistory() {
        Intent intent = new Intent(this, DateHistoryActivity.class);
        // Passes the id under the same extra key that this activity reads from its own intent.
        intent.putExtra("crushId", crushId);
        startActivity(intent);
    }

    // general method
    public int mapRating(String rating) {

        // Uses only the first character: a label starting with 1, 3, 4 or 5 gives that digit, and
        // any other text gives 2. For example, "10" gives 1 because it starts with 1.
        if (rating.startsWith("1"))
            return 1;
        else if (rating.startsWith("3"))
            return 3;
        else if (rating.startsWith("4"))
            return 4;
        else if (rating.startsWith("5"))
            return 5;
        else
            return 2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super forwards the request code to the fragment as well; the check below handles the
        // image here in the activity, matching the fragment's own code in the low 16 bits.
        super.onActivityResult(requestCode, resultCode,data);

        // Support fragments put their request index in the high 16 bits. The Basics page's code 1,
        // sent with request index 0, arrives as 0x10001, and masking with 0xffff gives 1 back. A
        // pick that is not RESULT_OK, or one with null data, is ignored.
        if ((requestCode & 0xffff) == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            Cursor cursor = getContentResolver().query( selectedImage, filePathColumn, null, null, null);
            // No cursor, no row, no DATA column or a null path (a cloud item) leaves the stored
            // image as it is
            if (cursor == null) {
                return;
            }

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // Reads the path only when moveToFirst succeeds and the column exists; otherwise the
            // path stays null and the method returns below.
            String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (picturePath == null) {
                return;
            }

            Log.d("photo", picturePath);

            // update object
            crush.setImage(picturePath);

            // save object to database
            MySqliteHelper db = new MySqliteHelper(this);
            // Writes the crush as loaded or last saved with only its image path changed; edits in
            // the form that are not yet saved are not part of this write.
            db.updateCrush(crush);

            Snackbar.make(viewPager, "Image Successfully Added", Snackbar.LENGTH_SHORT).show();
        }
    }

    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.edit_crush);
        }
    }

    private void setupTabLayout(){
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Takes its tab titles from the pager's adapter, so this must run after setupViewPager.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        PageAdapter adapter = new PageAdapter(getSupportFragmentManager());
        // Both pages are created fresh here and read their starting values from the pager's tags,
        // not from arguments.
        adapter.addFragment(new EditCrushBasicsFragment(), "Basics");
        adapter.addFragment(new EditCrushPersonalityFragment(), "Personality");
        viewPager.setAdapter(adapter);
    }
}
