/*
 * Feeds a ViewPager one inflated page per position, each pairing a drawable with a string taken
 * from two parallel arrays. instantiateItem inflates the page, adds it to the container and
 * returns the view itself as the page key. isViewFromObject compares that key by identity, and
 * destroyItem removes the same view.
 */
package com.ixtevex.markets.ui.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtevex.markets.R;

/**
 * The walkthrough's three pages, each an image above a text.
 */
public class WalkthroughAdapter extends PagerAdapter {
    /**
     * IMAGES and TEXTS are read at the same index, so they must keep equal lengths. getCount
     * follows IMAGES alone.
     */
    private static final int[] IMAGES = {R.drawable.ic_logo_markets_gray, R.drawable.ic_explain_earn_money, R.drawable.ic_explain_save_money};
    private static final int[] TEXTS = {R.string.walkthrough_welcome, R.string.earn_money_info, R.string.save_money_info};

    private Context mContext;

    public WalkthroughAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false so the layout params come from the container while the
        // add happens explicitly below. Attaching it here as well would give the view a second
        // parent and throw.
        View page = LayoutInflater.from(mContext).inflate(R.layout.walkthrough_page, container, false);
        ((ImageView) page.findViewById(R.id.walkthrough_image)).setImageResource(IMAGES[position]);
        ((TextView) page.findViewById(R.id.walkthrough_text)).setText(TEXTS[position]);
        container.addView(page);

        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
