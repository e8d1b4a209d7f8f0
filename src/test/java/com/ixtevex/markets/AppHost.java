package com.ixtevex.markets;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.ixtevex.markets.helpers.PrefsHelper;
import com.ixtevex.markets.network.RestService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stub.api.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the app under Robolectric: the API stand-in, the manifest's
 * permissions, analytics in dry run, and RestService bound for robospice as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    protected static ApiServer api;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        if (api == null) {
            api = ApiServer.start();
        }
        System.setProperty("markets.api.url", api.baseUrl());
        // PrefsHelper keeps its instance for the process; each test has a new application.
        Field instance = PrefsHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        GoogleAnalytics.getInstance(app).setDryRun(true);
        RestService service = Robolectric.setupService(RestService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RestService.class), service.onBind(null));
    }

    protected PrefsHelper prefs() {
        return PrefsHelper.get(app);
    }

    /** Runs the main looper until the condition holds, as results of requests arrive there. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
