package com.valrevan.immediateposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chenenyu.router.Router;
import com.google.gson.Gson;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.customermanagement.CustomerManagementActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.RunOverviewActivity;
import com.valrevan.immediateposition.ui.activity.user.ModifyPasswordActivity;
import com.valrevan.immediateposition.ui.adapter.me.fence.FenceAdapter;
import com.valrevan.immediateposition.ui.adapter.message.WarningNoticeAdapter;

import fleet.server.FleetServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The management jobs (fences, alarms, statistics, customers, password), each through the app against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ManageJobsTest {

    @After
    public void close() {
        StartDriver.close();
    }

    /** Logs in through the app as the dealer and comes to the main screen. */
    private static Activity mainScreen(String account, String password) {
        SharedPrefsHelper.putBoolean2("privacy_service", true);
        StartDriver.launch();
        StartDriver.next();
        StartDriver.login(account, password);
        return StartDriver.next();
    }

    /** Opens the screen with the Intent that its caller builds, as the caller does. */
    private static Activity open(Intent intent) {
        StartDriver.current().startActivity(intent);
        return StartDriver.next();
    }

    /** A field of the platform stand-in's state, read as the test's record of what the server holds. */
    private static Object state(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static int unreadAlarms() throws ReflectiveOperationException {
        int unread = 0;
        for (Object alarm : (List<?>) state(state(StartDriver.server(), "state"), "alarms")) {
            if (!(boolean) state(alarm, "read")) unread++;
        }
        return unread;
    }

    /** Lets the app's double-tap second pass around a tap that StartDriver.click doesn't make. */
    private static void waitOutDoubleTap() {
        long from = System.currentTimeMillis();
        StartDriver.idleUntil(() -> System.currentTimeMillis() - from > 1100);
    }

    @Test
    public void circleFenceIsCreatedAndListed() {
        Activity main = mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        // The device as the map page hands it on (card 6): its id, name and last position.
        Device truck = new Gson().fromJson("{carId:'2002',machineName:'Truck 22',carStatus:{lat:22.53,lon:114.08}}", Device.class);
        Router.build("fenceManager").with("device", truck).go(main);
        StartDriver.next();
        StartDriver.click(R.id.rightIv_2);
        StartDriver.next();
        StartDriver.type(R.id.nameEt_3, "Harbour gate");
        StartDriver.click(R.id.tvSubmit_2);
        Router.build("fenceManager").with("device", truck).go(StartDriver.current());
        StartDriver.next();
        boolean listed = false;
        for (Object fence : ((FenceAdapter) ((RecyclerView) StartDriver.find(R.id.fenceRecycler)).getAdapter()).getItems()) {
            listed |= "Harbour gate".equals(((FenceManager) fence).name);
        }
        assertTrue(listed);
    }

    @Test
    public void alarmListShowsServerAlarmsAndReadingIsRecorded() throws Exception {
        mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_msg);
        RecyclerView rows = (RecyclerView) StartDriver.find(R.id.rv_inform);
        List<?> alarms = ((WarningNoticeAdapter) rows.getAdapter()).getItems();
        assertTrue(StartDriver.texts().contains(((UserAlarm) alarms.get(0)).machineName));
        int unread = unreadAlarms();
        waitOutDoubleTap();
        int row = 0;
        while (!((UserAlarm) alarms.get(row)).isNew) row++;
        rows.scrollToPosition(row);
        StartDriver.settle();
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        StartDriver.settle();
        waitOutDoubleTap();
        assertEquals(unread - 1, unreadAlarms());
    }

    @Test
    public void drivingOverviewShowsServerTotals() throws Exception {
        Activity main = mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        open(new Intent(main, RunOverviewActivity.class));
        // The dealer sees every car, and the default range (six days back to now) holds every over-speed alarm.
        int speeds = 0;
        for (Object alarm : (List<?>) state(state(StartDriver.server(), "state"), "alarms")) {
            if ((int) state(alarm, "type") == 1) speeds++;
        }
        assertEquals(String.valueOf(speeds), ((TextView) StartDriver.find(R.id.tvTotalSpeedingNumber)).getText().toString());
        assertNotEquals("0", ((TextView) StartDriver.find(R.id.tvMileage)).getText().toString());
    }

    @Test
    public void dealerCustomersAreListed() {
        Activity main = mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        open(new Intent(main, CustomerManagementActivity.class).putExtra("sub_flag", false));
        List<String> texts = StartDriver.texts();
        assertTrue(texts.toString(), texts.contains("Northline Logistics") && texts.contains("Riverside Florist"));
    }

    @Test
    public void passwordChangeNeedsOldPasswordAndNewOneLogsIn() throws Exception {
        Activity main = mainScreen(FleetServer.DEMO_ACCOUNT, FleetServer.DEMO_PASSWORD);
        Object account = ((Map<?, ?>) state(state(StartDriver.server(), "state"), "accounts")).get(FleetServer.DEMO_ACCOUNT);
        try {
            String token = AddressResolver.getToken();
            Activity screen = open(new Intent(main, ModifyPasswordActivity.class));
            StartDriver.type(R.id.et_password_old, "wrong123");
            StartDriver.type(R.id.et_password_new, "fresh2024");
            StartDriver.type(R.id.et_password_confirm, "fresh2024");
            StartDriver.click(R.id.btn_login);
            assertFalse(screen.isFinishing());
            assertEquals(FleetServer.DEMO_PASSWORD, state(account, "password"));
            StartDriver.type(R.id.et_password_old, FleetServer.DEMO_PASSWORD);
            StartDriver.click(R.id.btn_login);
            assertTrue(screen.isFinishing());
            assertEquals("fresh2024", state(account, "password"));
            assertTrue(StartDriver.idleUntil(() -> !token.equals(AddressResolver.getToken())));
        } finally {
            Field password = account.getClass().getDeclaredField("password");
            password.setAccessible(true);
            password.set(account, FleetServer.DEMO_PASSWORD);
        }
    }
}
