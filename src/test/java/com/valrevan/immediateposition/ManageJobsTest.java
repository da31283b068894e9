/*
 * Drives the app's management screens end to end under Robolectric and checks each result twice:
 * on screen through StartDriver's view lookups, and in the platform's records read through
 * StartDriver.serverState and reflective field access. Each test logs in with
 * StartDriver.mainScreen, moves between screens with clicks, taps and next, and waits with
 * idleUntil before asserting, because the app answers requests asynchronously. Tests that change
 * the alarm list or an account password put the old value back in a finally block, so it comes
 * back whether the test passes or fails. close runs after every test.
 */
package com.valrevan.immediateposition;

import static com.valrevan.immediateposition.StartDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.valrevan.immediateposition.data.entity.alter.AlarmSwitchState;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.statistics.RunOverviewActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmSettingListActivity;
import com.valrevan.immediateposition.ui.activity.user.LoginActivity;
import com.valrevan.immediateposition.ui.activity.user.ModifyPasswordActivity;
import com.valrevan.immediateposition.ui.adapter.message.WarningNoticeAdapter;

import fleet.server.FleetServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The management jobs (alarms and their settings, statistics, customers, own data, password, auto-login), each through the app against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ManageJobsTest {

    /**
     * Runs after every test, pass or fail, so one test's driver and screens do not carry into the
     * next.
     */
    @After
    public void close() {
        StartDriver.close();
    }


    /** Opens the screen with the Intent that its caller builds, as the caller does. */
    private static Activity open(Intent intent) {
        // The start goes through the current activity, so the new screen sits on top of whatever
        // the caller had open; the returned Activity is what StartDriver.next yields after the
        // start.
        StartDriver.current().startActivity(intent);
        return StartDriver.next();
    }

    /**
     * Counts the platform's alarm records whose private read flag is false. A reflection failure
     * is rethrown as AssertionError, so the lambdas handed to idleUntil can call this without
     * declaring a checked exception.
     */
    private static int unreadAlarms() {
        int unread = 0;
        try {
            for (Object alarm : (List<?>) StartDriver.serverState("alarms")) {
                if (!(boolean) field(alarm, "read")) unread++;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return unread;
    }

    /** Lets the app's double-tap second pass around a tap that StartDriver.click doesn't make. */
    private static void waitOutDoubleTap() {
        // Polls through idleUntil rather than sleeping, so the main looper keeps running while
        // more than 1100 ms of wall-clock time pass; the boolean result is ignored.
        long from = System.currentTimeMillis();
        StartDriver.idleUntil(() -> System.currentTimeMillis() - from > 1100);
    }

    @Test
    public void alarmListShowsServerAlarmsAndReadingIsRecorded() throws Exception {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_msg);
        RecyclerView rows = (RecyclerView) StartDriver.find(R.id.rv_inform);
        // The adapter fills only after the alarm request answers, so an empty list at this point
        // only means the data has not arrived.
        assertTrue(StartDriver.idleUntil(() -> !((WarningNoticeAdapter) rows.getAdapter()).getItems().isEmpty()));
        List<?> alarms = ((WarningNoticeAdapter) rows.getAdapter()).getItems();
        assertTrue(StartDriver.texts().contains(((UserAlarm) alarms.get(0)).machineName));
        // Baseline taken before any row is opened: for example 5 unread here must become 4 after
        // one new alarm is read.
        int unread = unreadAlarms();
        waitOutDoubleTap();
        int row = 0;
        while (!((UserAlarm) alarms.get(row)).isNew) row++;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled into view and the layout settled first.
        rows.scrollToPosition(row);
        StartDriver.settle();
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        StartDriver.settle();
        waitOutDoubleTap();
        // idleUntil's result is not checked here; the assertEquals that follows is what fails, and
        // it reports both counts.
        StartDriver.idleUntil(() -> unreadAlarms() == unread - 1);
        assertEquals(unread - 1, unreadAlarms());
    }

    @Test
    public void drivingOverviewShowsServerTotals() throws Exception {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        open(new Intent(main, RunOverviewActivity.class));
        // The dealer sees every car, and the default range (six days back to now) holds every over-speed alarm.
        int speeds = 0;
        // Counts every platform alarm whose type field is 2, across all cars, and expects that
        // count as the overview's speeding total.
        for (Object alarm : (List<?>) StartDriver.serverState("alarms")) {
            if ((int) field(alarm, "type") == 2) speeds++;
        }
        String total = String.valueOf(speeds);
        com.github.mikephil.charting.charts.LineChart days = (com.github.mikephil.charting.charts.LineChart) StartDriver.find(R.id.lc_total_mileage_statistics);
        // One wait covers all three: the speeding text equal to the count, a mileage other than
        // "0", and chart data set; the separate asserts then show which one failed.
        StartDriver.idleUntil(() -> total.equals(((TextView) StartDriver.find(R.id.tvTotalSpeedingNumber)).getText().toString())
                && !"0".equals(((TextView) StartDriver.find(R.id.tvMileage)).getText().toString()) && days.getData() != null);
        assertEquals(total, ((TextView) StartDriver.find(R.id.tvTotalSpeedingNumber)).getText().toString());
        assertNotEquals("0", ((TextView) StartDriver.find(R.id.tvMileage)).getText().toString());
        // the days' chart and the devices' list in km: a day's driving is hundreds of kilometres, not their thousandth
        assertTrue(String.valueOf(days.getData().getYMax()), days.getData().getYMax() > 100);
        StartDriver.tap(StartDriver.current().getString(R.string.detail));
        RecyclerView devices = (RecyclerView) StartDriver.find(R.id.rvDetail);
        // The detail list is filled after a request, so the row for this tracker is waited for by
        // its text.
        StartDriver.idleUntil(() -> StartDriver.textsOf(devices).contains("Stock tracker A"));
        String tracker = null;
        // Only laid-out children are scanned, so the tracker's row must be on screen; if several
        // match, the last one wins.
        for (int i = 0; i < devices.getChildCount(); i++) {
            if (StartDriver.textsOf(devices.getChildAt(i)).contains("Stock tracker A")) tracker = ((TextView) devices.getChildAt(i).findViewById(R.id.tv_mileage)).getText().toString();
        }
        // Every character but digits and dots is removed before parsing, so a unit such as " km"
        // is dropped: "523.4 km" becomes 523.4, which passes the over-100 check.
        assertTrue(tracker, Double.parseDouble(tracker.replaceAll("[^0-9.]", "")) > 100);
    }

    @Test
    public void dealerCustomersAreListed() {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_me);
        StartDriver.click(R.id.llCustomerManagementContainer);
        StartDriver.next();
        // Both customer names must appear, because the list is filled after the customer request
        // answers.
        StartDriver.idleUntil(() -> StartDriver.texts().contains("Northline Logistics") && StartDriver.texts().contains("Riverside Florist"));
        List<String> texts = StartDriver.texts();
        assertTrue(texts.toString(), texts.contains("Northline Logistics") && texts.contains("Riverside Florist"));
    }

    @Test
    public void passwordChangeNeedsOldPasswordAndNewOneLogsIn() throws Exception {
        Activity main = StartDriver.mainScreen(FleetServer.DEMO_ACCOUNT, FleetServer.DEMO_PASSWORD);
        // Fetched before the try so that the finally block can reach the same account record.
        Object account = ((Map<?, ?>) StartDriver.serverState("accounts")).get(FleetServer.DEMO_ACCOUNT);
        try {
            // The token from the first login; a different token later is the sign that the app
            // logged in again.
            String token = AddressResolver.getToken();
            Activity screen = open(new Intent(main, ModifyPasswordActivity.class));
            // Wrong old password with matching new ones, so the platform rather than the screen's
            // own field checks is what refuses.
            StartDriver.typeInto(screen.getString(R.string.please_enter_old_pwd), "wrong123");
            StartDriver.typeInto(screen.getString(R.string.please_enter_new_pwd), "fresh2024");
            StartDriver.typeInto(screen.getString(R.string.please_enter_confirm_pwd), "fresh2024");
            StartDriver.tap(screen.getString(R.string.confirm));
            // the platform's refusal is shown
            assertTrue(StartDriver.idleUntil(() -> StartDriver.toast().contains("Incorrect password") || StartDriver.texts().contains("Incorrect password")));
            assertFalse(screen.isFinishing());
            // After the refusal the platform still holds the original password and the screen
            // stays open.
            assertEquals(FleetServer.DEMO_PASSWORD, field(account, "password"));
            // Only the old-password field is retyped; the new and confirm fields keep fresh2024.
            // The screen's confirm button carries the id btn_login.
            StartDriver.type(R.id.et_password_old, FleetServer.DEMO_PASSWORD);
            StartDriver.click(R.id.btn_login);
            // the screen closes once the app has logged in again with the new password
            assertTrue(StartDriver.idleUntil(() -> !token.equals(AddressResolver.getToken()) && screen.isFinishing()));
            assertEquals("fresh2024", field(account, "password"));
        } finally {
            // The password is set back reflectively on every outcome, because the success path
            // leaves fresh2024 on the platform.
            Field password = account.getClass().getDeclaredField("password");
            password.setAccessible(true);
            password.set(account, FleetServer.DEMO_PASSWORD);
        }
    }

    @Test
    public void failedAutoLoginLeadsToTheLoginScreen() throws Exception {
        StartDriver.mainScreen(FleetServer.DEMO_ACCOUNT, FleetServer.DEMO_PASSWORD);
        Object account = ((Map<?, ?>) StartDriver.serverState("accounts")).get(FleetServer.DEMO_ACCOUNT);
        Field password = account.getClass().getDeclaredField("password");
        password.setAccessible(true);
        // Set after the login, so the password the app last logged in with no longer matches the
        // platform's record.
        password.set(account, "changed2024");
        try {
            // A relaunch must end on LoginActivity and show the platform's refusal as a toast.
            StartDriver.launch();
            assertTrue(StartDriver.next() instanceof LoginActivity);
            StartDriver.idleUntil(() -> StartDriver.toast().contains("Incorrect password"));
            assertTrue(StartDriver.toast().toString(), StartDriver.toast().contains("Incorrect password"));
        } finally {
            password.set(account, FleetServer.DEMO_PASSWORD);
        }
    }

    @Test
    public void customerEmailIsEdited() throws Exception {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_me);
        StartDriver.click(R.id.llCustomerManagementContainer);
        StartDriver.next();
        // Path to the editor: customer list, Northline Logistics' row, its header, then the email
        // entry.
        StartDriver.tapRow("Northline Logistics");
        StartDriver.next();
        StartDriver.click(R.id.cl_header);
        StartDriver.next();
        StartDriver.tap(StartDriver.current().getString(R.string.email));
        Activity edit = StartDriver.next();
        StartDriver.type(R.id.et_content, "dispatch@northline.test");
        StartDriver.tap(edit.getString(R.string.submit));
        assertTrue(StartDriver.idleUntil(edit::isFinishing));
        // The toast list must hold exactly one message, "Saved".
        assertEquals(List.of("Saved"), StartDriver.toast());
        // Platform enterprise records are keyed by id; "200" is the record this customer's edit
        // must reach.
        assertEquals("dispatch@northline.test", field(((Map<?, ?>) StartDriver.serverState("ents")).get("200"), "email"));
    }

    @Test
    public void ownEmailIsEdited() throws Exception {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_me);
        StartDriver.click(R.id.iv_user_avatar);
        StartDriver.next();
        StartDriver.click(R.id.ll_email);
        Activity edit = StartDriver.next();
        StartDriver.type(R.id.et_content, "desk@harbour.test");
        StartDriver.tap(edit.getString(R.string.submit));
        assertTrue(StartDriver.idleUntil(edit::isFinishing));
        // The dealer's own profile writes to the enterprise record under "100", not to the
        // customer's.
        assertEquals("desk@harbour.test", field(((Map<?, ?>) StartDriver.serverState("ents")).get("100"), "email"));
    }

    @Test
    public void chosenAlarmsAreDeleted() throws Exception {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_msg);
        // The platform's live list, which the deletion shrinks; the copy lets the finally block
        // put every alarm back.
        List<Object> alarms = (List<Object>) StartDriver.serverState("alarms");
        List<Object> kept = new ArrayList<>(alarms);
        try {
            WarningNoticeAdapter list = (WarningNoticeAdapter) ((RecyclerView) StartDriver.find(R.id.rv_inform)).getAdapter();
            assertTrue(StartDriver.idleUntil(() -> !list.getItems().isEmpty()));
            // Only the listed alarms are selected and deleted: with 12 on the platform and 8
            // listed, 4 must remain.
            int shown = list.getItems().size();
            StartDriver.click(R.id.clear_container);
            StartDriver.click(R.id.btn_tips);
            StartDriver.click(R.id.ll_message_selected_all);
            StartDriver.click(R.id.btn_message_del);
            // Waits for the platform's list to shrink, then asserts, since idleUntil's result is
            // not checked.
            StartDriver.idleUntil(() -> alarms.size() == kept.size() - shown);
            assertEquals(kept.size() - shown, alarms.size());
        } finally {
            // The same list object is refilled rather than replaced, because the platform keeps
            // this reference.
            alarms.clear();
            alarms.addAll(kept);
        }
    }

    @Test
    public void filterWithNoAlarmsEmptiesTheListAndDeletesNothing() throws Exception {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_msg);
        List<Object> alarms = (List<Object>) StartDriver.serverState("alarms");
        List<Object> kept = new ArrayList<>(alarms);
        try {
            WarningNoticeAdapter list = (WarningNoticeAdapter) ((RecyclerView) StartDriver.find(R.id.rv_inform)).getAdapter();
            assertTrue(StartDriver.idleUntil(() -> !list.getItems().isEmpty()));
            // the filter drawer, slid in as a frame would (Robolectric draws none); its start a year back,
            // the year wheel turned as a finger does, which the app bounds to 29 days on
            StartDriver.click(R.id.menu_icon);
            DrawerLayout drawer = (DrawerLayout) StartDriver.find(R.id.drawer_layout);
            assertTrue(StartDriver.idleUntil(() -> {
                // Each poll advances the drawer's slide once, since no frames drive its scroll
                // under Robolectric.
                drawer.computeScroll();
                return drawer.isDrawerOpen(GravityCompat.END);
            }));
            StartDriver.click(R.id.tvTimeChoseStart);
            NumberPicker year = StartDriver.wheels().get(0);
            // NumberPicker.setValue does not notify its listener, so the listener is called by
            // hand with the old value (one year later) and the new one.
            year.setValue(year.getValue() - 1);
            shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue() + 1, year.getValue());
            // Confirms the start date, then applies the filter from the drawer.
            StartDriver.tap(StartDriver.current().getString(R.string.confirm));
            StartDriver.click(R.id.btnSure);
            // The no-data view appears once the filtered request returns an empty list.
            assertTrue(StartDriver.idleUntil(() -> StartDriver.find(R.id.rl_no_data) != null));
            assertTrue(list.getItems().isEmpty());
            // Delete is not offered for the empty list, and the platform keeps every alarm
            StartDriver.click(R.id.clear_container);
            StartDriver.click(R.id.btn_tips);
            // With nothing listed, the delete action only shows this message and offers no
            // select-all control.
            String nothing = StartDriver.current().getString(R.string.m_str_not_data_should_delete);
            assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().contains(nothing)));
            assertTrue(StartDriver.find(R.id.ll_message_selected_all) == null);
            // The platform's alarm count is unchanged, so nothing was deleted.
            assertEquals(kept.size(), alarms.size());
        } finally {
            alarms.clear();
            alarms.addAll(kept);
        }
    }

    @Test
    public void alarmTypesAreSwitchedOffAndSaved() throws Exception {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_msg);
        StartDriver.click(R.id.settings_text);
        StartDriver.next();
        StartDriver.tap(StartDriver.current().getString(R.string.alarm_type));
        assertTrue(StartDriver.next() instanceof AlarmSettingListActivity);
        // The alarm types come from a request, so the list is waited for before the data is read.
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) StartDriver.find(R.id.alarmLv)).getAdapter();
        assertTrue(StartDriver.idleUntil(() -> !list.getData().isEmpty()));
        List<?> shown = list.getData();
        StartDriver.tap(StartDriver.current().getString(R.string.comm_unselect_all));
        // The save button is found by the literal text "Save", not by a string resource.
        StartDriver.tap("Save");
        // The platform keeps switch states per account, each mapping an alarm type to on or off.
        Map<?, ?> saved = (Map<?, ?>) StartDriver.serverState("alarmSwitches");
        // Waits until every listed type is saved as off for the dealer.
        StartDriver.idleUntil(() -> shown.stream().allMatch(type -> Boolean.FALSE.equals(((Map<?, ?>) saved.get(FleetServer.DEALER_ACCOUNT)).get(((AlarmSwitchState) type).type))));
        // remove returns the dealer's switch map for the checks and also takes it out of the
        // platform's state.
        Map<?, ?> switches = (Map<?, ?>) saved.remove(FleetServer.DEALER_ACCOUNT);
        for (Object type : shown) assertEquals(false, switches.get(((AlarmSwitchState) type).type));
    }
}
