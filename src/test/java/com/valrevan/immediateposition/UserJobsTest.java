/*
 * Checks account data that the replay and Me screens read from and write to the server: the speed
 * limits shown in the replay legend, an uploaded avatar, and point-card transfers with their
 * records. Each test logs in as the dealer through StartDriver.mainScreen and then drives the
 * screens. The result is checked either in screen text and toasts, or in the server's state read
 * by reflection through field. close runs after each test and destroys the CarMonitorManager
 * instance as well.
 */
package com.valrevan.immediateposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.AssetTransferActivity;
import com.valrevan.immediateposition.ui.activity.me.assetmanagement.PointCardRecordActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.ReplayActivity;

import fleet.server.FleetServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The account's own platform data that the replay and Me screens read and write (speed colours, avatar, point-card records), each through the app against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    @After
    public void close() {
        StartDriver.close();
        CarMonitorManager.getInstance().destroy();
    }

    /**
     * Same reflective reader as in the other tests. It sees only fields declared on the object's
     * own class.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Resolves a string resource through the application. Unlike the view-reading text helper of
     * StatisticsJobsTest, it takes a resource id rather than a view.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void replayLegendShowsTheAccountsSpeedLimits() {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        // Opens feature 2 of car 1001 from the main screen. The activity that opens holds the
        // "view tracks" entry that leads to the replay screen.
        AppCommonUtils.openFeature(main, StartDriver.monitoredDevice("1001"), 2);
        StartDriver.next();
        StartDriver.click(R.id.tv_view_tracks);
        Activity replay = StartDriver.next();
        assertTrue(replay instanceof ReplayActivity);
        // The dealer's limits on the platform are 80 and 110 km/h; the app's own are 100 and 120.
        StartDriver.idleUntil(() -> ((TextView) replay.findViewById(R.id.tvSpeedGreen)).getText().toString().startsWith("0-80")
                && ((TextView) replay.findViewById(R.id.tvSpeedRed)).getText().toString().startsWith("110 +"));
        assertTrue(((TextView) replay.findViewById(R.id.tvSpeedGreen)).getText().toString().startsWith("0-80"));
        assertTrue(((TextView) replay.findViewById(R.id.tvSpeedRed)).getText().toString().startsWith("110 +"));
    }

    @Test
    public void pickedPictureIsUploadedAsTheAvatar() throws Exception {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_me);
        StartDriver.click(R.id.iv_user_avatar);
        StartDriver.next();
        StartDriver.allowPictures();
        StartDriver.click(R.id.iv_portrait);
        StartDriver.pickPicture("portrait.png");
        // Success is read from the toast. The server's state is checked only after that, once the
        // upload has completed.
        StartDriver.idleUntil(() -> StartDriver.toast().contains(text(R.string.modify_portrait_success)));
        assertTrue(StartDriver.toast().toString(), StartDriver.toast().contains(text(R.string.modify_portrait_success)));
        Object dealer = ((Map<?, ?>) StartDriver.serverState("accounts")).get(FleetServer.DEALER_ACCOUNT);
        // The stored URL must end in the avatar path with "upload_", a run of digits and ".jpg",
        // even though the picked file is a PNG.
        assertTrue(((String) field(dealer, "imageUrl")).matches(".*/user-service/image/avatar/1/upload_\\d+\\.jpg"));
    }

    @Test
    public void transferredCardsShowInTheCardRecords() {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_me);
        StartDriver.click(R.id.container_content);
        // nextAbove is used here, not next, because the transfer screen is opened from the Me
        // tab's card area and later needs to stay open below the customer list.
        Activity transfer = StartDriver.nextAbove();
        assertTrue(transfer instanceof AssetTransferActivity);
        StartDriver.tap(text(R.string.customer));
        // The customer list opens above the transfer screen, which stays open below it and gets the chosen customer.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The customer list is built by hand from the intent that Robolectric recorded, so it runs
        // while the transfer screen stays alive and receives the result.
        ActivityController<UserSelectListActivity> list = Robolectric.buildActivity(UserSelectListActivity.class, started).setup();
        StartDriver.click(R.id.tv_title);
        StartDriver.idleUntil(() -> StartDriver.texts().stream().anyMatch(t -> t.startsWith("Riverside Florist")));
        // Prefers a row whose text starts with the customer name followed by two spaces and "[",
        // and otherwise falls back to the plain name.
        StartDriver.tapRow(StartDriver.texts().stream().filter(t -> t.startsWith("Riverside Florist  [")).findFirst().orElse("Riverside Florist"));
        // Choosing a customer must finish the list. The test then tears the list down itself,
        // because it built that activity through its own controller.
        assertTrue(list.get().isFinishing());
        list.pause().stop().destroy();
        // Two points are typed for transfer. The screen finishing after submit signals that the
        // transfer was accepted.
        StartDriver.type(R.id.etOneYearImportPointToTransfer, "2");
        StartDriver.click(R.id.btn_submit);
        assertTrue(StartDriver.idleUntil(transfer::isFinishing));
        StartDriver.back();
        StartDriver.click(R.id.container_title);
        Activity records = StartDriver.next();
        assertTrue(records instanceof PointCardRecordActivity);
        // The record screen must show "-2", the two points leaving this account, with a text
        // naming the customer.
        StartDriver.idleUntil(() -> StartDriver.textsOf(records.getWindow().getDecorView()).contains("-2"));
        List<String> texts = StartDriver.textsOf(records.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("-2") && texts.stream().anyMatch(t -> t.contains("Riverside Florist")));
    }
}
