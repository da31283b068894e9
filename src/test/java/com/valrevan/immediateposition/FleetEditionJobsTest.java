package com.valrevan.immediateposition;

import static com.valrevan.immediateposition.StartDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.PieChart;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.motorcade.DeviceCar;
import com.valrevan.immediateposition.data.entity.motorcade.DriverReportData;
import com.valrevan.immediateposition.data.entity.video.BackDate;
import com.valrevan.immediateposition.motorcade.home.CarDetailActivity;
import com.valrevan.immediateposition.motorcade.home.CarListFragment;
import com.valrevan.immediateposition.motorcade.home.CarLockActivity;
import com.valrevan.immediateposition.motorcade.home.CarLockRecordActivity;
import com.valrevan.immediateposition.motorcade.home.CarReplayActivity;
import com.valrevan.immediateposition.motorcade.home.CarReplayDetailActivity;
import com.valrevan.immediateposition.motorcade.home.CarStopActivity;
import com.valrevan.immediateposition.motorcade.mine.CarDriverEditActivity;
import com.valrevan.immediateposition.motorcade.mine.CarDriverListActivity;
import com.valrevan.immediateposition.motorcade.mine.CarExpiredListActivity;
import com.valrevan.immediateposition.motorcade.mine.CarMileageActivity;
import com.valrevan.immediateposition.motorcade.mine.CarPersonInfoActivity;
import com.valrevan.immediateposition.motorcade.mine.CarTravelListActivity;
import com.valrevan.immediateposition.motorcade.monitor.CarSingleMonitorActivity;
import com.valrevan.immediateposition.motorcade.monitor.MapMonitorFragment;
import com.valrevan.immediateposition.motorcade.msg.CarMsgSettingActivity;
import com.valrevan.immediateposition.motorcade.report.CarFenceStatisticsActivity;
import com.valrevan.immediateposition.motorcade.report.CarHistoryPositionActivity;
import com.valrevan.immediateposition.motorcade.report.CarSpeedStatisticsActivity;
import com.valrevan.immediateposition.motorcade.report.CarStatusDetailActivity;
import com.valrevan.immediateposition.motorcade.report.CarStatusStatisticsActivity;
import com.valrevan.immediateposition.motorcade.report.CarTravelStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.list.CarUserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.me.personinfo.CarModifyInfoActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity;
import com.valrevan.immediateposition.ui.activity.message.CarAlarmSettingListActivity;

import fleet.server.FleetServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fleet edition's jobs (car menu, per-car reports, alarms, Me rows), each from the fleet user's login against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FleetEditionJobsTest {

    @After
    public void close() {
        StartDriver.close();
    }

    /** Logs the fleet account in through the app and comes to the fleet main screen. */
    private static void fleetMain() {
        StartDriver.mainScreen(FleetServer.FLEET_ACCOUNT, FleetServer.FLEET_PASSWORD);
    }

    /** Taps the car's row in the car list, then the item of its menu that has this type. */
    private static void carMenu(String car, int type) {
        fleetMain();
        StartDriver.tapRow(car);
        RecyclerView menu = (RecyclerView) StartDriver.find(R.id.rv);
        List<?> items = ((BaseQuickAdapter<?, ?>) menu.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (((BackDate.Feature) items.get(i)).getType() == type) menu.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        StartDriver.settle();
    }

    /** Opens a row of the car's report menu (menu item 103) and confirms the dialog's time range, today. */
    private static Activity report(int row) {
        return report(row, 0);
    }

    /** Opens a row of the car's report menu, picks its start time this many days back (if any) and confirms the dialog. */
    private static Activity report(int row, int daysBack) {
        carMenu("Truck 21", 103);
        StartDriver.click(row);
        Activity screen = StartDriver.next();
        confirmRange(daysBack);
        return screen;
    }

    /** Turns the start of the range dialog shown this many days back (if any) on its time picker, and confirms the dialog. */
    private static void confirmRange(int daysBack) {
        if (daysBack > 0) {
            StartDriver.click(R.id.tvStartTime);
            StartDriver.pickDaysBack(daysBack);
        }
        StartDriver.click(R.id.tvOk);
    }

    /** Taps a row of the Me tab. */
    private static Activity meRow(int id) {
        fleetMain();
        StartDriver.click(R.id.llMine);
        StartDriver.click(id);
        return StartDriver.next();
    }

    /** The first list of the screen shown, and its rows. */
    private static List<?> rows(View root) {
        RecyclerView list = list(root);
        return list == null ? null : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The first list of the screen shown. */
    private static RecyclerView list(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof BaseQuickAdapter) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<?> rows() {
        return rows(StartDriver.current().getWindow().getDecorView());
    }

    private static List<String> texts() {
        return StartDriver.textsOf(StartDriver.current().getWindow().getDecorView());
    }

    private static Object state(String name) {
        try {
            return StartDriver.serverState(name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void statusReportListsTheCarsRunsAndOpensOne() {
        // from this time yesterday, a day of the seeded track (built back from the platform's start),
        // whatever the hour: today alone holds none when the platform started before midnight
        assertTrue(report(R.id.rlStatus, 1) instanceof CarStatusStatisticsActivity);
        assertTrue(StartDriver.idleUntil(() -> rows() != null && !rows().isEmpty()));
        // The range's first run is ACC on or off, as the seeded track stood at its start.
        String first = texts().stream().filter(List.of("ACC on", "ACC off")::contains).findFirst().orElseThrow();
        // each run's period reads from its start to its end, in the list and on its detail
        String period = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d ?~ ?\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d";
        assertTrue(texts().toString(), texts().stream().anyMatch(t -> t.matches(period)));
        StartDriver.tapRow(first);
        assertTrue(StartDriver.next() instanceof CarStatusDetailActivity);
        assertTrue(StartDriver.idleUntil(() -> texts().contains(first)));
        assertTrue(texts().toString(), ((TextView) StartDriver.find(R.id.tvDate)).getText().toString().matches(period));
    }

    @Test
    public void historyPositionShowsWhereTheCarWasAtTheTime() {
        assertTrue(report(R.id.rlLocate) instanceof CarHistoryPositionActivity);
        StartDriver.idleUntil(() -> StartDriver.find(R.id.llBottom) != null && StartDriver.find(R.id.tvSpeed) != null
                && ((TextView) StartDriver.find(R.id.tvSpeed)).getText().toString().endsWith("km/h"));
        assertEquals(View.VISIBLE, StartDriver.find(R.id.llBottom).getVisibility());
        assertTrue(((TextView) StartDriver.find(R.id.tvSpeed)).getText().toString().endsWith("km/h"));
    }

    /** A time 20 days back, which the platform answers with no location: the screen stays and says so. */
    @Test
    public void historyPositionWithNoLocationSaysSo() {
        Activity screen = report(R.id.rlLocate, 20);
        String none = screen.getString(R.string.car_no_location);
        assertTrue(StartDriver.idleUntil(() -> StartDriver.find(R.id.tvAddress) != null
                && none.equals(((TextView) StartDriver.find(R.id.tvAddress)).getText().toString())));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void speedReportChartsTheMileageBySpeed() {
        Activity screen = report(R.id.rlSpeed);
        assertTrue(screen instanceof CarSpeedStatisticsActivity);
        PieChart chart = screen.findViewById(R.id.pcChart);
        assertTrue(StartDriver.idleUntil(() -> chart.getData() != null && chart.getData().getEntryCount() > 0));
        // the slices are named as the bands' rows below the chart, in the same order
        List<String> bands = new ArrayList<>();
        for (int id : new int[]{R.id.tvNormalTypeTitle, R.id.tvOverSpeedTitle, R.id.tvSpeed6080Title, R.id.tvSpeedOver80Title}) {
            bands.add(((TextView) screen.findViewById(id)).getText().toString());
        }
        List<String> slices = new ArrayList<>();
        for (int i = 0; i < chart.getData().getDataSet().getEntryCount(); i++) slices.add(chart.getData().getDataSet().getEntryForIndex(i).getLabel());
        assertEquals(bands, slices);
    }

    @Test
    public void fenceReportListsTheCarsFenceCrossings() {
        // from this time yesterday: the yard's crossings, twenty minutes before the platform's start, whatever the hour
        assertTrue(report(R.id.rlFence, 1) instanceof CarFenceStatisticsActivity);
        assertTrue(StartDriver.idleUntil(() -> texts().contains("Yard")));
    }

    @Test
    public void travelReportShowsTheCarsDriving() {
        Activity screen = report(R.id.rlTravel);
        assertTrue(screen instanceof CarTravelStatisticsActivity);
        StartDriver.idleUntil(() -> screen.findViewById(R.id.rlData).getVisibility() == View.VISIBLE
                && "Truck 21".equals(((TextView) screen.findViewById(R.id.tvName)).getText().toString()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlData).getVisibility());
        assertEquals("Truck 21", ((TextView) screen.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void carDetailsShowTheCarsData() {
        // the parked truck: online, not moving
        carMenu("Truck 22", 107);
        assertTrue(StartDriver.next() instanceof CarDetailActivity);
        String online = StartDriver.current().getString(R.string.car_status_online);
        assertTrue(StartDriver.idleUntil(() -> texts().containsAll(List.of("NL-2102", "860000000000022", "GT100"))));
        assertEquals(online, ((TextView) StartDriver.find(R.id.tvDeviceStatus)).getText().toString());
    }

    @Test
    public void singleCarMonitorShowsTheCarsLastPositionTime() {
        carMenu("Truck 21", 101);
        assertTrue(StartDriver.next() instanceof CarSingleMonitorActivity);
        assertTrue(StartDriver.idleUntil(() -> ((TextView) StartDriver.find(R.id.tvBottomTitle)).length() > 0));
        // the mileage rows show the car's total and today's mileage, on open and on each refresh
        String total = ((TextView) StartDriver.find(R.id.tv_mileage)).getText().toString();
        String today = ((TextView) StartDriver.find(R.id.km_info_2)).getText().toString();
        assertTrue(total + " / " + today, total.matches("Total mileage: [0-9.]+km") && today.matches("[0-9.]+km"));
        // then today's driving time (some, once it drove today), and the current trip's mileage and duration
        String driven = ((TextView) StartDriver.find(R.id.time_info_2)).getText().toString();
        String trip = ((TextView) StartDriver.find(R.id.km_info_4)).getText().toString();
        String tripTime = ((TextView) StartDriver.find(R.id.time_info_4)).getText().toString();
        assertTrue(today + " / " + driven, Double.parseDouble(today.replace("km", "")) == 0 || !driven.equals("00:00"));
        assertTrue(trip + " / " + tripTime, trip.matches("[0-9.]*[1-9][0-9.]*km") && tripTime.matches("\\d\\d:\\d\\d")
                && !tripTime.equals("00:00"));
    }

    @Test
    public void replayPlaysTheChosenDaysTrack() {
        carMenu("Truck 21", 102);
        assertTrue(StartDriver.next() instanceof CarReplayActivity);
        // Customize: the range dialog's calendar, from the 1st of this month to today
        StartDriver.click(R.id.tv_tab_3);
        java.time.LocalDate today = java.time.LocalDate.now();
        StartDriver.tapDay(1);
        StartDriver.tapDay(today.getDayOfMonth());
        StartDriver.click(R.id.tvSure);
        StartDriver.click(R.id.view_monitor_play);
        Activity detail = StartDriver.next();
        assertTrue(detail instanceof CarReplayDetailActivity);
        assertEquals(today.withDayOfMonth(1) + " 00:00:00", detail.getIntent().getStringExtra("startTime"));
        assertEquals(today + " 23:59:59", detail.getIntent().getStringExtra("endTime"));
        assertTrue(StartDriver.idleUntil(() -> texts().contains("Truck 21")));
        // the point's address row, labelled once, offers to load the address
        assertTrue(texts().toString(), StartDriver.idleUntil(() -> texts().contains("Address：Tap to load")));
        List<?> histories = (List<?>) field(detail, "histories");
        assertTrue(StartDriver.idleUntil(() -> !histories.isEmpty()));
        int points = histories.size();
        // back from the replay's settings, the screen loads its range again and holds its points once
        StartDriver.click(R.id.view_monitor_setting);
        StartDriver.nextAbove();
        StartDriver.back();
        assertEquals(points, histories.size());
        assertEquals(points, ((SeekBar) detail.findViewById(R.id.sbBar)).getMax());
    }

    @Test
    public void fleetAlarmsListTheFleetsAlarmsAndOpenOne() throws Exception {
        int fleets = 0;
        Object unread = null;
        for (Object alarm : (List<?>) state("alarms")) {
            if (((String) field(alarm, "carId")).startsWith("2")) {
                fleets++;
                if (unread == null) unread = alarm;
            }
        }
        // one of them is unread, whatever an earlier test marked
        Field read = unread.getClass().getDeclaredField("read");
        read.setAccessible(true);
        boolean wasRead = read.getBoolean(unread);
        read.setBoolean(unread, false);
        try {
            fleetMain();
            StartDriver.click(R.id.rlMessge);
            int expected = fleets;
            StartDriver.idleUntil(() -> rows(StartDriver.shownFragment().getView()).size() == expected);
            assertEquals(fleets, rows(StartDriver.shownFragment().getView()).size());
            // the unread row's new-badge stands on the screen (in English it is shifted beside the name)
            RecyclerView list = list(StartDriver.shownFragment().getView());
            View badge = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                View b = list.getChildAt(i).findViewById(R.id.tv_new);
                if (b.getVisibility() == View.VISIBLE) badge = b;
            }
            assertTrue(badge != null);
            assertTrue(String.valueOf(badge.getTranslationX()), Math.abs(badge.getTranslationX()) < list.getResources().getDisplayMetrics().widthPixels);
            StartDriver.tapRow("Truck 21");
            assertTrue(StartDriver.next() instanceof AlarmMapNewActivity);
        } finally {
            read.setBoolean(unread, wasRead);
        }
    }

    /** Gives the fleet alarms up to this many on the platform, each added one like the fleet's last alarm but at a place of its own; returns those added. */
    private static List<Object> fleetAlarmsUpTo(int total) throws Exception {
        List<Object> alarms = (List<Object>) state("alarms");
        Object model = null;
        int fleets = 0;
        for (Object alarm : alarms) {
            if (((String) field(alarm, "carId")).startsWith("2")) {
                fleets++;
                model = alarm;
            }
        }
        java.lang.reflect.Constructor<?> make = model.getClass().getDeclaredConstructor();
        make.setAccessible(true);
        List<Object> added = new ArrayList<>();
        for (int i = fleets; i < total; i++) {
            Object alarm = make.newInstance();
            for (String name : List.of("carId", "remark", "type", "time", "speed", "read")) set(alarm, name, field(model, name));
            set(alarm, "lat", 10 + i * 0.5);
            set(alarm, "lon", 100 + i * 0.5);
            set(alarm, "id", "page-" + i);
            added.add(alarm);
        }
        alarms.addAll(added);
        return added;
    }

    @Test
    public void fleetAlarmsPageThatFailedIsLoadedByTheNextLoadMore() throws Exception {
        // the fleet holds 30 alarms: a full page of 20, then 10
        List<Object> alarms = (List<Object>) state("alarms");
        List<Object> added = fleetAlarmsUpTo(30);
        try {
            fleetMain();
            StartDriver.click(R.id.rlMessge);
            assertTrue(StartDriver.idleUntil(() -> rows(StartDriver.shownFragment().getView()).size() == 20));
            StartDriver.loadMoreAfterAFailure(StartDriver.shownFragment().getView().findViewById(R.id.refreshLayout), "alarm-service/fleet/carAlarm/getAllByPage");
            assertTrue(StartDriver.idleUntil(() -> rows(StartDriver.shownFragment().getView()).size() == 30));
        } finally {
            alarms.removeAll(added);
        }
    }

    /** A row that the list hands to another alarm while its address is still looked up shows its own alarm's address, not the late answer. */
    @Test
    public void fleetAlarmRowsShowTheirOwnAddressesAfterAScroll() throws Exception {
        // one page of 19 alarms, at places of their own
        List<Object> alarms = (List<Object>) state("alarms");
        List<Object> added = fleetAlarmsUpTo(19);
        try {
            fleetMain();
            StartDriver.click(R.id.rlMessge);
            assertTrue(StartDriver.idleUntil(() -> rows(StartDriver.shownFragment().getView()).size() == 19));
            StartDriver.settle();
            // to the end and back, the lookups of the rows passed on the way answered only once the first rows show again
            RecyclerView list = list(StartDriver.shownFragment().getView());
            list.scrollBy(0, 100_000);
            okhttp3.Dispatcher calls = com.baseframe.base.BaseApplication.getOkHttpClient().dispatcher();
            while (calls.runningCallsCount() + calls.queuedCallsCount() > 0) Thread.sleep(10);
            list.scrollBy(0, -100_000);
            StartDriver.settle();
            List<?> shown = rows(StartDriver.shownFragment().getView());
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                assertEquals(field(shown.get(list.getChildAdapterPosition(row)), "address"), ((TextView) row.findViewById(R.id.tv_address)).getText().toString());
            }
        } finally {
            alarms.removeAll(added);
        }
    }

    @Test
    public void messageSettingsListTheAlarmTypes() {
        fleetMain();
        StartDriver.click(R.id.rlMessge);
        StartDriver.click(R.id.tv_right_setting);
        assertTrue(StartDriver.next() instanceof CarMsgSettingActivity);
        StartDriver.tap(StartDriver.current().getString(R.string.alarm_type));
        assertTrue(StartDriver.next() instanceof CarAlarmSettingListActivity);
        assertTrue(StartDriver.idleUntil(() -> texts().contains("Over-speed alarm")));
    }

    @Test
    public void mileageReportListsEachCar() {
        assertTrue(meRow(R.id.rl_menu_2) instanceof CarMileageActivity);
        // from this time yesterday, a day of driving whatever the hour (its range dialog has the report's time picker)
        confirmRange(1);
        assertTrue(StartDriver.idleUntil(() -> texts().containsAll(List.of("Truck 21", "Truck 22", "Van 23"))));
        // a car's name sent by the keyboard's search key keeps that car alone
        StartDriver.type(R.id.etSearch, "Truck 22");
        ((TextView) StartDriver.find(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(StartDriver.idleUntil(() -> !texts().contains("Truck 21") && !texts().contains("Van 23")));
    }

    @Test
    public void drivingReportListsEachCar() {
        assertTrue(meRow(R.id.rl_menu_3) instanceof CarTravelListActivity);
        StartDriver.click(R.id.tvOk);
        StartDriver.idleUntil(() -> rows() != null && rows().size() == 4);
        assertEquals(4, rows().size());
        // each row labels its car as the vehicle
        assertTrue(StartDriver.idleUntil(() -> texts().containsAll(List.of("Vehicle:", "Truck 21"))));
        // searched from the keyboard: one row, the searched car's
        StartDriver.type(R.id.etSearch, "Truck 22");
        ((TextView) StartDriver.find(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(StartDriver.idleUntil(() -> rows().size() == 1));
        assertEquals("Truck 22", ((DriverReportData) rows().get(0)).machineName);
    }

    @Test
    public void expiredListShowsTheCarsNearTheirServiceEnd() {
        assertTrue(meRow(R.id.rl_menu_1) instanceof CarExpiredListActivity);
        assertTrue(StartDriver.idleUntil(() -> texts().contains("Truck 22")));
    }

    /** The drivers that the stand-in holds, by name. */
    private static List<String> drivers() {
        List<String> names = new ArrayList<>();
        for (Object d : (List<?>) state("drivers")) names.add(field(d, "firstName") + " " + field(d, "lastName"));
        return names;
    }

    @Test
    public void driverIsAddedEditedAndDeleted() throws Exception {
        assertTrue(meRow(R.id.rl_menu_4) instanceof CarDriverListActivity);
        StartDriver.click(R.id.ivTitleAdd);
        assertTrue(StartDriver.nextAbove() instanceof CarDriverEditActivity);
        StartDriver.typeInto(StartDriver.current().getString(R.string.driver_hint_first_name), "Ada");
        StartDriver.typeInto(StartDriver.current().getString(R.string.driver_hint_last_name), "Lee");
        StartDriver.typeInto(StartDriver.current().getString(R.string.driver_hint_phone), "555-0999");
        StartDriver.click(R.id.tvSave);
        // The screen closes, with its result, once the platform has answered.
        assertTrue(StartDriver.idleUntil(() -> StartDriver.current().isFinishing()));
        StartDriver.back();
        assertEquals(List.of("Sam Okafor", "Ada Lee"), drivers());

        RecyclerView list = (RecyclerView) StartDriver.find(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        StartDriver.click(R.id.edit);
        assertTrue(StartDriver.nextAbove() instanceof CarDriverEditActivity);
        StartDriver.type(R.id.etLastName, "Lovelace");
        StartDriver.click(R.id.tvSave);
        assertTrue(StartDriver.idleUntil(() -> StartDriver.current().isFinishing()));
        StartDriver.back();
        assertEquals(List.of("Sam Lovelace", "Ada Lee"), drivers());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        StartDriver.click(R.id.delete);
        StartDriver.click(R.id.bntSure);
        assertTrue(StartDriver.idleUntil(() -> List.of("Ada Lee").equals(drivers())));
        assertTrue(StartDriver.idleUntil(() -> texts().contains("555-0999") && !texts().contains("555-0211")));
    }

    @Test
    public void fleetEmailIsChanged() throws Exception {
        assertTrue(meRow(R.id.iv_edit) instanceof CarPersonInfoActivity);
        StartDriver.click(R.id.ll_email);
        assertTrue(StartDriver.next() instanceof CarModifyInfoActivity);
        StartDriver.type(R.id.et_content, "desk@northline.test");
        StartDriver.tap(StartDriver.current().getString(R.string.save));
        assertTrue(StartDriver.idleUntil(() -> "desk@northline.test".equals(field(((Map<?, ?>) state("ents")).get("200"), "email"))));
    }

    @Test
    public void lockCutsTheCarsOil() throws Exception {
        carMenu("Truck 21", 106);
        Activity lock = StartDriver.next();
        assertTrue(lock instanceof CarLockActivity);
        assertTrue(StartDriver.idleUntil(() -> lock.getString(R.string.oil_status_normal).equals(((TextView) lock.findViewById(R.id.tvStatus)).getText().toString())));
        // the two commands are found by their words
        StartDriver.tap(lock.getString(R.string.regulation_engine));
        // The device answers a second later; the screen then reads the platform's state "0" as cut.
        assertTrue(StartDriver.idleUntil(() -> lock.getString(R.string.oil_status_cut).equals(((TextView) lock.findViewById(R.id.tvStatus)).getText().toString())));
        Object car = ((Map<?, ?>) state("cars")).get("2001");
        assertEquals("0", field(car, "oilStatus"));
        // The records list the cut with the time that it was sent.
        long sent = 0;
        for (Object log : ((Map<?, ?>) state("orderLogs")).values()) if ("2001".equals(field(log, "carId"))) sent = (long) field(log, "sendTime");
        // the device goes offline: the restore sent then is never answered
        Field online = car.getClass().getDeclaredField("online");
        online.setAccessible(true);
        online.set(car, false);
        try {
            StartDriver.tap(lock.getString(R.string.open_lock));
            StartDriver.settle();
        } finally {
            online.set(car, true);
        }
        StartDriver.click(R.id.ivFilter);
        assertTrue(StartDriver.next() instanceof CarLockRecordActivity);
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(sent));
        StartDriver.idleUntil(() -> texts().contains(lock.getString(R.string.oil_cut)));
        List<String> shown = texts();
        assertTrue(shown.toString(), shown.contains(lock.getString(R.string.oil_record_send_time) + ":" + time) && shown.contains(lock.getString(R.string.oil_cut)));
        // the answered cut reads as done, the unanswered restore as not
        assertTrue(shown.toString(), shown.contains(lock.getString(R.string.oil_record_done)) && shown.contains(lock.getString(R.string.car_lock_no_response)));
    }

    @Test
    public void lockRecordsPageThatFailedIsLoadedByTheNextLoadMore() throws Exception {
        // Truck 21 has 25 answered cuts more on the platform: a full page of 20, then the rest.
        Map<String, Object> logs = (Map<String, Object>) state("orderLogs");
        Class<?> type = Class.forName("fleet.server.FleetState$OrderLog");
        java.lang.reflect.Constructor<?> make = type.getDeclaredConstructor();
        make.setAccessible(true);
        List<String> added = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            Object log = make.newInstance();
            set(log, "serNO", "SN-page-" + i);
            set(log, "carId", "2001");
            set(log, "orderValue", "RELAY,1#");
            set(log, "sendTime", System.currentTimeMillis() - (25 - i) * 60_000L);
            set(log, "state", 4);
            logs.put("SN-page-" + i, log);
            added.add("SN-page-" + i);
        }
        try {
            carMenu("Truck 21", 106);
            assertTrue(StartDriver.next() instanceof CarLockActivity);
            StartDriver.click(R.id.ivFilter);
            Activity records = StartDriver.next();
            assertTrue(records instanceof CarLockRecordActivity);
            assertTrue(StartDriver.idleUntil(() -> rows() != null && rows().size() == 20));
            StartDriver.loadMoreAfterAFailure(records.findViewById(R.id.refreshLayout), "device-service/fleet/car/getOilCutLogPage");
            int cuts = 0;
            for (Object log : logs.values()) if ("2001".equals(field(log, "carId")) && ((String) field(log, "orderValue")).startsWith("RELAY,")) cuts++;
            int expected = cuts;
            assertTrue(String.valueOf(rows().size()), StartDriver.idleUntil(() -> rows().size() == expected));
        } finally {
            for (String serNO : added) logs.remove(serNO);
        }
    }

    /** The car's fence list (the fleet user is an enterprise user) pulls up to its next page, which lists the fences after the first page, each once. */
    @Test
    public void carFencesNextPageListsEachFenceOnce() throws Exception {
        // 25 fences more on the platform: a full page of 20, then the rest
        Map<String, Object> fences = (Map<String, Object>) state("fences");
        Object depot = fences.get("7001");
        java.lang.reflect.Constructor<?> make = depot.getClass().getDeclaredConstructor();
        make.setAccessible(true);
        for (int i = 0; i < 25; i++) {
            Object fence = make.newInstance();
            for (String name : List.of("entId", "fenceType", "radius", "points", "fleet")) set(fence, name, field(depot, name));
            set(fence, "id", "page-" + i);
            set(fence, "name", "Fence " + i);
            fences.put("page-" + i, fence);
        }
        try {
            carMenu("Truck 21", 108);
            Activity screen = StartDriver.next();
            List<?> listed = ((com.valrevan.immediateposition.ui.adapter.me.fence.FenceAdapter) ((RecyclerView) screen.findViewById(R.id.fenceRecycler)).getAdapter()).getItems();
            assertTrue(StartDriver.idleUntil(() -> listed.size() == 20));
            View refresh = screen.findViewById(R.id.refreshLayout_2);
            ((OnLoadMoreListener) field(refresh, "mLoadMoreListener")).onLoadMore((RefreshLayout) refresh);
            StartDriver.settle();
            java.util.Set<Object> ids = new java.util.HashSet<>();
            for (Object fence : listed) ids.add(field(fence, "carFenceId"));
            assertTrue(String.valueOf(listed.size()), listed.size() > 20 && ids.size() == listed.size());
        } finally {
            for (int i = 0; i < 25; i++) fences.remove("page-" + i);
        }
    }

    private static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    @Test
    public void displacementAlarmIsTurnedOnAndOff() {
        carMenu("Truck 21", 105);
        assertTrue(StartDriver.next() instanceof CarStopActivity);
        Activity stop = StartDriver.current();
        TextView status = stop.findViewById(R.id.tvStatus);
        StartDriver.tap(stop.getString(R.string.regulation_engine));
        assertTrue(StartDriver.idleUntil(() -> stop.getString(R.string.state_engine_locked).equals(status.getText().toString())));
        StartDriver.tap(stop.getString(R.string.open_lock));
        assertTrue(StartDriver.idleUntil(() -> stop.getString(R.string.state_engine_unlocked).equals(status.getText().toString())));
    }

    /** The fleet's alarms (its cars' ids begin with 2) that the stand-in holds, and how many of them are unread. */
    private static int[] fleetAlarms() {
        int[] count = new int[2];
        for (Object alarm : (List<?>) state("alarms")) {
            if (!((String) field(alarm, "carId")).startsWith("2")) continue;
            count[0]++;
            if (!(boolean) field(alarm, "read")) count[1]++;
        }
        return count;
    }

    @Test
    public void fleetAlarmsAreSearchedFromTheKeyboard() {
        fleetMain();
        StartDriver.click(R.id.rlMessge);
        View page = StartDriver.shownFragment().getView();
        assertTrue(StartDriver.idleUntil(() -> rows(page).size() > 0));
        TextView search = page.findViewById(R.id.etSearch);
        search.setText("Truck 22");
        // the soft keyboard's search key: the field's action, with no key event
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(StartDriver.idleUntil(() -> !rows(page).isEmpty() && rows(page).stream().allMatch(a -> "2002".equals(field(a, "carId")))));
    }

    @Test
    public void fleetAlarmsAreAllMarkedRead() throws Exception {
        fleetMain();
        StartDriver.click(R.id.rlMessge);
        assertTrue(fleetAlarms()[1] > 0);
        StartDriver.click(R.id.fl_del);
        StartDriver.click(R.id.btn_confirm);
        assertTrue(StartDriver.idleUntil(() -> fleetAlarms()[1] == 0));
    }

    @Test
    public void chosenFleetAlarmIsDeleted() throws Exception {
        fleetMain();
        StartDriver.click(R.id.rlMessge);
        int before = fleetAlarms()[0];
        StartDriver.click(R.id.fl_del);
        StartDriver.click(R.id.btn_tips);
        StartDriver.tapRow("Truck 21");
        StartDriver.click(R.id.btn_message_del);
        assertTrue(StartDriver.idleUntil(() -> fleetAlarms()[0] == before - 1));
        assertTrue(StartDriver.idleUntil(() -> rows(StartDriver.shownFragment().getView()).size() == before - 1));
    }

    @Test
    public void alarmTypeSwitchIsSaved() throws Exception {
        fleetMain();
        StartDriver.click(R.id.rlMessge);
        StartDriver.click(R.id.tv_right_setting);
        StartDriver.next();
        StartDriver.click(R.id.rl_alarm_type);
        StartDriver.next();
        boolean before = !Boolean.FALSE.equals(overSpeedSwitch());
        android.widget.ListView types = (android.widget.ListView) StartDriver.find(R.id.alarmLv);
        StartDriver.idleUntil(() -> StartDriver.textsOf(types).contains("Over-speed alarm"));
        for (int i = 0; i < types.getChildCount(); i++) {
            if (StartDriver.textsOf(types.getChildAt(i)).contains("Over-speed alarm")) types.performItemClick(types.getChildAt(i), i, i);
        }
        StartDriver.settle();
        assertTrue(StartDriver.idleUntil(() -> Boolean.valueOf(!before).equals(overSpeedSwitch())));
    }

    /** The fleet user's over-speed alarm switch (the app's alarm type 2) as the stand-in holds it. */
    private static Object overSpeedSwitch() {
        Map<?, ?> switches = (Map<?, ?>) ((Map<?, ?>) state("alarmSwitches")).get(FleetServer.FLEET_ACCOUNT);
        return switches == null ? null : switches.get(2);
    }

    @Test
    public void mapIsChosenAsTheDefaultPage() {
        assertTrue(meRow(R.id.iv_setting) instanceof com.valrevan.immediateposition.motorcade.mine.CarSettingActivity);
        StartDriver.tap(StartDriver.current().getString(R.string.monitor));
        assertEquals(1, SharedPrefsHelper.getIntOrDefault("sp_car_home_index", 0));
        assertFalse(((android.widget.CompoundButton) StartDriver.find(R.id.ib_list)).isChecked());
    }

    /** The label of a labels view shown in a popup that reads this text. */
    private static View label(int labels, String text) {
        ViewGroup group = (ViewGroup) StartDriver.find(labels);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (StartDriver.textsOf(group.getChildAt(i)).contains(text)) return group.getChildAt(i);
        }
        throw new AssertionError("No label " + text + StartDriver.textsOf(group));
    }

    @Test
    public void fleetAlarmsAreFilteredByType() throws Exception {
        fleetMain();
        StartDriver.click(R.id.rlMessge);
        StartDriver.click(R.id.ivFilter);
        label(R.id.lbAlarmType, "Over-speed alarm").performClick();
        StartDriver.click(R.id.btOk);
        StartDriver.idleUntil(() -> rows(StartDriver.shownFragment().getView()).size() == 4);
        List<?> shown = rows(StartDriver.shownFragment().getView());
        assertEquals(4, shown.size());
        for (Object alarm : shown) assertEquals(2, (int) field(alarm, "alarmType"));
    }

    @Test
    public void singleCarMonitorSharesTheCarsLocation() {
        carMenu("Truck 21", 101);
        StartDriver.next();
        StartDriver.tap("Share");
        StartDriver.click(R.id.tv_google_map);
        StartDriver.click(R.id.copy_ly2);
        android.content.ClipboardManager clip = (android.content.ClipboardManager) StartDriver.current().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The link is copied once the platform has answered it.
        assertTrue(StartDriver.idleUntil(() -> clip.hasPrimaryClip() && clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith("http")));
    }

    /** Taps the format in the screen's export popup, waits for the file that the app saves and shares, and returns it with the share's type. */
    private static File export(Activity screen, int format, String type) throws ReflectiveOperationException {
        StartDriver.click(format);
        Intent[] started = new Intent[1];
        assertTrue(StartDriver.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, send.getType());
        File[] saved = new File(screen.getExternalFilesDir(null), format == R.id.tv_csv ? "xlsx" : "pdf").listFiles();
        assertEquals(1, saved.length);
        return saved[0];
    }

    @Test
    public void statusReportIsExportedAsAWorkbook() throws Exception {
        // from this time yesterday, which holds a run with the ACC on whatever the hour
        Activity screen = report(R.id.rlStatus, 1);
        assertTrue(StartDriver.idleUntil(() -> rows() != null && !rows().isEmpty()));
        StartDriver.click(R.id.ivTitleSwitch);
        File file = export(screen, R.id.tv_csv, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        try (java.util.zip.ZipFile workbook = new java.util.zip.ZipFile(file)) {
            String sheet = new String(workbook.getInputStream(workbook.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(sheet, sheet.contains("<t>ACC on</t>"));
            assertEquals(rows().size() + 1, sheet.split("<row>").length - 1);
        }
    }

    @Test
    public void mileageReportIsExportedAsAPdf() throws Exception {
        Activity screen = meRow(R.id.rl_menu_2);
        confirmRange(1);
        assertTrue(StartDriver.idleUntil(() -> texts().contains("Truck 21")));
        StartDriver.click(R.id.ivDownLoad);
        String pdf = new String(Files.readAllBytes(export(screen, R.id.tv_pdf, "application/pdf").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("(Truck 21)") && pdf.contains("(East van)"));
    }

    @Test
    public void switchingToTheSubCustomerShowsItsCars() {
        fleetMain();
        StartDriver.click(R.id.ivTitleSwitch);
        assertTrue(StartDriver.nextAbove() instanceof CarUserSelectListActivity);
        RecyclerView tree = (RecyclerView) StartDriver.find(R.id.recyclerView);
        assertTrue(StartDriver.idleUntil(() -> tree.findViewHolderForAdapterPosition(0) != null));
        tree.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title).performClick();
        StartDriver.settle();
        StartDriver.tapRow("Northline East Depot  [ 1/1 ]");
        StartDriver.back();
        assertEquals("Northline East Depot", ((TextView) StartDriver.find(R.id.tvTopTitle)).getText().toString());
        assertTrue(StartDriver.idleUntil(() -> listCars().equals(List.of("East van"))));
        // The map tab follows the switch: it shows the sub-customer's cars.
        StartDriver.click(R.id.rlMonitor);
        assertTrue(StartDriver.idleUntil(() -> mapCars().equals(List.of("East van"))));
    }

    /** The cars that the fleet car list shows, as its page shown holds them. */
    private static List<String> listCars() {
        List<String> shown = new ArrayList<>();
        for (androidx.fragment.app.Fragment page : StartDriver.shownFragment().getChildFragmentManager().getFragments()) {
            if (page instanceof CarListFragment && page.isResumed()) for (Object car : rows(page.getView())) shown.add(((DeviceCar) car).getMachineName());
        }
        return shown;
    }

    /** The cars that the fleet map tab shows, as its page holds them. */
    private static List<String> mapCars() {
        List<String> out = new ArrayList<>();
        for (androidx.fragment.app.Fragment page : ((androidx.fragment.app.FragmentActivity) StartDriver.current()).getSupportFragmentManager().getFragments()) {
            if (!(page instanceof MapMonitorFragment)) continue;
            for (Object car : (List<?>) field(page, "devices")) out.add(((Device) car).machineName);
        }
        return out;
    }

    @Test
    public void fleetPortraitIsUploaded() throws Exception {
        assertTrue(meRow(R.id.iv_edit) instanceof CarPersonInfoActivity);
        StartDriver.allowPictures();
        StartDriver.click(R.id.iv_portrait);
        StartDriver.pickPicture("portrait.png");
        assertTrue(StartDriver.idleUntil(() -> String.valueOf(field(((Map<?, ?>) state("accounts")).get(FleetServer.FLEET_ACCOUNT), "imageUrl")).matches(".*/user-service/image/avatar/\\d+/.+")));
    }

    @Test
    public void expiredListIsExportedAsAPdf() throws Exception {
        Activity screen = meRow(R.id.rl_menu_1);
        assertTrue(StartDriver.idleUntil(() -> texts().contains("Truck 22")));
        StartDriver.click(R.id.ivDownLoad);
        String pdf = new String(Files.readAllBytes(export(screen, R.id.tv_pdf, "application/pdf").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("(Truck 22)"));
    }
}
