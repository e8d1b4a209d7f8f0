/*
 * Shows the list of apps for one taxonomy or category, filtered by the country saved in
 * preferences and the device language. onCreate reads the intent extras, builds the request, the
 * helper and the action bar, then sets up the list with a title header row. Every onStart, and
 * every apply in the filter panel, runs the request through the base class's spice manager.
 * AppsRequestListener refills the adapter and adds the footer boxes once. Tapping an app turns it
 * into JSON and opens the detail screen. Back closes an open filter panel before it leaves the
 * screen.
 */
package com.ixtevex.markets.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.ixtevex.markets.Analytics;
import com.ixtevex.markets.Constants;
import com.ixtevex.markets.R;
import com.ixtevex.markets.helpers.PrefsHelper;
import com.ixtevex.markets.helpers.TaxonomyUIHelper;
import com.ixtevex.markets.models.App;
import com.ixtevex.markets.models.Country;
import com.ixtevex.markets.network.AppsRequest;
import com.ixtevex.markets.ui.adapters.AppsAdapter;
import com.ixtevex.markets.ui.fragments.FeedbackDialogFragment;
import com.ixtevex.markets.ui.fragments.InfoDialogFragment;
import com.ixtevex.markets.ui.views.FilterView;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the feedback dialog's rate callback so the rating menu item can be checked again once
 * the user has rated.
 */
public class AppsActivity extends BaseActivity implements FeedbackDialogFragment.OnRateListener {
    public static final String TAG = AppsActivity.class.getSimpleName();

    /**
     * These extras are read in initDataFromBundle. When both a taxonomy and a category are given,
     * the taxonomy wins in the request and in the action bar title.
     */
    public static final String EXTRA_CATEGORY = "com.ixtevex.markets.EXTRA_CATEGORY";
    public static final String EXTRA_TAXONOMY = "com.ixtevex.markets.EXTRA_TAXONOMY";
    public static final String EXTRA_CATEGORY_NAME = "com.ixtevex.markets.EXTRA_CATEGORY_NAME";

    private AppsAdapter mAppsAdapter;
    private FilterView mFilterView;
    private ListView mAppListView;
    private TextView mTitleTextView;
    private FrameLayout mProgressBar;
    private String mTaxonomyId;
    private String mCategoryId;
    private String mCategoryName;
    private AppsRequest mAppsRequest;
    /**
     * Stays null until onCreateOptionsMenu runs. onStart and onRate pass it to
     * hideOrShowRatingOption, which does nothing for null.
     */
    private Menu mMenu;
    /**
     * Built only when a taxonomy id is present. Every place that reads it is guarded by the same
     * mTaxonomyId null check.
     */
    private TaxonomyUIHelper mTaxonomyUIHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);

        // The order matters: the id fields must be read before the helper, the request and the
        // title are built from them, and the helper must exist before initActionBar asks it for a
        // title.
        initDataFromBundle();
        initTaxonomyUIHelper();
        initAppsRequest();
        initActionBar();


        // The header must be inflated before setAppsTitle, which writes into it.
        mTitleTextView = (TextView) getLayoutInflater().inflate(R.layout.app_list_header, null);
        setAppsTitle();

        mAppsAdapter = new AppsAdapter(this, new App.List(), mTaxonomyId);
        mAppListView = (ListView) findViewById(R.id.app_list);
        // The header is added before setAdapter because older ListView versions require that
        // order. Passing false makes the header row unselectable, so it gets no clicks.
        mAppListView.addHeaderView(mTitleTextView, null, false);
        mAppListView.setAdapter(mAppsAdapter);
        mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This reads from parent's adapter, not mAppsAdapter, because position includes
                // the header row. The wrapping header adapter maps that position back to the right
                // App.
                App app = ((App)parent.getAdapter().getItem(position));
                getTracker().send(new HitBuilders.EventBuilder().setCategory(Analytics.CATEGORY_APP_LIST).setAction(app.getName() + " " + Analytics.ACTION_APP_CLICK).build());
                getTracker().send(new HitBuilders.EventBuilder().setCategory(Analytics.CATEGORY_APP_LIST).setAction(Analytics.ACTION_APP_POSITION + " " + (position + 1)).build());

                Intent intent = new Intent();
                intent.setClass(AppsActivity.this, AppDetailActivity.class);
                // The app travels as a JSON string in the extra, so the detail screen must parse
                // it back into an App with Gson.
                String appString = new Gson().toJson(app);
                intent.putExtra(AppDetailActivity.EXTRA_APP, appString);
                startActivity(intent);
            }
        });

        // Both views are looked up here, before onStart, because onStart calls showProgressBar and
        // onBackPressed reads mFilterView.
        mFilterView = (FilterView) findViewById(R.id.filter_view);
        mProgressBar = (FrameLayout) findViewById(R.id.progress_bar);
    }

    private void initTaxonomyUIHelper() {
        // A non-null but blank id still creates a helper, while initAppsRequest skips blank ids.
        if (mTaxonomyId != null) {
            mTaxonomyUIHelper = new TaxonomyUIHelper(mTaxonomyId);
        }
    }

    private void initActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Title precedence is taxonomy label, then category name, then the short app name. With no
        // extras at all, the short app name is used.
        if (mTaxonomyId != null) {
            getSupportActionBar().setTitle(mTaxonomyUIHelper.getString());
        } else if (mCategoryName != null) {
            getSupportActionBar().setTitle(mCategoryName);
        } else {
            getSupportActionBar().setTitle(R.string.app_name_short);
        }
    }

    /**
     * Fills the header from the saved country code in one of three ways: the "your country" text,
     * the all-apps text, or the name looked up in the saved country list.
     */
    private void setAppsTitle() {
        PrefsHelper prefsHelper = PrefsHelper.get(this);
        String countryCode = prefsHelper.getCountryCode();
        String appsTitle = getResources().getString(R.string.apps_title);

        if (countryCode.equals(Country.MY_COUNTRY)) {
            // The your_country text is lowercased so it reads mid-sentence inside the apps_title
            // format.
            mTitleTextView.setText(String.format(appsTitle, getResources().getString(R.string.your_country).toLowerCase()));
        } else if (countryCode.equals(Country.ALL_COUNTRIES)) {
            mTitleTextView.setText(getResources().getString(R.string.all_apps));
        } else {
            // Any other code is looked up in the saved map of available countries to get its
            // display name.
            LinkedHashMap<String, String> countries = prefsHelper.getAvailableCountries();
            String countryName = countries.get(countryCode);

            // The match ignores case. For a template such as "Top apps in %s", removing " in "
            // gives "Top apps %s", so the worldwide name is not preceded by "in".
            if (countryName.toLowerCase().equals("worldwide")) {
                appsTitle = appsTitle.replace(" in ", " ");
            }

            mTitleTextView.setText(String.format(appsTitle, countryName));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, but only for taxonomy lists. The helper returns null when there is
        // no dialog to show.
        if (mTaxonomyId != null ) {
            showInfoDialogIfNeeded();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.apps, menu);
        // Hides the rating item when preferences disallow it. The menu is kept so onStart and
        // onRate can check it again later.
        hideOrShowRatingOption(menu);
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action stays empty for home and for unknown ids, so the check at the end sends no
        // analytics event in those cases.
        String action = "";

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes through onBackPressed, so an open filter panel is closed rather than
                // the screen being left.
                onBackPressed();
                return true;

            case R.id.action_share:
                shareMarketsApp();
                action = Analytics.ACTION_MENU_SHARE;
                break;

            case R.id.action_rate:
                showRatingDialog();
                action = Analytics.ACTION_MENU_FEEDBACK;
                break;

            case R.id.action_contact:
                showContactDialog();
                action = Analytics.ACTION_MENU_CONTACT;
                break;

            case R.id.action_about:
                showAboutIxtevex();
                action = Analytics.ACTION_MENU_ABOUT;
                break;

            case R.id.action_filter:
                mFilterView = (FilterView) findViewById(R.id.filter_view);
                // The listener is set again each time the filter item is chosen. On apply it logs
                // the country, shows the spinner, refetches with the newly saved country, redraws
                // the header and scrolls back to the top.
                mFilterView.setOnApplyListener(new FilterView.OnApplyListener() {
                    @Override
                    public void onApplyEvent() {
                        sendCountryEvent();

                        showProgressBar();
                        requestApps();
                        setAppsTitle();
                        mAppListView.setSelection(0);
                    }
                });
                mFilterView.toggle();

                // The filter event is logged only when the toggle has just opened the panel, not
                // when it closes it.
                if (mFilterView.isVisible()) {
                    action = Analytics.ACTION_MENU_FILTER;
                }
                break;

            default:
                break;
        }

        if (!action.isEmpty()) {
            getTracker().send(new HitBuilders.EventBuilder().setCategory(Analytics.CATEGORY_APP_LIST).setAction(action).build());
        }

        // Returns true for every id, including ones the switch does not handle.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart()");

        // Refetches each time the screen becomes visible. super.onStart has already started the
        // spice manager, so the request can run. On the first start mMenu is still null.
        showProgressBar();
        requestApps();
        hideOrShowRatingOption(mMenu);
    }

    /**
     * Filters are set on the shared request before each execute, so getKey and the request both
     * reflect the current country and language.
     */
    private void requestApps() {
        mAppsRequest.setCountryFilter(PrefsHelper.get(AppsActivity.this).getCountryCode());
        mAppsRequest.setLocaleFilter(getResources().getConfiguration().locale.getLanguage());
        // Cached results are reused for ten minutes
        getSpiceManager().execute(mAppsRequest, mAppsRequest.getKey(), Constants.CACHE_TIME, new AppsRequestListener());
    }

    /**
     * Callbacks from the spice manager for the app list. The adapter and list belong to the
     * activity that issued the request.
     */
    private final class AppsRequestListener implements RequestListener<App.List> {
        @Override
        public void onRequestSuccess(App.List appsList) {
            hideProgressBar();

            Log.d(TAG, "Success" + appsList.size());

            // Clearing first means a refetch replaces the list instead of appending to it. An
            // empty result leaves the list empty.
            mAppsAdapter.clear();

            if (appsList.size() > 0) {
                for (App app : appsList) {
                    mAppsAdapter.add(app);
                }
            }

            // The footer count is 0 only before the first success, so the two boxes are added
            // once. Later refetches keep the existing footers instead of stacking copies.
            if (mAppListView.getFooterViewsCount() == 0) {
                // Suggestion box
                FrameLayout mSuggestionBox = (FrameLayout) getLayoutInflater().inflate(R.layout.suggestion_box, null);
                mSuggestionBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showContactDialog();
                    }
                });

                // Ixtevex box
                FrameLayout mIxtevexBox = (FrameLayout) getLayoutInflater().inflate(R.layout.ixtevex_box, null, false);
                // Applies default_separator padding on the left and right and none on the top and
                // bottom.
                mIxtevexBox.setPadding(getResources().getDimensionPixelSize(R.dimen.default_separator), 0, getResources().getDimensionPixelSize(R.dimen.default_separator), 0);
                mIxtevexBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logs a download event before opening the external target through the
                        // base class.
                        getTracker().send(new HitBuilders.EventBuilder().setCategory(Analytics.CATEGORY_APP_LIST).setAction(Analytics.ACTION_DOWNLOAD_IXTEVEX).build());
                        goToIxtevex();
                    }
                });

                // The order of these two calls fixes the order of the footers: suggestion box
                // above the Ixtevex box.
                mAppListView.addFooterView(mSuggestionBox);
                mAppListView.addFooterView(mIxtevexBox);
            }
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // On failure only the spinner is hidden, and whatever the list held before stays on
            // screen.
            hideProgressBar();

            Log.d(TAG, "Fail");
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible filter panel. Only when the panel is hidden does it leave
        // the screen.
        if (mFilterView.isVisible()) {
            mFilterView.hide();
        } else {
            super.onBackPressed();
        }
    }

    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Without extras all three fields stay null. That gives an unfiltered request and the short
     * app name as the title.
     */
    private void initDataFromBundle() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            mTaxonomyId   = bundle.getString(EXTRA_TAXONOMY);
            mCategoryId   = bundle.getString(EXTRA_CATEGORY);
            mCategoryName = bundle.getString(EXTRA_CATEGORY_NAME);
        }
    }

    /**
     * isNotBlank means null, empty or whitespace-only ids set no filter. A taxonomy filter
     * excludes the category filter.
     */
    private void initAppsRequest() {
        mAppsRequest = new AppsRequest();
        if (StringUtils.isNotBlank(mTaxonomyId)) {
            mAppsRequest.setTaxonomyFilter(mTaxonomyId);
        } else if (StringUtils.isNotBlank(mCategoryId)) {
            mAppsRequest.setCategoryFilter(mCategoryId);
        }
    }

    /**
     * Shows the dialog with an empty tag when the helper returns one.
     */
    private void showInfoDialogIfNeeded() {
        if(mTaxonomyId != null) {
            InfoDialogFragment infoDialog = mTaxonomyUIHelper.getDialogToShowAndMarkAsRead(this);
            if (infoDialog != null) {
                infoDialog.show(getSupportFragmentManager(), "");
            }
        }
    }

    @Override
    public void onRate() {
        hideOrShowRatingOption(mMenu);
    }
}
