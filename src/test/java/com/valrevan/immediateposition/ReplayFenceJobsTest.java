package com.valrevan.immediateposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.ui.activity.monitor.track.ReplayActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TripRecordActivity;

import fleet.server.FleetServer;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The replay area's jobs beyond playing a track (settings, trips, share, export) and the fence jobs beyond the circle fence. */
@RunWith(RobolectricTestRunner.class)
public class ReplayFenceJobsTest {

    @After
    public void close() {
        StartDriver.close();
        CarMonitorManager.getInstance().destroy();
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Logs the dealer in and opens the first tracker's replay from its calendar, for this quick range, as the device card does. */
    private static Activity replay(String range) {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        AppCommonUtils.openFeature(main, StartDriver.monitoredDevice("1001"), 2);
        StartDriver.next();
        if (range != null) StartDriver.tap(range);
        StartDriver.click(R.id.tv_view_tracks);
        return StartDriver.next();
    }

    /** Yesterday's night stop gets markers at the default stay threshold (3 minutes) and none once the settings raise it to 12 hours. */
    @Test
    public void staySettingDecidesTheReplaysStopMarkers() throws Exception {
        Activity replay = replay("Yesterday");
        assertFalse(((List<?>) field(replay, "stopMarkers")).isEmpty());
        StartDriver.click(R.id.fl_setting);
        StartDriver.nextAbove();
        assertTrue(StartDriver.texts().contains("3 minutes"));
        StartDriver.click(R.id.rl_stop_logo);
        ((NumberPickerView) StartDriver.find(R.id.picker)).setValue(13);
        StartDriver.click(R.id.tv_wheel_dialog_right);
        assertTrue(StartDriver.texts().contains("12 hours"));
        StartDriver.back();
        assertTrue(((List<?>) field(replay, "stopMarkers")).isEmpty());
        assertTrue(((List<?>) field(replay, "histories")).size() > 1);
    }

    @Test
    public void tripOfTheListIsReplayed() {
        replay(null);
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
        Activity replay = replay(null);
        StartDriver.click(R.id.fl_share);
        StartDriver.click(R.id.copy_ly2);
        ClipboardManager clipboard = (ClipboardManager) replay.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(StartDriver.server().baseUrl() + "share/"));
    }
}
