/*
 * Strips every character except ASCII letters and underscores, so "App View 2" becomes "AppView".
 */
package com.ixtevex.markets.helpers;

public class KeyCleaner {

    public static String clean(String key){
        return key.replaceAll("[^A-Za-z_]+", "");
    }

}
