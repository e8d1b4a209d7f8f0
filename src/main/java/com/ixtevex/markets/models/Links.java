/*
 * Read-only pair of link strings, one for Android and one for the web, either of which may be
 * null. toString prints both.
 */
package com.ixtevex.markets.models;

public class Links {

    private String android;
    private String web;

    public String getAndroid() {
        return android;
    }

    public String getWeb() {
        return web;
    }

    @Override
    public String toString() {
        return "Links{" +
                "android='" + android + '\'' +
                ", web='" + web + '\'' +
                '}';
    }
}
