/*
 * Base for the app's screens. It owns a SpiceManager bound to RestService and runs it from onStart
 * to onStop. It reports start and stop to Google Analytics and, on each start, fetches the country
 * list when preferences say it is due. Subclasses run their own requests in onStart after calling
 * super.onStart. The protected helpers open the rating, contact, share and about flows and log the
 * country event.
 */
package com.ixtevex.markets.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.ixtevex.markets.Analytics;
import com.ixtevex.markets.Constants;
import com.ixtevex.markets.MarketsApp;
import com.ixtevex.markets.R;
import com.ixtevex.markets.helpers.PrefsHelper;
import com.ixtevex.markets.models.Country;
import com.ixtevex.markets.network.CountriesRequest;
import com.ixtevex.markets.network.RestService;
import com.ixtevex.markets.ui.fragments.ContactDialogFragment;
import com.ixtevex.markets.ui.fragments.FeedbackDialogFragment;

import java.util.LinkedHashMap;

public abstract class BaseActivity extends ActionBarActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * One manager per activity instance. Requests must be executed only between start in onStart
     * and shouldStop in onStop.
     */
    private SpiceManager spiceManager = new SpiceManager(RestService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // Starting before super.onStart means the manager is running by the time a subclass's
        // onStart body executes its requests.
        spiceManager.start(this);
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        syncAvailableCountries();
    }

    @Override
    protected void onStop() {
        // Pairs with start in onStart, so the manager follows the visible lifetime of the
        // activity.
        spiceManager.shouldStop();
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    protected SpiceManager getSpiceManager() {
        return spiceManager;
    }

    public Tracker getTracker() {
        return ((MarketsApp) getApplication()).getTracker();
    }

    protected void showRatingDialog() {
        // Create an instance of the dialog fragment and show it
        FeedbackDialogFragment dialog = new FeedbackDialogFragment();
        dialog.show(getSupportFragmentManager(), "");
    }

    protected void showAboutIxtevex() {
        startActivity(new Intent(this, AboutIxtevexActivity.class));
    }

    /**
     * Only ever hides the rate item and never makes it visible again. A null menu, before one has
     * been created, is ignored.
     */
    protected void hideOrShowRatingOption(Menu menu) {
        if (menu != null) {
            if (!PrefsHelper.get(this).canShowRatingMenu()) {
                menu.findItem(R.id.action_rate).setVisible(false);
            }
        }
    }

    protected void showContactDialog() {
        ContactDialogFragment suggestionDialog = new ContactDialogFragment();
        suggestionDialog.show(getSupportFragmentManager(), "");
    }

    protected void shareMarketsApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_markets_app_message));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_markets_app)));
    }

    protected void goToIxtevex() {
        // API 14 and up open the Constants.IXTEVEX_APP address, and older versions open a fixed
        // web address instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            openApp(Constants.IXTEVEX_APP);
        } else {
            openApp("https://www.vendor.example");
        }
    }

    /**
     * Parses the string into a Uri and hands it to an ACTION_VIEW intent.
     */
    protected void openApp(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    protected void sendCountryEvent() {
        String countryCode = PrefsHelper.get(this).getCountryCode();

        // The MY_COUNTRY marker is replaced by its analytics name. Any other code is sent as it
        // is.
        if (countryCode.equals(Country.MY_COUNTRY)) {
            countryCode = Analytics.MY_COUNTRY;
        }

        getTracker().send(new HitBuilders.EventBuilder().setCategory(Analytics.CATEGORY_COUNTRY).setAction(countryCode).build());

    }

    private void syncAvailableCountries() {
        // Runs only when preferences flag the list as stale. Unlike the list screens, it passes no
        // cache key or cache time.
        if (PrefsHelper.get(this).countriesMustBeCheckedAgain()) {
            CountriesRequest countriesRequest = new CountriesRequest(this);
            countriesRequest.setLocaleFilter(getResources().getConfiguration().locale.getLanguage());
            getSpiceManager().execute(countriesRequest, new CountriesRequestListener());
        }
    }

    /**
     * Receives the country list request's outcome. Both callbacks only log.
     */
    private final class CountriesRequestListener implements RequestListener<LinkedHashMap> {

        @SuppressWarnings("unchecked")
        @Override
        public void onRequestSuccess(LinkedHashMap availableCountries) {
            Log.d(TAG, "Success");
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            Log.d(TAG, "Fail");
        }
    }

}
