/*
 * Robolectric tests of AppDetailActivity reached by tapping a row of AppsActivity. They check the
 * shown fields, the discount dialog, the gallery, the download links and sharing. Each test goes
 * through detail(row), which loads the list, taps a row and launches the started intent as a real
 * activity, so row numbers depend on the order of the API's answer.
 */
package com.ixtevex.markets;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtevex.markets.ui.AppDetailActivity;
import com.ixtevex.markets.ui.AppsActivity;
import com.ixtevex.markets.ui.GalleryActivity;
import com.ixtevex.markets.ui.views.CustomViewPager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail of an app opened from the list of everything, and what it leads to.
 */
public class AppDetailTest extends AppHost {

    /**
     * Waits for the list to load before clicking, since the rows exist only after the request has
     * answered. The click only records an intent, which launch then turns into the detail
     * activity.
     */
    private AppDetailActivity detail(int row) throws Exception {
        AppsActivity list = loaded(launch(AppsActivity.class, new Intent()));
        shadowOf((ListView) list.findViewById(R.id.app_list)).performItemClick(row);
        return launch(AppDetailActivity.class, started(AppDetailActivity.class));
    }

    private static String text(AppDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheApp() throws Exception {
        AppDetailActivity activity = detail(1);
        assertEquals("Gigly", activity.getSupportActionBar().getTitle());
        assertEquals("Gigly", text(activity, R.id.app_name));
        assertEquals("Spain, Mexico, United States", text(activity, R.id.app_countries));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_partner).getVisibility());
        assertEquals("Gigly lists small jobs posted by your neighbours.", text(activity, R.id.app_description));
        assertEquals("Anyone with a few free hours", text(activity, R.id.app_for_who));
        // texts ends every visible non-empty text with a newline, so a single tip gives one line
        // plus a trailing newline.
        assertEquals("Get paid for errands and odd jobs\n", texts(activity.findViewById(R.id.tips_layout)));
        assertEquals("Discount: 10%", text(activity, R.id.app_discount));
        assertEquals("Download", text(activity, R.id.download_large_button));
        // The gallery adapter holds the app's two pictures.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.app_gallery_pager)).getAdapter().getCount());
    }

    @Test
    public void slideShowCanBeStoppedBeforeItStarted() {
        // Builds the pager directly, with no activity, to check that stopping a slide show that
        // never started leaves it not running.
        CustomViewPager pager = new CustomViewPager(app);
        pager.setSlideShowSize(2);
        pager.stopSlideShow();
        assertFalse(pager.isSlideShowRunning());
    }

    @Test
    public void discountRowShowsTheDescription() throws Exception {
        AppDetailActivity activity = detail(1);
        activity.findViewById(R.id.discount_layout).performClick();
        // dialog() idles the main looper first, so the dialog shown by the click is already the
        // latest one.
        assertEquals("10% off the fee of your first job", shadowOf(dialog()).getMessage());
    }

    @Test
    public void galleryOpensAtTheTappedPicture() throws Exception {
        // instantiateItem creates the page view for position 1, so it can be clicked without
        // scrolling the pager.
        ViewPager pager = (ViewPager) detail(1).findViewById(R.id.app_gallery_pager);
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        Intent intent = started(GalleryActivity.class);
        // The picture list passed on keeps the gallery order, and the gallery then opens on the
        // tapped index 1.
        assertTrue(intent.getStringArrayListExtra(GalleryActivity.EXTRA_PICTURES).get(1).endsWith("/pictures/gigly-2.png"));
        GalleryActivity gallery = launch(GalleryActivity.class, intent);
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.app_full_gallery_pager)).getCurrentItem());

        // Without default pictures the cropped ones are shown.
        pager = (ViewPager) detail(2).findViewById(R.id.app_gallery_pager);
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
        // Row 2's app has no default pictures, so the list passed on holds its cropped ones.
        assertTrue(started(GalleryActivity.class).getStringArrayListExtra(GalleryActivity.EXTRA_PICTURES).get(0).endsWith("/pictures/resell-1-cropped.png"));
    }

    @Test
    public void downloadOpensTheAndroidLinkElseTheWebLink() throws Exception {
        // Row 1 has an Android link, so the download button views that link.
        detail(1).findViewById(R.id.download_button).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=example.gigly", viewed());

        AppDetailActivity activity = detail(2);
        // Row 2 has only a web link. Its button label reads Web, the partner badge is gone, the
        // discount row shows the generic Offer label, and the large button views the web link.
        assertEquals("Web", text(activity, R.id.download_button));
        assertEquals(View.GONE, activity.findViewById(R.id.app_partner).getVisibility());
        assertEquals("Offer", text(activity, R.id.app_discount));
        activity.findViewById(R.id.download_large_button).performClick();
        assertEquals("https://resell.example", viewed());
    }

    @Test
    public void shareSendsNameDescriptionAndLink() throws Exception {
        menu(detail(1), R.id.action_share);
        // The share menu starts a chooser that wraps the actual send intent. Its text joins the
        // name, the description and the link as name: description link.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Gigly: Gigly lists small jobs posted by your neighbours. https://play.google.com/store/apps/details?id=example.gigly",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
