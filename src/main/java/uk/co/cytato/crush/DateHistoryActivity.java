/*
 * Lists every stored date for one crush. onCreate reads the "crushId" extra, loads that crush's
 * dates and hands them to a DateAdapter shown in a vertical RecyclerView. When there are no dates
 * it also reveals a notice and a button. That button and the add-date menu item both open
 * AddDateActivity with the same crush id.
 */
package uk.co.cytato.crush;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import uk.co.cytato.crush.adapter.DateAdapter;
import uk.co.cytato.crush.model.CrushDate;
import uk.co.cytato.crush.sqlite.MySqliteHelper;

public class DateHistoryActivity extends AppCompatActivity {
    CrushDate[] dates;
    String crushId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_history);
        setupToolbar();


        Bundle extras = getIntent().getExtras();
        // The launching intent must carry a "crushId" string, since getExtras() returns null when
        // no extras were sent.
        crushId = extras.getString("crushId");

        MySqliteHelper db = new MySqliteHelper(this);
        dates = db.getAllDatesForCrush(crushId);

        // The empty state is only revealed here; when dates exist, the notice and button keep
        // whatever visibility the layout gives them.
        if(dates.length == 0) {
            TextView noDates = (TextView)findViewById(R.id.no_dates);
            noDates.setVisibility(View.VISIBLE);

            Button addDateButton = (Button)findViewById(R.id.add_date);
            addDateButton.setVisibility(View.VISIBLE);

            addDateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Code here executes on main thread after user presses button
                    Intent intent = new Intent(DateHistoryActivity.this, AddDateActivity.class);
                    intent.putExtra("crushId", crushId);
                    startActivity(intent);
                }
            });
        }

        // The adapter is attached even with zero dates, so the list simply shows no rows beneath
        // the notice.
        DateAdapter dateAdapter = new DateAdapter(this, dates);

        RecyclerView dateRecyclerView = (RecyclerView) findViewById(R.id.date_list);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own dimensions,
        // so it can skip re-measuring.
        dateRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        dateRecyclerView. setLayoutManager(layoutManager);
        dateRecyclerView.setAdapter(dateAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_date_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {

            case R.id.action_settings:
                return true;
            case R.id.action_add_date:
                addDate();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void addDate() {
        Intent intent = new Intent(DateHistoryActivity.this, AddDateActivity.class);
        intent.putExtra("crushId", crushId);
        // Dates are loaded only in onCreate, so a date added from the launched screen shows here
        // only once this activity is created again.
        startActivity(intent);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // The title comes from a string resource and is set on the collapsing layout; the action
        // bar gets no title of its own here.
        collapsingToolbar.setTitle(getApplicationContext().getString(R.string.date_history));
    }
}
