/*
 * Names the SharedPreferences file and the keys that PrefsHelper reads and writes. Renaming a key
 * string leaves values saved under the old name unread. SHOW_HOME_LAST_TIME and
 * COUNTRIES_CHECKED_TIME hold millisecond timestamps.
 */
package com.ixtevex.markets.helpers;

public class Preferences {

    public static final String FILENAME = "com.ixtevex.markets.preferences";

    public static final String SHOW_HOME_LAST_TIME = "show_home_last_time";
    public static final String SHOW_RATING_AGAIN = "show_rating_again";
    public static final String COUNTRY_CODE = "country_code";
    public static final String AVAILABLE_COUNTRIES = "available_countries";
    public static final String COUNTRIES_CHECKED_TIME = "countries_checked_time";
    public static final String HAS_READ_THE_WALKTHROUGH = "read_walkthrough";
    public static final String HAS_READ_THE_EARN_MONEY_INFO = "read_earn_money";
    public static final String HAS_READ_THE_SAVE_MONEY_INFO = "read_save_money";

}
