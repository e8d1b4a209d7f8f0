/*
 * Shows onboarding pages in a pager with a circle indicator and a single button whose text and
 * click action follow the selected page. Before the last page the button advances the pager;
 * selecting position 2 switches it to a confirm action that stores the read flag, starts
 * HomeActivity and finishes. The same page-change listener is handed to both the pager and the
 * indicator.
 */
package com.ixtevex.markets.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.ixtevex.markets.R;
import com.ixtevex.markets.helpers.PrefsHelper;
import com.ixtevex.markets.ui.adapters.WalkthroughAdapter;
import com.viewpagerindicator.CirclePageIndicator;

public class WalktroughActivity extends BaseActivity {

    /**
     * Zero-based index of the final page. The confirm button appears only when the selected page
     * equals this value.
     */
    private static final int WALKTHROUGH_LAST_POSITION = 2;

    private ViewPager mViewPager;
    private Button mButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_walktrough);

        mButton = (Button) findViewById(R.id.walkthrough_button);

        WalkthroughAdapter mPagerAdapter = new WalkthroughAdapter(this);
        WalkthroughPageChangeListener mPageChangeListener = new WalkthroughPageChangeListener();
        mViewPager = (ViewPager) findViewById(R.id.walkthrough_pager);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.walkthrough_indicator);
        indicator.setViewPager(mViewPager);
        // The indicator's setViewPager makes it the pager's page-change listener, replacing the
        // one set earlier, and it forwards events to the listener given here.
        indicator.setOnPageChangeListener(mPageChangeListener);

        // Sets the state for page 0, since onPageSelected is not called for the initial page.
        setButtonAsNext();
    }

    private void updateButton(final int position) {
        if (position != WALKTHROUGH_LAST_POSITION) {
            setButtonAsNext();
        } else {
            setButtonAsUnderstand();
        }
    }

    private void setButtonAsNext() {
        mButton.setText(getString(R.string.next));
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Moving the pager triggers onPageSelected, which switches the button once the
                // last page is selected.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
        });
    }

    private void setButtonAsUnderstand() {
        mButton.setText(getString(R.string.understood));
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The flag is stored before HomeActivity starts, so its walkthrough check passes
                // instead of redirecting back here.
                PrefsHelper.get(WalktroughActivity.this).walkthroughHasBeenRead();
                startActivity(new Intent(WalktroughActivity.this, HomeActivity.class));
                finish();
            }
        });
    }

    private final class WalkthroughPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            updateButton(position);
        }

        @Override
        public void onPageScrollStateChanged(final int state) {

        }
    }
}
