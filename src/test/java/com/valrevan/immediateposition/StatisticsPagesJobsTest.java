/*
 * Checks the statistics pages of car 1001 and the Me tab's statistics screens by driving the app
 * under Robolectric, and compares what they show with the alarms held in the server's state. Pages
 * are opened with the page and meStatistics helpers of StatisticsJobsTest and read with its rows
 * and text helpers, while StartDriver taps, clicks and waits. Expected counts come from
 * StartDriver.serverState("alarms"), read by reflection through field and filtered by car id,
 * alarm type or time. Most tests wait with idleUntil until the page reaches the expected state and
 * only then assert, and close tears everything down after each test.
 */
package com.valrevan.immediateposition;

import static com.valrevan.immediateposition.StatisticsJobsTest.meStatistics;
import static com.valrevan.immediateposition.StatisticsJobsTest.page;
import static com.valrevan.immediateposition.StatisticsJobsTest.rows;
import static com.valrevan.immediateposition.StatisticsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.jzxiang.pickerview.TimePickerDialog;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmFrequencyRankActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmOverviewActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmTypeStatisticsActivity;
import com.valrevan.immediateposition.ui.fragment.statistics.AlarmDetailFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.AlarmOverviewDetailFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.BarCodeStatisticFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.DataOverviewFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.LoadAnalysisFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.OverSpeedingDetailFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.StayingDetailFragment;
import com.valrevan.immediateposition.ui.fragment.statistics.StayingDetailFragment2;

import fleet.server.FleetServer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The per-device statistics pages of the dealer's first tracker (card 8) and the alarm overview of the Me tab, each against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsPagesJobsTest {

    /**
     * One day in milliseconds, 24 × 3,600,000 = 86,400,000, kept as a long so that it can be
     * subtracted from epoch-millisecond times.
     */
    private static final long DAY = 24 * 3600_000L;

    /**
     * Runs after every test: the driver is closed first, then the instance returned by
     * CarMonitorManager.getInstance is destroyed, so that no test starts from another test's
     * screens or monitoring.
     */
    @After
    public void close() {
        StartDriver.close();
        CarMonitorManager.getInstance().destroy();
    }

    /**
     * Reads a field of a server-side object whose type this test does not import. getDeclaredField
     * looks only at the object's own class, so a field inherited from a superclass throws
     * NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        // Needed because the fields may be private; without it, get throws IllegalAccessException.
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The stand-in's alarms of this car, and their types. */
    private static List<Object> alarmsOf(String carId) throws ReflectiveOperationException {
        // Keeps the server's order of alarms and holds only those whose carId equals the given id.
        List<Object> out = new ArrayList<>();
        for (Object alarm : (List<?>) StartDriver.serverState("alarms")) {
            // Calling equals on carId first means an alarm with a null carId is skipped rather
            // than throwing.
            if (carId.equals(field(alarm, "carId"))) out.add(alarm);
        }
        return out;
    }

    /** The number that a figure of the data overview shows before its unit. */
    private static double figure(View page, int id) {
        // The regex does not match across a newline, so only the first line's leading number
        // survives. For example, "12.5 km\nMileage" becomes "12.5\nMileage", splits to "12.5" and
        // parses to 12.5. Text that does not start with a digit or a dot stays unchanged and makes
        // parseDouble throw.
        return Double.parseDouble(text(page, id).replaceAll("^([0-9.]+).*", "$1").split("\n")[0]);
    }

    @Test
    public void dataOverviewSumsTheWeeksDrivingAndAlarms() throws Exception {
        View page = page(0, DataOverviewFragment.class);
        // today's figure first (it stays 0 while today has no driving yet), so that its answer can't come after the week's
        StartDriver.idleUntil(() -> figure(page, R.id.tvDrivingCarMileage) > 0);
        // Today's mileage is kept so that the wait below can tell the week's figure apart from it:
        // the week is only taken as loaded once the shown value grows past this one.
        double today = figure(page, R.id.tvDrivingCarMileage);
        StartDriver.tap(StartDriver.current().getString(R.string.this_week));
        // The expected count takes every alarm of car 1001 with no date filter, so the test needs
        // all of that car's alarms to fall within this week.
        int alarms = alarmsOf("1001").size();
        // Both conditions must hold together. Casting to int drops any fraction, so a count shown
        // as "3\n..." parses to 3.0 and compares as 3.
        StartDriver.idleUntil(() -> figure(page, R.id.tvDrivingCarMileage) > today && (int) figure(page, R.id.tv_alarm_count) == alarms);
        // The message passes the whole text, so a failure shows what the page actually read.
        assertTrue(text(page, R.id.tvDrivingCarMileage), figure(page, R.id.tvDrivingCarMileage) > today);
        assertTrue(text(page, R.id.tvDrivingCarMileage), text(page, R.id.tvDrivingCarMileage).endsWith("\nMileage"));
        assertEquals(alarms, (int) figure(page, R.id.tv_alarm_count));
        // the week's driving time in whole hours: the tracker drives more than a day's hours in the week
        assertTrue(text(page, R.id.tvDrivingCarTime), figure(page, R.id.tvDrivingCarTime) >= 24);
    }

    @Test
    public void alarmDetailsListTheDevicesAlarms() throws Exception {
        // Counted before the page opens, and used as the exact number of rows the list must reach.
        int alarms = alarmsOf("1001").size();
        View page = page(2, AlarmDetailFragment.class);
        StartDriver.idleUntil(() -> rows(page, R.id.rv_alarm_detail) == alarms);
        assertEquals(alarms, rows(page, R.id.rv_alarm_detail));
        // the count above the list names what it counts
        assertEquals("Alarms: " + alarms, text(page, R.id.tvAlarmNumber));
    }

    @Test
    public void overSpeedsOfThePastDaysAreListed() throws Exception {
        // the page covers the six days before today: the seeded over-speeds of those days
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        int past = 0;
        for (Object a : alarmsOf("1001")) {
            long time = (long) field(a, "time");
            // Type 2 is the type that alarmOverviewCountsEachType counts as "Over-speed alarm".
            // The time test is half-open: an alarm at exactly today - 6 × 86,400,000 ms counts,
            // while one at the start of today does not.
            if ((int) field(a, "type") == 2 && time < today && time >= today - 6 * DAY) past++;
        }
        // Guards against an empty window, where an empty list would match a count of 0 and prove
        // nothing.
        assertTrue(past > 0);
        // An effectively final copy of past, because the lambda cannot capture past once the loop
        // has changed it.
        int expected = past;
        View page = page(3, OverSpeedingDetailFragment.class);
        StartDriver.idleUntil(() -> rows(page, R.id.rvOverSpeeding) == expected);
        assertEquals(past, rows(page, R.id.rvOverSpeeding));
    }

    @Test
    public void stopsAreListedWithTheirLength() {
        View page = page(5, StayingDetailFragment.class);
        // Unlike most waits here, the result is asserted directly, so a list that never fills
        // fails at this point.
        assertTrue(StartDriver.idleUntil(() -> rows(page, R.id.rvStaying) > 0));
        List<String> texts = StartDriver.textsOf(page);
        // A row that reads "Stopped" followed by whitespace and "0s" would be a zero-length stop,
        // and no row may show one.
        assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.matches("Stopped\\s+0s")));
        // a stop reads as long as the track stood still, from its start to its end
        View row = ((RecyclerView) page.findViewById(R.id.rvStaying)).getChildAt(0);
        // The returned length is multiplied by 1000 before it goes to formatElapsed, so it is
        // handled in seconds while the formatter takes milliseconds. The expected label puts two
        // spaces after "Stopped".
        long stayed = StatisticsJobsTest.stayed(row, R.id.startTimeView, R.id.endTimeView);
        assertEquals("Stopped  " + com.valrevan.immediateposition.core.util.text.DateUtils.formatElapsed(stayed * 1000), text(row, R.id.stopTimeView));
    }

    @Test
    public void ignitionChangesAreListed() {
        View page = page(6, StayingDetailFragment2.class);
        // The only check on this page is that at least one row arrives.
        assertTrue(StartDriver.idleUntil(() -> rows(page, R.id.rvStaying) > 0));
    }

    @Test
    public void loadChartPlotsTheReadings() {
        LineChart chart = (LineChart) page(11, LoadAnalysisFragment.class).findViewById(R.id.line_chart);
        StartDriver.idleUntil(() -> chart.getData() != null && chart.getData().getDataSetCount() > 0);
        // The largest Y value of the first data set must be 1200, within 0.01.
        assertEquals(1200f, chart.getData().getDataSetByIndex(0).getYMax(), 0.01f);
    }

    /** The Me tab's load statistics, of the car that the Me tab shows: an end date picked in its date bar reloads the chart. */
    @Test
    public void loadStatisticsReloadsItsChartForAPickedEndDate() {
        LineChart chart = (LineChart) meStatistics("Load statistics").findViewById(R.id.line_chart);
        assertTrue(StartDriver.idleUntil(() -> chart.getData() != null));
        // The chart's current data object is kept by reference, because the reload is only
        // detected by a different object appearing.
        Object before = chart.getData();
        StartDriver.click(R.id.tvEndTime);
        // The picker that opens must be titled with the end-time string, which tells it apart from
        // the start-time picker.
        assertTrue(StartDriver.texts().contains(StartDriver.current().getString(R.string.end_time)));
        // The date is confirmed without being changed, so even an unchanged end date must trigger
        // a reload.
        StartDriver.tap(StartDriver.current().getString(R.string.confirm));
        // A != comparison on identity: the reload must install a new data object, and refilling
        // the same object would not satisfy it.
        assertTrue(StartDriver.idleUntil(() -> chart.getData() != null && chart.getData() != before));
    }

    /** Turns the shown picker back by these steps, each on its first wheel from the day on that can go back, as a finger does (through the listener that the picker registered on that wheel), and returns the time that the picker then shows. */
    private static String pickEarlier(int steps) {
        // The first two wheels are never touched. Each step lowers the first wheel after them that
        // is still above its minimum, then stops that step.
        List<NumberPicker> wheels = StartDriver.wheels();
        for (int step = 0; step < steps; step++) {
            for (NumberPicker wheel : wheels.subList(2, wheels.size())) {
                // For example, with steps 2, wheel 2 at its minimum and wheel 3 at 15, wheel 3
                // goes to 14 and then 13. A step where every wheel is at its minimum changes
                // nothing.
                if (wheel.getValue() > wheel.getMinValue()) {
                    wheel.setValue(wheel.getValue() - 1);
                    // NumberPicker.setValue does not call the value-change listener, so the
                    // listener Robolectric records on the wheel is called by hand with the old
                    // value (the new one plus 1) and the new value.
                    shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, wheel.getValue() + 1, wheel.getValue());
                    break;
                }
            }
        }
        for (Fragment f : ((FragmentActivity) StartDriver.current()).getSupportFragmentManager().getFragments()) {
            // Only a TimePickerDialog that is still added counts. Its time is formatted in the
            // device's zone, and Locale.US keeps the digits ASCII so that the result can equal the
            // field's text.
            if (f instanceof TimePickerDialog && f.isAdded()) return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(((TimePickerDialog) f).getCurrentMillSeconds());
        }
        // Reached when no added picker exists, for example when the click opened nothing.
        throw new AssertionError("No picker is shown");
    }

    /** The Me tab's barcode statistics: each field's picker is titled by its field and sets that field's time. */
    @Test
    public void meBarCodeFieldsSetTheirOwnTimes() {
        meStatistics("Barcode statistics");
        String confirm = StartDriver.current().getString(R.string.confirm);
        StartDriver.click(R.id.tvStartTime);
        assertTrue(StartDriver.texts().toString(), StartDriver.texts().contains(StartDriver.current().getString(R.string.start_time)));
        // The start moves two steps back and the end one step back, so the two fields end up with
        // different times.
        String start = pickEarlier(2);
        StartDriver.tap(confirm);
        assertEquals(start, ((TextView) StartDriver.find(R.id.tvStartTime)).getText().toString());
        StartDriver.click(R.id.tvEndTime);
        assertTrue(StartDriver.texts().toString(), StartDriver.texts().contains(StartDriver.current().getString(R.string.end_time)));
        String end = pickEarlier(1);
        StartDriver.tap(confirm);
        assertEquals(end, ((TextView) StartDriver.find(R.id.tvEndTime)).getText().toString());
        // Checked again after the end is set, so that the end picker must not overwrite the start
        // field.
        assertEquals(start, ((TextView) StartDriver.find(R.id.tvStartTime)).getText().toString());
    }

    @Test
    public void barCodeScansAreListed() {
        View page = page(12, BarCodeStatisticFragment.class);
        // Waits for the first rows, then for a text starting with "000011-". The assertion that
        // follows repeats that check and reports every text on the page.
        assertTrue(StartDriver.idleUntil(() -> rows(page, R.id.rvData) > 0));
        StartDriver.idleUntil(() -> StartDriver.textsOf(page).stream().anyMatch(t -> t.startsWith("000011-")));
        assertTrue(StartDriver.textsOf(page).toString(), StartDriver.textsOf(page).stream().anyMatch(t -> t.startsWith("000011-")));
        // every page, as scrolling to the end loads them: none from before the start that the page shows
        RecyclerView list = page.findViewById(R.id.rvData);
        // Loads every page of results: the loop scrolls to the last row and settles, and repeats
        // only while the item count grew. It stops at the first scroll that loads nothing. The
        // list is already known to be non-empty, so shown - 1 is at least 0.
        int shown;
        do {
            shown = list.getAdapter().getItemCount();
            list.scrollToPosition(shown - 1);
            StartDriver.settle();
        } while (list.getAdapter().getItemCount() > shown);
        for (com.valrevan.immediateposition.data.entity.statistics.BarCodeBean scan : ((com.valrevan.immediateposition.ui.adapter.me.statistics.BarCodeAdapter) list.getAdapter()).getBarCodes()) {
            // Join times are compared as strings against the start-time field, which orders them
            // correctly only while both use the same zero-padded date layout.
            assertTrue(scan.getJoinTime(), scan.getJoinTime().compareTo(text(page, R.id.tvStartTime)) >= 0);
        }
        // a barcode sent from the keyboard, whose Send action carries no key event, lists only its scans
        com.valrevan.immediateposition.ui.adapter.me.statistics.BarCodeAdapter adapter = (com.valrevan.immediateposition.ui.adapter.me.statistics.BarCodeAdapter) list.getAdapter();
        // The search term is the first scan's barcode. The next line checks that not every scan
        // already contains it, so the filtered list can be told apart from the full one.
        String code = adapter.getBarCodes().get(0).getBarCode();
        assertFalse(adapter.getBarCodes().stream().allMatch(scan -> scan.getBarCode().contains(code)));
        EditText search = page.findViewById(R.id.searchEt);
        search.setText(code);
        // Called directly with the Send action, which goes through the editor-action path with no
        // key event attached.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The same adapter is read again, so this expects the search to refill that adapter rather
        // than replace it.
        assertTrue(StartDriver.idleUntil(() -> rows(page, R.id.rvData) > 0 && adapter.getBarCodes().stream().allMatch(scan -> scan.getBarCode().contains(code))));
    }

    /** The dealer's alarm overview, as a user opens it from the Me tab's statistics grid. */
    private static void alarmOverview() {
        // Logs in as the dealer and opens the Me tab. The grid is searched only among its attached
        // children, that is, the tiles that are currently laid out.
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_me);
        RecyclerView grid = (RecyclerView) StartDriver.find(R.id.rvStatistics);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // There is no break, so every tile whose texts contain "Alarm overview" gets clicked.
            // If none matches, the activity check below fails.
            if (StartDriver.textsOf(grid.getChildAt(i)).contains("Alarm overview")) grid.getChildAt(i).performClick();
        }
        StartDriver.settle();
        assertEquals(AlarmOverviewActivity.class, StartDriver.next().getClass());
    }

    @Test
    public void alarmOverviewRanksTheDevices() throws Exception {
        alarmOverview();
        // to the detail tab, by a tap on its word, and back: the statistics tab still shows its daily chart and its pie
        StartDriver.tap(StartDriver.current().getString(R.string.detail));
        // The detail tab must become the shown fragment before the statistics tab is chosen again.
        assertTrue(StartDriver.idleUntil(() -> StartDriver.shownFragment() instanceof AlarmOverviewDetailFragment));
        StartDriver.click(R.id.llStatistics);
        assertTrue(StartDriver.idleUntil(() -> ((Chart<?>) StartDriver.find(R.id.dailyLineChart)).getData() != null
                && ((Chart<?>) StartDriver.find(R.id.policeTypePieChart)).getData() != null));
        RecyclerView ranking = (RecyclerView) StartDriver.find(R.id.rv_alarm_frequency_ranking);
        String times = alarmsOf("1001").size() + " times";
        // Car 1001's total must appear on the first ranking row, so the ranking expects that car
        // to have the most alarms.
        StartDriver.idleUntil(() -> ranking.getChildCount() > 0 && times.equals(((TextView) ranking.getChildAt(0).findViewById(R.id.tv_alarmTime)).getText().toString()));
        assertEquals(alarmsOf("1001").size() + " times", ((TextView) ranking.getChildAt(0).findViewById(R.id.tv_alarmTime)).getText().toString());
        // find is expected to return null here, meaning the empty-ranking layout is not shown.
        assertFalse(StartDriver.find(R.id.emptyRankingLayout) != null);
        StartDriver.click(R.id.tvRankingTitle);
        assertEquals(AlarmFrequencyRankActivity.class, StartDriver.next().getClass());
        Set<Object> cars = new HashSet<>();
        // The distinct car ids among all alarms. The full ranking screen must list exactly one row
        // per car that has any alarm.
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
        // Counts type 2 alarms across every car, not just car 1001.
        for (Object alarm : (List<?>) StartDriver.serverState("alarms")) if ((int) field(alarm, "type") == 2) overSpeeds++;
        String times = overSpeeds + " times";
        StartDriver.idleUntil(() -> {
            List<String> shown = StartDriver.texts();
            // The count is taken from the text right after the last "Over-speed alarm", so an
            // earlier use of the same label on screen is passed over. If the label is missing,
            // lastIndexOf gives -1, at becomes 0 and the check fails. at < size guards against a
            // label that is the last text.
            int at = shown.lastIndexOf("Over-speed alarm") + 1;
            return at > 0 && at < shown.size() && times.equals(shown.get(at));
        });
        List<String> texts = StartDriver.texts();
        assertEquals(overSpeeds + " times", texts.get(texts.lastIndexOf("Over-speed alarm") + 1));
    }
}
