package com.valrevan.immediateposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.statistics.CaptureStatistic;
import com.valrevan.immediateposition.ui.activity.StatisticPagerActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.CaptureStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.VehicleConditionActivity;
import com.valrevan.immediateposition.ui.fragment.statistics.CaptureStatisticsFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.DoorMagnetFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.MileageStatisticsFragment2;
import com.valrevan.immediateposition.ui.fragment.statistics.OilStatisticsFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.TemperatureHumidityFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.VoltageAnalysisFragment;

import fleet.server.FleetServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The statistics jobs of a device with sensors (the dealer's first tracker), each through its device card against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {

    @After
    public void close() {
        StartDriver.close();
        CarMonitorManager.getInstance().destroy();
    }

    /** Opens the tracker's statistics (card 8), taps the tab at this index, and returns the view of the page of that type. */
    static View page(int tab, Class<? extends Fragment> type) {
        AppCommonUtils.openFeature(StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD),
                StartDriver.monitoredDevice("1001"), 8);
        assertTrue(StartDriver.next() instanceof StatisticPagerActivity);
        tapTab(tab);
        for (Fragment f : ((FragmentActivity) StartDriver.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("No page " + type.getSimpleName());
    }

    /** Taps the statistics tab at this index and lets its page load. */
    private static void tapTab(int tab) {
        List<View> tabs = new ArrayList<>();
        for (View root : StartDriver.windows()) collect(root, tabs);
        tabs.get(tab).performClick();
        StartDriver.settle();
    }

    private static void collect(View view, List<View> tabs) {
        if (view instanceof ClipPagerTitleView) tabs.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), tabs);
        }
    }

    /** The dealer's screen that a row of the Me tab's statistics grid opens. */
    static Activity meStatistics(String row) {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_me);
        StartDriver.click(R.id.flUnfoldContainer);
        StartDriver.tapRow(row);
        return StartDriver.next();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The rows that a page's list shows: its adapter's items, without the empty view that a list shows when it has none. */
    static int rows(View page, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) page.findViewById(id)).getAdapter();
        return adapter instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) adapter).getData().size() : adapter.getItemCount();
    }

    /** The tracker's last track point, as the platform's stand-in holds it. */
    private static Object lastPoint() throws ReflectiveOperationException {
        Object car = ((Map<?, ?>) StartDriver.serverState("cars")).get("1001");
        Field track = car.getClass().getDeclaredField("track");
        track.setAccessible(true);
        List<?> points = (List<?>) track.get(car);
        return points.get(points.size() - 1);
    }

    /** The days from six days ago to today on which the tracker drove, as the stand-in holds its track: today's driving may not have begun yet just after midnight. */
    private static int drivenDays() {
        try {
            Object car = ((Map<?, ?>) StartDriver.serverState("cars")).get("1001");
            Field track = car.getClass().getDeclaredField("track");
            track.setAccessible(true);
            java.util.Set<java.time.LocalDate> days = new java.util.HashSet<>();
            java.time.LocalDate first = java.time.LocalDate.now().minusDays(6), prevDay = null;
            double prevMileage = 0;
            for (Object point : (List<?>) track.get(car)) {
                Field time = point.getClass().getDeclaredField("time"), mileage = point.getClass().getDeclaredField("mileage");
                time.setAccessible(true);
                mileage.setAccessible(true);
                java.time.LocalDate day = java.time.Instant.ofEpochMilli(time.getLong(point)).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
                if (day.equals(prevDay) && !day.isBefore(first) && mileage.getDouble(point) > prevMileage) days.add(day);
                prevDay = day;
                prevMileage = mileage.getDouble(point);
            }
            return days.size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void mileageShowsEachDayOfTheWeek() {
        View page = page(1, MileageStatisticsFragment2.class);
        BarChart chart = page.findViewById(R.id.bcMileageStatistics);
        StartDriver.idleUntil(() -> chart.getData() != null && !text(page, R.id.tvTravelDays).isEmpty());
        String days = text(page, R.id.tvTravelDays);
        assertTrue(days, days.startsWith(String.valueOf(drivenDays())));
        // the bars in km: a day's driving is hundreds of kilometres, not their thousandth
        assertTrue(String.valueOf(chart.getData().getYMax()), chart.getData().getYMax() > 100);
        // a start picked at the end is refused; the end picked after it is still taken and asked for
        Object shown = chart.getData();
        String confirm = StartDriver.current().getString(R.string.confirm);
        page.findViewById(R.id.tvStartTime).performClick();
        StartDriver.settle();
        StartDriver.tap(confirm);
        page.findViewById(R.id.tvEndTime).performClick();
        StartDriver.settle();
        StartDriver.tap(confirm);
        assertTrue(StartDriver.idleUntil(() -> chart.getData() != null && chart.getData() != shown));
    }

    /** The snapshots, as the Me tab's statistics grid lists them (the device card's page lists them in aChosenCaptureIsDeleted). */
    @Test
    public void capturesAreListed() {
        assertTrue(meStatistics("Snapshot statistics") instanceof CaptureStatisticsActivity);
        assertTrue(StartDriver.idleUntil(() -> rows(StartDriver.current().getWindow().getDecorView(), R.id.recyclerView) > 0));
    }

    /** The stays, as the Me tab's statistics grid shows them: the list beside the screen's filter drawer (the device card's page lists them in StatisticsPagesJobsTest). */
    @Test
    public void staysAreShown() {
        Activity screen = meStatistics("Stay statistics");
        RecyclerView list = screen.findViewById(R.id.staying_list);
        assertTrue(StartDriver.idleUntil(() -> list.getChildCount() > 0));
        // a stay reads as long as the track stood still, from its start to its end
        long stayed = stayed(list.getChildAt(0), R.id.tv_start_time, R.id.tv_end_time);
        assertEquals(com.valrevan.immediateposition.core.util.text.DateUtils.formatDuration(stayed), text(list.getChildAt(0), R.id.tv_stay_duration));
        // the filter's duration, in minutes, keeps the stays that last at least as long, this one among them
        List<?> shown = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        StartDriver.click(R.id.right_icon);
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        assertTrue(StartDriver.idleUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        }));
        ((TextView) screen.findViewById(R.id.stop_duration_filter_et)).setText(String.valueOf(stayed / 60));
        StartDriver.click(R.id.sure_btn);
        assertTrue(StartDriver.idleUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData() != shown && list.getChildCount() > 0));
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(stayed(list.getChildAt(i), R.id.tv_start_time, R.id.tv_end_time) >= stayed / 60 * 60);
        }
        // a duration longer than any stay keeps none: the count reads "-" and the list empties, no rows of the earlier answer left
        assertTrue(StartDriver.idleUntil(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.END);
        }));
        StartDriver.click(R.id.right_icon);
        assertTrue(StartDriver.idleUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        }));
        ((TextView) screen.findViewById(R.id.stop_duration_filter_et)).setText("100000");
        StartDriver.click(R.id.sure_btn);
        assertTrue(StartDriver.idleUntil(() -> "-".equals(text(screen.getWindow().getDecorView(), R.id.total_staying_tv))));
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    /** The seconds from the start to the end that a stay's row shows, in local time. */
    static long stayed(View row, int start, int end) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        try {
            return (format.parse(text(row, end)).getTime() - format.parse(text(row, start)).getTime()) / 1000;
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void fuelShowsRefuelsAndDrops() {
        View page = page(7, OilStatisticsFragment.class);
        StartDriver.idleUntil(() -> rows(page, R.id.recycler_view) > 0 && !text(page, R.id.refuel_count_text).matches("0?") && !text(page, R.id.steal_count_text).matches("0?"));
        assertNotEquals("0", text(page, R.id.refuel_count_text));
        assertNotEquals("0", text(page, R.id.steal_count_text));
        assertTrue(rows(page, R.id.recycler_view) > 0);
        // the filter panel's range, applied by its OK, loads the page again from that range's start
        LineChart chart = page.findViewById(R.id.line_chart);
        Object shown = chart.getData();
        page.findViewById(R.id.back_button).performClick();
        DrawerLayout drawer = page.findViewById(R.id.drawer_layout);
        assertTrue(StartDriver.idleUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        }));
        tapIn(page, "This week");
        tapIn(page, StartDriver.current().getString(R.string.sure));
        String start = com.valrevan.immediateposition.core.util.text.DateUtils.toLocalDisplay(com.valrevan.immediateposition.core.util.text.DateUtils.startOfDayOffset(2));
        assertTrue(StartDriver.idleUntil(() -> chart.getData() != null && chart.getData() != shown && start.equals(text(page, R.id.start_date_text))));
    }

    /** Taps the word that this page shows, as a user does: on the view that shows it or the nearest one around it that takes taps. */
    private static void tapIn(View page, String word) {
        View view = shownWord(page, word);
        assertTrue("No " + word + " is shown", view != null);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        StartDriver.settle();
    }

    private static View shownWord(View view, String word) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && word.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownWord(((ViewGroup) view).getChildAt(i), word);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void temperatureShowsItsRange() {
        View page = page(8, TemperatureHumidityFragment.class);
        assertTrue(StartDriver.idleUntil(() -> !text(page, R.id.textView1).equals(text(page, R.id.tv_temp_min))));
        // the readings can be exported: the download button shows beside the chart
        assertEquals(View.VISIBLE, page.findViewById(R.id.download).getVisibility());
    }

    @Test
    public void doorOpeningsAreListed() {
        View page = page(9, DoorMagnetFragment.class);
        RecyclerView list = page.findViewById(R.id.rvDoor);
        assertTrue(StartDriver.idleUntil(() -> rows(page, R.id.rvDoor) > 0 && list.getChildCount() > 0));
        // the tracker's door contact is its rear door, door 1
        View row = list.getChildAt(0);
        assertEquals("Door 1 open(Rear door)", ((TextView) row.findViewById(R.id.tvDoorName)).getText().toString());
        // a record's row holds its own texts, not a copy of the screen with its list and filter
        assertNull(row.findViewById(R.id.refreshLayout));
        assertNull(row.findViewById(R.id.btnSure));
        // the row opens the opening on the alarm map, named as a door that opened
        StartDriver.letTapGuardPass();
        row.performClick();
        Activity map = StartDriver.nextAbove();
        assertTrue(map instanceof AlarmMapNewActivity);
        assertEquals("Door opened(Rear door)", map.getIntent().getStringExtra("door"));
        StartDriver.back();
        // the filter's choices show which door they keep: door 2 has no openings
        page.findViewById(R.id.ivFilter).performClick();
        DrawerLayout drawer = page.findViewById(R.id.drawerLayout);
        // The drawer slides in on the frames that Robolectric doesn't draw: step its slide as a frame would.
        assertTrue(StartDriver.idleUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        }));
        View filter = page.findViewById(R.id.includeFilter);
        assertEquals(List.of("All", "Door 1 open", "Door 2 open"), List.of(text(filter, R.id.tvDoorAll), text(filter, R.id.tvDoorMagnet1), text(filter, R.id.tvDoorMagnet2)));
        List<?> shown = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        filter.findViewById(R.id.tvDoorMagnet2).performClick();
        filter.findViewById(R.id.btnSure).performClick();
        assertTrue(StartDriver.idleUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData() != shown));
        assertEquals(0, rows(page, R.id.rvDoor));
    }

    /** The Me tab's temperature statistics of a sub-tag: the switch bar lists the tags, a row each, and reads the one tapped. */
    @Test
    public void temperaturesAreReadForAChosenTag() {
        Activity temperatures = meStatistics("Temperature statistics");
        StartDriver.tap(temperatures.getString(R.string.feature_sub_tags));
        View bar = temperatures.findViewById(R.id.userOrDeviceSwitchBar);
        bar.findViewById(R.id.container).performClick();
        RecyclerView list = StartDriver.nextAbove().findViewById(R.id.recycle);
        assertTrue(StartDriver.idleUntil(() -> list.getChildCount() > 0));
        // a tag's row holds its name, not a copy of the screen's title, search bar and list
        View row = list.getChildAt(0);
        assertNull(row.findViewById(R.id.viewSearchBar));
        assertNull(row.findViewById(R.id.srlLabel));
        StartDriver.tapRow("Cabin");
        StartDriver.back();
        assertEquals("Cabin", text(bar, R.id.tvName));
    }

    /** The Me tab's door statistics: a load that the platform refuses says why. */
    @Test
    public void doorStatisticsSayWhyALoadFailed() throws Exception {
        Activity screen = meStatistics("Door sensor statistics");
        assertTrue(StartDriver.idleUntil(() -> rows(screen.getWindow().getDecorView(), R.id.rvDoor) > 0));
        Map<String, Object> routes = (Map<String, Object>) StartDriver.field(StartDriver.server(), "routes");
        Class<?> handler = Class.forName("fleet.server.FleetServer$Handler");
        Object route = routes.put("alarm-service/doorContact/pageListStat", java.lang.reflect.Proxy.newProxyInstance(handler.getClassLoader(),
                new Class<?>[]{handler}, (proxy, method, args) -> Map.of("ret", 0, "code", "1", "msg", "Server busy")));
        try {
            View refresh = screen.findViewById(R.id.refreshLayout);
            ((com.scwang.smartrefresh.layout.listener.OnRefreshListener) StartDriver.field(refresh, "mRefreshListener")).onRefresh((com.scwang.smartrefresh.layout.api.RefreshLayout) refresh);
            StartDriver.settle();
            assertEquals(List.of("Server busy"), StartDriver.toast());
        } finally {
            routes.put("alarm-service/doorContact/pageListStat", route);
        }
    }

    @Test
    public void voltageChartPlotsTheReadings() {
        LineChart chart = (LineChart) page(10, VoltageAnalysisFragment.class).findViewById(R.id.voltage_chart);
        StartDriver.idleUntil(() -> chart.getData() != null && chart.getData().getDataSetCount() > 0);
        assertEquals(13.8f, chart.getData().getDataSetByIndex(0).getYMax(), 0.01f);
    }

    /** The Me tab's voltage statistics plot the same readings in volts. */
    @Test
    public void meVoltageChartPlotsVolts() {
        LineChart chart = (LineChart) meStatistics("Voltage statistics").findViewById(R.id.line_chart);
        StartDriver.idleUntil(() -> chart.getData() != null && chart.getData().getDataSetCount() > 0);
        assertEquals(13.8f, chart.getData().getDataSetByIndex(0).getYMax(), 0.01f);
    }

    @Test
    public void vehicleConditionShowsTheLastReadings() throws Exception {
        AppCommonUtils.openFeature(StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD),
                StartDriver.monitoredDevice("1001"), 14);
        assertTrue(StartDriver.next() instanceof VehicleConditionActivity);
        Object point = lastPoint();
        Field volt = point.getClass().getDeclaredField("volt");
        volt.setAccessible(true);
        String shown = volt.get(point) + "V";
        StartDriver.idleUntil(() -> StartDriver.texts().contains(shown));
        List<String> texts = StartDriver.texts();
        assertTrue(texts.toString(), texts.contains(shown));
    }

    /** A long press starts the selection, a tap chooses the row, Delete and the confirmation remove it on the platform and on the screen. */
    @Test
    public void aChosenCaptureIsDeleted() throws Exception {
        RecyclerView list = page(4, CaptureStatisticsFragment.class).findViewById(R.id.rvOverSpeeding);
        assertTrue(StartDriver.idleUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().anyMatch(c -> !((CaptureStatistic) c).isHeader())));
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        int position = 0;
        while (((CaptureStatistic) rows.get(position)).isHeader()) position++;
        CaptureStatistic chosen = (CaptureStatistic) rows.get(position);
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        StartDriver.settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        StartDriver.click(R.id.tvDelete);
        List<?> captures = (List<?>) StartDriver.serverState("captures");
        int before = captures.size();
        StartDriver.click(R.id.determine_tv);
        StartDriver.idleUntil(() -> captures.size() == before - 1 && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().contains(chosen));
        assertFalse(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().contains(chosen));
        assertEquals(before - 1, captures.size());
        for (Object capture : captures) {
            Field id = capture.getClass().getDeclaredField("id");
            id.setAccessible(true);
            assertNotEquals(chosen.getAttachmentId(), id.get(capture));
        }
        // back on this page from the one before it: the list shows each capture once, and the deleted one stays gone
        int shown = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
        tapTab(3);
        tapTab(4);
        assertEquals(shown, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertFalse(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().contains(chosen));
    }
}
