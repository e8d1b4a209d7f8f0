/*
 * Drives the apps and categories screens from Home and checks what their lists show for the
 * catalog the tests run against. Most tests click a Home button or feed entry, build AppsActivity
 * from the intent that started() gives back, pass it through loaded(), and compare list rows with
 * expected text. apps() and names() keep that setup and reading in one place. Several tests set
 * the country preference before opening a screen, because the list's header row and its apps
 * depend on it.
 */
package com.ixtevex.markets;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.ixtevex.markets.models.App;
import com.ixtevex.markets.ui.AppDetailActivity;
import com.ixtevex.markets.ui.AppsActivity;
import com.ixtevex.markets.ui.CategoriesActivity;
import com.ixtevex.markets.ui.HomeActivity;
import com.ixtevex.markets.ui.views.FilterView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The apps lists reached from Home (by taxonomy, everything, by category) and the categories
 * screen.
 */
public class ListsTest extends AppHost {

    /**
     * Clicks the given Home button, then builds AppsActivity from the intent that started()
     * returns for that class, so the screen is opened by the same click a person would make;
     * loaded()'s result is what callers get.
     */
    private AppsActivity apps(int button) throws Exception {
        home().findViewById(button).performClick();
        return loaded(launch(AppsActivity.class, started(AppsActivity.class)));
    }

    /**
     * Cuts each row of the app list down to its first line, so "Gigly\n10%\n..." becomes "Gigly",
     * and one-line rows such as the header stay whole; the list from rows() is rewritten with
     * set() and returned.
     */
    private static List<String> names(AppsActivity activity) {
        List<String> names = rows((ListView) activity.findViewById(R.id.app_list));
        for (int i = 0; i < names.size(); i++) {
            names.set(i, names.get(i).split("\n")[0]);
        }
        return names;
    }

    @Test
    public void earnMoneyListsItsAppsWithTheirEarnText() throws Exception {
        AppsActivity activity = apps(R.id.earn_money_button);
        assertEquals("Earn money", activity.getSupportActionBar().getTitle());
        // Rows are compared whole: the header, then each app with its lines joined by "\n"
        // (TaskHero has fewer lines than Gigly or Resell), then the suggestion and ixtevex
        // footers, both taken from string resources.
        List<String> rows = rows((ListView) activity.findViewById(R.id.app_list));
        assertEquals(Arrays.asList(
                "Apps in all countries",
                "Gigly\n10%\nSpain, Mexico, United States\nGet paid for errands and odd jobs",
                "Resell\nOffer\nWorldwide\nSell what you no longer use",
                "TaskHero\nUnited States\nEarn by the hour",
                app.getString(R.string.suggestion_box),
                app.getString(R.string.ixtevex_box)), rows);
    }

    @Test
    public void infoDialogShowsOncePerTaxonomy() throws Exception {
        // The first visit to a taxonomy must show its info dialog, and OK must dismiss it.
        apps(R.id.save_money_button);
        AlertDialog info = dialog();
        assertTrue(texts(info.getWindow().getDecorView()).contains(app.getString(R.string.save_money_info)));
        info.findViewById(R.id.ok_dialog_button).performClick();
        idle();
        assertFalse(info.isShowing());

        // A second visit to the same taxonomy must leave dialog() returning the dismissed dialog,
        // showing that no new one opened, while another taxonomy still shows its own text.
        apps(R.id.save_money_button);
        assertSame(info, dialog());
        apps(R.id.earn_money_button);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains(app.getString(R.string.earn_money_info)));
    }

    @Test
    public void browseEverythingListsTheCountrysApps() throws Exception {
        // With "mx" as country the header names Mexico; subList(0, 4) checks the header and the
        // first three names only, so rows further down, the footers among them, are not checked.
        prefs().setCountryCode("mx");
        AppsActivity activity = apps(R.id.browse_everything);
        assertEquals("Markets", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Apps in Mexico", "Gigly", "RideShare", "PriceWatch"), names(activity).subList(0, 4));
    }

    @Test
    public void feedCategoryListsItsApps() throws Exception {
        // Child 2 of the feed container must open the Deals category, and the apps screen is built
        // from the intent that click started.
        HomeActivity home = home();
        ((android.view.ViewGroup) home.findViewById(R.id.feed_container)).getChildAt(2).performClick();
        AppsActivity activity = loaded(launch(AppsActivity.class, started(AppsActivity.class)));
        assertEquals("Deals", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Apps in all countries", "CouponCity", "PriceWatch"), names(activity).subList(0, 3));
    }

    @Test
    public void categoriesScreenListsCategoriesAndOpensOne() throws Exception {
        // With "us" as country only Jobs has apps, so the list must hold exactly one row; clicking
        // it must pass the category's id and its display name as two separate extras.
        prefs().setCountryCode("us");
        menu(home(), R.id.action_categories);
        CategoriesActivity activity = loaded(launch(CategoriesActivity.class, started(CategoriesActivity.class)));
        ListView list = (ListView) activity.findViewById(R.id.category_list);
        assertEquals(Arrays.asList("Jobs"), rows(list));
        shadowOf(list).performItemClick(0);
        Intent intent = started(AppsActivity.class);
        assertEquals("jobs", intent.getStringExtra(AppsActivity.EXTRA_CATEGORY));
        assertEquals("Jobs", intent.getStringExtra(AppsActivity.EXTRA_CATEGORY_NAME));
    }

    @Test
    public void rowsAndFootersOpenDetailContactAndCompanion() throws Exception {
        AppsActivity activity = apps(R.id.browse_everything);
        ListView list = (ListView) activity.findViewById(R.id.app_list);
        // Position 3 counts the header row at position 0, and performItemClick uses the same
        // position; the detail screen receives the app as JSON, which Gson turns back into an App
        // here.
        assertTrue(rows(list).get(3).startsWith("CouponCity\nSpain"));

        shadowOf(list).performItemClick(3);
        App app = new Gson().fromJson(started(AppDetailActivity.class).getStringExtra(AppDetailActivity.EXTRA_APP), App.class);
        assertEquals("CouponCity", app.getName());
        // The last adapter view is the companion footer, which must open Constants.IXTEVEX_APP;
        // the view before it is the suggestion footer, which must open the contact dialog with its
        // email field shown.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        assertEquals(Constants.IXTEVEX_APP, viewed());
        list.getAdapter().getView(list.getCount() - 2, null, list).performClick();
        assertTrue(dialog().findViewById(R.id.suggestion_email).isShown());
    }

    @Test
    public void titleFollowsTheCountry() throws Exception {
        // Each pair is a stored country code and the header it must give: blank means no country
        // chosen, "all" and "ww" each have their own wording, and a real code is shown by its
        // country name.
        String[][] cases = {{"", "Apps in your country"}, {"all", "Apps in all countries"}, {"ar", "Apps in Argentina"}, {"ww", "Apps Worldwide"}};
        home();
        // All cases run only after the available countries are stored.
        waitUntil(() -> prefs().getAvailableCountries().size() > 0);
        for (String[] each : cases) {
            prefs().setCountryCode(each[0]);
            // The empty Intent carries no extras, and the header row is read at once, without
            // loaded().
            AppsActivity activity = launch(AppsActivity.class, new Intent());
            assertEquals(each[1], rows((ListView) activity.findViewById(R.id.app_list)).get(0));
        }
    }

    @Test
    public void filterSavesTheCountryAndReloads() throws Exception {
        // The filter opens with "all countries" checked, which matches the default country code
        // that RulesTest checks.
        AppsActivity activity = apps(R.id.browse_everything);
        waitUntil(() -> prefs().getAvailableCountries().size() > 0);
        menu(activity, R.id.action_filter);
        FilterView filter = (FilterView) activity.findViewById(R.id.filter_view);
        assertTrue(filter.isVisible());
        assertTrue(((RadioButton) filter.findViewById(R.id.all_countries_radio)).isChecked());

        ((RadioButton) filter.findViewById(R.id.my_country_radio)).performClick();
        // Choosing "my country" must store the blank code, hide the filter and reload the list
        // under the "your country" header.
        assertEquals("", prefs().getCountryCode());
        assertFalse(filter.isVisible());
        loaded(activity);
        assertEquals(Arrays.asList("Apps in your country", "Gigly", "CouponCity", "RideShare"), names(activity).subList(0, 4));

        menu(activity, R.id.action_filter);
        Spinner spinner = (Spinner) filter.findViewById(R.id.filter_countries);
        assertEquals(app.getString(R.string.select_country), spinner.getSelectedItem());
        // The spinner's first item is the select-country prompt; selecting position 3 must store
        // "us" and reload with only the apps offered there.
        spinner.setSelection(3);
        idle();
        assertEquals("us", prefs().getCountryCode());
        loaded(activity);
        assertEquals(Arrays.asList("Apps in United States", "Gigly", "TaskHero"), names(activity).subList(0, 3));
        // The test polls until the GAv4 log holds "ea=us", so the line may be written after the
        // reload.
        waitUntil(() -> ShadowLog.getLogsForTag("GAv4").toString().contains("ea=us"));
    }
}
