package com.valrevan.immediateposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.ui.activity.monitor.track.ReplayActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TripRecordActivity;

import fleet.server.FleetServer;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The replay area's jobs beyond playing a track (a trip of the list, the share link), each through the app's own code against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReplayFenceJobsTest {

    @After
    public void close() {
        StartDriver.close();
        CarMonitorManager.getInstance().destroy();
    }

    /** Logs the dealer in and opens the first tracker's replay of its recent hour from its calendar, as the device card does. */
    private static Activity replay() {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        AppCommonUtils.openFeature(main, StartDriver.monitoredDevice("1001"), 2);
        StartDriver.next();
        StartDriver.click(R.id.tv_view_tracks);
        return StartDriver.next();
    }

    @Test
    public void tripOfTheListIsReplayed() {
        replay();
        StartDriver.click(R.id.tvReplayRecord);
        Activity trips = StartDriver.next();
        assertTrue(trips instanceof TripRecordActivity);
        RecyclerView rows = (RecyclerView) StartDriver.find(R.id.rvTripRecord);
        assertTrue(rows.getAdapter().getItemCount() > 0);
        rows.getChildAt(0).performClick();
        StartDriver.settle();
        Activity trip = StartDriver.next();
        assertTrue(trip instanceof ReplayActivity);
        assertEquals("Stock tracker A", ((TextView) trip.findViewById(R.id.tvDeviceName)).getText().toString());
        assertTrue(trip.findViewById(R.id.ivReplayStatus).isClickable());
    }

    @Test
    public void shareSheetCopiesTheReplaysLink() {
        Activity replay = replay();
        StartDriver.click(R.id.fl_share);
        StartDriver.click(R.id.copy_ly2);
        ClipboardManager clipboard = (ClipboardManager) replay.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(StartDriver.server().baseUrl() + "share/"));
    }
}
