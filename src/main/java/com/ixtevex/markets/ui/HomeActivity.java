/*
 * Builds the home screen. On creation it may redirect to the walkthrough, wires the category
 * buttons, browse box and download box to analytics events and navigation, and shows the progress
 * overlay. Each onStart issues a feed request filtered by the stored country code and the current
 * locale language. FeedRequestListener then hides the overlay and rebuilds the category list and
 * featured-apps pager from the result. The options menu drives share, rating, contact, about,
 * categories and the filter panel, whose apply callback reruns the same request. The rating option
 * is refreshed from onStart, menu creation and onRate, but mMenu is assigned only in
 * onCreateOptionsMenu.
 */
package com.ixtevex.markets.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.picasso.Picasso;
import com.ixtevex.markets.Analytics;
import com.ixtevex.markets.Constants;
import com.ixtevex.markets.R;
import com.ixtevex.markets.helpers.PictureHelper;
import com.ixtevex.markets.helpers.PrefsHelper;
import com.ixtevex.markets.models.Feed;
import com.ixtevex.markets.models.FeedCategory;
import com.ixtevex.markets.models.TaxonomyTypes;
import com.ixtevex.markets.network.FeedRequest;
import com.ixtevex.markets.ui.adapters.FeaturedAppsAdapter;
import com.ixtevex.markets.ui.fragments.FeedbackDialogFragment;
import com.ixtevex.markets.ui.views.FilterView;

import java.util.Locale;

public class HomeActivity extends BaseActivity implements FeedbackDialogFragment.OnRateListener {

    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Pixel bounds passed to Picasso's resize for each feed picture; centerInside keeps the aspect
     * ratio, so the image fits within 400x200 rather than filling it.
     */
    private static final int FEED_PICTURE_WIDTH = 400;
    private static final int FEED_PICTURE_HEIGHT = 200;

    private LinearLayout mFeedView;
    private FilterView mFilterView;
    private FrameLayout mProgressBar;
    /**
     * Kept from onCreateOptionsMenu so onStart and onRate can update the rating item; it stays
     * null until the menu has been inflated.
     */
    private Menu mMenu;
    private LinearLayout mExperiencesLayout;
    private LinearLayout mFeaturedAppsLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView. When it redirects, finish() does not stop the rest of
        // onCreate, so the layout and listeners are still set up.
        showWalkthroughIfWasNotRead();

        getSupportActionBar().setTitle(getResources().getString(R.string.app_name_short));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_logo_markets_gray);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_home);

        initializeCategoriesButtons();

        mFeedView = (LinearLayout) findViewById(R.id.feed_container);
        mFilterView = (FilterView) findViewById(R.id.filter_view);

        mExperiencesLayout = (LinearLayout) findViewById(R.id.experiences_layout);
        mFeaturedAppsLayout = (LinearLayout) findViewById(R.id.featured_apps_layout);
        // Both sections start hidden and are shown only by FeedRequestListener, when the result
        // has categories or apps.
        mFeaturedAppsLayout.setVisibility(View.GONE);
        mExperiencesLayout.setVisibility(View.GONE);

        mProgressBar = (FrameLayout) findViewById(R.id.progress_bar);

        FrameLayout mBrowseLayout = (FrameLayout) findViewById(R.id.browse_everything);
        mBrowseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory(Analytics.CATEGORY_HOME)
                        .setAction(Analytics.ACTION_BROWSE)
                        .build());
                startActivity(new Intent(HomeActivity.this, AppsActivity.class));
            }
        });

        FrameLayout mIxtevexBox = (FrameLayout) findViewById(R.id.ixtevex_box);
        mIxtevexBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory(Analytics.CATEGORY_HOME)
                        .setAction(Analytics.ACTION_DOWNLOAD_IXTEVEX)
                        .build());

                goToIxtevex();
            }
        });

        // The overlay stays up until FeedRequestListener reports success or failure of the request
        // started in onStart.
        showProgressBar();
    }

    private void showWalkthroughIfWasNotRead() {
        // Redirects only while the preference flag is unset; WalktroughActivity sets it on its
        // confirm button and then starts this activity again.
        if (!PrefsHelper.get(this).hasReadTheWalktrough()) {
            startActivity(new Intent(this, WalktroughActivity.class));
            finish();
        }
    }

    private void initializeCategoriesButtons() {
        Button mEarnMoneyButton = (Button) findViewById(R.id.earn_money_button);
        mEarnMoneyButton.setOnClickListener(new TaxonomyClickListener(TaxonomyTypes.EARN_MONEY_ID));

        Button mSaveMoneyButton = (Button) findViewById(R.id.save_money_button);
        mSaveMoneyButton.setOnClickListener(new TaxonomyClickListener(TaxonomyTypes.SAVE_MONEY_ID));
    }

    /**
     * One listener per taxonomy id. The same string is sent as the analytics action and passed as
     * the taxonomy extra to AppsActivity.
     */
    private final class TaxonomyClickListener implements View.OnClickListener {

        private String taxonomy;

        public TaxonomyClickListener(final String taxonomy) {
            this.taxonomy = taxonomy;
        }

        @Override
        public void onClick(final View v) {
            getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory(Analytics.CATEGORY_HOME)
                    .setAction(taxonomy)
                    .build());

            Intent intent = new Intent(HomeActivity.this, AppsActivity.class);
            intent.putExtra(AppsActivity.EXTRA_TAXONOMY, taxonomy);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Requested on every start, so returning to the screen refreshes the feed; the spice
        // manager may answer from its cache under the request key.
        makeFeedRequest();
        showRatingDialogIfNeeded();
        hideOrShowRatingOption(mMenu);
    }


    private void showRatingDialogIfNeeded() {
        // When the preference allows it, the dialog is shown and the current time is stored. If no
        // time was ever stored (0), the time is stored without showing the dialog, so a first
        // visit only records the moment.
        if (PrefsHelper.get(this).canShowRatingAgain()) {
            showRatingDialog();
            PrefsHelper.get(this).setShowHomeLastTime(System.currentTimeMillis());
        } else if (PrefsHelper.get(this).getShowHomeLastTime() == 0) {
            PrefsHelper.get(this).setShowHomeLastTime(System.currentTimeMillis());
        }
    }

    private void makeFeedRequest() {
        FeedRequest mFeedRequest = new FeedRequest();
        // Country comes from the stored preference and language from the current locale, such as
        // "en" for an English locale, so changing either yields a different request.
        mFeedRequest.setCountryFilter(PrefsHelper.get(this).getCountryCode());

        Locale current = getResources().getConfiguration().locale;
        mFeedRequest.setLocaleFilter(current.getLanguage());
        // Cached results stay valid for ten minutes
        getSpiceManager().execute(mFeedRequest, mFeedRequest.getKey(), Constants.CACHE_TIME, new FeedRequestListener());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        mMenu = menu;

        hideOrShowRatingOption(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Stays empty when no event should be sent: for unhandled item ids and for the filter item
        // when the toggle closes the panel. The method returns true for every item, handled or
        // not.
        String action = "";

        switch (item.getItemId()) {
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
                // The view is looked up again and its apply callback replaced on each selection.
                // Applying sends the country event, shows the overlay and repeats the request with
                // the stored country.
                mFilterView = (FilterView) findViewById(R.id.filter_view);
                mFilterView.setOnApplyListener(new FilterView.OnApplyListener() {
                    @Override
                    public void onApplyEvent() {
                        sendCountryEvent();
                        showProgressBar();
                        makeFeedRequest();
                    }
                });

                mFilterView.toggle();

                if (mFilterView.isVisible()) {
                    action = Analytics.ACTION_MENU_FILTER;
                }
                break;

            case R.id.action_categories: {
                Intent intent = new Intent(this, CategoriesActivity.class);
                startActivity(intent);
                action = Analytics.ACTION_MENU_CATEGORIES;
                break;
            }
        }

        if (!action.isEmpty()) {
            getTracker().send(new HitBuilders.EventBuilder()
                    .setCategory(Analytics.CATEGORY_HOME)
                    .setAction(action)
                    .build());
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter panel first; only when the panel is hidden does the default
        // back handling run.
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

    private void addFeedItem(final FeedCategory item) {
        // One-based position taken before addView, so the first item is 1 and the third is 3. The
        // listener clears the container before adding, so numbering restarts at 1 on each refresh.
        final int feedItemPosition = mFeedView.getChildCount() + 1;

        // Inflated without attaching, so it gets layout params from mFeedView but is added
        // explicitly after its click listener is set.
        FrameLayout mFeedItem = (FrameLayout) getLayoutInflater().inflate(R.layout.list_item_feed, mFeedView, false);
        mFeedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory(Analytics.CATEGORY_HOME)
                        .setAction(Analytics.ACTION_CATEGORY_POSITION + " " + feedItemPosition)
                        .build());
                getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory(Analytics.CATEGORY_HOME)
                        .setAction(item.getId() + " " + Analytics.ACTION_CATEGORY)
                        .build());

                Intent intent = new Intent(HomeActivity.this, AppsActivity.class);
                intent.putExtra(AppsActivity.EXTRA_CATEGORY, item.getId());
                intent.putExtra(AppsActivity.EXTRA_CATEGORY_NAME, item.getName());
                startActivity(intent);
            }
        });
        mFeedView.addView(mFeedItem);

        ImageView mFeedImage = (ImageView) mFeedItem.findViewById(R.id.feed_item_image);
        // The item's picture value is turned into a loadable URL by PictureHelper before Picasso
        // fetches it with a placeholder colour.
        String pictureUrl = PictureHelper.getPictureUrl(getApplicationContext(), item.getPicture());

        Picasso.with(this)
                .load(pictureUrl)
                .placeholder(R.color.picture_placeholder)
                .resize(FEED_PICTURE_WIDTH, FEED_PICTURE_HEIGHT)
                .centerInside()
                .into(mFeedImage);

        TextView mFeedTitle = (TextView) mFeedItem.findViewById(R.id.feed_item_title);
        mFeedTitle.setText(item.getTitle());
    }

    @Override
    public void onRate() {
        hideOrShowRatingOption(mMenu);
    }

    /**
     * Both callbacks hide the overlay. On failure the previous feed views and section visibility
     * are left as they were.
     */
    private final class FeedRequestListener implements RequestListener<Feed> {
        @Override
        public void onRequestFailure(final SpiceException spiceException) {
            hideProgressBar();
        }

        @Override
        public void onRequestSuccess(final Feed feed) {
            hideProgressBar();

            // Clearing first keeps repeated requests, such as after applying a filter, from
            // duplicating items.
            mFeedView.removeAllViews();
            for (FeedCategory item : feed.getCategories()) {
                addFeedItem(item);
            }

            if (feed.getCategories().size() == 0) {
                mExperiencesLayout.setVisibility(View.GONE);
            } else {
                mExperiencesLayout.setVisibility(View.VISIBLE);
            }

            if (feed.getApps().size() == 0) {
                mFeaturedAppsLayout.setVisibility(View.GONE);
            } else {
                mFeaturedAppsLayout.setVisibility(View.VISIBLE);

                // A new adapter is built on every successful result and replaces the previous one
                // on the pager.
                FeaturedAppsAdapter mFeaturedAppsAdapter = new FeaturedAppsAdapter(HomeActivity.this, feed.getApps());
                ViewPager mFeaturedAppsViewPager = (ViewPager) findViewById(R.id.featured_apps_pager);
                mFeaturedAppsViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.default_separator));
                mFeaturedAppsViewPager.setAdapter(mFeaturedAppsAdapter);
            }
        }
    }
}
