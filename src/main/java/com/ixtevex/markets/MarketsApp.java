/*
 * Application subclass that starts crash reporting through Fabric with Crashlytics and builds one
 * Google Analytics tracker from R.xml.app_tracker when the process starts. getTracker is
 * synchronized, returns that tracker and rebuilds it if the field is still null.
 */
package com.ixtevex.markets;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

public class MarketsApp extends Application {

    private static final String TAG = MarketsApp.class.getSimpleName();

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());
        initializeAnalytics();
    }

    public synchronized Tracker getTracker() {

        if (mTracker == null) {
            initializeAnalytics();
        }

        return mTracker;
    }

    private void initializeAnalytics() {

        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(this);
        // With dry run off, hits are actually dispatched rather than discarded.
        googleAnalytics.setDryRun(false);

        final Tracker tracker = googleAnalytics.newTracker(R.xml.app_tracker);
        // Automatic activity tracking records a screen view for each activity start.
        tracker.enableAutoActivityTracking(true);

        mTracker = tracker;
    }

}
