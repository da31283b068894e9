package com.valrevan.immediateposition;

import static com.valrevan.immediateposition.StartDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.motorcade.DeviceCar;
import com.valrevan.immediateposition.motorcade.home.CarDetailActivity;
import com.valrevan.immediateposition.motorcade.home.CarInfoEditActivity;
import com.valrevan.immediateposition.motorcade.home.CarListFragment;
import com.valrevan.immediateposition.motorcade.monitor.MapMonitorFragment;

import fleet.server.FleetServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fleet edition's car jobs (status tabs of the car list, editing a car, reading all alarms, the map tab kept live), each through the app against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FleetJobsTest {

    /** The offline tab: type 6, as the app's car list reads it. */
    private static final int OFFLINE = 6;
    /** The stopped tab: type 2, which the app's icons read as a parked car (status code 1). */
    private static final int STOPPED = 2;

    @After
    public void close() {
        StartDriver.close();
    }

    /** Logs the fleet account in through the app and comes to the fleet main screen, its car list shown. */
    private static Activity fleetHome() {
        SharedPrefsHelper.putBoolean("privacy_service", true);
        StartDriver.launch();
        StartDriver.next();
        StartDriver.login(FleetServer.FLEET_ACCOUNT, FleetServer.FLEET_PASSWORD);
        return StartDriver.next();
    }

    /** The names of the fleet account's activated cars that pass the test, as the stand-in holds them. */
    private static List<String> cars(Predicate<Object> test) throws ReflectiveOperationException {
        List<String> out = new ArrayList<>();
        Object state = field(StartDriver.server(), "state"), account = ((Map<?, ?>) field(state, "accounts")).get(FleetServer.FLEET_ACCOUNT);
        java.lang.reflect.Method visible = state.getClass().getDeclaredMethod("visibleCars", account.getClass());
        visible.setAccessible(true);
        for (Object car : (List<?>) visible.invoke(state, account)) {
            if ((boolean) field(car, "activated") && test.test(car)) out.add((String) field(car, "name"));
        }
        return out;
    }

    /** The list of the page shown: the car-list page that the pager resumed. */
    private static RecyclerView shownList() {
        for (Fragment page : StartDriver.shownFragment().getChildFragmentManager().getFragments()) {
            if (page instanceof CarListFragment && page.isResumed()) return page.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("No car list is shown");
    }

    /** Taps the status tab as a user does, and returns it. */
    private static TabLayout.Tab tapTab(int position) {
        TabLayout.Tab tab = ((TabLayout) StartDriver.find(R.id.tabLayout)).getTabAt(position);
        tab.view.performClick();
        StartDriver.settle();
        return tab;
    }

    @Test
    public void statusTabShowsItsCountAndItsCars() throws Exception {
        fleetHome();
        List<String> offline = cars(car -> !(boolean) field(car, "online"));
        assertTrue(offline.size() > 0);
        TabLayout.Tab tab = tapTab(OFFLINE);
        // The tab's count and its list come with the platform's answers.
        StartDriver.idleUntil(() -> String.valueOf(offline.size()).equals(((TextView) tab.getCustomView().findViewById(R.id.total)).getText().toString())
                && ((BaseQuickAdapter<?, ?>) shownList().getAdapter()).getData().size() == offline.size());
        assertEquals(StartDriver.current().getString(R.string.offline), ((TextView) tab.getCustomView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(String.valueOf(offline.size()), ((TextView) tab.getCustomView().findViewById(R.id.total)).getText().toString());
        List<String> shown = shownCars();
        assertEquals(offline, shown);
        // each row shows the car's mileage of today, as its track since midnight gives it
        for (int i = 0; i < shown.size(); i++) {
            TextView mileage = shownList().findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_mileage);
            assertEquals(todaysMileage(shown.get(i)), mileage.getText().toString());
        }
        // a parked car counts under Stopped
        List<String> parked = cars(car -> (boolean) field(car, "online") && (int) field(car, "speed") == 0 && (int) field(car, "accStatus") == 0);
        assertTrue(parked.size() > 0);
        TabLayout.Tab stopped = tapTab(STOPPED);
        StartDriver.idleUntil(() -> String.valueOf(parked.size()).equals(((TextView) stopped.getCustomView().findViewById(R.id.total)).getText().toString()));
        assertEquals(String.valueOf(parked.size()), ((TextView) stopped.getCustomView().findViewById(R.id.total)).getText().toString());
    }

    /** The named car's mileage since midnight, from the first to the last point of its track today, as the rows write it. */
    private static String todaysMileage(String name) throws ReflectiveOperationException {
        long start = (long) field(field(StartDriver.server(), "state"), "start");
        long midnight = LocalDate.ofInstant(Instant.ofEpochMilli(start), ZoneId.systemDefault()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        double first = -1, last = 0;
        for (Object car : ((Map<?, ?>) field(field(StartDriver.server(), "state"), "cars")).values()) {
            if (!name.equals(field(car, "name"))) continue;
            for (Object point : (List<?>) field(car, "track")) {
                if ((long) field(point, "time") < midnight) continue;
                if (first < 0) first = (double) field(point, "mileage");
                last = (double) field(point, "mileage");
            }
        }
        return AppCommonUtils.formatSpeedWithUnit(first < 0 ? 0 : Math.round((last - first) * 10) / 10.0, false);
    }

    @Test
    public void carNameEditIsSaved() throws Exception {
        fleetHome();
        tapTab(OFFLINE);
        RecyclerView rows = shownList();
        StartDriver.idleUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        Object edited = ((Map<?, ?>) field(field(StartDriver.server(), "state"), "cars")).get(((DeviceCar) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0)).getCarId());
        double total = (double) field(edited, "totalMileage");
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = StartDriver.next();
        assertEquals(CarDetailActivity.class, detail.getClass());
        StartDriver.tap(detail.getString(R.string.edit));
        Activity edit = StartDriver.next();
        assertEquals(CarInfoEditActivity.class, edit.getClass());
        // the form shows the car's total mileage in km, and saving the form keeps it
        assertEquals(total, Double.parseDouble(((TextView) edit.findViewById(R.id.etMileage)).getText().toString()), 0.01);
        StartDriver.type(R.id.etDeviceName, "Night van");
        StartDriver.click(R.id.tvSave);
        // The platform answers the edited car: the screen shows its toast and closes.
        assertTrue(StartDriver.idleUntil(edit::isFinishing));
        assertTrue(StartDriver.toast().toString(), StartDriver.toast().contains(edit.getString(R.string.car_info_saved)));
        assertEquals(total, (double) field(edited, "totalMileage"), 0.01);
        boolean saved = false;
        for (Object car : ((Map<?, ?>) field(field(StartDriver.server(), "state"), "cars")).values()) {
            saved |= "Night van".equals(field(car, "name"));
        }
        assertTrue(saved);
    }

    /** The names of the cars in the list shown. */
    private static List<String> shownCars() {
        List<String> shown = new ArrayList<>();
        for (Object car : ((BaseQuickAdapter<?, ?>) shownList().getAdapter()).getData()) shown.add(((DeviceCar) car).getMachineName());
        return shown;
    }

    @Test
    public void searchNarrowedThenCancelledShowsTheWholeListAgain() throws Exception {
        fleetHome();
        StartDriver.idleUntil(() -> !shownCars().isEmpty());
        List<String> all = shownCars(), trucks = new ArrayList<>();
        for (String name : all) if (name.contains("Truck")) trucks.add(name);
        assertTrue(all.toString(), trucks.size() > 1 && trucks.size() < all.size());
        StartDriver.click(R.id.ivTitleSearch);
        StartDriver.type(R.id.etSearch, "Truck");
        assertTrue(StartDriver.idleUntil(() -> shownCars().equals(trucks)));
        StartDriver.type(R.id.etSearch, trucks.get(1));
        assertTrue(StartDriver.idleUntil(() -> shownCars().equals(List.of(trucks.get(1)))));
        // Cancel puts back at once the list shown before the search, not the first search's cars.
        StartDriver.find(R.id.tvCancel).performClick();
        assertEquals(all, shownCars());
    }

    @Test
    public void alarmsAreAllMarkedReadFromTheClearIcon() throws Exception {
        fleetHome();
        StartDriver.click(R.id.rlMessge);
        RecyclerView list = StartDriver.shownFragment().getView().findViewById(R.id.recyclerView);
        StartDriver.idleUntil(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        List<String> shown = new ArrayList<>();
        for (Object alarm : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) shown.add(((UserAlarm) alarm).alarmId);
        assertTrue(unread(shown) > 0);
        StartDriver.click(R.id.fl_del);
        StartDriver.click(R.id.btn_confirm);
        assertTrue(StartDriver.idleUntil(() -> unread(shown) == 0));
    }

    /** How many of these alarms the platform's stand-in holds as unread. */
    private static int unread(List<String> ids) {
        int n = 0;
        for (Object alarm : (List<?>) field(field(StartDriver.server(), "state"), "alarms")) {
            if (ids.contains((String) field(alarm, "id")) && !(boolean) field(alarm, "read")) n++;
        }
        return n;
    }

    @Test
    public void mapTabFollowsACarThatMovedWhileTheNetworkWasAway() throws Exception {
        fleetHome();
        StartDriver.click(R.id.rlMonitor);
        assertTrue(StartDriver.idleUntil(() -> mapCar("Truck 21") != null));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is away while a refresh of the map falls due (every 15 s).
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Meanwhile the car has moved: the platform holds its new place.
        Object car = ((Map<?, ?>) StartDriver.serverState("cars")).get("2001");
        Field lat = car.getClass().getDeclaredField("lat");
        lat.setAccessible(true);
        double before = lat.getDouble(car);
        lat.setDouble(car, before + 0.01);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            assertTrue(StartDriver.idleUntil(() -> mapCar("Truck 21").carStatus.lat == before + 0.01));
        } finally {
            lat.setDouble(car, before);
        }
    }

    @Test
    public void mapTabAfterLoggingOutAndInAgainShowsTheCars() throws Exception {
        fleetHome();
        StartDriver.click(R.id.rlMonitor);
        assertTrue(StartDriver.idleUntil(() -> mapCar("Truck 21") != null));
        StartDriver.click(R.id.llMine);
        StartDriver.click(R.id.rl_menu_9);
        StartDriver.next();
        StartDriver.login(FleetServer.FLEET_ACCOUNT, FleetServer.FLEET_PASSWORD);
        StartDriver.next();
        // The map tab of the screen logged out of is gone: the cars' updates go to the new one alone.
        StartDriver.click(R.id.rlMonitor);
        assertTrue(StartDriver.idleUntil(() -> mapCar("Truck 21") != null));
    }

    /** The car of this name as the fleet map tab holds it, or null. */
    private static Device mapCar(String name) {
        for (Fragment page : ((FragmentActivity) StartDriver.current()).getSupportFragmentManager().getFragments()) {
            if (!(page instanceof MapMonitorFragment)) continue;
            for (Object car : (List<?>) field(page, "devices")) if (name.equals(((Device) car).machineName)) return (Device) car;
        }
        return null;
    }
}
