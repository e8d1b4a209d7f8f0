/*
 * Pages through full-size gallery pictures, one picture URL per page, each loaded by Picasso into
 * an inflated ImageView with no resizing. Each page's view is also the key returned to the pager,
 * and destroyItem removes it.
 */
package com.ixtevex.markets.ui.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixtevex.markets.R;

import java.util.List;

public class FullGalleryAppAdapter extends PagerAdapter {
    private ActionBarActivity mActivity;
    private List<String> mPictures;

    public FullGalleryAppAdapter(ActionBarActivity activity, List<String> pictures) {
        mActivity = activity;
        mPictures = pictures;
    }

    @Override
    public int getCount() {
        return mPictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout root must be an ImageView, since the inflated view is cast to one.
        ImageView galleryItem = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.full_gallery_item_app, container, false);
        Picasso.with(mActivity).load(mPictures.get(position)).into(galleryItem);
        container.addView(galleryItem);

        return galleryItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem added and returned.
        container.removeView((ImageView) object);
    }
}
