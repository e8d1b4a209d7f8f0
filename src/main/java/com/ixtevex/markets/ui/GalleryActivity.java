/*
 * Shows a swipeable full-screen gallery of the picture strings passed in the intent, opened at a
 * given index. Without extras, the pager gets an empty list and starts at 0.
 */
package com.ixtevex.markets.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ixtevex.markets.R;
import com.ixtevex.markets.ui.adapters.FullGalleryAppAdapter;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {

    public static final String EXTRA_PICTURES = "com.ixtevex.markets.EXTRA_PICTURES";
    public static final String EXTRA_POSITION = "com.ixtevex.markets.EXTRA_POSITION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        ArrayList<String> mPictures = new ArrayList<String>();
        int mPosition = 0;

        final Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // getInt returns 0 when the position key is missing. The pager is then set to that
            // index after the adapter is attached.
            mPictures = extras.getStringArrayList(EXTRA_PICTURES);
            mPosition = extras.getInt(EXTRA_POSITION);
        }

        FullGalleryAppAdapter mGalleryAppAdapter = new FullGalleryAppAdapter(this, mPictures);
        ViewPager mGalleryViewPager = (ViewPager) findViewById(R.id.app_full_gallery_pager);
        mGalleryViewPager.setAdapter(mGalleryAppAdapter);
        mGalleryViewPager.setCurrentItem(mPosition);
    }

}
