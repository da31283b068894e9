/*
 * Tests of the dealer's device and customer management screens, each started from the Me tab after
 * StartDriver.mainScreen logs the dealer in. The tests check the screen through row texts,
 * top-window texts and toasts, and check FleetServer's state through serverState, the local field
 * helper and lastOrder. A test that edits a car or an account keeps the old value, or the whole
 * set of fields it may touch, and writes it back in finally. The import and upgrade tests place
 * orders and then call the server's payOrder themselves to move an order past unpaid.
 */
package com.valrevan.immediateposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.ui.activity.me.devicemanagement.ImportConfirmActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.AlarmRecordActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TrackActivity;

import fleet.server.FleetServer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The dealer's device and customer screens of the Me tab (lists, searches, per-device actions, device edit, import, upgrade, expiry, versions), each through the app against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DealerJobsTest {

    /**
     * Ends the app that StartDriver launched after every test, whatever its outcome.
     */
    @After
    public void close() {
        StartDriver.close();
    }

    private static void dealerMeTab() {
        // A single call that reaches the logged-in main screen, where CustomerJobsTest takes the
        // launch, next and login steps one by one.
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_me);
    }

    /** Opens the function screen of one of the dealer's devices from its device list. */
    private static void deviceFunctions(String device) {
        dealerMeTab();
        StartDriver.click(R.id.ll_device_management_container);
        StartDriver.next();
        // The list row is matched by the device's name; next() then gives the function screen that
        // tapping it opens.
        StartDriver.tapRow(device);
        StartDriver.next();
    }

    private static List<String> rows(int list) {
        // The list's texts in screen order, so a single row gives its two lines, for example the
        // name and the IMEI.
        return StartDriver.textsOf(StartDriver.find(list));
    }

    /** A field of an object of the platform stand-in's state, read or set as the test's record of what the server holds. */
    private static Field field(Object owner, String name) throws ReflectiveOperationException {
        // Returns the Field itself, made accessible, so callers can get or set it.
        // getDeclaredField looks only at the object's own class, not its superclasses, and throws
        // NoSuchFieldException for any other name.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object car(String id) throws ReflectiveOperationException {
        return ((Map<?, ?>) StartDriver.serverState("cars")).get(id);
    }

    /** The newest order that the platform holds. */
    private static Object lastOrder() throws ReflectiveOperationException {
        // customerRoutes is read off FleetServer by reflection. The last of the orders map's
        // values is taken as the newest, which depends on the map's iteration order, and an empty
        // map makes the index -1 and throws.
        Field routes = FleetServer.class.getDeclaredField("customerRoutes");
        routes.setAccessible(true);
        Object owner = routes.get(StartDriver.server());
        Map<?, ?> orders = (Map<?, ?>) field(owner, "orders").get(owner);
        return orders.values().toArray()[orders.size() - 1];
    }

    @Test
    public void customersAreSearchedWithAndWithoutSubCustomers() {
        dealerMeTab();
        StartDriver.click(R.id.llCustomerManagementContainer);
        StartDriver.next();
        StartDriver.typeInto(StartDriver.current().getString(R.string.search_hint2), "River");
        ((EditText) StartDriver.find(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        StartDriver.settle();
        // The row shows the customer's name and its account's login name.
        StartDriver.idleUntil(() -> rows(R.id.rv_customer).equals(Arrays.asList("Riverside Florist", FleetServer.CUSTOMER_ACCOUNT)));
        assertEquals(Arrays.asList("Riverside Florist", FleetServer.CUSTOMER_ACCOUNT), rows(R.id.rv_customer));
        // The include-sub option widens the same search to customers below matches, which brings
        // in Riverside Deliveries.
        StartDriver.tap(StartDriver.current().getString(R.string.include_sub));
        StartDriver.idleUntil(() -> rows(R.id.rv_customer).contains("Riverside Deliveries"));
        assertTrue(rows(R.id.rv_customer).toString(), rows(R.id.rv_customer).contains("Riverside Deliveries"));
        StartDriver.tapRow("Riverside Florist");
        StartDriver.next();
        StartDriver.idleUntil(() -> {
            List<String> shown = StartDriver.textsOf(StartDriver.windows().get(StartDriver.windows().size() - 1));
            // The count is the text just before the "Sub-customers" label. Requiring indexOf to be
            // above zero keeps get(index - 1) from reading index -2 when the label is missing, or
            // -1 when it is the first text.
            return shown.indexOf("Sub-customers") > 0 && "1".equals(shown.get(shown.indexOf("Sub-customers") - 1));
        });
        // The customer's page counts its own sub-customer (Riverside Deliveries).
        List<String> page = StartDriver.textsOf(StartDriver.windows().get(StartDriver.windows().size() - 1));
        assertEquals("1", page.get(page.indexOf("Sub-customers") - 1));
    }

    @Test
    public void deviceListFiltersByStatusAndSearch() {
        dealerMeTab();
        StartDriver.click(R.id.ll_device_management_container);
        StartDriver.next();
        // Only car 1002, Stock tracker B, is not activated, so the filtered list is one row of
        // name and IMEI.
        StartDriver.tap("Not activated");
        StartDriver.idleUntil(() -> rows(R.id.rv_device).equals(Arrays.asList("Stock tracker B", "860000000000012")));
        assertEquals(Arrays.asList("Stock tracker B", "860000000000012"), rows(R.id.rv_device));
        // "All" clears the status filter first, so the search result depends only on the typed
        // name.
        StartDriver.tap("All");
        StartDriver.type(R.id.etSearch, "tracker A");
        StartDriver.tap("Search");
        StartDriver.idleUntil(() -> rows(R.id.rv_device).equals(Arrays.asList("Stock tracker A", "860000000000011")));
        assertEquals(Arrays.asList("Stock tracker A", "860000000000011"), rows(R.id.rv_device));
    }

    @Test
    public void deviceFunctionsOpenTrackingAlarmsAndCommands() throws Exception {
        deviceFunctions("Stock tracker A");
        StartDriver.click(R.id.dealer_track_lv);
        // nextAbove returns the activity opened above the function screen; back() returns to the
        // function screen for the next check.
        assertTrue(StartDriver.nextAbove() instanceof TrackActivity);
        StartDriver.back();
        StartDriver.click(R.id.alarm_message_lv);
        assertTrue(StartDriver.nextAbove() instanceof AlarmRecordActivity);
        StartDriver.idleUntil(() -> StartDriver.texts().stream().anyMatch(t -> t.startsWith("SOS alarm")));
        assertTrue(StartDriver.texts().toString(), StartDriver.texts().stream().anyMatch(t -> t.startsWith("SOS alarm")));
        StartDriver.back();
        StartDriver.click(R.id.dealer_instruction_lv);
        StartDriver.nextAbove();
        StartDriver.idleUntil(() -> StartDriver.texts().contains("Restart device"));
        assertTrue(StartDriver.texts().toString(), StartDriver.texts().contains("Restart device"));
        StartDriver.back();
        // the device's password is reset to the one that the app names (the device account logs in with the IMEI)
        Map<?, ?> accounts = (Map<?, ?>) StartDriver.serverState("accounts");
        try {
            StartDriver.click(R.id.reset_tv);
            StartDriver.click(R.id.determineTv);
            String reset = StartDriver.current().getString(R.string.device_password_reset);
            StartDriver.idleUntil(() -> accounts.containsKey("860000000000011") && String.join("", StartDriver.toast()).startsWith(reset));
            // The toast is the reset message followed directly by the new password, so cutting off
            // the message's length leaves that password, which must match the account's.
            String named = String.join("", StartDriver.toast()).substring(reset.length());
            assertEquals(named, field(accounts.get("860000000000011"), "password").get(accounts.get("860000000000011")));
        } finally {
            accounts.remove("860000000000011");
        }
    }

    @Test
    public void deviceNameIsEditedInItsDetails() throws Exception {
        deviceFunctions("Stock tracker A");
        StartDriver.click(R.id.ll_device_detail_container);
        Activity details = StartDriver.next();
        Object tracker = car("1001");
        try {
            // the details come from the platform: typed before they arrive, the name would be written over
            assertTrue(StartDriver.idleUntil(() -> "Stock tracker A".equals(((TextView) details.findViewById(R.id.dealer_device_machine_name)).getText().toString())));
            StartDriver.type(R.id.dealer_device_machine_name, "Shelf tracker");
            // The save control is whichever of the two ids the layout in use provides.
            StartDriver.click(StartDriver.find(R.id.dealer_device_action) != null ? R.id.dealer_device_action : R.id.dealer_device_action_icon);
            // The details screen finishes after a successful save, so waiting for that ensures the
            // platform's name has changed before it is read.
            assertTrue(StartDriver.idleUntil(details::isFinishing));
            assertEquals("Shelf tracker", field(tracker, "name").get(tracker));
        } finally {
            field(tracker, "name").set(tracker, "Stock tracker A");
        }
    }

    @Test
    public void customerIsCreatedWithTheDevice() throws Exception {
        deviceFunctions("Stock tracker A");
        StartDriver.click(R.id.dealer_add_lv);
        Activity add = StartDriver.next();
        Object tracker = car("1001");
        try {
            StartDriver.type(R.id.nameEt_3, "QuayCafe");
            StartDriver.type(R.id.accountEt, "cafe01");
            StartDriver.type(R.id.password_et, "Coffee2026");
            // The confirmation differs from the password in one digit, so the first save must stop
            // at the mismatch toast without closing the screen.
            StartDriver.type(R.id.confirm_password_et, "Coffee2025");
            StartDriver.tap("Save the customer?");
            assertEquals("The two passwords don't match", ShadowToast.getTextOfLatestToast());
            StartDriver.type(R.id.confirm_password_et, "Coffee2026");
            StartDriver.tap("Save the customer?");
            assertTrue(StartDriver.idleUntil(add::isFinishing));
            Object cafe = ((Map<?, ?>) StartDriver.serverState("accounts")).get("cafe01");
            Object entId = field(cafe, "objectId").get(cafe);
            Object ent = ((Map<?, ?>) StartDriver.serverState("ents")).get(entId);
            assertEquals("QuayCafe", field(ent, "name").get(ent));
            // Creating the customer from the device also moves the device, so the tracker's entId
            // becomes the new enterprise's id; finally returns it to the dealer ("100").
            assertEquals(entId, field(tracker, "entId").get(tracker));
            assertTrue(add.isFinishing());
        } finally {
            field(tracker, "entId").set(tracker, "100");
        }
    }

    /** An import for a chosen customer and model (tapped in the model list narrowed by the filter) stops at the unpaid order; once billing has it paid, the device is that customer's, of that model. */
    @Test
    public void importOfAChosenModelGoesToTheChosenCustomerOncePaid() throws Exception {
        dealerMeTab();
        StartDriver.tap("Import devices");
        StartDriver.next();
        // The customer field opens the chooser above the import screen; back() returns to the
        // import screen with the choice filled in.
        StartDriver.tap(StartDriver.current().getString(R.string.customer));
        StartDriver.nextAbove();
        StartDriver.click(R.id.tv_title);
        StartDriver.idleUntil(() -> StartDriver.texts().stream().anyMatch(t -> t.startsWith("Riverside Florist  [")));
        StartDriver.tapRow(StartDriver.texts().stream().filter(t -> t.startsWith("Riverside Florist  [")).findFirst().orElse("Riverside Florist"));
        StartDriver.back();
        // The field begins with the chosen name; the check allows anything that follows it.
        assertTrue(((TextView) StartDriver.find(R.id.superiorCustomerTv)).getText().toString().startsWith("Riverside Florist"));
        StartDriver.tap(StartDriver.current().getString(R.string.car_device_type));
        StartDriver.nextAbove();
        ListView models = (ListView) StartDriver.find(R.id.lv_device_type);
        StartDriver.idleUntil(() -> models.getAdapter() != null && models.getAdapter().getCount() > 0);
        // The list narrowed by the filter (wired): the row tapped there is the model chosen.
        StartDriver.click(R.id.right_icon);
        // The filter drawer slides in on the frames that Robolectric doesn't draw: step its slide as a frame would.
        androidx.drawerlayout.widget.DrawerLayout drawer = (androidx.drawerlayout.widget.DrawerLayout) StartDriver.find(R.id.dlLayout);
        assertTrue(StartDriver.idleUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(androidx.core.view.GravityCompat.END);
        }));
        StartDriver.click(R.id.tvWired);
        StartDriver.click(R.id.btnSure);
        // The model's row, scrolled to as a user does: the list shows a few rows at a time.
        for (int i = 0; i < models.getAdapter().getCount(); i++) {
            if ("GT105".equals(((com.valrevan.immediateposition.data.entity.car.DeviceModel) models.getAdapter().getItem(i)).machineTypeName)) models.setSelection(i);
        }
        StartDriver.idleUntil(() -> StartDriver.textsOf(models).contains("GT105"));
        for (int i = 0; i < models.getChildCount(); i++) {
            View row = models.getChildAt(i);
            // A child's adapter position is the first visible position plus its index among the
            // children, for example child 2 when position 5 is at the top gives position 7.
            if (StartDriver.textsOf(row).contains("GT105")) models.performItemClick(row, models.getFirstVisiblePosition() + i, 0);
        }
        StartDriver.back();
        assertEquals("GT105", ((TextView) StartDriver.find(R.id.deviceTypeTv)).getText().toString());
        Object tracker = car("1002");
        // The seven fields the import can change are saved so finally can restore car 1002
        // exactly, paid or not.
        Map<String, Object> before = new java.util.HashMap<>();
        for (String name : List.of("entId", "groupId", "machineType", "machineTypeName", "activated", "activeTime", "serviceTime")) {
            before.put(name, field(tracker, name).get(tracker));
        }
        try {
            StartDriver.typeInto(StartDriver.current().getString(R.string.input_import_imei_hint), "860000000000012");
            StartDriver.click(R.id.ok_btn);
            assertTrue(StartDriver.nextAbove() instanceof ImportConfirmActivity);
            Object order = lastOrder();
            // An import order has type 1 here; the upgrade test expects type 4 for its order.
            assertEquals(1, field(order, "type").get(order));
            assertEquals(List.of("860000000000012"), field(order, "imeis").get(order));
            StartDriver.click(R.id.bt_confirm);
            // Billing answers unpaid: the screen tells so and the device stays not activated, with the dealer.
            assertTrue(StartDriver.idleUntil(() -> String.join(" ", StartDriver.texts()).contains("unpaid")));
            assertFalse((boolean) field(tracker, "activated").get(tracker));
            assertEquals("100", field(tracker, "entId").get(tracker));
            // Paying through the server acts at once: the next lines read the activated flag,
            // owner and model without waiting.
            StartDriver.server().payOrder((String) field(order, "busTradeNo").get(order));
            assertTrue((boolean) field(tracker, "activated").get(tracker));
            assertEquals("300", field(tracker, "entId").get(tracker));
            assertEquals(105, field(tracker, "machineType").get(tracker));
            assertEquals("GT105", field(tracker, "machineTypeName").get(tracker));
        } finally {
            for (Map.Entry<String, Object> e : before.entrySet()) field(tracker, e.getKey()).set(tracker, e.getValue());
        }
    }

    @Test
    public void upgradeReminderLeadsToAnUpgradeOrderForTheDevice() throws Exception {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        // The extras value is itself a JSON string inside the outer JSON, hence the doubled
        // escaping. Calling the receiver directly with the main activity acts as if the user
        // opened the notification.
        cn.jpush.android.api.NotificationMessage push = new cn.jpush.android.api.NotificationMessage();
        push.notificationExtras = "{\"extras\":\"{\\\"type\\\":\\\"10\\\",\\\"param\\\":\\\"\\\"}\"}";
        new com.valrevan.immediateposition.push.PushMessageReceiver().onNotifyMessageOpened(main, push);
        StartDriver.next();
        assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().contains("Renew")));
        StartDriver.tap("Renew");
        StartDriver.nextAbove();
        // The IMEI field is filled after the screen opens, so the wait ends only when the field
        // exists and holds text.
        StartDriver.idleUntil(() -> StartDriver.find(R.id.imei_device_et) != null && ((TextView) StartDriver.find(R.id.imei_device_et)).length() > 0);
        assertEquals("860000000000021", ((TextView) StartDriver.find(R.id.imei_device_et)).getText().toString());
        StartDriver.click(R.id.okBtn);
        assertTrue(StartDriver.idleUntil(() -> StartDriver.find(R.id.confirm) != null));
        StartDriver.click(R.id.confirm);
        assertTrue(StartDriver.nextAbove() instanceof ImportConfirmActivity);
        Object order = lastOrder();
        // The upgrade order has type 4 and names only the device from the reminder.
        assertEquals(4, field(order, "type").get(order));
        assertEquals(List.of("860000000000021"), field(order, "imeis").get(order));
    }

    @Test
    public void expiringSoonListsTheDevicesOfTheDealerAndItsCustomers() throws Exception {
        dealerMeTab();
        StartDriver.click(R.id.tv_expire_number);
        StartDriver.next();
        // The expected row count is the number of cars in the server's state, so the list must
        // show the dealer's cars and its customers' cars together.
        int cars = ((Map<?, ?>) StartDriver.serverState("cars")).size();
        StartDriver.idleUntil(() -> ((RecyclerView) StartDriver.find(R.id.rv_expiration_reminder)).getAdapter().getItemCount() == cars
                && ((TextView) StartDriver.find(R.id.tv_quick_expiration_reminder_number)).getText().toString().startsWith("2"));
        assertEquals(cars, ((RecyclerView) StartDriver.find(R.id.rv_expiration_reminder)).getAdapter().getItemCount());
        // Florist van (9 days) and Truck 22 (25 days) end within the month.
        assertTrue(((TextView) StartDriver.find(R.id.tv_quick_expiration_reminder_number)).getText().toString().startsWith("2"));
    }

    @Test
    public void productsAndServicesShowTheVersionsOnSale() {
        dealerMeTab();
        StartDriver.tap("Products and services");
        StartDriver.next();
        // The version names and "4 functions" arrive from the server, so the wait ends only once
        // all four texts are shown.
        StartDriver.idleUntil(() -> StartDriver.texts().containsAll(List.of("Basic tracking", "Standard fleet", "Video fleet", "4 functions")));
        List<String> shown = StartDriver.texts();
        assertTrue(shown.toString(), shown.containsAll(List.of("Basic tracking", "Standard fleet", "Video fleet", "4 functions")));
    }
}
