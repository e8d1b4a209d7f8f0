/*
 * Robolectric tests of HomeActivity from launch onwards: the walkthrough on first start, the feed
 * per country, a failed feed, the buttons and menus that open other screens, the stored country
 * list and the rating dialog. Most tests call home(), which marks the walkthrough read and waits
 * for the feed. AppHost supplies the API, resets preferences and provides the intent helpers.
 */
package com.ixtevex.markets;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixtevex.markets.ui.AboutIxtevexActivity;
import com.ixtevex.markets.ui.AppsActivity;
import com.ixtevex.markets.ui.CategoriesActivity;
import com.ixtevex.markets.ui.HomeActivity;
import com.ixtevex.markets.ui.WalktroughActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppHost {

    @Test
    public void launcherStartsCrashReportingAnalyticsAndHome() throws Exception {
        // The manifest's launcher intent must resolve to HomeActivity, and crash reporting must
        // already have logged under its Fabric tag by the time the application exists.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        assertFalse(ShadowLog.getLogsForTag("Fabric").isEmpty());

        HomeActivity home = home();
        assertEquals("Markets", home.getSupportActionBar().getTitle());
        // With the walkthrough read, home starts nothing on its own.
        assertNull(nextStarted());
        home.findViewById(R.id.browse_everything).performClick();
        // Analytics runs in dry run and the hit reaches the GAv4 log later, so the test waits for
        // the Browse event rather than reading the log at once.
        waitUntil(() -> ShadowLog.getLogsForTag("GAv4").toString().contains("ea=Browse"));
    }

    @Test
    public void walkthroughShowsOnceAndOpensHome() throws Exception {
        // Without the read flag, the first home finishes at once and starts the walkthrough
        // instead.
        HomeActivity first = launch(HomeActivity.class, null);
        assertTrue(first.isFinishing());
        WalktroughActivity walkthrough = launch(WalktroughActivity.class, started(WalktroughActivity.class));
        ViewPager pager = (ViewPager) walkthrough.findViewById(R.id.walkthrough_pager);
        Button button = (Button) walkthrough.findViewById(R.id.walkthrough_button);
        assertEquals(3, pager.getAdapter().getCount());

        // Two clicks move from page 0 to page 2, the last one, where the button turns into
        // Understood. A third click opens home.
        button.performClick();
        button.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Understood", button.getText());
        button.performClick();
        started(HomeActivity.class);
        // The walkthrough has now set the read flag, so a second home stays open and starts
        // nothing.
        assertFalse(launch(HomeActivity.class, null).isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void feedListsTheCountrysCategoriesAndFeaturedApps() throws Exception {
        prefs().setCountryCode("us");
        HomeActivity home = home();
        String feed = texts(home.findViewById(R.id.feed_container));
        // For us, the feed holds a single category, whose visible text is its title followed by a
        // newline.
        assertEquals("Find paid work near you\n", feed);
        ViewPager featured = (ViewPager) home.findViewById(R.id.featured_apps_pager);
        // Only the first line of the first featured page is compared, which holds the app name.
        assertEquals("Gigly", texts(featured.getChildAt(0)).split("\n")[0]);
        assertEquals(1, featured.getAdapter().getCount());

        // Argentina has an app but no featured one; an unknown country has neither.
        prefs().setCountryCode("ar");
        home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.experiences_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.featured_apps_layout).getVisibility());
        prefs().setCountryCode("zz");
        home = home();
        assertEquals(View.GONE, home.findViewById(R.id.experiences_layout).getVisibility());
    }

    @Test
    public void failedFeedHidesTheProgressBar() throws Exception {
        // Port 1 on localhost refuses connections. RestService reads the API base when it is
        // created, so it is rebound after the property changes for the failure to reach home.
        System.setProperty("markets.api.url", "http://127.0.0.1:1/1.0/directory");
        bindRestService();
        HomeActivity home = home();
        // A failed feed adds no category rows and hides the featured section. home() still returns
        // because the progress bar hides on failure too.
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.feed_container)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.featured_apps_layout).getVisibility());
    }

    @Test
    public void buttonsOpenTheirLists() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.earn_money_button).performClick();
        // The two taxonomy buttons pass their path in EXTRA_TAXONOMY, while browse everything
        // passes no extras at all.
        assertEquals("/earn-money", started(AppsActivity.class).getStringExtra(AppsActivity.EXTRA_TAXONOMY));
        home.findViewById(R.id.save_money_button).performClick();
        assertEquals("/save-money", started(AppsActivity.class).getStringExtra(AppsActivity.EXTRA_TAXONOMY));
        home.findViewById(R.id.browse_everything).performClick();
        assertNull(started(AppsActivity.class).getExtras());

        ((LinearLayout) home.findViewById(R.id.feed_container)).getChildAt(0).performClick();
        // The first feed row passes its category id and its display name.
        Intent category = started(AppsActivity.class);
        assertEquals("jobs", category.getStringExtra(AppsActivity.EXTRA_CATEGORY));
        assertEquals("Jobs", category.getStringExtra(AppsActivity.EXTRA_CATEGORY_NAME));
        // menu() idles the looper after the click, so the started activity is already recorded.
        menu(home, R.id.action_categories);
        started(CategoriesActivity.class);
        menu(home, R.id.action_about);
        started(AboutIxtevexActivity.class);
    }

    @Test
    public void companionBoxAndShareOpenTheirIntents() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.ixtevex_box).performClick();
        // The companion box views the companion app's link from Constants.
        assertEquals(Constants.IXTEVEX_APP, viewed());

        menu(home, R.id.action_share);
        Intent chooser = nextStarted();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps an ACTION_SEND whose text is the app's share message string.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.share_markets_app_message), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void startStoresTheAvailableCountriesOncePerDay() throws Exception {
        home();
        // Countries arrive through a separate request after home has loaded, so the test waits
        // until the stored map is non-empty.
        waitUntil(() -> prefs().getAvailableCountries().size() > 0);
        LinkedHashMap<String, String> countries = prefs().getAvailableCountries();
        // The LinkedHashMap keeps the order the API answered with, ending in the worldwide entry
        // ww.
        assertEquals("[es, mx, us, ar, ww]", countries.keySet().toString());
        assertEquals("Worldwide", countries.get("ww"));
        // Right after storing, the countries check is not due again.
        assertFalse(prefs().countriesMustBeCheckedAgain());
    }

    @Test
    public void ratingDialogShowsOnHomeOnceAnHourHasPassed() throws Exception {
        home();
        // The first home shows no rating dialog.
        assertNull(dialog());
        // Moving the last home time back two hours, past the hour the test name gives, makes the
        // next home show the dialog with its rating view.
        prefs().setShowHomeLastTime(System.currentTimeMillis() - 2 * 60 * 60 * 1000);
        home();
        assertTrue(dialog().findViewById(R.id.rating).isShown());
    }
}
