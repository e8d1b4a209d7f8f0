/*
 * Holds one feed: a list of categories and a list of apps, using the nested List types of
 * FeedCategory and App. Both stay null until they are set.
 */
package com.ixtevex.markets.models;

public class Feed {

    private FeedCategory.List categories;
    private App.List apps;

    public FeedCategory.List getCategories() {
        return categories;
    }

    public void setCategories(FeedCategory.List categories) {
        this.categories = categories;
    }

    public App.List getApps() {
        return apps;
    }

    public void setApps(App.List apps) {
        this.apps = apps;
    }

    @Override
    public String toString() {
        return "Feed{" +
                "categories=" + categories +
                ", apps=" + apps +
                '}';
    }
}
