/*
 * Shows featured apps as swipeable pager cards built from the same list_item_app layout as the app
 * list. instantiateItem inflates a fresh view per page, binds name, countries, pictures, partner
 * badge and discount as the list rows do, but uses the review summary as a one-line description.
 * Tapping a card sends two analytics events through the activity's tracker and opens
 * AppDetailActivity with the app serialized to JSON. The page view itself is the key the pager
 * gets back, which isViewFromObject and destroyItem depend on.
 */
package com.ixtevex.markets.ui.adapters;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.ixtevex.markets.Analytics;
import com.ixtevex.markets.R;
import com.ixtevex.markets.models.App;
import com.ixtevex.markets.ui.AppDetailActivity;
import com.ixtevex.markets.ui.BaseActivity;
import com.ixtevex.markets.ui.transformations.BlurTransformation;
import com.ixtevex.markets.ui.transformations.RoundCornersTransformation;

import org.apache.commons.lang3.StringUtils;

public class FeaturedAppsAdapter extends PagerAdapter {
    /**
     * Same picture sizes and blur value as the list rows.
     */
    private static final int APP_LOGO_PICTURE_WIDTH = 200;
    private static final int APP_LOGO_PICTURE_HEIGHT = 200;
    private static final int APP_COVER_PICTURE_WIDTH = 200;
    private static final int APP_COVER_PICTURE_HEIGHT = 100;
    private static final int APP_COVER_PICTURE_BLUR = 10;

    private App.List mApps;
    /**
     * Supplies the context for inflation and resources, the analytics tracker and the call that
     * starts the detail screen.
     */
    private BaseActivity mActivity;

    public FeaturedAppsAdapter(BaseActivity activity, App.List apps) {
        mActivity = activity;
        mApps = apps;
    }

    @Override
    public int getCount() {
        return mApps.size();
    }

    @Override
    public float getPageWidth(int position) {
        // With more than one app each page takes 90% of the pager's width, so the next card shows
        // at the edge; a single app fills the full width.
        return getCount() > 1 ? 0.9f : 1.f;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view it added, so a page matches its key only when they are
        // the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The app and position are final because the click listener captures both.
        final App app = mApps.get(position);

        // Inflated without attaching; the view is added to the container near the end of this
        // method.
        View appItem = LayoutInflater.from(mActivity).inflate(R.layout.list_item_app, container, false);

        appItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first event's action is the app's name followed by the app-click action
                // constant.
                mActivity.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory(Analytics.CATEGORY_HOME)
                        .setAction(app.getName() + " " + Analytics.ACTION_APP_CLICK)
                        .build());
                // The second event records the 1-based slot, so the page at position 0 is reported
                // as 1.
                mActivity.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory(Analytics.CATEGORY_HOME)
                        .setAction(Analytics.ACTION_APP_FEATURED + " " + (position + 1))
                        .build());

                Intent intent = new Intent();
                intent.setClass(mActivity, AppDetailActivity.class);
                // The whole app travels as a Gson JSON string under EXTRA_APP, so every field the
                // detail screen needs must survive Gson serialization.
                String appString = new Gson().toJson(app);
                intent.putExtra(AppDetailActivity.EXTRA_APP, appString);
                mActivity.startActivity(intent);
            }
        });

        ImageView cover = (ImageView) appItem.findViewById(R.id.app_item_cover);
        // Unlike the logo and the list rows, the cover here loads with no placeholder.
        Picasso.with(mActivity).load(app.getPictures().getCover().getCropped())
                .resize(APP_COVER_PICTURE_WIDTH, APP_COVER_PICTURE_HEIGHT).centerInside()
                .transform(new BlurTransformation(APP_COVER_PICTURE_BLUR))
                .into(cover);

        ImageView icon = (ImageView) appItem.findViewById(R.id.app_item_icon);
        ImageView partner = (ImageView) appItem.findViewById(R.id.app_item_partner);
        TextView name = (TextView) appItem.findViewById(R.id.app_item_name);
        TextView countries = (TextView) appItem.findViewById(R.id.app_item_countries);
        TextView description = (TextView) appItem.findViewById(R.id.app_item_description);
        TextView discount = (TextView) appItem.findViewById(R.id.app_item_discount);

        RoundCornersTransformation roundTransformation
                = new RoundCornersTransformation(
                mActivity.getResources().getDimensionPixelSize(R.dimen.logo_list_radius),
                mActivity.getResources().getDimensionPixelSize(R.dimen.logo_list_border),
                mActivity.getResources().getColor(R.color.border));
        Picasso.with(mActivity).load(app.getPicture())
                .placeholder(R.drawable.logo_placeholder)
                .resize(APP_LOGO_PICTURE_WIDTH, APP_LOGO_PICTURE_HEIGHT)
                .transform(roundTransformation)
                .into(icon);

        name.setText(app.getName());
        countries.setText(app.getCountriesText());
        // Featured cards show the review summary instead of taxonomy text, cut to one line.
        description.setText(app.getReview().getSummary());
        description.setMaxLines(1);

        if (app.isPartner()) {
            partner.setVisibility(View.VISIBLE);
        } else {
            partner.setVisibility(View.GONE);
        }

        // A non-blank discount value fills the title_item_discount format; otherwise the generic
        // offer label is shown.
        if (app.hasDiscount()) {
            if (StringUtils.isNotBlank(app.getDiscount().getValue())) {
                discount.setText(String.format(mActivity.getResources().getString(R.string.title_item_discount)
                        , app.getDiscount().getValue()));
            } else {
                discount.setText(mActivity.getResources().getString(R.string.offer));
            }
            discount.setVisibility(View.VISIBLE);
        } else {
            discount.setVisibility(View.GONE);
        }

        // The pager expects instantiateItem to add the page view to the container itself.
        container.addView(appItem);

        return appItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added and returned as its key.
        container.removeView((FrameLayout) object);
    }
}
