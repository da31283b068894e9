/*
 * Tests of the device card's features: sub-tags, command sending and history, statistics charts
 * and the track screen's map layer. They open a feature through DeviceJobsTest.openFeature, with
 * 19, 5 and 8 giving the sub-tag, command and statistics screens that the tests assert. They check
 * FleetServer's labels and orderLogs through serverState and search view trees for charts and tab
 * titles. After each test the app is closed and the CarMonitorManager instance is destroyed, so
 * the next test does not start from this test's monitor.
 */
package com.valrevan.immediateposition;

import static com.valrevan.immediateposition.DeviceJobsTest.openFeature;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.Chart;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.ui.activity.StatisticPagerActivity;
import com.valrevan.immediateposition.ui.activity.command.CommandListActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.MileageChartFullScreenActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.OilStatisticsChartFullScreenActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.CommandRecordSingleActivity;
import com.valrevan.immediateposition.ui.activity.monitor.subtags.SubMainV2Activity;
import com.valrevan.immediateposition.ui.activity.monitor.subtags.SubTagDetailActivity;
import com.valrevan.immediateposition.ui.activity.monitor.subtags.SubTagImportV2Activity;
import com.valrevan.immediateposition.ui.fragment.statistics.MileageStatisticsFragment2;
import com.valrevan.immediateposition.ui.fragment.statistics.OilStatisticsFragment;

import fleet.server.FleetServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device card's jobs (sub-tags, command history, full-screen charts), each through the app's own code against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCardJobsTest {

    @After
    public void close() {
        StartDriver.close();
        // The monitor manager is a single instance shared across tests, so it is torn down next to
        // the app.
        CarMonitorManager.getInstance().destroy();
    }

    /** The Bluetooth ids of the stand-in's sub-tags. */
    private static List<String> tagIds() throws ReflectiveOperationException {
        // The tagId of each label, in the server's list order; a label with no tag id adds null,
        // which the unpair test checks for.
        List<String> out = new ArrayList<>();
        for (Object label : (List<?>) StartDriver.serverState("labels")) {
            Field tagId = label.getClass().getDeclaredField("tagId");
            tagId.setAccessible(true);
            out.add((String) tagId.get(label));
        }
        return out;
    }

    @Test
    public void subTagIsImportedByItsTypedBluetoothId() throws Exception {
        assertTrue(openFeature(19) instanceof SubMainV2Activity);
        StartDriver.click(R.id.iv_add);
        assertTrue(StartDriver.nextAbove() instanceof SubTagImportV2Activity);
        // Typed in lower case; the label stored is upper case, and the list names the tag by the
        // id's last four characters, E5F6.
        StartDriver.type(R.id.et_association, "a1b2c3d4e5f6");
        StartDriver.tap(StartDriver.current().getString(R.string.import_confirm_import));
        assertTrue(StartDriver.idleUntil(() -> StartDriver.current().isFinishing()));
        StartDriver.back();
        assertTrue(tagIds().contains("A1B2C3D4E5F6"));
        StartDriver.idleUntil(() -> StartDriver.texts().contains("Sub-tag E5F6"));
        assertTrue(StartDriver.texts().toString(), StartDriver.texts().contains("Sub-tag E5F6"));
    }

    @Test
    public void subTagIsUnpairedFromItsDetail() throws Exception {
        openFeature(19);
        StartDriver.tapRow("Cabin");
        assertTrue(StartDriver.nextAbove() instanceof SubTagDetailActivity);
        assertTrue(StartDriver.idleUntil(() -> StartDriver.find(R.id.iv_unbind) != null));
        // The paired device's text is kept so the test can show it changed once the unpair went
        // through.
        String paired = ((TextView) StartDriver.find(R.id.tv_bind_device)).getText().toString();
        StartDriver.click(R.id.iv_unbind);
        StartDriver.tap(StartDriver.current().getString(R.string.confirm));
        assertTrue(StartDriver.idleUntil(() -> StartDriver.find(R.id.iv_unbind) == null));
        assertTrue(paired, !((TextView) StartDriver.find(R.id.tv_bind_device)).getText().toString().equals(paired));
        assertTrue(tagIds().contains(null));
    }

    @Test
    public void commandHistoryListsTheCommandSent() {
        assertTrue(openFeature(5) instanceof CommandListActivity);
        StartDriver.tapRow("Locate now");
        StartDriver.idleUntil(() -> StartDriver.texts().stream().anyMatch(t -> t.contains("Lat:22.55463,Lon:114.05156")));
        // a capture: the tracker's cameras answer it with their photos
        StartDriver.letTapGuardPass();
        StartDriver.tapRow("Take photo");
        StartDriver.idleUntil(() -> StartDriver.texts().stream().anyMatch(t -> t.contains("PHOTO# OK")));
        StartDriver.click(R.id.right_icon);
        assertTrue(StartDriver.next() instanceof CommandRecordSingleActivity);
        assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().contains("Locate now")));
        // the device answered it: the record shows the command as succeeded
        String succeeded = StartDriver.current().getString(R.string.command_state_success);
        // Record lines end with a colon, two spaces and the state, so the success text is matched
        // at the end of a line.
        assertTrue(StartDriver.texts().toString(), StartDriver.texts().stream().anyMatch(t -> t.endsWith(":  " + succeeded)));
        // the capture's record opens its photo from the response line
        String response = StartDriver.texts().stream().filter(t -> t.endsWith(":  PHOTO# OK")).findFirst().orElseThrow();
        StartDriver.tap(response);
        android.widget.ImageView photo = (android.widget.ImageView) StartDriver.find(R.id.iv_picture);
        assertTrue(StartDriver.texts().toString(), photo != null && StartDriver.idleUntil(() -> photo.getDrawable() != null));
        // shown on the popup's panel at a height at which it can be seen
        assertTrue(StartDriver.idleUntil(() -> photo.getHeight() >= 150 * photo.getResources().getDisplayMetrics().density));
    }

    @Test
    public void commandHistoryFilteredByAnEndAloneKeepsTheEarlierCommands() throws Exception {
        openFeature(5);
        StartDriver.tapRow("Locate now");
        StartDriver.idleUntil(() -> StartDriver.texts().stream().anyMatch(t -> t.contains("Lat:")));
        // the command went out three days ago
        for (Object log : ((java.util.Map<?, ?>) StartDriver.serverState("orderLogs")).values()) {
            Field sent = log.getClass().getDeclaredField("sendTime");
            sent.setAccessible(true);
            // Moves each log's send time back three days, 3 × 24 × 3,600,000 = 259,200,000 ms, so
            // it falls before an end date of yesterday.
            sent.setLong(log, sent.getLong(log) - 3 * 24 * 3600_000L);
        }
        StartDriver.click(R.id.right_icon);
        Activity record = StartDriver.next();
        View list = record.findViewById(R.id.orderList);
        assertTrue(StartDriver.idleUntil(() -> listsLocateNow(list)));
        // the filter with only an end, yesterday: the records up to it, from the first
        StartDriver.click(R.id.iv_customer_chose);
        androidx.drawerlayout.widget.DrawerLayout drawer = record.findViewById(R.id.drawerLayout);
        assertTrue(StartDriver.idleUntil(() -> {
            // computeScroll steps the drawer's slide as a drawn frame would; the end-date view is
            // clickable only once the drawer shows it.
            drawer.computeScroll();
            return StartDriver.find(R.id.tvTimeChoseEnd) != null;
        }));
        StartDriver.click(R.id.tvTimeChoseEnd);
        StartDriver.pickDaysBack(1);
        StartDriver.click(R.id.okBtn);
        assertTrue(StartDriver.textsOf(list).toString(), StartDriver.idleUntil(() -> listsLocateNow(list)));
    }

    @Test
    public void commandScreenLeftBeforeTheAnswerIsNotLeftDimmed() {
        Activity commands = openFeature(5);
        StartDriver.tapRow("Locate now");
        // the user leaves while the app waits for the device; its answer (result code 10) comes in after, with no screen to show it on
        commands.onBackPressed();
        // The command screen keeps resultCode after it is left, and 10 marks the device's answer
        // having arrived.
        assertTrue(StartDriver.idleUntil(() -> (int) StartDriver.field(commands, "resultCode") == 10));
        // A window alpha of exactly 1 means the screen's dimming was lifted even though the answer
        // came after the user left.
        assertEquals(1f, commands.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void commandWithItsOptionalFieldLeftBlankIsSent() throws Exception {
        openFeature(5);
        StartDriver.letTapGuardPass();
        StartDriver.tapRow("Upload interval");
        // the interval is optional: left blank, the device keeps its own (the stand-in's 30)
        StartDriver.type(R.id.et_text_input_view, "");
        StartDriver.click(R.id.okBtn);
        java.util.Map<?, ?> logs = (java.util.Map<?, ?>) StartDriver.serverState("orderLogs");
        // The blank interval is sent as the device's own value, so a log whose orderValue is
        // "TIMER,30#" shows the command went out.
        assertTrue(StartDriver.idleUntil(() -> logs.values().stream().anyMatch(l -> "TIMER,30#".equals(StartDriver.field(l, "orderValue")))));
    }

    /** Whether the command records list a row of the locating command. */
    private static boolean listsLocateNow(View list) {
        return StartDriver.textsOf(list).stream().anyMatch(t -> t.startsWith("Locate now"));
    }

    /** Taps the statistics tab at this index and the zoom control of its page, and returns the chart of the full screen that the app opens. */
    private static Chart<?> fullScreen(int tab, Class<? extends Fragment> type, int zoom, Class<? extends Activity> screen) {
        // Tabs are collected depth-first from every window, so the index counts title views in
        // that order. The page's chart must hold points before the zoom is tapped, since those
        // points are passed to the full screen. The chart is found in the full screen, then back()
        // closes it before the chart is returned for its data to be checked.
        List<View> tabs = new ArrayList<>();
        for (View root : StartDriver.windows()) collect(root, tabs);
        tabs.get(tab).performClick();
        StartDriver.settle();
        for (Fragment f : ((FragmentActivity) StartDriver.current()).getSupportFragmentManager().getFragments()) {
            if (!type.isInstance(f)) continue;
            Chart<?> page = (Chart<?>) chart(f.getView()); // the zoom hands on the points that the page has loaded
            StartDriver.idleUntil(() -> page.getData() != null && page.getData().getEntryCount() > 0);
            f.getView().findViewById(zoom).performClick();
        }
        Activity full = StartDriver.nextAbove();
        assertTrue(screen.isInstance(full));
        Chart<?> chart = (Chart<?>) chart(full.getWindow().getDecorView());
        StartDriver.back();
        return chart;
    }

    /**
     * Depth-first search returning the first Chart found, or null when the tree holds none.
     */
    private static View chart(View view) {
        if (view instanceof Chart) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = chart(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void collect(View view, List<View> tabs) {
        if (view instanceof ClipPagerTitleView) tabs.add(view);
        // Adds every ClipPagerTitleView under the view, in depth-first order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), tabs);
    }

    @Test
    public void mileageChartOpensFullScreenWithEachDay() throws Exception {
        assertTrue(openFeature(8) instanceof StatisticPagerActivity);
        // Tab 1 is the mileage page, whose zoom control is fl_chart_zoom.
        Chart<?> mileage = fullScreen(1, MileageStatisticsFragment2.class, R.id.fl_chart_zoom, MileageChartFullScreenActivity.class);
        // a bar a day from six days back to the track's last day: the stand-in's start, yesterday once the class has run past midnight
        java.time.LocalDate last = java.time.Instant.ofEpochMilli((long) StartDriver.serverState("start")).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
        // Bars run from six days back to the last track day, both ends counted: seven when the
        // last day is today, six when it is yesterday.
        assertEquals(java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now().minusDays(6), last) + 1, mileage.getData().getEntryCount());
    }

    /** Types this value into the number popup that the tapped field opens and saves it. */
    private static void enter(int field, String value) {
        // The tapped field opens a popup with an etName input, and Save writes the value back to
        // that field.
        StartDriver.click(field);
        StartDriver.type(R.id.etName, value);
        StartDriver.tap(StartDriver.current().getString(R.string.save));
    }

    @Test
    public void subTagTemperatureAlarmIsSwitchedOnWithItsLimits() {
        openFeature(19);
        StartDriver.tapRow("Cabin");
        StartDriver.nextAbove();
        StartDriver.click(R.id.switch_temperature);
        enter(R.id.et_temp_high, "30");
        enter(R.id.et_temp_low, "-5");
        enter(R.id.et_temp_duration, "60");
        StartDriver.tap(StartDriver.current().getString(R.string.confirm));
        // The line shows the low limit, then the high one, then the duration, each limit with two
        // decimals, so -5 reads as -5.00.
        StartDriver.idleUntil(() -> "T≤-5.00℃ , T≥30.00℃ , 60min".contentEquals(((TextView) StartDriver.find(R.id.tv_temp)).getText()));
        assertEquals("T≤-5.00℃ , T≥30.00℃ , 60min", ((TextView) StartDriver.find(R.id.tv_temp)).getText().toString());
        // a limit typed to the hundredth is kept as typed
        StartDriver.click(R.id.tv_temp);
        enter(R.id.et_temp_high, "4.35");
        StartDriver.tap(StartDriver.current().getString(R.string.confirm));
        StartDriver.idleUntil(() -> "T≤-5.00℃ , T≥4.35℃ , 60min".contentEquals(((TextView) StartDriver.find(R.id.tv_temp)).getText()));
        assertEquals("T≤-5.00℃ , T≥4.35℃ , 60min", ((TextView) StartDriver.find(R.id.tv_temp)).getText().toString());
    }

    /** Taps the layer button of the track screen and lets its drawer slide open, frame by frame as the screen draws it. */
    private static void openLayers(Activity track) {
        StartDriver.click(R.id.fl_layer);
        // computeScroll advances the drawer's slide step by step until the side bar is shown and
        // can be tapped.
        androidx.drawerlayout.widget.DrawerLayout drawer = track.findViewById(R.id.drawerLayout);
        assertTrue(StartDriver.idleUntil(() -> {
            drawer.computeScroll();
            return track.findViewById(R.id.sideBarContainer).isShown();
        }));
    }

    @Test
    public void satelliteLayerChosenOnTheTrackIsKeptForItsNextOpening() {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        // Feature 1 opens the track screen for device 1001; opening it a second time shows whether
        // the chosen layer is kept.
        AppCommonUtils.openFeature(main, StartDriver.monitoredDevice("1001"), 1);
        openLayers(StartDriver.next());
        StartDriver.tap("Satellite map");
        AppCommonUtils.openFeature(main, StartDriver.monitoredDevice("1001"), 1);
        Activity again = StartDriver.next();
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_satellite_map_chose_container).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.rl_normal_map_chose_container).getVisibility());
    }

    @Test
    public void fuelChartOpensFullScreenWithThePagesPoints() {
        openFeature(8);
        List<View> tabs = new ArrayList<>();
        for (View root : StartDriver.windows()) collect(root, tabs);
        // Tab 7 is the fuel page; its filter_layout control opens the full-screen chart.
        tabs.get(7).performClick();
        StartDriver.settle();
        Chart<?> page = null;
        for (Fragment f : ((FragmentActivity) StartDriver.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof OilStatisticsFragment) {
                // The page's chart is kept outside the loop so its point count can be compared
                // with the full screen's.
                Chart<?> loaded = page = (Chart<?>) chart(f.getView());
                StartDriver.idleUntil(() -> loaded.getData() != null && loaded.getData().getEntryCount() > 0);
                f.getView().findViewById(R.id.filter_layout).performClick();
            }
        }
        assertTrue(StartDriver.nextAbove() instanceof OilStatisticsChartFullScreenActivity);
        Chart<?> full = (Chart<?>) StartDriver.find(R.id.line_chart);
        assertTrue(page.getData().getEntryCount() > 0);
        // The full screen shows the same number of points as the page it was opened from.
        assertEquals(page.getData().getEntryCount(), full.getData().getEntryCount());
    }
}
