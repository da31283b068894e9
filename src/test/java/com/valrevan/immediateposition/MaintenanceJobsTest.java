package com.valrevan.immediateposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.device.MileageMaintenanceV2Bean;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.more.MaintenanceRecordActivity;

import fleet.server.FleetServer;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The maintenance plan's edits from its more button, the car's total mileage and its records' pages, each through the app against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceJobsTest {

    @After
    public void close() {
        StartDriver.close();
        CarMonitorManager.getInstance().destroy();
    }

    /** Logs the dealer in and opens the maintenance of tracker 1001 as its device card does. */
    private static void openMaintenance() {
        AppCommonUtils.openFeature(StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD), StartDriver.monitoredDevice("1001"), 10);
        StartDriver.next();
        assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().contains("Oil change")));
    }

    /** The position of the listed plan of this name, or -1. */
    private static int planAt(RecyclerView list, String item) {
        java.util.List<?> plans = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < plans.size(); i++) {
            if (item.equals(((MileageMaintenanceV2Bean) plans.get(i)).getMaintenanceItem())) return i;
        }
        return -1;
    }

    @Test
    public void planIsDeletedFromItsMoreButton() {
        openMaintenance();
        StartDriver.tap(StartDriver.current().getString(R.string.title_add_maintenance_item));
        StartDriver.nextAbove();
        StartDriver.type(R.id.etMaintenanceName, "Brake check");
        StartDriver.click(R.id.llMileageSetting);
        StartDriver.type(R.id.etName, "20000");
        StartDriver.tap(StartDriver.current().getString(R.string.save));
        // leaving with the edits asks whether to save them; its confirm saves the plan
        StartDriver.current().onBackPressed();
        StartDriver.settle();
        StartDriver.tap(StartDriver.current().getString(R.string.confirm));
        assertTrue(StartDriver.idleUntil(() -> StartDriver.current().isFinishing()));
        StartDriver.back();
        RecyclerView list = (RecyclerView) StartDriver.find(R.id.rv_maintenance_list);
        assertTrue(StartDriver.idleUntil(() -> planAt(list, "Brake check") >= 0));
        int at = planAt(list, "Brake check");
        list.scrollToPosition(at);
        StartDriver.settle();
        list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.ivMore).performClick();
        StartDriver.settle();
        StartDriver.tap(StartDriver.current().getString(R.string.delete));
        // the list is read again from the platform: the plan is gone there, the seeded one stays
        assertTrue(StartDriver.idleUntil(() -> planAt(list, "Brake check") < 0));
        assertTrue(planAt(list, "Oil change") >= 0);
        assertFalse(StartDriver.texts().contains("Brake check"));
    }

    @Test
    public void recordsLoadAgainAPageThatFailed() throws Exception {
        openMaintenance();
        // twenty records beside the one of the tracker's history: a full first page and a second
        for (int i = 1; i <= 20; i++) {
            CommonParams record = new CommonParams();
            record.setCarId("1001");
            record.maintenanceItem = "Check " + i;
            AddressResolver.getApi().carRecordSave(record).execute();
        }
        StartDriver.tap(StartDriver.current().getString(R.string.record));
        assertTrue(StartDriver.nextAbove() instanceof MaintenanceRecordActivity);
        RecyclerView list = (RecyclerView) StartDriver.find(R.id.rv_record);
        assertTrue(StartDriver.idleUntil(() -> list.getAdapter().getItemCount() == 20));
        // the tracker is out of the account's sight while the second page is asked for: the platform refuses it
        Object car = ((Map<?, ?>) StartDriver.serverState("cars")).get("1001");
        Field ent = car.getClass().getDeclaredField("entId");
        ent.setAccessible(true);
        Object kept = ent.get(car);
        ent.set(car, "none");
        loadMore();
        ent.set(car, kept);
        // asked for again, the second page comes
        loadMore();
        assertTrue(String.valueOf(list.getAdapter().getItemCount()), StartDriver.idleUntil(() -> list.getAdapter().getItemCount() == 21));
    }

    /** Pulls the record list up at its end, through the load-more listener that the screen registered on its refresh layout. */
    private static void loadMore() {
        View refresh = StartDriver.find(R.id.refreshLayout);
        ((OnLoadMoreListener) StartDriver.field(refresh, "mLoadMoreListener")).onLoadMore((RefreshLayout) refresh);
        StartDriver.settle();
    }

    @Test
    public void totalMileageIsSetFromItsEditor() throws Exception {
        Object car = ((Map<?, ?>) StartDriver.serverState("cars")).get("1001");
        Field mileage = car.getClass().getDeclaredField("totalMileage");
        mileage.setAccessible(true);
        double kept = mileage.getDouble(car);
        try {
            openMaintenance();
            StartDriver.click(R.id.iv_edit_mileage);
            StartDriver.type(R.id.etName, "12345.5");
            StartDriver.tap(StartDriver.current().getString(R.string.save));
            StartDriver.idleUntil(() -> {
                try {
                    return mileage.getDouble(car) == 12345.5;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            assertEquals(12345.5, mileage.getDouble(car), 0.001);
            TextView shown = (TextView) StartDriver.find(R.id.tv_total_mileage_value);
            assertTrue(StartDriver.idleUntil(() -> shown.getText().toString().startsWith("12345.5")));
        } finally {
            mileage.setDouble(car, kept);
        }
    }
}
