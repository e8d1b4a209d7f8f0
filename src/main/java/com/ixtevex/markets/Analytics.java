/*
 * String constants for analytics reporting: one screen name, event categories, event actions and a
 * label. There is no logic here. Each value is the literal text a caller records, so changing one
 * changes what later reports show.
 */
package com.ixtevex.markets;

public class Analytics {

    /* Screens */
    public static final String SCREEN_FEEDBACK = "Feedback";
    /* Categories */
    public static final String CATEGORY_HOME = "Home";
    public static final String CATEGORY_ABOUT = "About";
    public static final String CATEGORY_COUNTRY = "Country";
    public static final String CATEGORY_CATEGORY_LIST = "Categories";
    public static final String CATEGORY_APP_LIST = "Apps";
    public static final String CATEGORY_APP_DOWNLOAD = "App Download";
    public static final String CATEGORY_APP_DISCOUNT = "App Discount";
    public static final String CATEGORY_APP_VIEW = "App View";
    public static final String CATEGORY_APP_SHARE = "App Share";
    /**
     * Same text as SCREEN_FEEDBACK, so the two differ only in whether a caller uses the value as a
     * screen name or as an event category.
     */
    public static final String CATEGORY_FEEDBACK = "Feedback";
    /* Actions */
    public static final String ACTION_BROWSE = "Browse";
    public static final String ACTION_APP_FEATURED = "App Featured";
    public static final String ACTION_APP_POSITION = "App Position";
    public static final String ACTION_CATEGORY = "Category";
    public static final String ACTION_CATEGORY_POSITION = "Category Position";
    public static final String ACTION_APP_CLICK = "Click";
    public static final String ACTION_APP_VIEW = "View";
    public static final String ACTION_APP_DOWNLOAD = "Download";
    public static final String ACTION_APP_SHARE = "Share";
    public static final String ACTION_APP_DISCOUNT = "Discount";
    public static final String ACTION_DOWNLOAD_IXTEVEX = "Download Ixtevex";
    /**
     * Menu actions all carry a Menu prefix, which keeps them apart from the app actions above, for
     * example Share versus Menu Share.
     */
    public static final String ACTION_MENU_FILTER = "Menu Filter";
    public static final String ACTION_MENU_CATEGORIES = "Menu Categories";
    public static final String ACTION_MENU_FEEDBACK = "Menu Feedback";
    public static final String ACTION_MENU_CONTACT = "Menu Contact";
    public static final String ACTION_MENU_SHARE = "Menu Share";
    public static final String ACTION_MENU_ABOUT = "Menu About";
    /**
     * Feedback actions are prefixed Feedback in the same way, so Send, Refuse and Later stay
     * distinct from other actions.
     */
    public static final String ACTION_FEEDBACK_VALUE = "Feedback Value";
    public static final String ACTION_FEEDBACK_SEND = "Feedback Send";
    public static final String ACTION_FEEDBACK_REFUSE = "Feedback Refuse";
    public static final String ACTION_FEEDBACK_LATER = "Feedback Later";
    /* Labels */
    public static final String MY_COUNTRY = "IP";

}
