package com.valrevan.immediateposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.alarmstatistics.AlarmList;
import com.valrevan.immediateposition.ui.activity.message.AnnouncementActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.AlarmRecordSettingActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.AlarmRecordActivity;
import com.valrevan.immediateposition.ui.adapter.monitor.AlarmTimelineAdapter;

import fleet.server.FleetServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message jobs (announcement popup, alarm-record filter, inbox filter, push settings), each through the app against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessageJobsTest {

    @After
    public void close() {
        StartDriver.close();
        CarMonitorManager.getInstance().destroy();
    }

    /** Taps the label at this index of the filter panel's labels, then the panel's confirm button. */
    private static void filterBy(View panel, int label) {
        ((ViewGroup) panel.findViewById(R.id.lbAlarmType)).getChildAt(label).performClick();
        panel.findViewById(R.id.btnSure).performClick();
        StartDriver.settle();
    }

    /** The titles of the inbox's rows, as loaded. */
    private static List<String> inboxTitles() {
        List<String> titles = new ArrayList<>();
        for (Object row : ((com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter) ((RecyclerView) StartDriver.find(R.id.recycler_view)).getAdapter()).getItems()) {
            titles.add(((com.valrevan.immediateposition.data.entity.message.PlatformInformBean) row).getTitle());
        }
        return titles;
    }

    @Test
    public void announcementPopsUpAtStart() {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().contains("Platform maintenance")));
    }

    @Test
    public void alarmRecordsShowOnlyTheChosenType() {
        AppCommonUtils.openFeature(StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD),
                StartDriver.monitoredDevice("1001"), 9);
        assertTrue(StartDriver.next() instanceof AlarmRecordActivity);
        StartDriver.click(R.id.ivFilter);
        filterBy(StartDriver.current().findViewById(R.id.includeFilter), 1); // the second alarm type of the app's table: 2, over speed
        List<Integer> types = new ArrayList<>();
        StartDriver.idleUntil(() -> {
            types.clear();
            for (Object row : ((AlarmTimelineAdapter) ((RecyclerView) StartDriver.find(R.id.rv_alarm_detail)).getAdapter()).getItems()) {
                types.add(((AlarmList) row).alarmType);
            }
            return java.util.Set.of(2).equals(new java.util.HashSet<>(types));
        });
        assertEquals(java.util.Set.of(2), new java.util.HashSet<>(types)); // rows, all over speed
    }

    @Test
    public void deviceAlarmSettingsKeepTheirValues() throws Exception {
        AppCommonUtils.openFeature(StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD),
                StartDriver.monitoredDevice("1001"), 9);
        assertTrue(StartDriver.next() instanceof AlarmRecordActivity);
        StartDriver.click(R.id.settingIv);
        android.app.Activity settings = StartDriver.next();
        assertTrue(settings instanceof AlarmRecordSettingActivity);
        try {
            StartDriver.click(R.id.scOverSpeedAlarmStatus);
            StartDriver.type(R.id.etOverSpeed, "95");
            StartDriver.click(R.id.tvSubmit);
            // the next row is set once the platform has answered this save
            StartDriver.idleUntil(() -> "95(km/h)".equals(((android.widget.TextView) settings.findViewById(R.id.item_setting_over_speed_alarm_txt)).getText().toString()));
            StartDriver.click(R.id.scOffLineAlarmStatus);
            // a count too long for a number is refused like one out of range: the popup stays open
            StartDriver.typeInto(settings.getString(R.string.off_line_warning_3_hour), "12345678901");
            StartDriver.tap(settings.getString(R.string.submit));
            StartDriver.typeInto(settings.getString(R.string.off_line_warning_3_hour), "45");
            StartDriver.tap(settings.getString(R.string.submit));
            StartDriver.idleUntil(() -> ("45" + settings.getString(R.string.seconds)).equals(((android.widget.TextView) settings.findViewById(R.id.item_setting_off_line_txt)).getText().toString()));
            // the screen shows the values as the platform answers them after each save
            assertEquals("95(km/h)", ((android.widget.TextView) settings.findViewById(R.id.item_setting_over_speed_alarm_txt)).getText().toString());
            assertEquals("45" + settings.getString(R.string.seconds), ((android.widget.TextView) settings.findViewById(R.id.item_setting_off_line_txt)).getText().toString());
            // the high temperature popup opens with no limit yet: Save takes no tap until one is typed
            StartDriver.click(R.id.scHighTemperatureAlarmStatus);
            assertFalse(StartDriver.find(R.id.tvSave).isClickable());
            StartDriver.click(R.id.tvCancel);
            // restricted driving: the first row adds the afternoon and the night slot, whose picker takes 16:00 to midnight
            // and closes, and then refuses 16:00 to 02:00, over the morning's 00:00 to 08:00
            StartDriver.click(R.id.scRestrictedDriveWarning);
            StartDriver.click(R.id.iv_add);
            StartDriver.click(R.id.iv_add);
            int windows = StartDriver.windows().size();
            View night = ((ViewGroup) StartDriver.find(R.id.container)).getChildAt(2).findViewById(R.id.tvTime_2);
            night.performClick();
            StartDriver.settle();
            StartDriver.tap(settings.getString(R.string.confirm));
            assertEquals(StartDriver.texts().toString(), windows, StartDriver.windows().size());
            night.performClick();
            StartDriver.settle();
            android.widget.NumberPicker endHour = StartDriver.wheels().get(8);
            shadowOf(endHour).getOnValueChangeListener().onValueChange(endHour, 0, 2);
            StartDriver.tap(settings.getString(R.string.confirm));
            assertTrue(StartDriver.toast().toString(), StartDriver.toast().contains(settings.getString(R.string.time_periods_cannot_overlap)));
        } finally {
            ((Map<?, ?>) StartDriver.serverState("carAlarms")).remove("1001");
        }
    }

    @Test
    public void inboxShowsOnlyTheChosenKind() {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_msg);
        ((TabLayout) StartDriver.shownFragment().getView().findViewById(R.id.tabLayout)).getTabAt(2).view.performClick();
        StartDriver.settle();
        // the whole inbox: the dealer's own messages and its customers'
        StartDriver.idleUntil(() -> inboxTitles().containsAll(List.of("New statistics", "Service renewal")));
        List<String> titles = inboxTitles();
        assertTrue(titles.containsAll(List.of("New statistics", "Service renewal")));
        // a platform notice (kind 7) is labelled as what it opens: its row, scrolled to as a user does
        RecyclerView inbox = (RecyclerView) StartDriver.find(R.id.recycler_view);
        int kind7 = titles.indexOf("New statistics");
        inbox.scrollToPosition(kind7);
        List<String> label = new ArrayList<>();
        StartDriver.idleUntil(() -> {
            RecyclerView.ViewHolder row = inbox.findViewHolderForAdapterPosition(kind7);
            label.clear();
            if (row != null) label.addAll(StartDriver.textsOf(row.itemView));
            return label.contains("Announcement");
        });
        assertTrue(label.toString(), label.contains("New statistics") && label.contains("Announcement"));
        // a platform notice opens the announcement that it tells of
        long from = System.currentTimeMillis();
        StartDriver.idleUntil(() -> System.currentTimeMillis() - from > 1100);
        StartDriver.tapRow("New statistics");
        android.app.Activity notice = StartDriver.nextAbove();
        assertTrue(notice instanceof AnnouncementActivity);
        assertEquals("New statistics", ((android.widget.TextView) notice.findViewById(R.id.tv_announcement_title)).getText().toString());
        notice.finish();
        StartDriver.back();
        StartDriver.click(R.id.iv_filter_toggle);
        filterBy(StartDriver.shownFragment().getView().findViewById(R.id.inner_panel), 2); // the inbox kinds 2, 3, 4...: 4, renewal notices
        StartDriver.idleUntil(() -> inboxTitles().equals(List.of("Service renewal", "Service renewal")));
        assertEquals(List.of("Service renewal", "Service renewal"), inboxTitles()); // the fleet's and the florist's
        // the chosen kind tapped again is no longer chosen: the whole inbox again, once the list's refresh has closed
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = (com.scwang.smartrefresh.layout.SmartRefreshLayout) StartDriver.find(R.id.recycler_view).getParent();
        StartDriver.idleUntil(() -> refresh.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        StartDriver.click(R.id.iv_filter_toggle);
        filterBy(StartDriver.shownFragment().getView().findViewById(R.id.inner_panel), 2);
        StartDriver.idleUntil(() -> inboxTitles().contains("New statistics"));
        assertTrue(inboxTitles().toString(), inboxTitles().containsAll(List.of("New statistics", "Service renewal")));
    }

    @Test
    public void pushSwitchChangesOnlyItsOwnSetting() throws Exception {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        // the system's notifications are off for the app: the screen offers to turn them on
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        StartDriver.click(R.id.layout_msg);
        StartDriver.click(R.id.settings_text);
        StartDriver.next();
        // the screen's own switches, each once: none of the other alarm settings screen's, and no voice push while the voice feature is off
        List<String> shown = StartDriver.texts();
        assertTrue(shown.toString(), shown.containsAll(List.of("Alarm push", "Command push", "Inbox push", "Ring")));
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "Alarm push"));
        assertFalse(shown.toString(), shown.contains("Message push") || shown.contains("Voice message push"));
        StartDriver.click(R.id.sc_order_alarm);
        Map<?, ?> accounts = (Map<?, ?>) StartDriver.serverState("pushSettings");
        StartDriver.idleUntil(() -> accounts.get(FleetServer.DEALER_ACCOUNT) != null && Integer.valueOf(0).equals(((Map<?, ?>) accounts.get(FleetServer.DEALER_ACCOUNT)).get("orderNotify")));
        Map<?, ?> settings = (Map<?, ?>) accounts.get(FleetServer.DEALER_ACCOUNT);
        assertEquals(0, settings.get("orderNotify"));
        assertEquals(1, settings.get("alarmNotify"));
        assertEquals(1, settings.get("siteMsgPushFlag"));
        // the hint row, tapped by its word, opens the system settings' notification page for the app
        Application app = RuntimeEnvironment.getApplication();
        ComponentName page = new ComponentName("com.android.settings", "com.android.settings.AppNotificationSettings");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(page);
        IntentFilter filter = new IntentFilter(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(page, filter);
        StartDriver.tap("Notifications are off. Tap to turn them on.");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(StartDriver.toast().toString(), Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened == null ? null : opened.getAction());
        assertEquals(app.getPackageName(), opened.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
