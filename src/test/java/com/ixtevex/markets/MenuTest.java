/*
 * Opens the Home menu's rate, contact and about entries and checks what reaches the server, which
 * screens open and how the rating preferences change. Tests that post first count the bodies
 * already stored for the path and then wait through posted() for a newer one, so bodies from
 * earlier tests are not taken for this one's. The offline cases switch connected() off, check the
 * failure toast and the still-open dialog, and then send again once it is back on.
 */
package com.ixtevex.markets;

import android.app.AlertDialog;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtevex.markets.ui.AboutIxtevexActivity;
import com.ixtevex.markets.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rating, contact and about entries of the menu.
 */
public class MenuTest extends AppHost {

    /** Waits for a body posted to the path after the given count, and returns it. */
    private static JsonObject posted(String path, int before) throws Exception {
        // Polls until the path has more bodies than before, then returns the newest one; each
        // api.posted() call returns a fresh copy, so the list is read again after the wait.
        waitUntil(() -> api.posted(path).size() > before);
        List<JsonObject> bodies = api.posted(path);
        return bodies.get(bodies.size() - 1);
    }

    @Test
    public void goodRatingIsPostedAndOpensTheStore() throws Exception {
        int before = api.posted("/feedback").size();
        menu(home(), R.id.action_rate);
        ((RatingBar) dialog().findViewById(R.id.rating)).setRating(4);
        // A rating of 4 is posted without pressing any button, after which the rating menu must be
        // hidden and the store page for the package opened.
        assertEquals(4, posted("/feedback", before).get("rating").getAsInt());
        waitUntil(() -> !prefs().canShowRatingMenu());
        assertEquals("market://details?id=com.ixtevex.markets", viewed());
    }

    @Test
    public void lowRatingAsksForACommentAndPostsItOnSend() throws Exception {
        int before = api.posted("/feedback").size();
        menu(home(), R.id.action_rate);
        AlertDialog dialog = dialog();
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(3);
        // A rating of 3, unlike 4, reveals the comment and email fields and turns the OK button
        // into Send.
        assertTrue(dialog.findViewById(R.id.rating_email).isShown());
        ((EditText) dialog.findViewById(R.id.rating_text)).setText("More countries");
        ((EditText) dialog.findViewById(R.id.rating_email)).setText("ana@example.com");
        Button send = (Button) dialog.findViewById(R.id.ok_dialog_button);
        assertEquals("Send", send.getText());
        // Offline, the feedback is kept to send again and the prompt stays due.
        connected(false);
        send.performClick();
        waitUntil(() -> app.getString(R.string.send_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertTrue(prefs().canShowRatingMenu());
        connected(true);
        send.performClick();

        // Rating, comment and email must arrive together in one body.
        JsonObject body = posted("/feedback", before);
        assertEquals(3, body.get("rating").getAsInt());
        assertEquals("More countries", body.get("comment").getAsString());
        assertEquals("ana@example.com", body.get("email").getAsString());
        waitUntil(() -> !dialog.isShowing());
        // A low rating opens no store page, so no activity may have been started.
        assertNull(nextStarted());
    }

    @Test
    public void refusingHidesTheRatingForGoodAndLaterKeepsIt() throws Exception {
        HomeActivity home = home();
        // The RoboMenu is filled by onCreateOptionsMenu so the test can read the rate item's
        // visibility after the dialog changes it.
        Menu options = new RoboMenu(home);
        home.onCreateOptionsMenu(options);
        menu(home, R.id.action_rate);
        // OK without a rating leaves the rating prompt due; cancel, below, turns it off and must
        // also hide the menu item.
        dialog().findViewById(R.id.ok_dialog_button).performClick();
        assertTrue(prefs().canShowRatingMenu());

        menu(home, R.id.action_rate);
        dialog().findViewById(R.id.cancel_dialog_button).performClick();
        assertFalse(prefs().canShowRatingMenu());
        assertFalse(options.findItem(R.id.action_rate).isVisible());
        AlertDialog last = dialog();
        // Two hours back is past the one-hour gap that RulesTest checks, so only the refusal keeps
        // a new dialog away on returning Home; dialog() giving back the same object shows that
        // none opened.
        prefs().setShowHomeLastTime(System.currentTimeMillis() - 2 * 60 * 60 * 1000);
        home();
        assertSame(last, dialog());
    }

    @Test
    public void contactRefusesABadEmailOrBlankMessageAndPostsAGoodOne() throws Exception {
        int before = api.posted("/contact").size();
        menu(home(), R.id.action_contact);
        AlertDialog dialog = dialog();
        EditText text = (EditText) dialog.findViewById(R.id.suggestion_text);
        EditText email = (EditText) dialog.findViewById(R.id.suggestion_email);
        Button send = (Button) dialog.findViewById(R.id.ok_dialog_button);

        text.setText("Add more apps");
        // An address with nothing after "@" must be refused with the valid-email toast.
        email.setText("ana@");
        send.performClick();
        assertEquals(app.getString(R.string.provide_valid_email), ShadowToast.getTextOfLatestToast());
        email.setText("ana@example.com");
        // A message of only a space counts as blank and gets the fill-info toast.
        text.setText(" ");
        send.performClick();
        assertEquals(app.getString(R.string.fill_info), ShadowToast.getTextOfLatestToast());
        text.setText("Add more apps");
        connected(false);
        send.performClick();
        waitUntil(() -> app.getString(R.string.send_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // The failed send left the count of posted bodies at before.
        assertEquals(before, api.posted("/contact").size());

        connected(true);
        send.performClick();
        JsonObject body = posted("/contact", before);
        assertEquals("Add more apps", body.get("comment").getAsString());
        assertEquals("ana@example.com", body.get("email").getAsString());
        waitUntil(() -> !dialog.isShowing());
        // Success closes the dialog and ends with the thanks toast.
        assertEquals(app.getString(R.string.thanks), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheCompanionApp() throws Exception {
        menu(home(), R.id.action_about);
        // The companion button on the about screen must open the same Constants.IXTEVEX_APP target
        // as the footer of the apps list.
        AboutIxtevexActivity about = launch(AboutIxtevexActivity.class, started(AboutIxtevexActivity.class));
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.download_ixtevex_button).performClick();
        assertEquals(Constants.IXTEVEX_APP, viewed());
    }
}
