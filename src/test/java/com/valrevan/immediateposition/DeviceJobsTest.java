/*
 * Drives device-screen jobs end to end under Robolectric. Each test logs the dealer in through
 * StartDriver and opens one feature of tracker "1001" with a numeric type. It then taps, types and
 * waits until the screen or FleetServer's state shows the result. Results are read either from
 * views and on-screen texts, or from server objects through serverState and the reflective field
 * helper. Every StartDriver call acts on the current activity, so openFeature must run first.
 */
package com.valrevan.immediateposition;

import static com.valrevan.immediateposition.StartDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.device.MileageMaintenanceV2Bean;
import com.valrevan.immediateposition.data.entity.monitor.DeviceIconGridItem;
import com.valrevan.immediateposition.ui.activity.monitor.more.MaintenanceRecordActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.MileageMaintenanceV2Activity;
import com.valrevan.immediateposition.ui.activity.monitor.subtags.SubMainV2Activity;
import com.valrevan.immediateposition.ui.activity.monitor.subtags.SubTagDetailActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.DeviceDetailInfoActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.DeviceIconActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity;

import fleet.server.FleetServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device screens' jobs (maintenance plans and records, sub-tags), each through the app's own code against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /**
     * Runs after every test, pass or fail: the CarMonitorManager singleton outlives each test's
     * activities, so it is destroyed along with the driver.
     */
    @After
    public void close() {
        StartDriver.close();
        CarMonitorManager.getInstance().destroy();
    }

    /** Logs the dealer in, opens this function of its first tracker as the device card does, and follows the app to the screen that it starts. */
    static Activity openFeature(int type) {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        // The type picks the feature: 10 opens maintenance, 19 sub-tags and 3 the more-info
        // screen, as the instanceof checks below show.
        AppCommonUtils.openFeature(main, StartDriver.monitoredDevice("1001"), type);
        return StartDriver.next();
    }

    @Test
    public void maintenancePlanIsAddedWithItsMileageCycleAndListed() {
        assertTrue(openFeature(10) instanceof MileageMaintenanceV2Activity);
        // Waits for the seeded "Oil change" plan so the add button acts on a loaded list.
        assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().contains("Oil change")));
        StartDriver.tap(StartDriver.current().getString(R.string.title_add_maintenance_item));
        StartDriver.nextAbove();
        StartDriver.typeInto(StartDriver.current().getString(R.string.error_plz_enter_the_name_of_maintenance), "Tyre rotation");
        // The mileage cycle is typed into a name dialog's etName and saved with that dialog's
        // Save, then the whole plan with btnSave.
        StartDriver.click(R.id.llMileageSetting);
        StartDriver.type(R.id.etName, "10000");
        StartDriver.tap(StartDriver.current().getString(R.string.save));
        StartDriver.click(R.id.btnSave);
        // The add screen finishing is the sign the platform took the plan; back then returns to
        // the list.
        assertTrue(StartDriver.idleUntil(() -> StartDriver.current().isFinishing()));
        StartDriver.back();
        // the new plan counts from the car's mileage now: due 10000 km later, 0% done
        String shown = ((TextView) StartDriver.find(R.id.tv_total_mileage_value)).getText().toString();
        List<String> row = StartDriver.textsOf(planRow("Tyre rotation"));
        // Example: a total shown as "1234.5" needs a row text "1234.5 / 11234.5km" beside "0%";
        // the row's texts are the failure message.
        assertTrue(row.toString(), row.contains("0%") && row.stream().anyMatch(t -> t.equals(shown + " / " + next(shown) + "km")));
    }

    /** Scrolls the maintenance list to the plan of this name, as a user does, and returns its row. */
    private static View planRow(String item) {
        RecyclerView list = (RecyclerView) StartDriver.find(R.id.rv_maintenance_list);
        // Waits on the adapter's data, not on views, since an off-screen row has no view until
        // scrolled to.
        StartDriver.idleUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .anyMatch(p -> item.equals(((MileageMaintenanceV2Bean) p).getMaintenanceItem())));
        List<?> plans = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < plans.size(); i++) {
            if (!item.equals(((MileageMaintenanceV2Bean) plans.get(i)).getMaintenanceItem())) continue;
            // Scrolling and settling lay the row out so its view holder is not null; with
            // duplicate names the first match wins.
            list.scrollToPosition(i);
            StartDriver.settle();
            return list.findViewHolderForAdapterPosition(i).itemView;
        }
        // Reached when the wait above timed out without the plan, since its result is not checked.
        throw new AssertionError("No plan " + item + " is listed");
    }

    /** The total mileage shown plus the 10000 km cycle, as the list writes it. */
    private static String next(String total) {
        // "0.##" keeps up to two decimals and drops trailing zeros: "1234.5" gives "11234.5" and
        // "800" gives "10800"; non-numeric text throws NumberFormatException.
        return new java.text.DecimalFormat("0.##").format(Double.parseDouble(total) + 10000);
    }

    @Test
    public void maintenanceRecordsListTheRecordsSaved() {
        openFeature(10);
        StartDriver.tap(StartDriver.current().getString(R.string.record));
        assertTrue(StartDriver.nextAbove() instanceof MaintenanceRecordActivity);
        RecyclerView list = (RecyclerView) StartDriver.find(R.id.rv_record);
        // Requires one record both in the adapter and laid out, so getChildAt(0) is that record's
        // row.
        assertTrue(StartDriver.idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        String mileage = ((TextView) list.getChildAt(0).findViewById(R.id.txt_item_mileage)).getText().toString();
        // One decimal digit then " km", e.g. "1520.0 km".
        assertTrue(mileage, mileage.matches("\\d+\\.\\d km"));
    }

    @Test
    public void subTagIsRenamedFromItsDetail() {
        assertTrue(openFeature(19) instanceof SubMainV2Activity);
        StartDriver.tapRow("Cabin");
        assertTrue(StartDriver.nextAbove() instanceof SubTagDetailActivity);
        // Tapping the name field opens a dialog whose etName takes the new name.
        StartDriver.click(R.id.et_tag_name);
        StartDriver.type(R.id.etName, "Freezer");
        StartDriver.tap(StartDriver.current().getString(R.string.save));
        StartDriver.idleUntil(() -> "Freezer".contentEquals(((TextView) StartDriver.find(R.id.tv_tag_name)).getText()));
        // The wait's result is ignored so that this assertEquals reports the name actually shown.
        assertEquals("Freezer", ((TextView) StartDriver.find(R.id.tv_tag_name)).getText().toString());
        StartDriver.back();
        StartDriver.idleUntil(() -> StartDriver.texts().contains("Freezer") && !StartDriver.texts().contains("Cabin"));
        List<String> texts = StartDriver.texts();
        // "Cold box" must remain, so only the tapped tag was renamed.
        assertTrue(texts.toString(), texts.contains("Freezer") && texts.contains("Cold box") && !texts.contains("Cabin"));
    }

    @Test
    public void devicePhotoIsUploadedSavedAndShownAgain() throws Exception {
        Activity more = openFeature(3);
        assertTrue(more instanceof MoreDeviceInfoActivity);
        StartDriver.click(R.id.tvEdit);
        assertTrue(StartDriver.next() instanceof DeviceDetailInfoActivity);
        // Picture access is granted before the tap that asks for it.
        StartDriver.allowPictures();
        StartDriver.click(R.id.rlDeviceImage);
        // The detail screen is kept because its fields are read after it finishes.
        Activity detail = StartDriver.current();
        StartDriver.pickPicture("device.png");
        // The upload answers on its own: the save sends the path that it gave
        assertTrue(StartDriver.idleUntil(() -> field(detail, "imagePath") != null));
        // An emptied name is refused with the name's own prompt
        StartDriver.type(R.id.etDeviceName, "");
        // The save button reads "Edit".
        StartDriver.tap("Edit");
        assertTrue(StartDriver.toast().toString(), StartDriver.toast().contains("Enter the device name"));
        StartDriver.type(R.id.etDeviceName, "Van 7");
        StartDriver.type(R.id.etMachinePhoneNumber, "5550107");
        StartDriver.type(R.id.etNumberPlate, "VAN-07");
        StartDriver.tap("Edit");
        assertTrue(StartDriver.idleUntil(detail::isFinishing));
        // serverState reads the platform's car map by reflection, hence the throws clause.
        String saved = (String) field(((Map<?, ?>) StartDriver.serverState("cars")).get("1001"), "imagePath");
        // Expected shape: "device/1/<digits>/<name>".
        assertTrue(String.valueOf(saved), saved.matches("device/1/\\d+/.+"));
        // The detail has finished, so the more-info screen below is clicked directly to open the
        // detail again.
        more.findViewById(R.id.tvEdit).performClick();
        Activity again = StartDriver.next();
        StartDriver.idleUntil(() -> saved.equals(field(again, "imagePath")));
        assertEquals(saved, field(again, "imagePath"));
    }

    @Test
    public void customCarIconIsUploadedSavedAndDeleted() throws Exception {
        Activity more = openFeature(3);
        StartDriver.click(R.id.linearIcon);
        assertTrue(StartDriver.next() instanceof DeviceIconActivity);
        StartDriver.allowPictures();
        RecyclerView logos = (RecyclerView) StartDriver.find(R.id.rvDeviceLogo);
        // Finds the custom tile by equality with the Custom singleton.
        int custom = ((BaseQuickAdapter<?, ?>) logos.getAdapter()).getData().indexOf(DeviceIconGridItem.Custom.INSTANCE);
        logos.scrollToPosition(custom);
        StartDriver.settle();
        logos.findViewHolderForAdapterPosition(custom).itemView.performClick();
        Activity icons = StartDriver.current();
        // The picked image is uploaded and its resource id stored on the screen.
        StartDriver.pickPicture("icon.png");
        // The upload runs on the view model's executor; Save waits for it
        assertTrue(StartDriver.idleUntil(() -> field(icons, "resourceId") != null));
        assertTrue(StartDriver.toast().toString(), StartDriver.toast().contains("Upload succeeded"));
        StartDriver.tap("Save");
        assertTrue(StartDriver.idleUntil(icons::isFinishing));
        Object car = ((Map<?, ?>) StartDriver.serverState("cars")).get("1001");
        // Saving a custom icon sets the car's type to 16 and its URL to the uploaded image.
        assertEquals(16, field(car, "carType"));
        assertTrue(String.valueOf(field(car, "customCarTypeUrl")).matches(".*/general-service/image/customCarType/1/\\d+/.+"));

        // Second part: reopen the icon screen from the more-info screen to manage the custom icon.
        more.findViewById(R.id.linearIcon).performClick();
        StartDriver.next();
        StartDriver.click(R.id.tvManageCustomIcon);
        StartDriver.click(R.id.tvDelete);
        // Delete is confirmed in a dialog before it is sent.
        StartDriver.click(R.id.tv_confirm);
        // car is the live server object read earlier, so the wait sees the deletion without
        // reading the map again.
        StartDriver.idleUntil(() -> field(car, "customCarTypeUrl") == null);
        assertEquals(null, field(car, "customCarTypeUrl"));
    }
}
