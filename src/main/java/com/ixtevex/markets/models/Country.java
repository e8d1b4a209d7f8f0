package com.ixtevex.markets.models;

public class Country {

    public static final String MY_COUNTRY = "";
    /**
     * Value PrefsHelper returns when no country code is stored.
     */
    public static final String ALL_COUNTRIES = "all";

}
