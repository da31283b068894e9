package com.valrevan.immediateposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.core.base.BaseMapFragment;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.map.callback.MapClickCallback;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.ui.activity.me.fence.CorrelationCarActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.ElectronicFenceManagementActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceNewActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.ReplayActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TripRecordActivity;
import com.valrevan.immediateposition.ui.adapter.me.fence.FenceAdapter;
import com.valrevan.immediateposition.ui.fragment.fence.PolyFenceFragment;

import fleet.server.FleetServer;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The replay area's jobs beyond playing a track (settings, a trip of the list, the share link) and the fleet's fence jobs, each through the app's own code against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReplayFenceJobsTest {

    @After
    public void close() {
        StartDriver.close();
        CarMonitorManager.getInstance().destroy();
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
    public void tripOfTheListIsReplayed() {
        replay();
        StartDriver.click(R.id.tvReplayRecord);
        Activity trips = StartDriver.next();
        assertTrue(trips instanceof TripRecordActivity);
        RecyclerView rows = (RecyclerView) StartDriver.find(R.id.rvTripRecord);
        assertTrue(rows.getAdapter().getItemCount() > 0);
        rows.getChildAt(0).performClick();
        StartDriver.settle();
        Activity trip = StartDriver.next();
        assertTrue(trip instanceof ReplayActivity);
        assertEquals("Stock tracker A", ((TextView) trip.findViewById(R.id.tvDeviceName)).getText().toString());
        assertTrue(trip.findViewById(R.id.ivReplayStatus).isClickable());
    }

    @Test
    public void shareSheetCopiesTheReplaysLink() {
        Activity replay = replay();
        StartDriver.click(R.id.fl_share);
        StartDriver.click(R.id.copy_ly2);
        ClipboardManager clipboard = (ClipboardManager) replay.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(StartDriver.server().baseUrl() + "share/"));
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Yesterday's night stop gets markers at the default stay threshold (3 minutes) and none once the settings raise it to 12 hours. */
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
        assertFalse(((List<?>) field(replay, "stopMarkers")).isEmpty());
        StartDriver.click(R.id.fl_setting);
        StartDriver.nextAbove();
        assertTrue(StartDriver.texts().contains("3 minutes"));
        StartDriver.click(R.id.rl_stop_logo);
        ((NumberPickerView) StartDriver.find(R.id.picker)).setValue(13);
        StartDriver.click(R.id.tv_wheel_dialog_right);
        assertTrue(StartDriver.texts().contains("12 hours"));
        StartDriver.back();
        assertTrue(((List<?>) field(replay, "stopMarkers")).isEmpty());
    }

    /** Logs the fleet account in and opens the fence manager from the Me tab. */
    private static RecyclerView fleetFences() {
        StartDriver.mainScreen(FleetServer.FLEET_ACCOUNT, FleetServer.FLEET_PASSWORD);
        StartDriver.click(R.id.llMine);
        StartDriver.click(R.id.rl_menu_5);
        assertTrue(StartDriver.nextAbove() instanceof ElectronicFenceManagementActivity);
        return (RecyclerView) StartDriver.find(R.id.rvFence);
    }

    private static FenceManager fence(RecyclerView rows, int position) {
        return (FenceManager) ((FenceAdapter) rows.getAdapter()).getItems().get(position);
    }

    /** A car ticked in the fence's car list is bound to it, and the list counts one car more. */
    @Test
    public void carAssociatedFromTheMeTabsFenceManagerIsCounted() {
        RecyclerView rows = fleetFences();
        FenceManager depot = fence(rows, 0);
        rows.getChildAt(0).findViewById(R.id.ll_correlation_number).performClick();
        assertTrue(StartDriver.nextAbove() instanceof CorrelationCarActivity);
        StartDriver.tapRow("Truck 22");
        StartDriver.click(R.id.right_icon);
        rows = (RecyclerView) StartDriver.back().findViewById(R.id.rvFence);
        assertEquals(depot.name, fence(rows, 0).name);
        assertEquals(depot.carNum + 1, fence(rows, 0).carNum);
    }

    /** Three taps on the map, through the listener that the polygon page registers, make the vertices of the fence that is saved. */
    @Test
    public void polygonFenceIsDrawnByMapTapsAndListed() throws Exception {
        fleetFences();
        StartDriver.click(R.id.right_icon);
        FenceNewActivity editor = (FenceNewActivity) StartDriver.nextAbove();
        StartDriver.click(R.id.fenceTypeLv);
        StartDriver.click(R.id.tv_polygon);
        PolyFenceFragment polygon = (PolyFenceFragment) field(editor, "polyFragment");
        Field controller = BaseMapFragment.class.getDeclaredField("mapController");
        controller.setAccessible(true);
        MapClickCallback taps = ((MapController) controller.get(polygon)).getListenerManager().getMapClickCallback();
        for (double[] p : new double[][]{{22.50, 114.00}, {22.50, 114.02}, {22.52, 114.01}}) taps.onMapClick(new LatLng(p[0], p[1]));
        StartDriver.type(R.id.geo_name_text, "Yard triangle");
        polygon.getView().findViewById(R.id.tvSubmit_2).performClick();
        StartDriver.settle();
        RecyclerView rows = (RecyclerView) StartDriver.back().findViewById(R.id.rvFence);
        boolean listed = false;
        for (Object item : ((FenceAdapter) rows.getAdapter()).getItems()) {
            FenceManager fence = (FenceManager) item;
            listed |= "Yard triangle".equals(fence.name) && fence.type == 1 && "114.0,22.5;114.02,22.5;114.01,22.52".equals(fence.points);
        }
        assertTrue(listed);
    }
}
