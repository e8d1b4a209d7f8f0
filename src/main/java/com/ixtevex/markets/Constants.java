/*
 * Holds two link strings and a cache lifetime in milliseconds: 1000 * 60 * 10 = 600,000, which is
 * ten minutes.
 */
package com.ixtevex.markets;

public class Constants {

    public static final String IXTEVEX_APP = "https://play.google.com/store/apps/details?id=com.ixtevex.app";
    public static final String IXTEVEX_WEB = "https://ixtevex.com";
    public static final long CACHE_TIME = 1000 * 60 * 10;
}
