/*
 * Exercises the monitor page's further jobs end to end under Robolectric. Each test logs the
 * dealer in through StartDriver, taps and types through the real screens, and then checks both the
 * views and the data the app or the platform holds. The app side is read from the
 * CarMonitorManager instance, which teardown destroys, and from adapters and laid-out rows. The
 * platform side is read by reflection on the maps that StartDriver.serverState returns. Group
 * tests build a group with createGroup and find it again with groupRow, while the device picker is
 * walked by pickedDevice, which opens a group row and finds the device row through pickerRow.
 */
package com.valrevan.immediateposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.video.BackDate;
import com.valrevan.immediateposition.ui.activity.monitor.DeviceParentActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity;

import fleet.server.FleetServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** More of the monitor page's jobs (device search, list fields, owners, card functions, groups, customer switch), each through the app against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MonitorMoreJobsTest {

    @After
    public void close() {
        StartDriver.close();
        // The manager is reached through getInstance, so destroying it here keeps the groups and
        // devices loaded in one test out of the next.
        CarMonitorManager.getInstance().destroy();
    }

    private static Activity mainScreen() {
        // Every test that starts here logs in with the dealer account and gets back the main
        // screen it lands on.
        return StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
    }

    /** The group names of the device tree that the monitor page loaded for the customer viewed. */
    private static List<String> monitoredGroups() {
        // The manager's current tree is read on each call, so calling this inside idleUntil sees
        // each reload after a customer switch, in the tree's own order, which the equality checks
        // rely on.
        List<String> out = new ArrayList<>();
        for (Group g : CarMonitorManager.getInstance().getGroups()) out.add(g.name);
        return out;
    }

    @Test
    public void deviceFoundByImeiOpensItsDetails() {
        mainScreen();
        StartDriver.click(R.id.ivSearch);
        StartDriver.next();
        // The typed digits are only the tail of the IMEI listed for Stock tracker B, so the search
        // has to match part of an IMEI, and Stock tracker A must not match the same text.
        StartDriver.type(R.id.etSearch, "0000000000012");
        StartDriver.tap(StartDriver.current().getString(R.string.action_search));
        // The list row has two spaces after the colon, while the detail screen checked below has
        // one; each string is exactly what its own screen shows.
        assertTrue(StartDriver.idleUntil(() -> StartDriver.textsOf(StartDriver.find(R.id.rvSearchCar)).containsAll(List.of("Stock tracker B", "IMEI:  860000000000012"))));
        assertFalse(StartDriver.textsOf(StartDriver.find(R.id.rvSearchCar)).contains("Stock tracker A"));
        StartDriver.tapRow("Stock tracker B");
        assertTrue(StartDriver.next() instanceof MoreDeviceInfoActivity);
        assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().contains("IMEI: 860000000000012")));
    }

    @Test
    public void deviceFoundByNameOpensOnTheMapUnderItsCustomer() {
        mainScreen();
        StartDriver.click(R.id.ivSearch);
        StartDriver.nextAbove();
        StartDriver.type(R.id.etSearch, "Florist van");
        StartDriver.tap(StartDriver.current().getString(R.string.action_search));
        StartDriver.tapRow("Florist van");
        // The search switches to the device's customer and shows the device on the map, not its details.
        StartDriver.back();
        // The wait's result is left unchecked, so that a timeout reaches the assertEquals below,
        // which then reports the title actually shown.
        StartDriver.idleUntil(() -> "Riverside Florist[2/1]".equals(((TextView) StartDriver.find(R.id.tvTitles)).getText().toString()));
        assertEquals("Riverside Florist[2/1]", ((TextView) StartDriver.find(R.id.tvTitles)).getText().toString());
        // After the switch, the manager must hold exactly one group, Delivery.
        assertTrue(StartDriver.idleUntil(() -> monitoredGroups().equals(List.of("Delivery"))));
        boolean shown = StartDriver.idleUntil(() -> StartDriver.texts().contains("Florist van"));
        assertTrue(StartDriver.texts().toString(), shown);
        // No activity is left queued to start, which shows that the tapped row led back to the map
        // and not to a detail screen.
        assertEquals(null, org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void searchHistoryEntryIsDeletedAloneFromTheMonitorSearch() {
        mainScreen();
        StartDriver.click(R.id.iv_monitor_search);
        StartDriver.next();
        // Each keyword is sent through the keyboard's send action on the field, and settle runs
        // after each one so both are stored as separate entries.
        for (String keyword : List.of("Florist van", "Stock tracker B")) {
            StartDriver.type(R.id.edit_search, keyword);
            ((TextView) StartDriver.find(R.id.edit_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
            StartDriver.settle();
        }
        // an emptied field shows the history, newest first; its delete icon removes that entry alone
        StartDriver.type(R.id.edit_search, "");
        StartDriver.row("Stock tracker B").findViewById(R.id.tvStatusIcon).performClick();
        StartDriver.settle();
        List<String> history = StartDriver.textsOf(StartDriver.find(R.id.recycler_search_history));
        assertFalse(history.toString(), history.contains("Stock tracker B"));
        assertTrue(history.toString(), history.contains("Florist van"));
    }

    @Test
    public void listCardSubtitleIsSavedOnThePlatform() throws Exception {
        mainScreen();
        StartDriver.tap(StartDriver.current().getString(R.string.monitor_tab_list));
        StartDriver.click(R.id.ivSetting);
        StartDriver.next();
        StartDriver.click(R.id.rl_sub_title);
        StartDriver.tap("Plate number");
        // the choice is shown once the platform has saved it
        assertTrue(StartDriver.idleUntil(() -> "Plate number".equals(((TextView) StartDriver.find(R.id.tv_sub_title_value)).getText().toString())));
    }

    @Test
    public void ownerChainOfTheDeviceIsShown() {
        mainScreen();
        // Feature 3 of device 1001 is opened directly through AppCommonUtils rather than from its
        // card; the screen it opens holds the clCustomer row that leads to the owners.
        AppCommonUtils.openFeature(StartDriver.current(), StartDriver.monitoredDevice("1001"), 3);
        StartDriver.next();
        StartDriver.click(R.id.clCustomer);
        Activity owners = StartDriver.next();
        assertTrue(owners instanceof DeviceParentActivity);
        // The owners activity held here is searched through its decor view for the dealer's
        // company name.
        assertTrue(StartDriver.idleUntil(() -> StartDriver.textsOf(owners.getWindow().getDecorView()).contains("Harbour Dealer Co.")));
    }

    @Test
    public void cardFunctionHiddenIsLeftOffTheCard() {
        mainScreen();
        // Feature 15 of the same device opens the card function list, where Navigate is tapped and
        // Finish confirms the choice before going back.
        AppCommonUtils.openFeature(StartDriver.current(), StartDriver.monitoredDevice("1001"), 15);
        StartDriver.nextAbove();
        StartDriver.tapRow("Navigate");
        StartDriver.tap("Finish");
        StartDriver.back();
        // The list is cleared and refilled on every poll, because the features are read afresh
        // from the device each time and types from earlier polls must not linger.
        List<Integer> types = new ArrayList<>();
        StartDriver.idleUntil(() -> {
            types.clear();
            for (BackDate.Feature f : AppCommonUtils.getFeatureList(StartDriver.monitoredDevice("1001"))) types.add(f.getType());
            return !types.contains(7);
        });
        assertFalse(types.toString(), types.contains(7));
        // Type 6 staying on the card shows that only the tapped function was left off.
        assertTrue(types.toString(), types.contains(6));
    }

    @Test
    public void customerChosenInTheTreeIsMonitored() {
        mainScreen();
        StartDriver.click(R.id.tvTitles);
        StartDriver.nextAbove();
        StartDriver.click(R.id.tv_title);
        // The tree row writes the name with spaces around the bracketed counts, while the title
        // writes it without them; each string is matched as its own screen writes it.
        StartDriver.tapRow("Riverside Florist  [ 2/1 ]");
        StartDriver.back();
        StartDriver.idleUntil(() -> "Riverside Florist[2/1]".equals(((TextView) StartDriver.find(R.id.tvTitles)).getText().toString()));
        assertEquals("Riverside Florist[2/1]", ((TextView) StartDriver.find(R.id.tvTitles)).getText().toString());
        // Stock must be gone and Delivery present, so the manager's tree was replaced by the
        // chosen customer's groups.
        assertTrue(StartDriver.idleUntil(() -> monitoredGroups().contains("Delivery") && !monitoredGroups().contains("Stock")));
    }

    @Test
    public void customerFoundByNameIsMonitored() {
        mainScreen();
        StartDriver.click(R.id.tvTitles);
        StartDriver.nextAbove();
        StartDriver.click(R.id.tv_search);
        StartDriver.next();
        // East is typed as part of a name, and the matching customer is tapped from the results.
        StartDriver.type(R.id.et_content, "East");
        StartDriver.tapRow("Northline East Depot");
        StartDriver.back();
        StartDriver.idleUntil(() -> "Northline East Depot[1/1]".equals(((TextView) StartDriver.find(R.id.tvTitles)).getText().toString()));
        assertEquals("Northline East Depot[1/1]", ((TextView) StartDriver.find(R.id.tvTitles)).getText().toString());
        assertTrue(StartDriver.idleUntil(() -> monitoredGroups().equals(List.of("East"))));
    }

    /** The names of the groups that the platform's stand-in holds. */
    private static List<String> platformGroups() throws ReflectiveOperationException {
        List<String> out = new ArrayList<>();
        // The platform keeps its groups in a map whose values have a private name field, so each
        // name is read by reflection after setAccessible.
        for (Object g : ((java.util.Map<?, ?>) StartDriver.serverState("groups")).values()) {
            java.lang.reflect.Field name = g.getClass().getDeclaredField("name");
            name.setAccessible(true);
            out.add((String) name.get(g));
        }
        return out;
    }

    /** The row of the group list that shows this group's name. */
    private static android.view.View groupRow(String name) {
        // Only rows laid out as children of the recycler are scanned, so a group scrolled out of
        // view is reported as null just like a missing one.
        android.view.ViewGroup list = (android.view.ViewGroup) StartDriver.find(R.id.groupManagementRecycle);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) return row;
        }
        return null;
    }

    /** Logs the dealer in and creates a group of this name from the monitor page's group manager, which it leaves shown. */
    private static void createGroup(String name) {
        mainScreen();
        StartDriver.click(R.id.fl_group);
        StartDriver.tap(StartDriver.current().getString(R.string.management));
        StartDriver.next();
        StartDriver.tap(StartDriver.current().getString(R.string.add_group));
        StartDriver.nextAbove();
        StartDriver.tap(StartDriver.current().getString(R.string.group_name));
        // typeInto finds the input by its prompt text rather than by an id.
        StartDriver.typeInto(StartDriver.current().getString(R.string.prompt_group_name), name);
        StartDriver.tap(StartDriver.current().getString(R.string.confirm));
        StartDriver.click(R.id.tvRight);
        StartDriver.back();
    }

    @Test
    public void emptyGroupIsCreatedListedAndDeleted() throws Exception {
        createGroup("Reserve");
        assertTrue(StartDriver.idleUntil(() -> groupRow("Reserve") != null));
        // Besides the listed row, the platform's group map must hold the same name.
        assertTrue(platformGroups().contains("Reserve"));
        Thread.sleep(1100);
        groupRow("Reserve").findViewById(R.id.iv_delete).performClick();
        StartDriver.settle();
        // confirm_cl confirms the dialog that the delete icon opened.
        StartDriver.click(R.id.confirm_cl);
        assertTrue(StartDriver.idleUntil(() -> groupRow("Reserve") == null));
        assertFalse(platformGroups().contains("Reserve"));
        // Stock staying on the platform shows that the deletion removed only the chosen group.
        assertTrue(platformGroups().contains("Stock"));
    }

    /** Scrolls the device picker's tree to the row whose group or device has this name, and returns the row, once the tree shows it. */
    private static android.view.View pickerRow(String name) {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) StartDriver.find(R.id.recyclerView);
        // The index sits in a one-element array because the lambda passed to idleUntil can only
        // capture effectively final locals.
        int[] at = {-1};
        StartDriver.idleUntil(() -> {
            // The adapter's data is searched instead of the laid-out children, so a row far down
            // the tree is found before it has a view.
            List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            for (int i = 0; i < rows.size(); i++) {
                Object content = ((com.valrevan.immediateposition.ui.widget.tree.GenericTreeNode<?>) rows.get(i)).getContent();
                // A row matches either a group node by its group name or a device node by its
                // machineName; if a group and a device share a name, the first in the data wins.
                if (content instanceof com.valrevan.immediateposition.ui.holder.group.GroupNode && name.equals(((com.valrevan.immediateposition.ui.holder.group.GroupNode) content).group.name)
                        || content instanceof com.valrevan.immediateposition.ui.holder.group.DeviceFlagNode && name.equals(((com.valrevan.immediateposition.ui.holder.group.DeviceFlagNode) content).device.machineName)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // If the tree never shows the name, the index stays -1 and the helper fails here rather
        // than scrolling to an invalid position.
        if (at[0] < 0) throw new AssertionError("The picker shows no row for " + name);
        // Scrolling and then settling makes the recycler bind a view holder at that position;
        // findViewHolderForAdapterPosition gives null for a position with no laid-out view.
        list.scrollToPosition(at[0]);
        StartDriver.settle();
        return list.findViewHolderForAdapterPosition(at[0]).itemView;
    }

    /** Opens this group of the device picker's tree, unless it shows its devices already, and returns the row of this device. */
    private static android.view.View pickedDevice(String group, String device) {
        android.view.View groupRow = pickerRow(group);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) StartDriver.find(R.id.recyclerView);
        boolean shown = false;
        for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            Object content = ((com.valrevan.immediateposition.ui.widget.tree.GenericTreeNode<?>) row).getContent();
            // shown becomes true if any node in the data is the device, meaning the group is
            // already expanded.
            shown |= content instanceof com.valrevan.immediateposition.ui.holder.group.DeviceFlagNode && device.equals(((com.valrevan.immediateposition.ui.holder.group.DeviceFlagNode) content).device.machineName);
        }
        if (!shown) {
            // Clicking only when the device is absent keeps an already opened group from being
            // clicked a second time.
            groupRow.performClick();
            StartDriver.settle();
        }
        // The device row is looked up afresh, because expanding the group changed the tree data
        // and shifted positions.
        return pickerRow(device);
    }

    @Test
    public void deviceChosenForAGroupIsMovedIntoIt() throws Exception {
        createGroup("Spare");
        assertTrue(StartDriver.idleUntil(() -> groupRow("Spare") != null));
        Thread.sleep(1100);
        groupRow("Spare").findViewById(R.id.iv_edit).performClick();
        StartDriver.nextAbove();
        Thread.sleep(1100);
        // The add-devices entry of the group's edit screen leads to the device picker.
        StartDriver.tap(StartDriver.current().getString(R.string.fence_add_devices));
        StartDriver.next();
        // Stock tracker B is ticked through its checkbox under the Stock group, then tv_enter
        // confirms the choice.
        pickedDevice("Stock", "Stock tracker B").findViewById(R.id.cb_select).performClick();
        StartDriver.click(R.id.tv_enter);
        StartDriver.next();
        StartDriver.click(R.id.tvRight);
        StartDriver.back();
        // the group list counts the device once the platform has moved it
        assertTrue(StartDriver.idleUntil(() -> groupRow("Spare") != null
                && "1 devices".equals(((TextView) groupRow("Spare").findViewById(R.id.tv_car_value)).getText().toString())));
        // Each car on the platform keeps its group in a private groupId field of FleetState$Car,
        // which is read here by reflection.
        java.lang.reflect.Field groupId = Class.forName("fleet.server.FleetState$Car").getDeclaredField("groupId");
        groupId.setAccessible(true);
        // spare stays -1 when no platform group is named Spare, and the comparison below then
        // fails.
        long spare = -1;
        for (java.util.Map.Entry<?, ?> g : ((java.util.Map<?, ?>) StartDriver.serverState("groups")).entrySet()) {
            java.lang.reflect.Field name = g.getValue().getClass().getDeclaredField("name");
            name.setAccessible(true);
            // The groups map is keyed by Long ids, so the key of the entry named Spare is the new
            // group's id.
            if ("Spare".equals(name.get(g.getValue()))) spare = (Long) g.getKey();
        }
        java.util.Map<?, ?> cars = (java.util.Map<?, ?>) StartDriver.serverState("cars");
        // Device 1002, the picked Stock tracker B, must now carry the new group's id, while device
        // 1001 keeps group 1.
        assertEquals(spare, groupId.getLong(cars.get("1002")));
        assertEquals(1L, groupId.getLong(cars.get("1001")));
    }
}
