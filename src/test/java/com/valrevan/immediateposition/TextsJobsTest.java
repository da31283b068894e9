/*
 * Reads texts that the app's code fills in from screens a user reaches. The one test logs in as
 * the dealer, opens the Messages tab, follows an announcement row to its details and checks the
 * sender line. row and withText search every window from StartDriver depth-first for an exact text
 * match, then climb to the nearest ancestor that has a click listener, so that the tap lands on
 * the row rather than on its label.
 */
package com.valrevan.immediateposition;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.ui.activity.message.AnnouncementActivity;

import fleet.server.FleetServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Texts that the app's code fills in, read off the screens that a user reaches. */
@RunWith(RobolectricTestRunner.class)
public class TextsJobsTest {

    @After
    public void close() {
        StartDriver.close();
    }

    /** An announcement row on the Messages tab opens its details, with the sender filled into the "From" text. */
    @Test
    public void announcementShowsItsSender() throws Exception {
        // Stored before launch, so that the app already finds the value when it starts.
        SharedPrefsHelper.putBoolean("privacy_service", true);
        StartDriver.launch();
        // Each next call moves to the activity that the previous step opened: first the login
        // screen, then the main screen.
        StartDriver.next();
        StartDriver.login(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.next();
        StartDriver.click(R.id.layout_msg);
        StartDriver.idleUntil(() -> row("Platform maintenance") != null);
        Thread.sleep(1100);
        row("Platform maintenance").performClick();
        StartDriver.settle();
        Activity details = StartDriver.next();
        assertTrue(details instanceof AnnouncementActivity);
        StartDriver.idleUntil(() -> StartDriver.texts().contains("From Platform"));
        assertTrue(StartDriver.texts().toString(), StartDriver.texts().contains("From Platform"));
    }

    /** The tappable row that shows this text, or null. */
    private static View row(String text) {
        for (View root : StartDriver.windows()) {
            View found = withText(root, text);
            while (found != null && !found.hasOnClickListeners()) found = (View) found.getParent();
            if (found != null) return found;
        }
        return null;
    }

    private static View withText(View view, String text) {
        // contentEquals compares characters only, so styled text still matches, but the whole text
        // must equal the given string exactly. Children are searched in order, and the first match
        // wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
