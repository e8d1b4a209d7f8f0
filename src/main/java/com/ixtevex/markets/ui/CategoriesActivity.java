/*
 * Shows the category list for the country saved in preferences and the device language. Each
 * onStart shows the spinner and builds a fresh request, which the base class's spice manager runs
 * with caching. CategoriesRequestListener replaces the adapter contents with the result. Tapping a
 * category opens AppsActivity with that category's id and name. The options menu offers share,
 * rate, contact and about, and logs each choice to analytics.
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

import com.google.android.gms.analytics.HitBuilders;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.ixtevex.markets.Analytics;
import com.ixtevex.markets.Constants;
import com.ixtevex.markets.R;
import com.ixtevex.markets.helpers.PrefsHelper;
import com.ixtevex.markets.models.Category;
import com.ixtevex.markets.network.CategoriesRequest;
import com.ixtevex.markets.ui.adapters.CategoriesAdapter;
import com.ixtevex.markets.ui.fragments.FeedbackDialogFragment;

/**
 * Implements the rate callback so the rating item can be hidden once the user has rated.
 */
public class CategoriesActivity extends BaseActivity implements FeedbackDialogFragment.OnRateListener {
    private static final String TAG = CategoriesActivity.class.getSimpleName();

    private static final String EXTRA_CATEGORY = "com.ixtevex.markets.EXTRA_CATEGORY";

    private CategoriesAdapter mCategoriesAdapter;
    private CategoriesRequest mCategoriesRequest;
    private ListView mCategoryListView;
    private FrameLayout mProgressBar;
    /**
     * Null until onCreateOptionsMenu. hideOrShowRatingOption ignores null, so the call in the
     * first onStart does nothing.
     */
    private Menu mMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.categories);

        mProgressBar = (FrameLayout) findViewById(R.id.progress_bar);

        // The adapter starts empty and is filled by each successful request.
        mCategoriesAdapter = new CategoriesAdapter(this, new Category.List());
        mCategoryListView = (ListView) findViewById(R.id.category_list);
        mCategoryListView.setAdapter(mCategoriesAdapter);

        mCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has no header row, so position indexes the adapter directly.
                Category category = mCategoriesAdapter.getItem(position);
                getTracker().send(new HitBuilders.EventBuilder().setCategory(Analytics.CATEGORY_CATEGORY_LIST)
                        .setAction(category.getId() + " " + Analytics.ACTION_CATEGORY).build());

                Intent intent = new Intent().setClass(CategoriesActivity.this, AppsActivity.class);
                // Only the category id and name are sent. With no taxonomy extra, AppsActivity
                // filters by this id and uses the name as its title.
                intent.putExtra(AppsActivity.EXTRA_CATEGORY, category.getId());
                intent.putExtra(AppsActivity.EXTRA_CATEGORY_NAME, mCategoriesAdapter.getItem(position).getName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        // super.onStart must come first so the spice manager is started before execute.
        super.onStart();

        showProgressBar();
        Log.d(TAG, "onStart()");
        // A new request is built on every start with the current saved country. Returning here
        // after changing the country elsewhere therefore fetches the matching list.
        mCategoriesRequest = new CategoriesRequest();
        mCategoriesRequest.setCountryFilter(PrefsHelper.get(CategoriesActivity.this).getCountryCode());
        mCategoriesRequest.setLocaleFilter(getResources().getConfiguration().locale.getLanguage());
        // Cached results are reused for ten minutes
        getSpiceManager().execute(mCategoriesRequest, mCategoriesRequest.getKey(), Constants.CACHE_TIME, new CategoriesRequestListener());
        hideOrShowRatingOption(mMenu);
    }

    /**
     * Callbacks for the category request, run against this activity's adapter and spinner.
     */
    private final class CategoriesRequestListener implements RequestListener<Category.List> {

        @Override
        public void onRequestSuccess(Category.List categoriesList) {
            hideProgressBar();

            Log.d(TAG, "Success" + categoriesList.size());
            // Clearing before adding makes each result replace the list instead of appending to
            // it.
            mCategoriesAdapter.clear();
            for (Category category : categoriesList) {
                mCategoriesAdapter.add(category);
            }
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // On failure only the spinner is hidden, and the previous categories stay on screen.
            hideProgressBar();

            Log.d(TAG, "Fail");
        }
    }

    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.categories, menu);
        // The menu is stored so onStart and onRate can re-check the rate item later.
        mMenu = menu;
        hideOrShowRatingOption(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action stays empty for home and unknown ids, so no analytics event is sent for them.
        String action = "";

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home behaves like the back button.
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

            default:
                break;
        }

        if (!action.isEmpty()) {
            getTracker().send(new HitBuilders.EventBuilder().setCategory(Analytics.CATEGORY_CATEGORY_LIST).setAction(action).build());
        }

        // Returns true for every item, handled or not.
        return true;
    }

    @Override
    public void onRate() {
        // Called by the feedback dialog after rating to hide the rate item.
        hideOrShowRatingOption(mMenu);
    }
}
