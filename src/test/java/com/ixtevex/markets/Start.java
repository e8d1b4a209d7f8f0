/*
 * Runs the app from its launcher intent, builds each activity that gets started in turn and taps
 * through the walkthrough. Once nothing more is started it waits for loading to end, prints the
 * last screen's title and visible texts, and draws that screen into a PNG. Nothing is asserted.
 */
package com.ixtevex.markets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ixtevex.markets.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity against the API stand-in, follows the
 * activities it starts, and prints what the screen shows; a screenshot goes to target/.
 */
public class Start extends AppHost {

    @Test
    public void run() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent is passed straight to HomeActivity instead of being resolved to a
        // class.
        Activity activity = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        Intent next;
        // Each started activity is built and set up in turn until nextStarted() returns null, and
        // the last one built is the screen printed below.
        while ((next = nextStarted()) != null) {
            System.out.println("started " + next.getComponent().getShortClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // The walkthrough waits for its button, as a person reads each page and taps on.
            TextView button = (TextView) activity.findViewById(R.id.walkthrough_button);
            // Taps stop once an activity start is pending, checked with peekNextStartedActivity so
            // the outer loop can still take it, or after 10 taps; screens without the button skip
            // the loop.
            for (int page = 0; button != null && shadowOf(app).peekNextStartedActivity() == null && page < 10; page++) {
                System.out.println("tap " + button.getText());
                button.performClick();
            }
        }
        final View progress = activity.findViewById(R.id.progress_bar);
        // Loading counts as over when the screen has no progress bar or its bar is GONE; INVISIBLE
        // still counts as loading.
        waitUntil(() -> progress == null || progress.getVisibility() == View.GONE);

        System.out.println("== " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        View root = activity.getWindow().getDecorView();
        System.out.print(texts(root));
        // The view is measured at exactly 480 px wide and at most 1600 px tall, then laid out, so
        // the bitmap takes the measured size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
