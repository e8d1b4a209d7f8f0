/*
 * Detail screen for one app, rebuilt from the JSON in its launch intent. onCreate builds a
 * fading-header layout, then fills the cover, icon, name, countries, partner badge, download
 * buttons, review texts, optional discount, benefit tips and picture gallery from mApp. mAppUrl is
 * chosen once and shared by the download buttons and the share text. The gallery slideshow runs
 * only between onResume and onPause, and the first touch while it runs stops it. The rating menu
 * item is refreshed when the menu is created, in onStart, and after a rating through onRate.
 */
package com.ixtevex.markets.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.manuelpeinado.fadingactionbar.extras.actionbarcompat.FadingActionBarHelper;
import com.squareup.picasso.Picasso;
import com.ixtevex.markets.Analytics;
import com.ixtevex.markets.R;
import com.ixtevex.markets.models.App;
import com.ixtevex.markets.ui.adapters.GalleryAppAdapter;
import com.ixtevex.markets.ui.fragments.DiscountDialogFragment;
import com.ixtevex.markets.ui.fragments.FeedbackDialogFragment;
import com.ixtevex.markets.ui.transformations.RoundCornersTransformation;
import com.ixtevex.markets.ui.views.CustomViewPager;

import org.apache.commons.lang3.StringUtils;

/*
    Activity that shows information about a unique App
 */
public class AppDetailActivity extends BaseActivity implements FeedbackDialogFragment.OnRateListener {
    private static final String TAG = AppDetailActivity.class.getSimpleName();

    /**
     * The extra must hold an App serialized as JSON; onCreate parses it with Gson.
     */
    public static final String EXTRA_APP = "com.ixtevex.markets.EXTRA_APP";

    // Picture dimensions requested from Picasso
    private static final int APP_COVER_PICTURE_WIDTH = 400;
    private static final int APP_COVER_PICTURE_HEIGHT = 200;
    private static final int APP_LOGO_PICTURE_WIDTH = 200;
    private static final int APP_LOGO_PICTURE_HEIGHT = 200;

    // Activity views
    private TextView mNameTextView;
    private TextView mDescriptionTextView;
    private ImageView mIconImageView;
    private ImageView mPartnerImageView;
    private LinearLayout mTipsLayout;
    private CustomViewPager mGalleryViewPager;
    private GalleryAppAdapter mGalleryAppAdapter;
    private TextView mForWhoTextView;
    /**
     * Kept so that onStart and onRate can refresh the rating item; it stays null until
     * onCreateOptionsMenu has run.
     */
    private Menu mMenu;
    /**
     * Set by initDownloadButtons and read later by downloadApp and shareApp, so both use the same
     * link.
     */
    private String mAppUrl;

    // Current activity views values
    private App mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read a serialized app from the intent
        Bundle extras = getIntent().getExtras();
        // Callers must supply EXTRA_APP; every later step in this method reads mApp.
        if (extras != null) {
            String appJson = extras.getString(EXTRA_APP);
            mApp = new Gson().fromJson(appJson, App.class);
        }

        getSupportActionBar().setTitle(mApp.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The helper combines the header layout and the content layout into one view, and the
        // action bar background fades in as the header scrolls.
        FadingActionBarHelper helper = (FadingActionBarHelper) new FadingActionBarHelper()
                .actionBarBackground(R.drawable.actionbar_bg)
                .headerLayout(R.layout.activity_app_detail_header)
                .contentLayout(R.layout.activity_app_detail);

        // This root must become the content view before any findViewById call below, because all
        // these views live in the two layouts.
        ViewGroup rootView = (ViewGroup) helper.createView(this);
        setContentView(rootView);

        // Turns off child and padding clipping on the helper's container, so its children can draw
        // past its edges. It needs the root built above.
        hackDisallowScrollClip(rootView);

        // Called after setContentView so the helper works on the view this activity actually
        // shows.
        helper.initActionBar(this);

        // Cover
        ImageView coverImageView = (ImageView) findViewById(R.id.app_cover);
        // centerInside scales the cover to fit within 400 by 200 while keeping its aspect ratio,
        // so an 800 by 300 crop comes out as 400 by 150.
        Picasso.with(this)
            .load(mApp.getPictures().getCover().getCropped())
            .placeholder(R.color.picture_placeholder)
            .resize(APP_COVER_PICTURE_WIDTH, APP_COVER_PICTURE_HEIGHT)
            .centerInside()
            .into(coverImageView);

        // Icon
        mIconImageView = (ImageView) findViewById(R.id.app_icon);
        // Radius, border width and border colour all come from resources and are passed to the
        // round-corner transformation applied to the icon.
        RoundCornersTransformation roundTransformation = new RoundCornersTransformation(getResources().getDimensionPixelSize(R.dimen.logo_detail_radius), getResources().getDimensionPixelSize(R.dimen.logo_detail_border), getResources().getColor(R.color.border));
        Picasso.with(this)
                .load(mApp.getPicture())
                .placeholder(R.drawable.logo_placeholder)
                .resize(APP_LOGO_PICTURE_WIDTH, APP_LOGO_PICTURE_HEIGHT)
                .centerInside()
                .transform(roundTransformation)
                .into(mIconImageView);

        // Name
        mNameTextView = (TextView) findViewById(R.id.app_name);
        mNameTextView.setText(mApp.getName());

        // Countries
        TextView mCountriesTextView = (TextView) findViewById(R.id.app_countries);
        mCountriesTextView.setText(mApp.getCountriesText());

        // Partner
        mPartnerImageView = (ImageView) findViewById(R.id.app_partner);
        // The badge is only ever made visible here; for non-partners it keeps the visibility set
        // in the layout.
        if (mApp.isPartner()) {
            mPartnerImageView.setVisibility(View.VISIBLE);
        }

        // Actions
        initDownloadButtons();

        // Description
        if (StringUtils.isNotBlank(mApp.getReview().getDescription())) {
            mDescriptionTextView = (TextView) findViewById(R.id.app_description);
            mDescriptionTextView.setText(mApp.getReview().getDescription());
        }

        // For Who
        if (StringUtils.isNotBlank(mApp.getReview().getWho())) {
            mForWhoTextView = (TextView) findViewById(R.id.app_for_who);
            mForWhoTextView.setText(mApp.getReview().getWho());
        }

        // Discount
        if (mApp.hasDiscount()) {
            final LinearLayout mDiscountLayout = (LinearLayout) findViewById(R.id.discount_layout);
            mDiscountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs a discount event whose action is the app name followed by the discount
                    // action, then opens a dialog with the discount description.
                    getTracker().send(new HitBuilders.EventBuilder().setCategory(Analytics.CATEGORY_APP_DISCOUNT).setAction(mApp.getName() + " " + Analytics.ACTION_APP_DISCOUNT).build());

                    DialogFragment dialog = DiscountDialogFragment.newInstance(mApp.getDiscount().getDescription());
                    dialog.show(getSupportFragmentManager(), "");
                }
            });

            mDiscountLayout.setVisibility(View.VISIBLE);

            TextView mDiscountTextView = (TextView) findViewById(R.id.app_discount);
            // A non-blank discount value is shown in the formatted label; otherwise the generic
            // offer text is shown.
            if (StringUtils.isNotBlank(mApp.getDiscount().getValue())) {
                mDiscountTextView.setText(String.format(getResources().getString(R.string.title_discount), mApp.getDiscount().getValue()));
            } else {
                // Default to Offer
                mDiscountTextView.setText(getResources().getString(R.string.offer));
            }
        }

        // Tips
        mTipsLayout = (LinearLayout) findViewById(R.id.tips_layout);
        // mTipsLayout must be found first, because addTips inflates each tip into it.
        addTips();

        // Gallery / Slide Show
        mGalleryAppAdapter = new GalleryAppAdapter(this, mApp.getPictures());
        mGalleryViewPager = (CustomViewPager) findViewById(R.id.app_gallery_pager);
        mGalleryViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.smaller_separator));
        mGalleryViewPager.setAdapter(mGalleryAppAdapter);
        // The slideshow length is the adapter's page count, so it cycles through exactly the pages
        // the gallery has.
        mGalleryViewPager.setSlideShowSize(mGalleryAppAdapter.getCount());

        // Stop SlideShow on Tap
        mGalleryViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only a touch while the slideshow runs stops it and changes the scroll duration;
                // later touches just pass through.
                if (mGalleryViewPager.isSlideShowRunning()) {
                    mGalleryViewPager.stopSlideShow();
                    mGalleryViewPager.setScrollDuration(500);
                }

                // Do not consume tap
                return false;
            }
        });
    }

    /**
     * Looks up the fading helper's container inside the given root and turns off both kinds of
     * clipping on it.
     */
    private void hackDisallowScrollClip(View rootView) {
        ViewGroup vg = (ViewGroup)rootView.findViewById(R.id.fab__container);
        vg.setClipChildren(false);
        vg.setClipToPadding(false);
    }

    /*
        Download buttons open the Android link, or the web link when there is none
     */
    private void initDownloadButtons() {
        final Button mDownloadButton = (Button) findViewById(R.id.download_button);
        final Button downloadLargeButton = (Button) findViewById(R.id.download_large_button);

        // A non-blank Android link labels both buttons Download and becomes mAppUrl. Otherwise
        // both buttons read Web and the web link is used, whatever its value.
        if (StringUtils.isNotBlank(mApp.getLinks().getAndroid())) {
            mDownloadButton.setText(getString(R.string.download));
            downloadLargeButton.setText(getString(R.string.download));
            mAppUrl = mApp.getLinks().getAndroid();
        } else {
            mDownloadButton.setText(getString(R.string.web));
            downloadLargeButton.setText(getString(R.string.web));
            mAppUrl = mApp.getLinks().getWeb();
        }

        // Both buttons go through downloadApp, so each click logs the same event and opens the
        // same URL.
        mDownloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                downloadApp();
            }
        });

        downloadLargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadApp();
            }
        });
    }

    private void downloadApp() {
        // The download event is sent before openApp is called with the URL chosen in
        // initDownloadButtons.
        getTracker().send(new HitBuilders.EventBuilder().setCategory(Analytics.CATEGORY_APP_DOWNLOAD).setAction(mApp.getName() + " " + Analytics.ACTION_APP_DOWNLOAD).build());
        openApp(mAppUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app_detail, menu);

        // The rating item is adjusted on the fresh menu, and the menu is then kept for later
        // refreshes.
        hideOrShowRatingOption(menu);
        mMenu = menu;

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An empty action means no Home-category event. Share sends its own event in the share
        // category, and the home arrow returns before any event is sent.
        String action = "";

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_share:
                shareApp();
                getTracker().send(new HitBuilders.EventBuilder().setCategory(Analytics.CATEGORY_APP_SHARE).setAction(mApp.getName() + " " + Analytics.ACTION_APP_SHARE).build());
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
            getTracker().send(new HitBuilders.EventBuilder().setCategory(Analytics.CATEGORY_HOME).setAction(action).build());
        }

        // Every item except home reaches this line and is reported as handled, including ids with
        // no case.
        return true;
    }

    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The share text's format arguments are, in order: app name, review description and
        // mAppUrl. The chooser title carries the app name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(getResources().getString(R.string.share_app_message), mApp.getName(), mApp.getReview().getDescription(), mAppUrl));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, String.format(getResources().getString(R.string.share_app), mApp.getName())));
    }

    private void addTips() {
        // getBenefits is read only after hasBenefits. The earn-money tip is added before the
        // save-money tip, and each only when its text is non-blank.
        if (mApp.hasBenefits()) {
            if (StringUtils.isNotBlank(mApp.getBenefits().getHowEarnMoney())) {
                addTip(R.drawable.ic_detail_earn_money, mApp.getBenefits().getHowEarnMoney());
            }

            if (StringUtils.isNotBlank(mApp.getBenefits().getHowSaveMoney())) {
                addTip(R.drawable.ic_detail_save_money, mApp.getBenefits().getHowSaveMoney());
            }
        }
    }

    private void addTip(int drawable, String tip) {
        // Inflated with the tips layout as parent so it gets that layout's params, but not
        // attached until addView, so each tip is added once.
        TextView mTipTextView = (TextView) getLayoutInflater().inflate(R.layout.tip_super_category, mTipsLayout, false);
        mTipTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        mTipTextView.setText(tip);
        mTipsLayout.addView(mTipTextView);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Refreshes the rating item each time the screen starts again, for example after returning
        // from another screen.
        hideOrShowRatingOption(mMenu);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stopped here and started again in onResume, so the slideshow never runs while the screen
        // is paused.
        mGalleryViewPager.stopSlideShow();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarted on every onResume, as onPause stops it.
        mGalleryViewPager.startSlideShow();

        // Sent on every resume, so coming back to this screen logs another view of the app.
        getTracker().send(new HitBuilders.EventBuilder().setCategory(Analytics.CATEGORY_APP_VIEW).setAction(mApp.getName() + " " + Analytics.ACTION_APP_VIEW).build());
    }

    @Override
    public void onRate() {
        hideOrShowRatingOption(mMenu);
    }
}
