/*
 * Screen showing the app's version and a button that leads to the companion app. onCreate sets up
 * the action bar, sets the version label, and wires the button to log an analytics event before
 * calling goToIxtevex. The home arrow goes back, and every other menu item is left to the parent
 * activity.
 */
package com.ixtevex.markets.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.ixtevex.markets.Analytics;
import com.ixtevex.markets.R;
import com.ixtevex.markets.helpers.PackageManagerHelper;

/*
    Activity that shows information about the company
 */
public class AboutIxtevexActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(R.string.about_ixtevex);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_about);

        TextView versionTextView = (TextView) findViewById(R.id.about_version);
        // The about_version string is used as a format pattern, with the installed version name as
        // its argument.
        versionTextView.setText(String.format(getResources().getString(R.string.about_version), PackageManagerHelper.getVersionName(this)));

        Button downloadIxtevexButton = (Button) findViewById(R.id.download_ixtevex_button);
        // The click first sends an analytics event in the About category, then hands off to
        // goToIxtevex.
        downloadIxtevexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is sent before goToIxtevex leaves this screen.
                getTracker().send(new HitBuilders.EventBuilder().setCategory(Analytics.CATEGORY_ABOUT).setAction("Download Companion").build());
                goToIxtevex();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow behaves like the back button and is consumed here.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        // Menu items not handled in the switch go to the parent activity.
        return super.onOptionsItemSelected(item);
    }
}
