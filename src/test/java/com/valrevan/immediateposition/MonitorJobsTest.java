package com.valrevan.immediateposition;

import static com.valrevan.immediateposition.StartDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.command.Command;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.video.BackDate;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.ui.activity.command.CommandListActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.CalendarSelectActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.ReplayActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TrackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.video.VideoMonitorAdapterActivity;
import com.valrevan.immediateposition.ui.activity.monitor.video.VideoPlayBackAdapterActivity;
import com.valrevan.immediateposition.ui.activity.monitor.video.VideoRTCPlayerAdapterView;
import com.valrevan.immediateposition.ui.adapter.me.fence.FenceAdapter;
import com.valrevan.immediateposition.ui.fragment.MonitorPageFragment;
import com.valrevan.immediateposition.ui.holder.group.DeviceFlagNode;
import com.valrevan.immediateposition.ui.holder.group.GroupNode;
import com.valrevan.immediateposition.ui.widget.tree.GenericTreeNode;
import com.valrevan.immediateposition.ui.widget.tree.TreeNodeAdapter;
import com.valrevan.immediateposition.ui.widget.view.updownlayout.FeatureContainView;

import fleet.server.FleetServer;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The monitor area's jobs (device list, tracking, replay, commands, fences, details), each through the app's own code against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {

    @After
    public void close() {
        StartDriver.close();
        CarMonitorManager.getInstance().destroy();
    }

    /** Logs the dealer in through the app and returns its main screen, with the monitor tab shown. */
    private static Activity mainScreen() {
        return StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
    }

    /** The dealer's first tracker, as the monitor page loaded it from the platform and hands it to the device-function menu. */
    private static Device stockTracker() {
        Device[] found = new Device[1];
        StartDriver.idleUntil(() -> {
            for (Group g : CarMonitorManager.getInstance().getGroups()) {
                for (Device d : g.cars == null ? new Device[0] : g.cars) if ("1001".equals(d.carId) && d.carStatus != null) found[0] = d;
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    /** Opens a device function from the main screen as its device card does, and follows the app to the screen that it starts. */
    private static Activity openFeature(int type) {
        Activity main = mainScreen();
        AppCommonUtils.openFeature(main, stockTracker(), type);
        return StartDriver.next();
    }

    @Test
    public void monitorListShowsTheAccountsDevicesByGroup() {
        mainScreen();
        StartDriver.tap(StartDriver.current().getString(R.string.monitor_tab_list));
        StartDriver.tapRow("Stock");
        StartDriver.idleUntil(() -> List.of("Stock tracker A", "Stock tracker B").equals(listedDevices()));
        assertEquals(List.of("Stock tracker A", "Stock tracker B"), listedDevices());
        deviceRow("Stock tracker B");
        assertTrue(StartDriver.texts().contains("Stock tracker B"));
        // the status bar counts the account's devices by their state, as the platform's groups total them
        StartDriver.idleUntil(() -> groupTotals().equals(statusCounts()));
        List<String> expected = groupTotals();
        assertTrue(expected.toString(), !expected.get(1).equals(expected.get(2)));
        assertEquals(expected, statusCounts());
        // the status bar's total is the devices that the list's groups show, without the sub-customers' and with them
        StartDriver.idleUntil(() -> String.valueOf(listedCount()).equals(statusCounts().get(0)));
        int own = listedCount();
        assertEquals(String.valueOf(own), statusCounts().get(0));
        StartDriver.tap(StartDriver.current().getString(R.string.monitor_tab_map));
        StartDriver.click(R.id.fl_layer);
        StartDriver.tap("Include sub-customers");
        ((View) StartDriver.find(R.id.layer_view).getParent()).performClick(); // a tap beside the layer panel closes it
        StartDriver.tap(StartDriver.current().getString(R.string.monitor_tab_list));
        StartDriver.idleUntil(() -> listedCount() > own && String.valueOf(listedCount()).equals(statusCounts().get(0)));
        assertTrue(own + " then " + listedCount(), listedCount() > own);
        assertEquals(String.valueOf(listedCount()), statusCounts().get(0));
        // the Online tab lists the online devices alone: its groups count as many as the tab shows
        StartDriver.tap(StartDriver.current().getString(R.string.online));
        StartDriver.idleUntil(() -> String.valueOf(listedCount()).equals(statusCounts().get(1)));
        assertEquals(statusCounts().get(1), String.valueOf(listedCount()));
        assertTrue(statusCounts().toString(), listedCount() < Integer.parseInt(statusCounts().get(0)));
    }

    /** The devices that the monitor list's group rows count, summed over its groups. */
    private static int listedCount() {
        int sum = 0;
        for (Object row : ((TreeNodeAdapter) ((RecyclerView) StartDriver.find(R.id.recyclerView)).getAdapter()).getData()) {
            Object content = ((GenericTreeNode<?>) row).getContent();
            if (content instanceof GroupNode) sum += ((GroupNode) content).group.showCount;
        }
        return sum;
    }

    /** The platform's totals of the account's groups (all, online, offline, inactive). */
    private static List<String> groupTotals() {
        int[] counts = new int[4];
        for (Group g : CarMonitorManager.getInstance().getGroups()) {
            counts[0] += g.allCount;
            counts[1] += g.onlineCount;
            counts[2] += g.offlineCount;
            counts[3] += g.notActiveCount;
        }
        List<String> totals = new ArrayList<>();
        for (int count : counts) totals.add(String.valueOf(count));
        return totals;
    }

    /** The numbers of the monitor list's status bar, in its order (all, online, offline, inactive). */
    private static List<String> statusCounts() {
        List<String> shown = new ArrayList<>();
        for (String text : StartDriver.textsOf(StartDriver.find(R.id.carStatusView))) if (text.matches("[0-9]+")) shown.add(text);
        return shown;
    }

    /** Scrolls the monitor list (or the device picker's) to the row of this device, as a user does, and returns the row. */
    private static View deviceRow(String name) {
        RecyclerView list = (RecyclerView) StartDriver.find(R.id.recyclerView);
        int[] at = {-1};
        StartDriver.idleUntil(() -> {
            List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            for (int i = 0; i < rows.size(); i++) {
                Object content = ((GenericTreeNode<?>) rows.get(i)).getContent();
                if (content instanceof DeviceFlagNode && name.equals(((DeviceFlagNode) content).device.machineName)) at[0] = i;
            }
            return at[0] >= 0;
        });
        if (at[0] < 0) throw new AssertionError("No row for " + name);
        list.scrollToPosition(at[0]);
        StartDriver.settle();
        return list.findViewHolderForAdapterPosition(at[0]).itemView;
    }

    /** The devices in the rows of the monitor list's adapter, in their order. */
    private static List<String> listedDevices() {
        List<String> out = new ArrayList<>();
        View list = StartDriver.find(R.id.recyclerView);
        for (Object row : ((TreeNodeAdapter) ((RecyclerView) list).getAdapter()).getData()) {
            Object content = ((GenericTreeNode<?>) row).getContent();
            if (content instanceof DeviceFlagNode) out.add(((DeviceFlagNode) content).device.machineName);
        }
        return out;
    }

    @Test
    public void trackShowsTheDevicesLastPosition() {
        assertTrue(openFeature(1) instanceof TrackActivity);
        StartDriver.idleUntil(() -> StartDriver.texts().contains("22.55463, 114.05156"));
        List<String> texts = StartDriver.texts();
        assertTrue(texts.toString(), texts.contains("22.55463, 114.05156"));
        // another device picked from the track screen's switch, found by name among the sub-customers' devices
        StartDriver.click(R.id.fl_switch_device);
        StartDriver.nextAbove();
        StartDriver.type(R.id.etSearch, "Truck 21");
        StartDriver.tap("Include sub-customers");
        StartDriver.tap("Search");
        deviceRow("Truck 21").performClick();
        StartDriver.settle();
        Activity track = StartDriver.back();
        assertTrue(track instanceof TrackActivity);
        StartDriver.idleUntil(() -> StartDriver.textsOf(track.getWindow().getDecorView()).contains("22.53963, 114.06156"));
        texts = StartDriver.textsOf(track.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("22.53963, 114.06156"));
    }

    @Test
    public void replayLoadsTheChosenRangesPointsOrNone() throws Exception {
        assertTrue(openFeature(2) instanceof CalendarSelectActivity);
        StartDriver.click(R.id.tv_view_tracks);
        Activity replay = StartDriver.next();
        assertTrue(replay instanceof ReplayActivity);
        StartDriver.idleUntil(() -> "Stock tracker A".contentEquals(((TextView) replay.findViewById(R.id.tvDeviceName)).getText()) && replay.findViewById(R.id.ivReplayStatus).isClickable());
        assertEquals("Stock tracker A", ((TextView) replay.findViewById(R.id.tvDeviceName)).getText().toString());
        assertTrue(replay.findViewById(R.id.ivReplayStatus).isClickable());

        // The total is what the tracker drove in the range, as the stand-in's track holds it: its last point's odometer less its first's.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        long[] range = new long[2];
        for (int i = 0; i < 2; i++) {
            range[i] = LocalDateTime.parse(replay.getIntent().getStringExtra(i == 0 ? "start_time" : "end_time"), format)
                    .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
        double first = -1, last = 0;
        for (Object point : (List<?>) field(((java.util.Map<?, ?>) StartDriver.serverState("cars")).get("1001"), "track")) {
            long time = (long) field(point, "time");
            if (time < range[0] || time > range[1]) continue;
            if (first < 0) first = (double) field(point, "mileage");
            last = (double) field(point, "mileage");
        }
        String total = AppCommonUtils.formatMileageString(String.valueOf(Math.round((last - first) * 1000) / 1000.0));
        TextView shown = replay.findViewById(R.id.tvTotalMillage);
        StartDriver.idleUntil(() -> total.equals(shown.getText().toString()));
        assertEquals(total, shown.getText().toString());

        Intent earlier = new Intent(replay.getIntent());
        for (String key : new String[]{"start_time", "end_time"}) {
            earlier.putExtra(key, LocalDateTime.parse(earlier.getStringExtra(key), format).minusDays(10).format(format));
        }
        replay.startActivity(earlier);
        Activity empty = StartDriver.next();
        assertEquals("---", ((TextView) empty.findViewById(R.id.tvDeviceName)).getText().toString());
        assertFalse(empty.findViewById(R.id.ivReplayStatus).isClickable());
    }

    @Test
    public void replayCalendarTotalsTheMonthsMileage() throws Exception {
        Activity calendar = openFeature(2);
        assertTrue(calendar instanceof CalendarSelectActivity);
        // The month's mileage of the tracker as the stand-in's track holds it: its last point of the month less
        // its last point before the month (or its first, when the track begins in the month).
        java.text.SimpleDateFormat months = new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.US);
        String month = months.format(new java.util.Date());
        double base = -1, last = -1;
        for (Object point : (List<?>) field(((java.util.Map<?, ?>) StartDriver.serverState("cars")).get("1001"), "track")) {
            String of = months.format(new java.util.Date((long) field(point, "time")));
            double mileage = (double) field(point, "mileage");
            if (of.compareTo(month) < 0) base = mileage;
            if (!of.equals(month)) continue;
            if (base < 0) base = mileage;
            last = mileage;
        }
        String total = AppCommonUtils.formatMileageValue(last < 0 ? 0 : Math.round((last - base) * 1000) / 1000.0);
        StartDriver.idleUntil(() -> total.equals(((TextView) calendar.findViewById(R.id.tv_mileage)).getText().toString()));
        assertEquals(total, ((TextView) calendar.findViewById(R.id.tv_mileage)).getText().toString());
    }

    @Test
    public void replayCalendarKeepsThePickedRangeAfterAReplay() {
        Activity calendar = openFeature(2);
        assertTrue(calendar instanceof CalendarSelectActivity);
        ((RecyclerView) StartDriver.find(R.id.rv_custom_time)).scrollToPosition(1); // the quick ranges scroll sideways
        StartDriver.settle();
        StartDriver.tap(calendar.getString(R.string.today));
        StartDriver.click(R.id.tv_view_tracks);
        String start = StartDriver.nextAbove().getIntent().getStringExtra("start_time");
        assertTrue(start, start.endsWith(" 00:00:00"));
        // back on the calendar, which reloads the device's last point on resume: "Today" is still the range
        assertTrue(StartDriver.back() instanceof CalendarSelectActivity);
        StartDriver.click(R.id.tv_view_tracks);
        assertEquals(start, StartDriver.next().getIntent().getStringExtra("start_time"));
    }

    @Test
    public void commandIsSentAndTheDevicesAnswerShown() {
        assertTrue(openFeature(5) instanceof CommandListActivity);
        // each group of commands is headed by its own type, a query and a setting by the app's words for them
        RecyclerView list = (RecyclerView) StartDriver.find(R.id.recyclerView);
        assertTrue(StartDriver.idleUntil(() -> list.getAdapter() != null && StartDriver.texts().contains("Locate now")));
        List<String> headings = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            Command command = (Command) row;
            if (command.getItemType() == 1) headings.add(command.getOrderTypeName());
        }
        assertEquals(headings.toString(), headings.size(), new java.util.HashSet<>(headings).size());
        assertTrue(headings.toString(), headings.containsAll(List.of(StartDriver.current().getString(R.string.command_panel_query),
                StartDriver.current().getString(R.string.command_panel_setting))));
        assertTrue(StartDriver.texts().containsAll(headings));
        StartDriver.tapRow("Locate now");
        assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().stream().anyMatch(t -> t.contains("Lat:22.55463,Lon:114.05156"))));
    }

    /** Taps the dealer's first tracker in the monitor list and returns the feature grid of the card that the map shows for it. */
    private static RecyclerView deviceCard() {
        StartDriver.tap(StartDriver.current().getString(R.string.monitor_tab_list));
        StartDriver.tapRow("Stock");
        deviceRow("Stock tracker A").performClick();
        RecyclerView[] grid = new RecyclerView[1];
        StartDriver.idleUntil(() -> StartDriver.windows().stream().anyMatch(root -> (grid[0] = cardGrid(root)) != null));
        return grid[0];
    }

    /** Taps this feature of the first tracker's card, as a user does, and follows the app to the screen that it starts. */
    private static Activity openCardFeature(int type) {
        mainScreen();
        RecyclerView grid = deviceCard();
        List<?> features = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        for (int i = 0; i < features.size(); i++) {
            if (((BackDate.Feature) features.get(i)).getType() != type) continue;
            grid.scrollToPosition(i);
            StartDriver.settle();
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        return StartDriver.next();
    }

    /** The feature grid of the device card shown in this view tree, once it holds the device's features. */
    private static RecyclerView cardGrid(View view) {
        if (view instanceof FeatureContainView && view.isShown()) {
            RecyclerView grid = view.findViewById(R.id.rv_recycler);
            return grid.getAdapter().getItemCount() > 1 ? grid : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = cardGrid(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void circleFenceIsCreatedWithItsRadiusAndListed() {
        openCardFeature(6);
        StartDriver.click(R.id.rightIv_2);
        StartDriver.nextAbove();
        StartDriver.type(R.id.nameEt_3, "Harbour gate");
        ((SeekBar) StartDriver.find(R.id.radiusSeekBar)).setProgress(3);
        // the radius stepper and the save control, found by their words
        StartDriver.tap("+");
        assertEquals("Radius\nPerimeter\nArea", ((TextView) StartDriver.find(R.id.measureText)).getText().toString().replaceAll(":[^\n]*", ""));
        StartDriver.tap("Submit");
        assertTrue(StartDriver.idleUntil(() -> StartDriver.current().isFinishing()));
        StartDriver.back();
        assertTrue(StartDriver.idleUntil(() -> {
            boolean listed = false;
            for (Object fence : ((FenceAdapter) ((RecyclerView) StartDriver.find(R.id.fenceRecycler)).getAdapter()).getItems()) {
                listed |= "Harbour gate".equals(((FenceManager) fence).name) && ((FenceManager) fence).radius == 1000;
            }
            return listed;
        }));
    }

    @Test
    public void deviceDetailsShowTheDevicesData() {
        assertTrue(openFeature(3) instanceof MoreDeviceInfoActivity);
        StartDriver.idleUntil(() -> StartDriver.texts().containsAll(List.of("Stock tracker A", "GT100", "89860000000001001", "SIM number:13900001001")));
        List<String> texts = StartDriver.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Stock tracker A", "GT100", "89860000000001001", "SIM number:13900001001")));
    }

    /** A personal account's map selects its one device once the platform has listed it: the device card opens with the device, and the card's video features find the device's cameras. */
    @Test
    public void personalAccountsMapSelectsItsDevice() {
        StartDriver.mainScreen(FleetServer.PERSONAL_ACCOUNT, FleetServer.PERSONAL_PASSWORD);
        assertTrue(StartDriver.idleUntil(() -> StartDriver.find(R.id.vUpAndDownWrapper) != null
                && StartDriver.textsOf(StartDriver.find(R.id.vUpAndDownWrapper)).contains("Florist van")));
        tapMapAwayAndOnTheDevice("Florist van");
        // video playback lists the van's cameras (a device without any is "not found"), and live video plays each of them
        Activity playback = tapCardFeature(12);
        assertTrue(playback instanceof VideoPlayBackAdapterActivity);
        String missing = playback.getString(R.string.device_no_find);
        // on the day before the one that the screen opens on, which may hold no recordings yet (just after midnight)
        String day = StartDriver.playbackDayBefore(playback);
        TextView time = playback.findViewById(R.id.time_text);
        StartDriver.idleUntil(() -> time.getText().toString().startsWith(day) && StartDriver.texts().containsAll(List.of("Front", "Cargo")) || StartDriver.texts().contains(missing));
        assertFalse(StartDriver.texts().toString(), StartDriver.texts().contains(missing));
        assertTrue(StartDriver.texts().toString(), StartDriver.texts().containsAll(List.of("Front", "Cargo")));
        StartDriver.back();
        Activity live = tapCardFeature(13);
        assertTrue(live instanceof VideoMonitorAdapterActivity);
        RecyclerView players = live.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        assertTrue(StartDriver.idleUntil(() -> {
            names.clear();
            for (int i = 0; i < players.getChildCount(); i++) {
                VideoRTCPlayerAdapterView player = (VideoRTCPlayerAdapterView) players.getChildAt(i);
                if (player.getCurrentState() != 2) return false;
                names.add(player.getMachineChannel().getChannelName());
            }
            return !names.isEmpty();
        }));
        assertEquals(List.of("Front", "Cargo"), names);
    }

    /** Taps this feature of the device card shown, as a user does (a second after the last tap, which the app would drop as a double tap), and follows the app to the screen that it starts above the map. */
    private static Activity tapCardFeature(int type) {
        RecyclerView[] grid = new RecyclerView[1];
        long from = System.currentTimeMillis();
        StartDriver.idleUntil(() -> System.currentTimeMillis() - from > 1100 && StartDriver.windows().stream().anyMatch(root -> (grid[0] = cardGrid(root)) != null));
        List<?> features = ((BaseQuickAdapter<?, ?>) grid[0].getAdapter()).getData();
        for (int i = 0; i < features.size(); i++) {
            if (((BackDate.Feature) features.get(i)).getType() != type) continue;
            grid[0].scrollToPosition(i);
            StartDriver.settle();
            grid[0].findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        return StartDriver.nextAbove();
    }

    /** The monitor page of the main screen shown, where its tab or the personal tab holds it. */
    private static MonitorPageFragment monitorPage(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof MonitorPageFragment) return (MonitorPageFragment) f;
            MonitorPageFragment inner = f.isAdded() ? monitorPage(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** A finger's tap on the map view at this point of it. */
    private static void tapMap(View map, float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        StartDriver.settle();
    }

    /** With the device card open, a tap on an empty spot of the map closes it, and a tap on the device's marker opens it again with the device. */
    private static void tapMapAwayAndOnTheDevice(String name) {
        MonitorPageFragment page = monitorPage(((FragmentActivity) StartDriver.current()).getSupportFragmentManager());
        Device device = (Device) field(page, "selectedDevice");
        MapController controller = (MapController) field(page, "mapController");
        View map = mapView(page.getView());
        View card = page.getView().findViewById(R.id.vUpAndDownWrapper);
        Point at = controller.toScreenPoint(MapUtils.statusToLatLng(device.carStatus));
        // the corner of the map farthest from the device's marker
        tapMap(map, at.x < map.getWidth() / 2 ? map.getWidth() - 1 : 0, at.y < map.getHeight() / 2 ? map.getHeight() - 1 : 0);
        assertTrue(StartDriver.idleUntil(() -> !card.isShown()));
        // near the device, as a user zooms in to it, so that no other device moving nearby shares its cluster
        controller.animateCamera(MapUtils.statusToLatLng(device.carStatus), 18f, false);
        StartDriver.settle();
        Point again = controller.toScreenPoint(MapUtils.statusToLatLng(device.carStatus));
        tapMap(map, again.x, again.y);
        assertTrue(card.isShown() + " " + StartDriver.textsOf(card) + " after a tap at " + again + ", " + mapState(page, map, controller),
                StartDriver.idleUntil(() -> card.isShown() && StartDriver.textsOf(card).contains(name)));
    }

    /** The screen points of the markers that the map shows. */
    private static List<Point> markers(View map) {
        com.baidu.mapapi.map.BaiduMap shown = ((com.baidu.mapapi.map.MapView) map).getMap();
        List<Point> points = new ArrayList<>();
        for (Object overlay : (List<?>) field(shown, "overlays")) {
            if (overlay instanceof com.baidu.mapapi.map.Marker && ((com.baidu.mapapi.map.Marker) overlay).isVisible()) {
                points.add(shown.getProjection().toScreenLocation(((com.baidu.mapapi.map.Marker) overlay).getPosition()));
            }
        }
        return points;
    }

    /** What the monitor page holds, for a failure's message: the map's markers and camera, the selection, the refresh countdown and the windows shown. */
    private static String mapState(MonitorPageFragment page, View map, MapController controller) {
        Device selected = (Device) field(page, "selectedDevice");
        return "markers " + markers(map) + ", zoom " + controller.getZoomLevel() + " at " + controller.getMapCenter().latitude + "," + controller.getMapCenter().longitude
                + ", selected " + (selected == null ? null : selected.machineName) + ", countdown " + ((TextView) page.getView().findViewById(R.id.tvCountDown)).getText()
                + ", windows " + StartDriver.windows().size();
    }

    /** The map SDK's own view in this tree, which takes the finger's taps on the map. */
    private static View mapView(View view) {
        if (view instanceof com.baidu.mapapi.map.MapView) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = mapView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The dealer's menus, set at login: a device tapped in the list shows its feature cards on the map, and the Me tab the dealer's blocks. */
    @Test
    public void dealersMenusShowTheDeviceCardsFeaturesAndTheMeBlocks() {
        mainScreen();
        StartDriver.click(R.id.layout_me);
        for (int id : new int[]{R.id.itemCustomerManagement, R.id.itemDeviceManagement, R.id.itemAssetManagement, R.id.dealer_data_overview}) {
            assertTrue(StartDriver.idleUntil(() -> StartDriver.find(id) != null));
        }
        assertTrue(StartDriver.idleUntil(() -> ((RecyclerView) StartDriver.find(R.id.rv_more_features)).getAdapter().getItemCount() > 0));

        StartDriver.click(R.id.layout_monitor);
        List<Integer> types = new ArrayList<>();
        for (Object f : ((BaseQuickAdapter<?, ?>) deviceCard().getAdapter()).getData()) types.add(((BackDate.Feature) f).getType());
        assertTrue(types.toString(), types.containsAll(List.of(1, 2, 3, 5, 6, 8, 9, 15)));
        tapMapAwayAndOnTheDevice("Stock tracker A");
    }
}
