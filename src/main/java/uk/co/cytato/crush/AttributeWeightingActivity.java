/*
 * Lets the user put the stored attributes in order and saves that order as weights. onCreate
 * copies the names from the database into one list, hands it to both the adapter and the
 * DynamicListView, and shows it in single-choice mode. The save menu item calls saveWeighting,
 * which walks the items in their current positions and writes each one with its rank back through
 * the same helper.
 */
package uk.co.cytato.crush;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import uk.co.cytato.crush.adapter.StableArrayAdapter;
import uk.co.cytato.crush.model.Attribute;
import uk.co.cytato.crush.sqlite.MySqliteHelper;

public class AttributeWeightingActivity extends AppCompatActivity {
    DynamicListView listView;
    MySqliteHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attribute_weighting);
        setupToolbar();

        // The helper is kept in a field because saveWeighting writes through it later.
        db = new MySqliteHelper(this);

        String[] attributes = db.getAttributes();

        ArrayList<String> attributesList = new ArrayList<>();

        for(int i = 0; i < attributes.length;i++) {
            attributesList.add(attributes[i]);
        }

        StableArrayAdapter adapter = new StableArrayAdapter(this,
                R.layout.new_text_view, attributesList);

        listView = (DynamicListView) findViewById(R.id.weighting_list);

        // The same ArrayList instance goes to the view and to the adapter, so both see any
        // reordering done on that list.
        listView.setAttributesList(attributesList);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_attribute_weighting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {

            case R.id.action_settings:
                return true;
            case R.id.action_save:
                saveWeighting();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void saveWeighting() {
            // Weighting follows the current list order, starting at 1
            List<Attribute> newAttributes = new ArrayList<>();

            for(int i = 0; i < listView.getCount(); i++) {
                // With three items on screen the top one gets weight 1 and the bottom one gets 3;
                // the name is taken from each item's toString.
                Attribute attribute = new Attribute(listView.getItemAtPosition(i).toString(),i + 1);
                newAttributes.add(attribute);
            }
        db.updateAttributeWeighting(newAttributes);

        // The message shows once the update call returns without throwing.
        Snackbar.make(listView, "Attribute Order Updated Successfully", Snackbar.LENGTH_SHORT)
                .show();

    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.attribute_weighting);
        }
    }
}
