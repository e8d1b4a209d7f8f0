/*
 * Wraps one private SharedPreferences file. It stores the chosen country code, whether the
 * walkthrough and two info dialogs were read, the rating prompt state, and a cached country map
 * with the time it was saved. A single instance, built on the first get, shares one Editor across
 * all setters. Each setter writes its value, then calls commit (synchronous) or apply
 * (asynchronous). Reads fall back to fixed defaults when a key is absent.
 */
package com.ixtevex.markets.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixtevex.markets.models.Country;

import java.util.Date;
import java.util.LinkedHashMap;

import org.apache.commons.lang3.time.DateUtils;

public class PrefsHelper {

    /**
     * 1000 * 60 * 60 = 3,600,000 ms; canShowRatingAgain uses it as its waiting period.
     */
    private static final long ONE_HOUR = 1000 * 60 * 60;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private static PrefsHelper instance;

    private PrefsHelper(Context context){
        preferences = context.getSharedPreferences(Preferences.FILENAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Passing the application context keeps the long-lived instance from holding a short-lived
     * activity context.
     */
    public static PrefsHelper get(Context context){
        if(instance == null)
            instance = new PrefsHelper(context.getApplicationContext());

        return instance;
    }

    public void setCountryCode(String countryCode){
        editor.putString(Preferences.COUNTRY_CODE, countryCode);
        // commit finishes the write before returning, unlike the apply calls used by most other
        // setters.
        editor.commit();
    }

    public String getCountryCode(){
        return preferences.getString(Preferences.COUNTRY_CODE, Country.ALL_COUNTRIES);
    }

    public boolean countryCodeIsNotSet(){
        // Because getCountryCode defaults to "all", this is true only when an empty code was
        // stored explicitly, not when nothing was ever stored.
        return getCountryCode().isEmpty();
    }

    public void walkthroughHasBeenRead(){
        editor.putBoolean(Preferences.HAS_READ_THE_WALKTHROUGH, true);
        editor.apply();
    }

    public boolean hasReadTheWalktrough(){
        return preferences.getBoolean(Preferences.HAS_READ_THE_WALKTHROUGH, false);
    }

    public void earnMoneyInfoHasBeenRead(){
        editor.putBoolean(Preferences.HAS_READ_THE_EARN_MONEY_INFO, true);
        editor.apply();
    }

    public boolean hasReadTheEarnMoneyInfo(){
        return preferences.getBoolean(Preferences.HAS_READ_THE_EARN_MONEY_INFO, false);
    }

    public void saveMoneyInfoHasBeenRead(){
        editor.putBoolean(Preferences.HAS_READ_THE_SAVE_MONEY_INFO, true);
        editor.apply();
    }

    public boolean hasReadTheSaveMoneyInfo(){
        return preferences.getBoolean(Preferences.HAS_READ_THE_SAVE_MONEY_INFO, false);
    }

    public void dontShowRatingAgain(){
        // An absent key reads as true in canShowRatingMenu, so the rating prompt stays allowed
        // until this runs.
        editor.putBoolean(Preferences.SHOW_RATING_AGAIN, false);
        editor.commit();
    }

    public boolean canShowRatingMenu(){
        return preferences.getBoolean(Preferences.SHOW_RATING_AGAIN, true);
    }

    public void setShowHomeLastTime(long timeInMillis){
        editor.putLong(Preferences.SHOW_HOME_LAST_TIME, timeInMillis);
        editor.apply();
    }

    public long getShowHomeLastTime(){
        return preferences.getLong(Preferences.SHOW_HOME_LAST_TIME, 0);
    }

    public boolean canShowRatingAgain(){
        long lastTimeShown = preferences.getLong(Preferences.SHOW_HOME_LAST_TIME, 0);
        // Example: if the stored home time is 10:00, this turns true only after 11:00, and only
        // while the rating flag is still true. A stored 0, meaning never recorded, gives false.
        return canShowRatingMenu() && lastTimeShown != 0 && System.currentTimeMillis() > lastTimeShown + ONE_HOUR;
    }

    public long getCountriesCheckedTime(){
        return preferences.getLong(Preferences.COUNTRIES_CHECKED_TIME, 0);
    }

    public boolean countriesMustBeCheckedAgain(){
        // A missing check time reads as 0, the epoch, so on a fresh install this returns true.
        Date lastTimeChecked = new Date(getCountriesCheckedTime());
        Date today = new Date(System.currentTimeMillis());
        // isSameDay compares era, year and day of year in the default time zone, so a check made
        // at 23:59 counts as stale one minute later.
        return !DateUtils.isSameDay(lastTimeChecked, today);
    }

    public void putAvailableCountries(LinkedHashMap<String, String> availableCountries){
        editor.putString(Preferences.AVAILABLE_COUNTRIES, new Gson().toJson(availableCountries));
        // Saving the map also stamps the check time, which makes countriesMustBeCheckedAgain false
        // for the rest of that day.
        editor.putLong(Preferences.COUNTRIES_CHECKED_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public LinkedHashMap<String, String> getAvailableCountries(){
        String json = preferences.getString(Preferences.AVAILABLE_COUNTRIES, "{}");
        // Gson parses into a LinkedHashMap, which keeps the JSON key order. The default "{}" gives
        // an empty map.
        return (new Gson()).fromJson(json, LinkedHashMap.class);
    }

}
