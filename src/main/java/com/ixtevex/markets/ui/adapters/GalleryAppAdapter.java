/*
 * Shows an app's gallery as a pager of thumbnails, each page loading a cropped picture through
 * Picasso. Tapping a thumbnail opens GalleryActivity with a full list of picture URLs and the
 * tapped page's index as the start position. The page view is also the pager key, so
 * isViewFromObject compares identity and destroyItem removes that same view.
 */
package com.ixtevex.markets.ui.adapters;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixtevex.markets.R;
import com.ixtevex.markets.models.Pictures;
import com.ixtevex.markets.ui.GalleryActivity;

import java.util.ArrayList;
import java.util.List;

public class GalleryAppAdapter extends PagerAdapter {
    /**
     * Thumbnails are fitted inside 400 by 200 pixel bounds.
     */
    private static final int GALLERY_PICTURE_WIDTH = 400;
    private static final int GALLERY_PICTURE_HEIGHT = 200;

    private ActionBarActivity mActivity;
    private Pictures mPictures;

    public GalleryAppAdapter(ActionBarActivity activity, Pictures pictures) {
        mActivity = activity;
        mPictures = pictures;
    }

    @Override
    public int getCount() {
        // Pages follow the gallery list; the list chosen on tap may be a different one.
        return mPictures.getGallery().size();
    }

    @Override
    public float getPageWidth(int position) {
        // With several pictures each page takes 90% of the width so the next thumbnail shows; one
        // picture fills the pager.
        return getCount() > 1 ? 0.9f : 1.f;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView galleryItem = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.gallery_item_app, container, false);
        // centerInside keeps the picture's aspect ratio within the 400 by 200 bounds instead of
        // cropping it.
        Picasso.with(mActivity).load(mPictures.getGallery().get(position).getCropped()).resize(GALLERY_PICTURE_WIDTH, GALLERY_PICTURE_HEIGHT).centerInside().into(galleryItem);
        galleryItem.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                List<String> pictures;
                // The default gallery is preferred whenever it has any pictures; only an empty one
                // falls back to the cropped gallery.
                if (mPictures.getDefaultGallery().size() > 0 ){
                    pictures = mPictures.getDefaultGallery();
                } else {
                    pictures = mPictures.getCroppedGallery();
                }

                Intent intent = new Intent(mActivity, GalleryActivity.class);
                intent.putStringArrayListExtra(GalleryActivity.EXTRA_PICTURES, (ArrayList<String>) pictures);
                // The tapped page's index goes along so the full gallery can open at that picture.
                intent.putExtra(GalleryActivity.EXTRA_POSITION, position);
                mActivity.startActivity(intent);
            }
        });
        // The pager expects instantiateItem to add the page view to the container itself.
        container.addView(galleryItem);

        return galleryItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }
}
