package com.valrevan.immediateposition;

import static com.valrevan.immediateposition.StatisticsJobsTest.meStatistics;
import static com.valrevan.immediateposition.StatisticsJobsTest.page;
import static com.valrevan.immediateposition.StatisticsJobsTest.rows;
import static com.valrevan.immediateposition.StatisticsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmFrequencyRankActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmOverviewActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmTypeStatisticsActivity;
import com.valrevan.immediateposition.ui.fragment.statistics.AlarmDetailFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.BarCodeStatisticFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.DataOverviewFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.LoadAnalysisFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.OverSpeedingDetailFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.StayingDetailFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.StayingDetailFragment2;

import fleet.server.FleetServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The per-device statistics pages of the dealer's first tracker (card 8) and the alarm overview of the Me tab, each against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsPagesJobsTest {

    private static final long DAY = 24 * 3600_000L;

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

    /** The stand-in's alarms of this car, and their types. */
    private static List<Object> alarmsOf(String carId) throws ReflectiveOperationException {
        List<Object> out = new ArrayList<>();
        for (Object alarm : (List<?>) StartDriver.serverState("alarms")) {
            if (carId.equals(field(alarm, "carId"))) out.add(alarm);
        }
        return out;
    }

    /** The number that a figure of the data overview shows before its unit. */
    private static double figure(View page, int id) {
        return Double.parseDouble(text(page, id).replaceAll("^([0-9.]+).*", "$1").split("\n")[0]);
    }

    @Test
    public void dataOverviewSumsTheWeeksDrivingAndAlarms() throws Exception {
        View page = page(0, DataOverviewFragment.class);
        // today's figure first (it stays 0 while today has no driving yet), so that its answer can't come after the week's
        StartDriver.idleUntil(() -> figure(page, R.id.tvDrivingCarMileage) > 0);
        double today = figure(page, R.id.tvDrivingCarMileage);
        StartDriver.click(R.id.tv_this_week);
        int alarms = alarmsOf("1001").size();
        StartDriver.idleUntil(() -> figure(page, R.id.tvDrivingCarMileage) > today && (int) figure(page, R.id.tv_alarm_count) == alarms);
        assertTrue(text(page, R.id.tvDrivingCarMileage), figure(page, R.id.tvDrivingCarMileage) > today);
        assertTrue(text(page, R.id.tvDrivingCarMileage), text(page, R.id.tvDrivingCarMileage).endsWith("\nMileage"));
        assertEquals(alarms, (int) figure(page, R.id.tv_alarm_count));
    }

    @Test
    public void alarmDetailsListTheDevicesAlarms() throws Exception {
        int alarms = alarmsOf("1001").size();
        View page = page(2, AlarmDetailFragment.class);
        StartDriver.idleUntil(() -> rows(page, R.id.rv_alarm_detail) == alarms);
        assertEquals(alarms, rows(page, R.id.rv_alarm_detail));
    }

    @Test
    public void overSpeedsOfThePastDaysAreListed() throws Exception {
        // the page covers the six days before today: the seeded over-speeds of those days
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        int past = 0;
        for (Object a : alarmsOf("1001")) {
            long time = (long) field(a, "time");
            if ((int) field(a, "type") == 2 && time < today && time >= today - 6 * DAY) past++;
        }
        assertTrue(past > 0);
        int expected = past;
        View page = page(3, OverSpeedingDetailFragment.class);
        StartDriver.idleUntil(() -> rows(page, R.id.rvOverSpeeding) == expected);
        assertEquals(past, rows(page, R.id.rvOverSpeeding));
    }

    @Test
    public void stopsAreListedWithTheirLength() {
        View page = page(5, StayingDetailFragment.class);
        assertTrue(StartDriver.idleUntil(() -> rows(page, R.id.rvStaying) > 0));
        List<String> texts = StartDriver.textsOf(page);
        assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.matches("Stopped\\s+0s")));
    }

    @Test
    public void ignitionChangesAreListed() {
        View page = page(6, StayingDetailFragment2.class);
        assertTrue(StartDriver.idleUntil(() -> rows(page, R.id.rvStaying) > 0));
    }

    @Test
    public void loadChartPlotsTheReadings() {
        LineChart chart = (LineChart) page(11, LoadAnalysisFragment.class).findViewById(R.id.line_chart);
        StartDriver.idleUntil(() -> chart.getData() != null && chart.getData().getDataSetCount() > 0);
        assertEquals(1200f, chart.getData().getDataSetByIndex(0).getYMax(), 0.01f);
    }

    /** The Me tab's load statistics, of the car that the Me tab shows: an end date picked in its date bar reloads the chart. */
    @Test
    public void loadStatisticsReloadsItsChartForAPickedEndDate() {
        LineChart chart = (LineChart) meStatistics("Load statistics").findViewById(R.id.line_chart);
        assertTrue(StartDriver.idleUntil(() -> chart.getData() != null));
        Object before = chart.getData();
        StartDriver.click(R.id.tvEndTime);
        StartDriver.tap(StartDriver.current().getString(R.string.confirm));
        assertTrue(StartDriver.idleUntil(() -> chart.getData() != null && chart.getData() != before));
    }

    @Test
    public void barCodeScansAreListed() {
        View page = page(12, BarCodeStatisticFragment.class);
        assertTrue(StartDriver.idleUntil(() -> rows(page, R.id.rvData) > 0));
        StartDriver.idleUntil(() -> StartDriver.textsOf(page).stream().anyMatch(t -> t.startsWith("000011-")));
        assertTrue(StartDriver.textsOf(page).toString(), StartDriver.textsOf(page).stream().anyMatch(t -> t.startsWith("000011-")));
        // every page, as scrolling to the end loads them: none from before the start that the page shows
        RecyclerView list = page.findViewById(R.id.rvData);
        int shown;
        do {
            shown = list.getAdapter().getItemCount();
            list.scrollToPosition(shown - 1);
            StartDriver.settle();
        } while (list.getAdapter().getItemCount() > shown);
        for (com.valrevan.immediateposition.data.entity.statistics.BarCodeBean scan : ((com.valrevan.immediateposition.ui.adapter.me.statistics.BarCodeAdapter) list.getAdapter()).getBarCodes()) {
            assertTrue(scan.getJoinTime(), scan.getJoinTime().compareTo(text(page, R.id.tvStartTime)) >= 0);
        }
    }

    /** The dealer's alarm overview, as a user opens it from the Me tab's statistics grid. */
    private static void alarmOverview() {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_me);
        RecyclerView grid = (RecyclerView) StartDriver.find(R.id.rvStatistics);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (StartDriver.textsOf(grid.getChildAt(i)).contains("Alarm overview")) grid.getChildAt(i).performClick();
        }
        StartDriver.settle();
        assertEquals(AlarmOverviewActivity.class, StartDriver.next().getClass());
    }

    @Test
    public void alarmOverviewRanksTheDevices() throws Exception {
        alarmOverview();
        RecyclerView ranking = (RecyclerView) StartDriver.find(R.id.rv_alarm_frequency_ranking);
        String times = alarmsOf("1001").size() + " times";
        StartDriver.idleUntil(() -> ranking.getChildCount() > 0 && times.equals(((TextView) ranking.getChildAt(0).findViewById(R.id.tv_alarmTime)).getText().toString()));
        assertEquals(alarmsOf("1001").size() + " times", ((TextView) ranking.getChildAt(0).findViewById(R.id.tv_alarmTime)).getText().toString());
        assertFalse(StartDriver.find(R.id.emptyRankingLayout) != null);
        StartDriver.click(R.id.tvRankingTitle);
        assertEquals(AlarmFrequencyRankActivity.class, StartDriver.next().getClass());
        Set<Object> cars = new HashSet<>();
        for (Object alarm : (List<?>) StartDriver.serverState("alarms")) cars.add(field(alarm, "carId"));
        StartDriver.idleUntil(() -> ((RecyclerView) StartDriver.find(R.id.rv_alarm_frequency_ranking)).getAdapter().getItemCount() == cars.size());
        assertEquals(cars.size(), ((RecyclerView) StartDriver.find(R.id.rv_alarm_frequency_ranking)).getAdapter().getItemCount());
    }

    @Test
    public void alarmOverviewCountsEachType() throws Exception {
        alarmOverview();
        StartDriver.click(R.id.tv_look_police_type);
        assertEquals(AlarmTypeStatisticsActivity.class, StartDriver.next().getClass());
        int overSpeeds = 0;
        for (Object alarm : (List<?>) StartDriver.serverState("alarms")) if ((int) field(alarm, "type") == 2) overSpeeds++;
        String times = overSpeeds + " times";
        StartDriver.idleUntil(() -> {
            List<String> shown = StartDriver.texts();
            int at = shown.lastIndexOf("Over-speed alarm") + 1;
            return at > 0 && at < shown.size() && times.equals(shown.get(at));
        });
        List<String> texts = StartDriver.texts();
        assertEquals(overSpeeds + " times", texts.get(texts.lastIndexOf("Over-speed alarm") + 1));
    }
}
