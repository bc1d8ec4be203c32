package uk.co.cytato.crush;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import uk.co.cytato.crush.adapter.CrushAdapter;
import uk.co.cytato.crush.sqlite.MySqliteHelper;

/**
 * The launcher: every stored crush, highest score first.
 */
public class CrushesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crushes);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        MySqliteHelper db = new MySqliteHelper(this);
        CrushAdapter crushAdapter = new CrushAdapter(this, db.getAllCrushes());

        RecyclerView crushRecyclerView = (RecyclerView) findViewById(R.id.crush_list);
        crushRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        crushRecyclerView.setAdapter(crushAdapter);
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
