/*
 * Binds each App in a list to a list_item_app row for a list view, reusing rows the list hands
 * back. getView inflates a row only when no recycled view is offered, caches the row's child views
 * in a ViewHolder stored as the view's tag, then fillViewHolder writes the app's data into those
 * cached views on every call. Cover and logo pictures load asynchronously through Picasso. The
 * taxonomy given at construction picks the description text for every row.
 */
package com.ixtevex.markets.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixtevex.markets.R;
import com.ixtevex.markets.models.App;
import com.ixtevex.markets.ui.transformations.BlurTransformation;
import com.ixtevex.markets.ui.transformations.RoundCornersTransformation;

import org.apache.commons.lang3.StringUtils;

public class AppsAdapter extends ArrayAdapter<App> {
    private static final String TAG = AppsAdapter.class.getSimpleName();

    /**
     * Logo target size in pixels for Picasso's resize, a 200 by 200 square.
     */
    private static final int APP_LOGO_PICTURE_WIDTH = 200;
    private static final int APP_LOGO_PICTURE_HEIGHT = 200;
    /**
     * The cover is decoded at 200 by 100 before blurring, and 10 is the value handed to
     * BlurTransformation.
     */
    private static final int APP_COVER_PICTURE_WIDTH = 200;
    private static final int APP_COVER_PICTURE_HEIGHT = 100;
    private static final int APP_COVER_PICTURE_BLUR = 10;

    private Context mContext;
    private App.List mApps;
    /**
     * One key shared by all rows: fillViewHolder passes it to getRelevantText for each app.
     */
    private String mTaxonomy;
    private LayoutInflater mLayoutInflater;

    /**
     * Holds a row's child views, found once when the row is inflated, so rebinding a recycled row
     * needs no findViewById lookups.
     */
    public class ViewHolder {
        public ImageView cover;
        public ImageView icon;
        public ImageView partner;
        public TextView name;
        public TextView countries;
        public TextView description;
        public TextView discount;
    }

    public AppsAdapter(Context context, App.List apps, String taxonomy) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the
        // superclass's default row.
        super(context, 0, apps);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mApps = apps;
        mTaxonomy = taxonomy;
    }

    @Override
    public int getCount() {
        // Count and items are read from mApps, the same list handed to the superclass.
        return mApps.size();
    }

    @Override
    public App getItem(int position) {
        return mApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an app's id changes if the list is reordered or items
        // are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no recycled row, so one is inflated without attaching
        // it, leaving the list to add it.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_item_app, parent, false);

            // Horizontal padding is set only at inflation; recycled rows keep the padding from
            // when they were first built.
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.default_separator);
            convertView.setPadding(padding, 0, padding, 0);

            holder = initViewHolder(convertView);

            // The holder is stored as the tag so the else branch can cast it back; any convertView
            // reaching that branch was built here.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        App app = getItem(position);
        // Binding runs on both paths, so a recycled row's old data is overwritten with the app at
        // this position.
        fillViewHolder(holder, app);

        return convertView;
    }

    private ViewHolder initViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.cover = (ImageView) convertView.findViewById(R.id.app_item_cover);
        holder.icon = (ImageView) convertView.findViewById(R.id.app_item_icon);
        holder.partner = (ImageView) convertView.findViewById(R.id.app_item_partner);
        holder.name = (TextView) convertView.findViewById(R.id.app_item_name);
        holder.countries = (TextView) convertView.findViewById(R.id.app_item_countries);
        holder.description = (TextView) convertView.findViewById(R.id.app_item_description);
        holder.discount = (TextView) convertView.findViewById(R.id.app_item_discount);
        return holder;
    }

    private void fillViewHolder(ViewHolder holder, App app) {
        // Loads the cropped cover URL with a colour placeholder, fits it inside 200 by 200 by 100
        // bounds, then blurs it; loading into a reused ImageView replaces that view's earlier
        // Picasso request.
        Picasso.with(mContext).load(app.getPictures().getCover().getCropped())
                .placeholder(R.color.picture_placeholder)
                .resize(APP_COVER_PICTURE_WIDTH, APP_COVER_PICTURE_HEIGHT).centerInside()
                .transform(new BlurTransformation(APP_COVER_PICTURE_BLUR))
                .into(holder.cover);

        // Radius and border width come from dimension resources in pixels, and the border colour
        // from the border colour resource.
        RoundCornersTransformation roundTransformation
                = new RoundCornersTransformation(
                mContext.getResources().getDimensionPixelSize(R.dimen.logo_list_radius),
                mContext.getResources().getDimensionPixelSize(R.dimen.logo_list_border),
                mContext.getResources().getColor(R.color.border));
        Picasso.with(mContext).load(app.getPicture())
                .placeholder(R.drawable.logo_placeholder)
                .resize(APP_LOGO_PICTURE_WIDTH, APP_LOGO_PICTURE_HEIGHT)
                .transform(roundTransformation)
                .into(holder.icon);

        holder.name.setText(app.getName());
        holder.countries.setText(app.getCountriesText());
        // The description depends on the adapter's taxonomy, not only on the app.
        holder.description.setText(app.getRelevantText(mTaxonomy));

        // Both branches set visibility because a recycled row may still show the previous app's
        // partner badge.
        if (app.isPartner()) {
            holder.partner.setVisibility(View.VISIBLE);
        } else {
            holder.partner.setVisibility(View.GONE);
        }

        if (app.hasDiscount()) {
            // A non-blank discount value shows in the title_item_discount
            // format. Otherwise the generic offer label is shown.
            if (StringUtils.isNotBlank(app.getDiscount().getValue())) {
                // The discount value fills the placeholder in the title_item_discount format
                // string.
                holder.discount.setText(String.format(mContext.getResources().getString(R.string.title_item_discount)
                        , app.getDiscount().getValue()));
            } else {
                holder.discount.setText(mContext.getResources().getString(R.string.offer));
            }
            holder.discount.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the label from the layout, so a row without a discount takes no space
            // for it.
            holder.discount.setVisibility(View.GONE);
        }
    }
}
