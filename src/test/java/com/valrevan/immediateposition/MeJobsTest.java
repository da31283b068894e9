/*
 * Drives the Me tab and the screens reached from it by logging into the app through StartDriver as
 * the dealer or fleet account, tapping views, and asserting which activity StartDriver.next()
 * returns or what the FleetServer's state holds afterwards. Some tests read or change the server's
 * lists (alarms, preferences) by reflection. Entries that a test adds are removed again in a
 * finally block, so later tests see the original lists. close() runs after each test, so no open
 * screen or CarMonitorManager state reaches the next test.
 */
package com.valrevan.immediateposition;

import static com.valrevan.immediateposition.StartDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.motorcade.mine.CarSettingActivity;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.me.LengthUtilActivity;
import com.valrevan.immediateposition.ui.activity.me.event.EventCenterActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.MileageStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.RunOverviewActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.AlarmRecordActivity;

import fleet.server.FleetServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Me tab's jobs (its blocks, the length unit, a device's alarm records, the customer tree), each through the app against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    @After
    public void close() {
        // Closes the driven screens first, then destroys the CarMonitorManager singleton, whose
        // state would otherwise be shared with the next test because it is a singleton.
        StartDriver.close();
        CarMonitorManager.getInstance().destroy();
    }


    /** The dealer's Me tab, as a user opens it from the bar. */
    private static void dealerMeTab() {
        // Logs in through the main screen, then taps the bar's Me entry, so callers can act on the
        // Me tab as soon as this returns.
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_me);
    }

    /** Taps the row of a grid that shows this text, as a user does. */
    private static void tapRow(int grid, String text) {
        // Waits first for the text anywhere in the grid, so rows loaded after the screen opens are
        // seen. It then scans only the attached child views, so a matching row scrolled out of
        // view is not found, and the AssertionError lists the texts that were seen.
        RecyclerView rows = (RecyclerView) StartDriver.find(grid);
        StartDriver.idleUntil(() -> StartDriver.textsOf(rows).contains(text));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (StartDriver.textsOf(rows.getChildAt(i)).contains(text)) {
                rows.getChildAt(i).performClick();
                // settle() lets the click's work run before the caller checks the next screen.
                StartDriver.settle();
                return;
            }
        }
        throw new AssertionError("No row " + text + " in " + StartDriver.textsOf(rows));
    }

    @Test
    public void moreFeaturesTileOpensTheEventCentre() {
        dealerMeTab();
        // The label comes from the app's resources rather than a literal, so the row is matched in
        // whatever language the running configuration uses.
        tapRow(R.id.rv_more_features, StartDriver.current().getString(R.string.event_center));
        assertEquals(EventCenterActivity.class, StartDriver.next().getClass());
    }

    /** The event centre's next page, which the platform failed to give to one pull, is given to the next. */
    @Test
    public void eventCentrePageThatFailedIsLoadedByTheNextLoadMore() throws Exception {
        // 25 alarms more of the dealer's tracker: a full page of 20 events, then the rest
        List<Object> alarms = (List<Object>) StartDriver.serverState("alarms");
        // The alarm class is used only through reflection here, so its declared no-argument
        // constructor is opened with setAccessible before it builds the copies.
        Object model = alarms.stream().filter(a -> "1001".equals(field(a, "carId"))).findFirst().get();
        java.lang.reflect.Constructor<?> make = model.getClass().getDeclaredConstructor();
        make.setAccessible(true);
        List<Object> added = new java.util.ArrayList<>();
        // Builds 25 copies. Each takes the listed fields of the first existing alarm of car 1001,
        // so it belongs to the same tracker, and then gets its own id from event-0 to event-24.
        for (int i = 0; i < 25; i++) {
            Object alarm = make.newInstance();
            for (String name : List.of("carId", "remark", "type", "time", "lat", "lon", "speed", "read", "media")) set(alarm, name, field(model, name));
            set(alarm, "id", "event-" + i);
            added.add(alarm);
        }
        // Appending to the server's own list makes the new alarms visible to its next page
        // request. The finally block removes exactly these objects again.
        alarms.addAll(added);
        try {
            dealerMeTab();
            tapRow(R.id.rv_more_features, StartDriver.current().getString(R.string.event_center));
            Activity centre = StartDriver.next();
            // rows is the adapter's data list as it stands now; the first page must fill it to 20.
            List<?> rows = ((EventCenterActivity.EventCenterAdapter) ((RecyclerView) centre.findViewById(R.id.recyclerView)).getAdapter()).getData();
            assertTrue(StartDriver.idleUntil(() -> rows.size() == 20));
            // Drives a load-more through StartDriver, with a failure on this request path first.
            // The following assertion re-reads the adapter's data instead of rows, so it still
            // holds if the adapter replaced its list, and it prints the earlier size on failure.
            StartDriver.loadMoreAfterAFailure(centre.findViewById(R.id.refreshLayout), "alarm-service/eventCenter/app/pageList");
            assertTrue(String.valueOf(rows.size()), StartDriver.idleUntil(() -> ((EventCenterActivity.EventCenterAdapter) ((RecyclerView) centre.findViewById(R.id.recyclerView)).getAdapter()).getData().size() > 20));
        } finally {
            alarms.removeAll(added);
        }
    }

    /**
     * Writes a field declared directly on the owner's class. getDeclaredField does not look at
     * superclasses, so a field inherited from a parent throws NoSuchFieldException.
     */
    private static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    @Test
    public void dealerStatisticsMileageCellOpensMileageStatistics() {
        dealerMeTab();
        StartDriver.click(R.id.llItem1);
        assertEquals(MileageStatisticsActivity.class, StartDriver.next().getClass());
    }

    @Test
    public void statisticsGridRowOpensTheDrivingOverview() {
        dealerMeTab();
        tapRow(R.id.rvStatistics, StartDriver.current().getString(R.string.operation_overview));
        assertEquals(RunOverviewActivity.class, StartDriver.next().getClass());
    }

    @Test
    public void lengthUnitMileIsSaved() throws Exception {
        // Uses the fleet account, whose Me tab is llMine rather than the dealer's layout_me, and
        // reaches the unit screen through car settings.
        StartDriver.mainScreen(FleetServer.FLEET_ACCOUNT, FleetServer.FLEET_PASSWORD);
        StartDriver.click(R.id.llMine);
        StartDriver.click(R.id.iv_setting);
        assertEquals(CarSettingActivity.class, StartDriver.next().getClass());
        StartDriver.click(R.id.rl_unit);
        assertEquals(LengthUtilActivity.class, StartDriver.next().getClass());
        StartDriver.click(R.id.rl_mi);
        // Confirm is matched by its shown text, not by an id.
        StartDriver.tap("Confirm");
        // Reads the server's preferences map for the fleet account by reflection. The wait polls
        // until the saved entry holds "1" under key "100", and its result is dropped so that the
        // assertEquals after it reports the values on failure.
        Map<?, ?> preferences = (Map<?, ?>) field(field(StartDriver.server(), "state"), "preferences");
        StartDriver.idleUntil(() -> preferences.get(FleetServer.FLEET_ACCOUNT) != null && "1".equals(((Map<?, ?>) preferences.get(FleetServer.FLEET_ACCOUNT)).get("100")));
        Map<?, ?> prefs = (Map<?, ?>) preferences.get(FleetServer.FLEET_ACCOUNT);
        assertEquals("1", prefs.get("100"));
        // The choice is also kept on the app object: choosing miles leaves useMetricUnits false.
        assertFalse(PosApp.getInstance().useMetricUnits);
    }

    @Test
    public void deviceAlarmRecordsOpenTheirFilterAndListTheDevicesAlarms() throws Exception {
        dealerMeTab();
        StartDriver.click(R.id.ll_device_management_container);
        StartDriver.next();
        RecyclerView devices = (RecyclerView) StartDriver.find(R.id.rv_device);
        // Waits until the first device row is bound, since findViewHolderForAdapterPosition
        // returns null before layout. The click then opens the device's page, whose alarm entry
        // leads to AlarmRecordActivity.
        assertTrue(StartDriver.idleUntil(() -> devices.findViewHolderForAdapterPosition(0) != null));
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        StartDriver.settle();
        StartDriver.next();
        StartDriver.click(R.id.alarm_message_lv);
        Activity records = StartDriver.next();
        assertEquals(AlarmRecordActivity.class, records.getClass());
        StartDriver.click(R.id.ivFilter);
        DrawerLayout drawer = (DrawerLayout) StartDriver.find(R.id.dlLayout);
        // The drawer slides in on the frames that Robolectric doesn't draw: step its slide as a frame would.
        assertTrue(StartDriver.idleUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        }));
        // The expected count comes from the server's alarms for the car id passed in the intent,
        // not from a fixed number, so it follows any change to the server's data.
        String carId = records.getIntent().getStringExtra("carId");
        int alarms = 0;
        for (Object alarm : (List<?>) field(field(StartDriver.server(), "state"), "alarms")) {
            if (carId.equals(field(alarm, "carId"))) alarms++;
        }
        // listed is a copy because the lambda below can only capture an effectively final
        // variable, and alarms was changed in the loop.
        int listed = alarms;
        // The wait's result is ignored; the assertEquals after it reports both counts if the list
        // never reaches the expected size.
        StartDriver.idleUntil(() -> ((RecyclerView) StartDriver.find(R.id.rv_alarm_detail)).getAdapter().getItemCount() == listed);
        assertEquals(alarms, ((RecyclerView) StartDriver.find(R.id.rv_alarm_detail)).getAdapter().getItemCount());
    }

    @Test
    public void customerTreeExpandsToTheDealersCustomers() {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        // tvTitles on the main screen opens UserSelectListActivity, and tapping its tv_title lists
        // the customers. Rows are matched by prefix, so text after the name does not stop the
        // match.
        StartDriver.click(R.id.tvTitles);
        assertEquals(UserSelectListActivity.class, StartDriver.next().getClass());
        StartDriver.click(R.id.tv_title);
        StartDriver.idleUntil(() -> StartDriver.texts().stream().anyMatch(t -> t.startsWith("Northline Logistics")));
        List<String> texts = StartDriver.texts();
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Northline Logistics")));
    }
}
