/*
 * Each test drives the app under Robolectric through StartDriver. It logs in as the dealer, works
 * the Me tab's customer and device screens by tapping views and typing into fields found by their
 * hint text, then reads FleetServer's state by reflection (the state's ents, accounts and cars
 * maps, and customerRoutes' orders) to check what the app sent. Tests that change a record other
 * tests also read, such as a password or a parent id, write the starting value back in a finally
 * block. StartDriver.close runs after every test.
 */
package com.valrevan.immediateposition;

import static com.valrevan.immediateposition.StartDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.valrevan.immediateposition.data.db.SharedPrefsHelper;

import fleet.server.FleetServer;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dealer's customer and device jobs of the Me tab (customers created, moved, deleted, passwords, devices sold and transferred, orders), each through the app against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {

    /**
     * Runs after every test, pass or fail, so each test begins with its own launch of the app.
     */
    @After
    public void close() {
        StartDriver.close();
    }

    /** Logs the dealer in through the app and opens its Me tab. */
    private static void dealerMeTab() {
        // The flag is stored before launch() so the app reads it as it starts; the steps then
        // alternate an action with next() whenever that action opens a new screen.
        SharedPrefsHelper.putBoolean("privacy_service", true);
        StartDriver.launch();
        StartDriver.next();
        StartDriver.login(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.next();
        StartDriver.click(R.id.layout_me);
    }

    private static String text(int id) {
        // Resolves a string resource in the app's context, so views are found by the same text the
        // user sees rather than by a literal copied into the test.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The platform's customers (enterprises) by id. */
    private static Map<?, ?> customers() {
        // Reads two levels deep by reflection, from the server to its state and from the state to
        // the ents map. The map's keys are the enterprise ids that accounts carry as objectId.
        return (Map<?, ?>) field(field(StartDriver.server(), "state"), "ents");
    }

    private static Object account(String name) {
        // Returns null when no account has that login name; the create test relies on this to show
        // that a rejected form saved nothing.
        return ((Map<?, ?>) field(field(StartDriver.server(), "state"), "accounts")).get(name);
    }

    /** Opens a customer's page from the dealer's customer list. */
    private static void customerPage(String name) {
        dealerMeTab();
        StartDriver.click(R.id.llCustomerManagementContainer);
        StartDriver.next();
        // The customer list loads from the server after the screen opens, so the tap waits until
        // the name is among the shown texts; tapping earlier would find no row.
        StartDriver.idleUntil(() -> StartDriver.texts().contains(name));
        StartDriver.tap(name);
        StartDriver.next();
    }

    /** A car of the platform's state by id. */
    private static Object car(String id) {
        return ((Map<?, ?>) field(field(StartDriver.server(), "state"), "cars")).get(id);
    }

    @Test
    public void createdCustomerIsAddedBelowTheDealer() throws Exception {
        dealerMeTab();
        StartDriver.tap(text(R.string.customer_item_add));
        StartDriver.next();
        StartDriver.typeInto(text(R.string.customer_name_empty), "Bayside Bakery");
        StartDriver.typeInto(text(R.string.customer_account_empty), "bakery01");
        StartDriver.typeInto(text(R.string.customer_password_empty), "Bread2026");
        StartDriver.typeInto(text(R.string.psd_confirm_psd), "Bread2026");
        // An e-mail typed wrong stops the save; once it is cleared, the form sends what its fields hold.
        StartDriver.typeInto(text(R.string.input_email_hint), "bakery@");
        StartDriver.click(R.id.right_icon);
        assertEquals(null, account("bakery01"));
        StartDriver.typeInto(text(R.string.input_email_hint), "");
        StartDriver.click(R.id.right_icon);
        assertTrue(StartDriver.idleUntil(() -> account("bakery01") != null));
        // The account's objectId is the key of its enterprise in the ents map, which links the
        // login to the customer record.
        Object bakery = customers().get(field(account("bakery01"), "objectId"));
        assertEquals("Bayside Bakery", field(bakery, "name"));
        // "100" is the parent id that the other tests write back as the dealer's own, so the new
        // customer sits directly below the dealer.
        assertEquals("100", field(bakery, "parentId"));
    }

    @Test
    public void customerIsDeleted() throws Exception {
        customerPage("Harbour Rentals");
        // right_icon opens the delete prompt and determineTv confirms it; "400" is the key this
        // test expects Harbour Rentals to have.
        StartDriver.click(R.id.right_icon);
        StartDriver.click(R.id.determineTv);
        assertTrue(StartDriver.idleUntil(() -> !customers().containsKey("400")));
    }

    @Test
    public void customersPasswordIsResetAndShown() throws Exception {
        customerPage("Riverside Florist");
        // Taken before the reset because the reset changes this same object, so its password field
        // then holds the new value.
        Object florist = account(FleetServer.CUSTOMER_ACCOUNT);
        try {
            StartDriver.tap(text(R.string.customer_item_reset_password));
            StartDriver.click(R.id.determineTv);
            // The dialog shows the new password after a colon, so the wait ends only once the text
            // with ":" followed by that exact value is on screen.
            StartDriver.idleUntil(() -> String.join(" ", StartDriver.texts()).contains(":" + field(florist, "password")));
            String shown = String.join(" ", StartDriver.texts());
            assertFalse(FleetServer.CUSTOMER_PASSWORD.equals(field(florist, "password")));
            assertTrue(shown, shown.contains(":" + field(florist, "password")));
        } finally {
            // Writing the known password back lets other tests log in as this customer with
            // FleetServer.CUSTOMER_PASSWORD.
            Field password = florist.getClass().getDeclaredField("password");
            password.setAccessible(true);
            password.set(florist, FleetServer.CUSTOMER_PASSWORD);
        }
    }

    @Test
    public void deviceIsTransferredToTheCustomer() throws Exception {
        customerPage("Riverside Florist");
        StartDriver.tap(text(R.string.batch_transfer));
        StartDriver.next();
        StartDriver.typeInto("Enter the IMEI", "860000000000011");
        StartDriver.tap("OK");
        // The move is done once car 1001's entId equals "300", the enterprise id of Riverside
        // Florist as used in the move test.
        assertTrue(StartDriver.idleUntil(() -> "300".equals(field(car("1001"), "entId"))));
    }

    /** Picks a customer below the dealer in the customer list that the chooser opened. */
    private static void pickCustomer(String name) {
        StartDriver.next();
        // tv_title opens the list of customers. Rows are labelled with the name, two spaces and a
        // bracket, so the row is matched by that prefix; orElse falls back to the bare name when
        // no such row is shown.
        StartDriver.click(R.id.tv_title);
        StartDriver.idleUntil(() -> StartDriver.texts().stream().anyMatch(t -> t.startsWith(name + "  [")));
        StartDriver.tapRow(StartDriver.texts().stream().filter(t -> t.startsWith(name + "  [")).findFirst().orElse(name));
    }

    @Test
    public void customerIsTransferredBelowTheTargetCustomer() throws Exception {
        dealerMeTab();
        StartDriver.tap(text(R.string.customer_item_move));
        StartDriver.next();
        // The enterprise record "300" is held before the move so that the finally block can set
        // its parent back to "100" whether or not the move succeeds.
        Object florist = customers().get("300");
        try {
            StartDriver.tapHint(text(R.string.please_select_customer));
            pickCustomer("Riverside Florist");
            StartDriver.tapHint(text(R.string.please_select_target_customer));
            pickCustomer("Northline Logistics");
            StartDriver.tap(text(R.string.ok));
            // "200" must be Northline Logistics' enterprise id for this check to pass.
            assertTrue(StartDriver.idleUntil(() -> "200".equals(field(florist, "parentId"))));
        } finally {
            Field parent = florist.getClass().getDeclaredField("parentId");
            parent.setAccessible(true);
            parent.set(florist, "100");
        }
    }

    @Test
    public void deviceIsSoldToTheCustomerAfterItsCheck() throws Exception {
        customerPage("Riverside Florist");
        StartDriver.tap(text(R.string.batch_sale));
        StartDriver.next();
        // This is car 1002's IMEI, 860000000000012, with "12" appended, 17 characters in all, so
        // the check screen flags it.
        StartDriver.typeInto("Enter the IMEI", "86000000000001212");
        StartDriver.tap("OK");
        StartDriver.nextAbove();
        assertTrue(StartDriver.texts().toString(), StartDriver.texts().contains("Wrong length"));
        // While the check screen is shown the car still belongs to the dealer ("100"); only
        // bt_confirm starts the sale.
        assertEquals("100", field(car("1002"), "entId"));
        StartDriver.click(R.id.bt_confirm);
        assertTrue(StartDriver.idleUntil(() -> "300".equals(field(car("1002"), "entId"))));
        StartDriver.idleUntil(() -> StartDriver.find(R.id.cancel) != null);
        assertEquals("OK", ((TextView) StartDriver.find(R.id.cancel)).getText().toString());
    }

    @Test
    public void renewalOrderStaysUnpaidUntilBillingPaysIt() throws Exception {
        dealerMeTab();
        StartDriver.tap(text(R.string.batch_renewal));
        StartDriver.next();
        StartDriver.type(R.id.et_add_device_sn, "860000000000011");
        // Read before the order is placed so the two later checks can compare against it:
        // unchanged while the order is unpaid, larger once it is paid.
        long before = (long) field(car("1001"), "serviceTime");
        StartDriver.click(R.id.btn_ok_add);
        // The confirmation screen is kept so its finishing state and result code can be checked
        // after the dialog's cancel button is tapped.
        Activity confirm = StartDriver.nextAbove();
        StartDriver.click(R.id.bt_confirm);
        assertTrue(StartDriver.idleUntil(() -> StartDriver.find(R.id.determine_tv) != null));
        StartDriver.click(R.id.determine_tv);
        // Billing answers unpaid: the screen tells so and the device keeps its service time.
        assertTrue(StartDriver.idleUntil(() -> String.join(" ", StartDriver.texts()).contains("unpaid")));
        assertEquals(before, field(car("1001"), "serviceTime"));
        // Only the test's own billing call pays the order; leaving the screen then confirms it.
        Map<?, ?> orders = (Map<?, ?>) field(field(StartDriver.server(), "customerRoutes"), "orders");
        StartDriver.server().payOrder((String) orders.keySet().toArray()[orders.size() - 1]);
        StartDriver.click(R.id.cancel);
        assertTrue(StartDriver.idleUntil(confirm::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertTrue(StartDriver.idleUntil(() -> (long) field(car("1001"), "serviceTime") > before));
    }
}
