/*
 * Lists app names from one string array and, on a tap, opens the matching entry of a second array
 * as a link. The toolbar's up button closes the screen.
 */
package com.selbetia.kerala.vcodeapps.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.selbetia.kerala.R;
import com.selbetia.kerala.activity.BaseActivity;

/**
 * The maker's other apps, from a resource; a tap opens the app's store page.
 */
public class VcodeAppsListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vcode_apps);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The two arrays are matched by index: the name at position i opens links[i]. Both must
        // have the same order and length; a shorter links array throws on tap.
        final String[] links = getResources().getStringArray(R.array.vcode_app_links);
        ListView appsList = findViewById(R.id.appsList);
        appsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.vcode_app_names)));
        appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[position])));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up simply finishes, returning to whichever screen opened this one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
