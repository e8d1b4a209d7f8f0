/*
 * Extends ViewPager with a slideshow that advances one page every delay milliseconds and wraps to
 * the first page. It also sets a fixed page-scroll duration. init swaps ViewPager's internal
 * scroller for a CustomScroller by reflection. startSlideShow and stopSlideShow create and cancel
 * a java.util.Timer, whose task hands each page change to the UI thread. setSlideShowSize must be
 * called with more than one page before startSlideShow has any effect.
 */
package com.ixtevex.markets.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class CustomViewPager extends ViewPager {

	private CustomScroller mCustomScroller;
	private Timer sliderTimer;
	private SliderTask sliderTask;
	private boolean isSlideShowRunning;

	private static final int DEFAULT_SLIDESHOW_DELAY = 3000;

	private int delay = DEFAULT_SLIDESHOW_DELAY;
	private int slideShowSize = 0;

	public CustomViewPager(Context context) {
		super(context);
		init();
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mCustomScroller = new CustomScroller(getContext());
		try {
			// Replaces ViewPager's private mScroller, so every page scroll goes through
			// CustomScroller. If the field cannot be found or set, the stack trace is printed and
			// the default scroller stays in place.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			mScroller.set(this, mCustomScroller);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public void setSlideShowSize(int size) {
		this.slideShowSize = size;
	}

	public void startSlideShow() {
		// A size of 0 or 1 never starts a timer. stopSlideShow only cancels a timer that was
		// created.
		if (slideShowSize > 1) {
			sliderTask = new SliderTask(this, slideShowSize);
			sliderTimer = new Timer();
			// The first advance comes after one delay, then once per delay. A cancelled Timer
			// cannot be scheduled again, which is why each start creates a new one.
			sliderTimer.schedule(sliderTask, delay, delay);
			isSlideShowRunning = true;
		}
	}

	public void stopSlideShow() {
		if (sliderTimer != null) {
			sliderTimer.cancel();
			isSlideShowRunning = false;
		}
	}

	public void setScrollDuration(int duration) {
		mCustomScroller.setScrollDuration(duration);
	}

	public void setSlideShowDelay(int delay) {
		this.delay = delay;
	}

	public boolean isSlideShowRunning() {
		return isSlideShowRunning;
	}

	private final class SliderTask extends TimerTask {

		private CustomViewPager viewPager;
		private int pagerSize;

		public SliderTask(CustomViewPager viewPager, int pagerSize) {
			this.viewPager = viewPager;
			this.pagerSize = pagerSize;
		}

		@Override
		public void run() {
			// TimerTask runs on the timer's background thread, so the page change is posted to the
			// view's UI thread.
			viewPager.post(new Runnable() {
				@Override
				public void run() {
					// With pagerSize 4, pages go 0, 1, 2, 3 and then wrap from 3 back to 0.
					if (viewPager.getCurrentItem() != pagerSize - 1) {
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
					} else {
						viewPager.setCurrentItem(0);
					}
				}
			});
		}
	}

	private final class CustomScroller extends Scroller {

		private int scrollDuration = 1000; // 1 sec

		public CustomScroller(Context context) {
			super(context);
		}

		public void setScrollDuration(int duration) {
			scrollDuration = duration;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// The duration that ViewPager passes in is ignored in favour of scrollDuration, which
			// is 1000 ms unless setScrollDuration changed it.
			super.startScroll(startX, startY, dx, dy, scrollDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, scrollDuration);
		}
	}
}
