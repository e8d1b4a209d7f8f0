/*
 * Checks the helpers behind the screens by calling them directly, with no UI: rating and
 * country-check timing in PrefsHelper, the cache keys of three requests, which taxonomy info
 * dialog is handed out, App text choice and picture choice by density. Each test sets preferences
 * or fields itself and asserts on return values, so the numbers here are the rules that the screen
 * tests rely on.
 */
package com.ixtevex.markets;

import android.content.Context;

import com.google.gson.Gson;
import com.ixtevex.markets.helpers.PictureHelper;
import com.ixtevex.markets.helpers.Preferences;
import com.ixtevex.markets.helpers.PrefsHelper;
import com.ixtevex.markets.helpers.TaxonomyUIHelper;
import com.ixtevex.markets.models.AndroidPicture;
import com.ixtevex.markets.models.App;
import com.ixtevex.markets.models.TaxonomyTypes;
import com.ixtevex.markets.network.AppsRequest;
import com.ixtevex.markets.network.CategoriesRequest;
import com.ixtevex.markets.network.FeedRequest;
import com.ixtevex.markets.ui.fragments.EarnMoneyDialogFragment;
import com.ixtevex.markets.ui.fragments.SaveMoneyDialogFragment;

import org.junit.Test;

import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on: preferences, request keys, taxonomy dialogs, texts and pictures.
 */
public class RulesTest extends AppHost {

    /**
     * One hour in milliseconds, 3,600,000; 60000 and 1000 below shift it by a minute and a second.
     */
    private static final long HOUR = 60 * 60 * 1000;

    @Test
    public void ratingShowsAgainAfterMoreThanAnHourUnlessRefused() {
        PrefsHelper prefs = prefs();
        // With no last Home time stored the rating is not due; 59 minutes ago is still too soon,
        // one hour and one second ago is due, and a refusal then wins over the time.
        assertFalse(prefs.canShowRatingAgain());
        prefs.setShowHomeLastTime(System.currentTimeMillis() - HOUR + 60000);
        assertFalse(prefs.canShowRatingAgain());
        prefs.setShowHomeLastTime(System.currentTimeMillis() - HOUR - 1000);
        assertTrue(prefs.canShowRatingAgain());
        prefs.dontShowRatingAgain();
        assertFalse(prefs.canShowRatingAgain());
    }

    @Test
    public void countriesAreCheckedAgainOnAnotherDay() {
        PrefsHelper prefs = prefs();
        // Countries are due when none were ever stored; storing even an empty map counts as a
        // check, and moving the stored check time back 24 hours makes them due again.
        assertTrue(prefs.countriesMustBeCheckedAgain());
        prefs.putAvailableCountries(new LinkedHashMap<String, String>());
        assertFalse(prefs.countriesMustBeCheckedAgain());
        app.getSharedPreferences(Preferences.FILENAME, Context.MODE_PRIVATE).edit()
                .putLong(Preferences.COUNTRIES_CHECKED_TIME, System.currentTimeMillis() - 24 * HOUR).commit();
        assertTrue(prefs.countriesMustBeCheckedAgain());
    }

    @Test
    public void countryDefaultsToAllCountries() {
        // A fresh preference file reads "all", which counts as set; only the blank code counts as
        // not set.
        assertEquals("all", prefs().getCountryCode());
        assertFalse(prefs().countryCodeIsNotSet());
        prefs().setCountryCode("");
        assertTrue(prefs().countryCodeIsNotSet());
    }

    @Test
    public void requestKeysCoverEveryFilterAndABlankCountryIsDropped() {
        AppsRequest apps = new AppsRequest();
        apps.setTaxonomyFilter("/earn-money");
        apps.setCategoryFilter("jobs");
        apps.setCountryFilter("mx");
        apps.setLocaleFilter("en");
        // The apps key joins type, taxonomy without its slash and hyphen, category, country and
        // locale with underscores, and a country of only spaces becomes "null".
        assertEquals("apps_earnmoney_jobs_mx_en", apps.getKey());
        apps.setCountryFilter(" ");
        assertEquals("apps_earnmoney_jobs_null_en", apps.getKey());

        FeedRequest feed = new FeedRequest();
        feed.setCountryFilter("ar");
        feed.setLocaleFilter("es");
        // Feed and categories keys put the locale before the country, unlike apps, and an empty or
        // null country also gives "null".
        assertEquals("feed_es_ar", feed.getKey());
        feed.setCountryFilter("");
        assertEquals("feed_es_null", feed.getKey());

        CategoriesRequest categories = new CategoriesRequest();
        categories.setCountryFilter("all");
        categories.setLocaleFilter("en");
        assertEquals("categories_en_all", categories.getKey());
        categories.setCountryFilter(null);
        assertEquals("categories_en_null", categories.getKey());
    }

    @Test
    public void eachInfoDialogIsHandedOutOnce() {
        // The first call returns the taxonomy's fragment and marks it read, so the second returns
        // null; a taxonomy other than earn or save money gets none.
        TaxonomyUIHelper earn = new TaxonomyUIHelper(TaxonomyTypes.EARN_MONEY_ID);
        assertTrue(earn.getDialogToShowAndMarkAsRead(app) instanceof EarnMoneyDialogFragment);
        assertNull(earn.getDialogToShowAndMarkAsRead(app));
        assertTrue(new TaxonomyUIHelper(TaxonomyTypes.SAVE_MONEY_ID).getDialogToShowAndMarkAsRead(app) instanceof SaveMoneyDialogFragment);
        assertNull(new TaxonomyUIHelper("/other").getDialogToShowAndMarkAsRead(app));
    }

    @Test
    public void relevantTextIsTheTaxonomysBenefitElseTheSummary() {
        // Gson reads these unquoted, single-quoted texts because it parses leniently; a benefit of
        // only a space counts as missing, so save money falls back to the summary, as do a null
        // taxonomy and an App without benefits.
        App app = new Gson().fromJson("{review: {summary: 'S'}, benefits: {howEarnMoney: 'E', howSaveMoney: ' '}}", App.class);
        assertEquals("E", app.getRelevantText(TaxonomyTypes.EARN_MONEY_ID));
        assertEquals("S", app.getRelevantText(TaxonomyTypes.SAVE_MONEY_ID));
        assertEquals("S", app.getRelevantText(null));
        App withoutBenefits = new Gson().fromJson("{review: {summary: 'S'}}", App.class);
        assertEquals("S", withoutBenefits.getRelevantText(TaxonomyTypes.EARN_MONEY_ID));
    }

    @Test
    public void pictureIsChosenByExactDensityElseXhdpi() {
        AndroidPicture picture = new Gson().fromJson("{mdpi: 'm', hdpi: 'h', xhdpi: 'x', xxhdpi: 'xx', xxxhdpi: 'xxx'}", AndroidPicture.class);
        // Each densityDpi maps to the picture in the same place: 120 and 160 both give mdpi, then
        // 240 hdpi, 320 xhdpi, 480 xxhdpi and 640 xxxhdpi, and 213, which matches none of them,
        // falls back to xhdpi.
        int[] densities = {120, 160, 240, 320, 480, 640, 213};
        String[] chosen = {"m", "m", "h", "x", "xx", "xxx", "x"};
        for (int i = 0; i < densities.length; i++) {
            app.getResources().getDisplayMetrics().densityDpi = densities[i];
            assertEquals(chosen[i], PictureHelper.getPictureUrl(app, picture));
        }
    }
}
