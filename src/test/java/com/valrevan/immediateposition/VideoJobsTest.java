package com.valrevan.immediateposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.ui.activity.monitor.video.VideoMonitorAdapterActivity;
import com.valrevan.immediateposition.ui.activity.monitor.video.VideoPlayBackAdapterActivity;
import com.valrevan.immediateposition.ui.activity.monitor.video.VideoPlayerWrapperAdapterView;
import com.valrevan.immediateposition.ui.activity.monitor.video.VideoRTCPlayerAdapterView;

import fleet.server.FleetServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video jobs: live video of a device's channels and playback of its stored video, through the app against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @After
    public void close() {
        StartDriver.close();
        CarMonitorManager.getInstance().destroy();
    }

    /** Opens a feature of the dealer's tracker 1001 from the main screen, as its device card does, and confirms the ignition question. */
    private static Activity feature(int type) {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        AppCommonUtils.openFeature(main, StartDriver.monitoredDevice("1001"), type);
        StartDriver.settle();
        StartDriver.click(R.id.determine_tv);
        return StartDriver.next();
    }

    /** The player views that a screen's channel list shows. */
    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> players(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<T> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add((T) list.getChildAt(i));
        return out;
    }

    /** The start of the recorded range that a playback player last asked the platform for. */
    private static String range(View player) {
        try {
            java.lang.reflect.Field start = VideoPlayerWrapperAdapterView.class.getDeclaredField("startTime");
            start.setAccessible(true);
            return String.valueOf(start.get(player));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void liveVideoPlaysEachChannelOfTheCar() {
        Activity live = feature(13);
        assertTrue(live instanceof VideoMonitorAdapterActivity);
        List<String> names = new ArrayList<>();
        assertTrue(StartDriver.idleUntil(() -> {
            List<VideoRTCPlayerAdapterView> players = players(live);
            names.clear();
            for (VideoRTCPlayerAdapterView p : players) {
                if (p.getCurrentState() != 2) return false;
                names.add(p.getMachineChannel().getChannelName());
            }
            return !players.isEmpty();
        }));
        assertEquals(List.of("Front", "Cabin"), names);
        // paused by the play button, no channel plays any more, so the volume button is refused
        StartDriver.click(R.id.playBtn);
        assertTrue(StartDriver.idleUntil(() -> players(live).stream().noneMatch(p -> ((VideoRTCPlayerAdapterView) p).getCurrentState() == 2)));
        StartDriver.click(R.id.volumeBtn);
        assertEquals(List.of(live.getString(R.string.video_not_started)), StartDriver.toast());
    }

    @Test
    public void playbackListsYesterdayThenPlaysTheChosenDay() {
        Activity playback = feature(12);
        assertTrue(playback instanceof VideoPlayBackAdapterActivity);
        TextView time = playback.findViewById(R.id.time_text);
        // the day before the one that the screen opens on, which may hold no recordings yet (just after midnight)
        String listed = StartDriver.playbackDayBefore(playback);
        assertTrue(StartDriver.idleUntil(() -> time.getText().toString().startsWith(listed)));
        assertFalse(StartDriver.texts().contains(playback.getString(R.string.device_no_find)));
        String chosen = StartDriver.playbackDayBefore(playback);
        boolean played = StartDriver.idleUntil(() -> time.getText().toString().startsWith(chosen) && !players(playback).isEmpty()
                && players(playback).stream().allMatch(p -> ((VideoPlayerWrapperAdapterView) p).getCurrentState() == 2 && range(p).startsWith(chosen)));
        assertTrue(StartDriver.texts().toString(), played);
    }
}
