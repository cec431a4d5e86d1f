/*
 * Shows the app's name, its version and a short text on a screen with a toolbar whose up arrow
 * closes it. The name comes from the application label and the version from the package manager's
 * entry for this package.
 */
package data.about.com.aboutus.rs;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import data.about.com.aboutus.R;

/**
 * The app's name, version and a few words about it.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // If the package lookup fails, the stack trace is printed and the version label is filled
        // with this empty default.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.aboutName)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        ((TextView) findViewById(R.id.aboutVersion)).setText(getString(R.string.version_label, version));
        ((TextView) findViewById(R.id.aboutText)).setText(R.string.about_text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home because setDisplayHomeAsUpEnabled
        // was set in onCreate. Finishing returns to whatever screen started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
