package com.valrevan.immediateposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.LocationTracker;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.core.base.BaseMapFragment;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.video.BackDate;
import com.valrevan.immediateposition.map.callback.MapClickCallback;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.motorcade.home.CarReplayDetailActivity;
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.CorrelationCarActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.ElectronicFenceManagementActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceNewActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.ReplayActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TripRecordActivity;
import com.valrevan.immediateposition.ui.adapter.me.fence.FenceAdapter;
import com.valrevan.immediateposition.ui.fragment.fence.PolyFenceFragment;

import fleet.server.FleetServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The replay area's jobs beyond playing a track (settings, a trip of the list, the share link) and the fleet's fence jobs, each through the app's own code against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReplayFenceJobsTest {

    @After
    public void close() {
        StartDriver.close();
        CarMonitorManager.getInstance().destroy();
        LocationTracker.LocationHolder.release();
    }

    /** Logs the dealer in and opens the first tracker's replay of its recent hour from its calendar, as the device card does. */
    private static Activity replay() {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        AppCommonUtils.openFeature(main, StartDriver.monitoredDevice("1001"), 2);
        StartDriver.next();
        StartDriver.click(R.id.tv_view_tracks);
        return StartDriver.next();
    }

    @Test
    public void tripOfTheListIsReplayed() throws Exception {
        Activity replay = replay();
        // the replay panel's trip list, found by its word
        StartDriver.tap(replay.getString(R.string.trip_record));
        Activity trips = StartDriver.next();
        assertTrue(trips instanceof TripRecordActivity);
        RecyclerView rows = (RecyclerView) StartDriver.find(R.id.rvTripRecord);
        assertTrue(StartDriver.idleUntil(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0));
        // a custom range, yesterday (which holds a stretch of driving whatever the hour), tapped on the range dialog's calendar: the list reloads with yesterday's trips alone
        java.time.LocalDate yesterday = java.time.LocalDate.now().minusDays(1);
        StartDriver.click(R.id.iv_customer_chose);
        StartDriver.tapDay(yesterday);
        StartDriver.tapDay(yesterday);
        StartDriver.click(R.id.tvSure);
        com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter listed = (com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter) rows.getAdapter();
        assertTrue(StartDriver.idleUntil(() -> !listed.getItems().isEmpty() && listed.getItems().stream().allMatch(t ->
                ((com.valrevan.immediateposition.data.entity.replay.TripRecordBean) t).startTime.startsWith(yesterday.toString()))));
        // the first run of the list that covers some distance
        int at = 0;
        while (((com.valrevan.immediateposition.data.entity.replay.TripRecordBean) listed.getItems().get(at)).mileage <= 0) at++;
        com.valrevan.immediateposition.data.entity.replay.TripRecordBean run = (com.valrevan.immediateposition.data.entity.replay.TripRecordBean) listed.getItems().get(at);
        rows.scrollToPosition(at);
        StartDriver.settle();
        rows.findViewHolderForAdapterPosition(at).itemView.performClick();
        StartDriver.settle();
        Activity trip = StartDriver.next();
        assertTrue(trip instanceof ReplayActivity);
        // the trip's track arrives from the platform after the screen opens: play is enabled once it is drawn
        assertTrue(StartDriver.idleUntil(() -> trip.findViewById(R.id.ivReplayStatus).isClickable()));
        assertEquals("Stock tracker A", ((TextView) trip.findViewById(R.id.tvDeviceName)).getText().toString());
        // the replay ends at the trip's own last point, with the trip's whole distance
        List<?> points = (List<?>) field(trip, "histories");
        assertEquals(trip.getIntent().getStringExtra("end_time"), ((com.valrevan.immediateposition.data.entity.map.History) points.get(points.size() - 1)).pointDt);
        assertEquals(AppCommonUtils.formatMileageString(String.valueOf(run.mileage / 1000)), ((TextView) trip.findViewById(R.id.tvTotalMillage)).getText().toString());
    }

    @Test
    public void shareSheetCopiesTheReplaysLink() {
        Activity replay = replay();
        StartDriver.click(R.id.fl_share);
        // the sheet names its targets: the user taps the one that says so
        StartDriver.tap(replay.getString(R.string.copy_link));
        ClipboardManager clipboard = (ClipboardManager) replay.getSystemService(Context.CLIPBOARD_SERVICE);
        // the link is copied once the platform has made it
        assertTrue(StartDriver.idleUntil(clipboard::hasPrimaryClip));
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(StartDriver.server().baseUrl() + "share/"));
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Yesterday's night stop gets markers at the default stay threshold (3 minutes), none once the settings raise it to 12 hours, and again at 1 hour. */
    @Test
    public void staySettingDecidesTheReplaysStopMarkers() throws Exception {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        AppCommonUtils.openFeature(main, StartDriver.monitoredDevice("1001"), 2);
        StartDriver.next();
        RecyclerView ranges = (RecyclerView) StartDriver.find(R.id.rv_custom_time);
        ranges.scrollToPosition(2);
        StartDriver.settle();
        ranges.findViewHolderForAdapterPosition(2).itemView.performClick();
        StartDriver.settle();
        StartDriver.click(R.id.tv_view_tracks);
        Activity replay = StartDriver.next();
        List<?> stops = (List<?>) field(replay, "stopMarkers");
        assertTrue(StartDriver.idleUntil(() -> !stops.isEmpty()));
        StartDriver.click(R.id.fl_setting);
        StartDriver.nextAbove();
        assertTrue(StartDriver.texts().contains("3 minutes"));
        StartDriver.click(R.id.rl_stop_logo);
        ((NumberPickerView) StartDriver.find(R.id.picker)).setValue(13);
        StartDriver.tap(StartDriver.current().getString(R.string.confirm));
        assertTrue(StartDriver.texts().contains("12 hours"));
        StartDriver.back();
        assertTrue(StartDriver.idleUntil(stops::isEmpty));
        // the night's stop lasts 7 hours (in seconds, as the track tells it), at least 3.5 of them in
        // yesterday's range whatever the hour the platform started at: 1 hour marks it again
        StartDriver.click(R.id.fl_setting);
        StartDriver.nextAbove();
        StartDriver.click(R.id.rl_stop_logo);
        ((NumberPickerView) StartDriver.find(R.id.picker)).setValue(11);
        StartDriver.tap(StartDriver.current().getString(R.string.confirm));
        assertTrue(StartDriver.texts().contains("1 hour"));
        StartDriver.back();
        assertTrue(StartDriver.idleUntil(() -> !stops.isEmpty()));
    }

    /** Logs the fleet account in and opens the fence manager from the Me tab. */
    private static RecyclerView fleetFences() {
        StartDriver.mainScreen(FleetServer.FLEET_ACCOUNT, FleetServer.FLEET_PASSWORD);
        StartDriver.click(R.id.llMine);
        StartDriver.click(R.id.rl_menu_5);
        assertTrue(StartDriver.nextAbove() instanceof ElectronicFenceManagementActivity);
        RecyclerView rows = (RecyclerView) StartDriver.find(R.id.rvFence);
        assertTrue(StartDriver.idleUntil(() -> rows.getChildCount() > 0));
        return rows;
    }

    private static FenceManager fence(RecyclerView rows, int position) {
        return (FenceManager) ((FenceAdapter) rows.getAdapter()).getItems().get(position);
    }

    /** A car ticked in the fence's car list is bound to it, and the list counts one car more. */
    @Test
    public void carAssociatedFromTheMeTabsFenceManagerIsCounted() throws Exception {
        RecyclerView rows = fleetFences();
        FenceManager depot = fence(rows, 0);
        rows.getChildAt(0).findViewById(R.id.ll_correlation_number).performClick();
        assertTrue(StartDriver.nextAbove() instanceof CorrelationCarActivity);
        // each car shows its state (the moving truck its speed), none of the fleet's activated cars "Not activated"
        String speed = AppCommonUtils.formatMileageWithUnit(String.valueOf(field(((Map<?, ?>) StartDriver.serverState("cars")).get("2001"), "speed")), true);
        StartDriver.idleUntil(() -> StartDriver.texts().containsAll(List.of("Truck 21", speed)));
        assertTrue(StartDriver.texts().toString(), StartDriver.texts().containsAll(List.of("Truck 21", speed)));
        assertFalse(StartDriver.texts().contains(StartDriver.current().getString(R.string.unactivated)));
        // the empty list's tip shows only when the platform lists no car
        assertFalse(StartDriver.texts().contains(StartDriver.current().getString(R.string.no_data)));
        StartDriver.tapRow("Truck 22");
        StartDriver.click(R.id.right_icon);
        RecyclerView after = (RecyclerView) StartDriver.back().findViewById(R.id.rvFence);
        // the list is loaded again from the platform
        StartDriver.idleUntil(() -> !((FenceAdapter) after.getAdapter()).getItems().isEmpty() && fence(after, 0).carNum == depot.carNum + 1);
        assertEquals(depot.name, fence(after, 0).name);
        assertEquals(depot.carNum + 1, fence(after, 0).carNum);
        // deleting the fence asks first, naming how many devices use it
        after.getChildAt(0).findViewById(R.id.ll_delete_fence).performClick();
        StartDriver.settle();
        assertEquals("This fence is linked to " + (depot.carNum + 1) + " device(s). Delete it anyway?",
                ((TextView) StartDriver.find(R.id.dialog_tips_text)).getText().toString());
    }

    /** The fence's Add devices picker names each car's state (the moving truck its speed), a car linked to the fence shows ticked and is unlinked when unticked there, and a car ticked there is bound to the fence. */
    @Test
    public void carTickedInTheFencesDevicePickerIsBound() throws Exception {
        RecyclerView rows = fleetFences();
        // the yard, which no other job of this class changes
        rows.getChildAt(1).findViewById(R.id.ll_add_fence_device).performClick();
        StartDriver.settle();
        assertTrue(StartDriver.nextAbove() instanceof SelectDeviceActivity);
        StartDriver.tapRow("Trucks");
        Map<?, ?> cars = (Map<?, ?>) StartDriver.serverState("cars");
        String speed = AppCommonUtils.formatIntSpeedWithUnit((Integer) field(cars.get("2001"), "speed"), true);
        StartDriver.idleUntil(() -> StartDriver.texts().containsAll(List.of("Truck 21", speed)));
        assertTrue(StartDriver.texts().toString(), StartDriver.texts().containsAll(List.of("Truck 21", speed)));
        // Truck 21, linked to the yard on the platform, shows ticked; Truck 22 doesn't
        assertTrue(StartDriver.idleUntil(() -> pickerBox("Truck 21").isChecked()));
        assertFalse(pickerBox("Truck 22").isChecked());
        pickerBox("Truck 21").performClick();
        pickerBox("Truck 22").performClick();
        StartDriver.click(R.id.tv_enter);
        String yard = fence(rows, 1).carFenceId;
        java.util.Collection<?> truck21 = (java.util.Collection<?>) field(cars.get("2001"), "fenceIds");
        java.util.Collection<?> truck22 = (java.util.Collection<?>) field(cars.get("2002"), "fenceIds");
        assertTrue(StartDriver.idleUntil(() -> truck22.contains(yard) && !truck21.contains(yard)));
    }

    /** The check box of the device picker's row that shows this car. */
    private static android.widget.CheckBox pickerBox(String car) {
        return StartDriver.row(car).findViewById(R.id.cb_select);
    }

    /** Opens a new fence of the fleet, switches it to a polygon, taps three vertices on the map through the listener that the polygon page registers, and names it. */
    private static PolyFenceFragment polygon(String name) throws Exception {
        fleetFences();
        StartDriver.click(R.id.right_icon);
        FenceNewActivity editor = (FenceNewActivity) StartDriver.nextAbove();
        StartDriver.tap(editor.getResources().getStringArray(R.array.fence_type)[0]);
        StartDriver.tap("Polygon");
        PolyFenceFragment polygon = (PolyFenceFragment) field(editor, "polyFragment");
        Field controller = BaseMapFragment.class.getDeclaredField("mapController");
        controller.setAccessible(true);
        MapClickCallback taps = ((MapController) controller.get(polygon)).getListenerManager().getMapClickCallback();
        for (double[] p : new double[][]{{22.50, 114.00}, {22.50, 114.02}, {22.52, 114.01}}) taps.onMapClick(new LatLng(p[0], p[1]));
        StartDriver.type(R.id.geo_name_text, name);
        return polygon;
    }

    /** Whether the fence list holds a polygon of this name with the three vertices that polygon() taps. */
    private static boolean listed(RecyclerView rows, String name) {
        boolean listed = false;
        for (Object item : ((FenceAdapter) rows.getAdapter()).getItems()) {
            FenceManager fence = (FenceManager) item;
            listed |= name.equals(fence.name) && fence.type == 1 && "114.0,22.5;114.02,22.5;114.01,22.52".equals(fence.points);
        }
        return listed;
    }

    private static void tapIn(PolyFenceFragment page, int id) {
        page.getView().findViewById(id).performClick();
        StartDriver.settle();
    }

    /** Three map taps make the vertices of the polygon fence that is saved and listed. */
    @Test
    public void polygonFenceIsDrawnByMapTapsAndListed() throws Exception {
        PolyFenceFragment polygon = polygon("Yard triangle");
        // the panel measures the triangle, each label with its one colon before the value
        for (int id : new int[]{R.id.perimeter_text, R.id.area_text}) {
            String shown = ((TextView) polygon.getView().findViewById(id)).getText().toString();
            assertTrue(shown, shown.matches("(Perimeter|Area)[:：] ?[0-9][^:：]*"));
        }
        polygon.getView().findViewById(R.id.tvSubmit_2).performClick();
        StartDriver.settle();
        RecyclerView rows = (RecyclerView) StartDriver.back().findViewById(R.id.rvFence);
        assertTrue(StartDriver.idleUntil(() -> listed(rows, "Yard triangle")));
    }

    /** A fence that commands the device is saved only after the account's password, checked by the platform, is given in the dialog. */
    @Test
    public void commandFenceIsSavedOnlyWithTheAccountsPassword() throws Exception {
        PolyFenceFragment polygon = polygon("Command yard");
        StartDriver.tap(polygon.getString(R.string.oil_cut));
        tapIn(polygon, R.id.tvSubmit_2);
        StartDriver.typeInto(StartDriver.current().getString(R.string.password_hint), "wrong");
        StartDriver.tap(StartDriver.current().getString(R.string.send));
        StartDriver.idleUntil(() -> List.of("Incorrect password").equals(StartDriver.toast()));
        assertEquals(List.of("Incorrect password"), StartDriver.toast());
        assertFalse(StartDriver.current().isFinishing());
        StartDriver.typeInto(StartDriver.current().getString(R.string.password_hint), FleetServer.FLEET_PASSWORD);
        StartDriver.tap(StartDriver.current().getString(R.string.send));
        RecyclerView rows = (RecyclerView) StartDriver.back().findViewById(R.id.rvFence);
        assertTrue(StartDriver.idleUntil(() -> listed(rows, "Command yard")));
    }

    /** Types a place name into the new fence's search and runs it from the keyboard, as the user does; returns the list that it opens. */
    private static ListView searchPlace(String name) {
        StartDriver.type(R.id.searchEt, name);
        ((TextView) StartDriver.find(R.id.searchEt)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartDriver.settle();
        return (ListView) StartDriver.find(R.id.listview);
    }

    /** D6: with location allowed and the phone located, a place name lists the matching places nearest the phone first, the one picked centres the circle fence that is saved there, and an unknown name lists nothing. */
    @Test
    public void placeSearchedByNameCentresTheNewFence() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        fleetFences();
        StartDriver.click(R.id.right_icon);
        StartDriver.nextAbove();
        StartDriver.click(R.id.vPositionItself);
        ListView places = searchPlace("park");
        List<String> found = List.of("Civic Center Park", "3 Civic Avenue", "Lotus Hill Park", "6 Hill Road");
        StartDriver.idleUntil(() -> found.equals(StartDriver.textsOf(places)));
        assertEquals(found, StartDriver.textsOf(places));
        places.performItemClick(places.getChildAt(1), 1, 1);
        StartDriver.settle();
        assertEquals(0, searchPlace("Opera").getAdapter().getCount());
        StartDriver.type(R.id.nameEt_3, "Hill park");
        StartDriver.click(R.id.tvSubmit_2);
        RecyclerView fences = (RecyclerView) StartDriver.back().findViewById(R.id.rvFence);
        assertTrue(StartDriver.idleUntil(() -> ((FenceAdapter) fences.getAdapter()).getItems().stream().anyMatch(item -> "Hill park".equals(((FenceManager) item).name) && "114.064,22.556".equals(((FenceManager) item).points))));
    }

    /** The fleet's replay of a car exports the positions of its range as a workbook, one row a point, and shares it. */
    @Test
    public void replayedTripsPositionsAreExportedAsAWorkbook() throws Exception {
        StartDriver.mainScreen(FleetServer.FLEET_ACCOUNT, FleetServer.FLEET_PASSWORD);
        StartDriver.tapRow("Truck 21");
        RecyclerView menu = (RecyclerView) StartDriver.find(R.id.rv);
        List<?> items = ((BaseQuickAdapter<?, ?>) menu.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (((BackDate.Feature) items.get(i)).getType() == 102) menu.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        StartDriver.settle();
        StartDriver.next();
        // yesterday, which holds a stretch of the track whatever the hour (today may hold none once the clock passes midnight)
        StartDriver.click(R.id.tv_tab_1);
        StartDriver.click(R.id.view_monitor_play);
        Activity detail = StartDriver.next();
        assertTrue(detail instanceof CarReplayDetailActivity);
        List<?> histories = (List<?>) field(detail, "histories");
        // the range's positions arrive from the platform after the screen opens
        assertTrue(StartDriver.idleUntil(() -> !histories.isEmpty()));
        // FileProvider keeps the roots that it read for the process's life; each test has a files directory of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        StartDriver.click(R.id.view_monitor_download);
        StartDriver.click(R.id.tv_csv);
        Intent[] started = new Intent[1];
        assertTrue(StartDriver.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", ((Intent) started[0].getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        File[] saved = new File(detail.getExternalFilesDir(null), "xlsx").listFiles();
        try (ZipFile workbook = new ZipFile(saved[0])) {
            String sheet = new String(workbook.getInputStream(workbook.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(sheet.contains("<t>Latitude</t>"));
            assertEquals(histories.size() + 1, sheet.split("<row>").length - 1);
        }
    }
}
