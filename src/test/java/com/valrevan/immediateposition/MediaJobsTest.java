package com.valrevan.immediateposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzf.easyfloat.EasyFloat;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.motorcade.home.CarWarningNoticeActivity;
import com.valrevan.immediateposition.ui.activity.list.CarSearchCarActivity;
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.BatchRenewalKotlinActivity;
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.ImportConfirmActivity;
import com.valrevan.immediateposition.ui.activity.message.VoiceMsgSecondaryActivity;
import com.valrevan.immediateposition.ui.activity.user.ModifyPasswordActivity;
import com.valrevan.immediateposition.ui.widget.view.MonitorView;
import com.valrevan.immediateposition.ui.widget.view.TalkView;

import fleet.server.FleetServer;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The media jobs (video, listen-in, intercom, voice, sharing) and the jobs whose cause was not found at first, each through the app against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    @After
    public void close() {
        StartDriver.close();
        CarMonitorManager.getInstance().destroy();
    }

    /** Opens a feature of the dealer's tracker 1001 from the main screen, as its device card does. */
    private static Activity feature(int type) {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        AppCommonUtils.openFeature(main, StartDriver.monitoredDevice("1001"), type);
        StartDriver.settle();
        return main;
    }

    /** A field of an object that the test reads as the screen's record of what it shows. */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The shown view that holds this text, or null. */
    private static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row that shows this text, in the topmost window that has one. */
    private static View row(String text) {
        List<View> roots = StartDriver.windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = withText(roots.get(i), text);
            while (view != null && !(view.getParent() instanceof RecyclerView)) view = view.getParent() instanceof View ? (View) view.getParent() : null;
            if (view != null) return view;
        }
        throw new AssertionError("No row shows " + text + StartDriver.texts());
    }

    @Test
    public void passwordChangeWithWrongOldPasswordShowsThePlatformsError() {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        main.startActivity(new Intent(main, ModifyPasswordActivity.class));
        StartDriver.next();
        StartDriver.type(R.id.et_password_old, "wrong123");
        StartDriver.type(R.id.et_password_new, "fresh2024");
        StartDriver.type(R.id.et_password_confirm, "fresh2024");
        StartDriver.click(R.id.btn_login);
        assertEquals(List.of("Incorrect password"), StartDriver.toast());
    }

    @Test
    public void shareLocationCopiesTheLinkThatThePlatformMade() {
        feature(11);
        StartDriver.click(R.id.tv_google_map);
        StartDriver.click(R.id.copy_ly2);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith(StartDriver.server().baseUrl() + "share/"));
    }

    @Test
    public void voiceRecordingsOfTheCarAreListed() {
        feature(16);
        assertTrue(StartDriver.next() instanceof VoiceMsgSecondaryActivity);
        ListView list = (ListView) StartDriver.find(R.id.listview);
        assertEquals(6, list.getCount());
        assertFalse(StartDriver.texts().contains("No data"));
    }

    @Test
    public void listenInFloatPlaysTheDevicesStream() {
        feature(17);
        StartDriver.click(R.id.determine_tv);
        View monitor = EasyFloat.getFloatView("home");
        assertTrue(monitor instanceof MonitorView);
        GSYVideoView player = monitor.findViewById(R.id.gsy_player);
        assertTrue(StartDriver.idleUntil(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING));
    }

    @Test
    public void intercomOpensTheTalkFloatOnceAllowed() {
        ShadowSettings.setCanDrawOverlays(true);
        Activity main = feature(18);
        StartDriver.click(R.id.determine_tv);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(123, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        StartDriver.settle();
        StartDriver.click(R.id.okBtn);
        assertTrue(EasyFloat.getFloatView("talk") instanceof TalkView);
    }

    @Test
    public void fleetMapSearchOpensTheCarSearch() {
        StartDriver.mainScreen(FleetServer.FLEET_ACCOUNT, FleetServer.FLEET_PASSWORD);
        StartDriver.click(R.id.rlMonitor);
        View search = StartDriver.shownFragment().getView().findViewById(R.id.ivTitleSearch);
        assertTrue(search.isShown());
        search.performClick();
        assertTrue(StartDriver.next() instanceof CarSearchCarActivity);
    }

    @Test
    public void fleetCarAlarmsListTheCarsAlarms() {
        StartDriver.mainScreen(FleetServer.FLEET_ACCOUNT, FleetServer.FLEET_PASSWORD);
        StartDriver.tapRow("Truck 21");
        StartDriver.tapRow("Alarms");
        assertTrue(StartDriver.next() instanceof CarWarningNoticeActivity);
        StartDriver.click(R.id.tvOk);
        RecyclerView list = (RecyclerView) StartDriver.find(R.id.recyclerView);
        assertTrue(StartDriver.texts().toString(), list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void batchRenewalAsksForAnImeiThenConfirmsTheOrder() {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_me);
        row("Batch renewal").findViewById(R.id.cl_container).performClick();
        assertTrue(StartDriver.next() instanceof BatchRenewalKotlinActivity);
        StartDriver.click(R.id.btn_ok_add);
        assertEquals("Enter the IMEI", ShadowToast.getTextOfLatestToast());
        StartDriver.type(R.id.et_add_device_sn, "860000000000011");
        StartDriver.click(R.id.btn_ok_add);
        assertTrue(StartDriver.next() instanceof ImportConfirmActivity);
    }
}
