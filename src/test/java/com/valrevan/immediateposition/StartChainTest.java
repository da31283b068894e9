/*
 * Tests that drive the app from its launcher screen through StartDriver and the local
 * fleet-platform server it starts, checking each step of the start chain: consent on the splash,
 * login (good and wrong password, demo link), the main screens' tabs and the fleet user's menus.
 * Each test follows screens in order: launch() brings up the launcher activity, then each next()
 * waits for the activity the shown screen starts and opens it in place of that screen. Consent and
 * session live in the app's stored settings and in UserExtraCache, which the assertions read
 * directly. StartDriver keeps one current screen in a static field, so close() after every test
 * keeps a test's screens out of the next test.
 */
package com.valrevan.immediateposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.valrevan.immediateposition.data.cache.UserExtraCache;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.video.BackDate;
import com.valrevan.immediateposition.motorcade.CarMainActivity;
import com.valrevan.immediateposition.motorcade.home.CarLockActivity;
import com.valrevan.immediateposition.motorcade.home.HomeCarFragment;
import com.valrevan.immediateposition.motorcade.mine.CarMineFragment;
import com.valrevan.immediateposition.motorcade.monitor.MapMonitorFragment;
import com.valrevan.immediateposition.motorcade.msg.CarAlarmFragment;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.SplashActivity;
import com.valrevan.immediateposition.ui.activity.user.LoginActivity;
import com.valrevan.immediateposition.ui.fragment.MessageFragment;
import com.valrevan.immediateposition.ui.fragment.MineFragment;
import com.valrevan.immediateposition.ui.fragment.monitor.MonitorFragment;

import fleet.server.FleetServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start chain's jobs, each through the app's own code from its launcher, against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @After
    public void close() {
        // Pauses, stops and destroys the shown screen unless it is already destroyed, then drops
        // the reference, so the next launch() has no earlier screen to pause.
        StartDriver.close();
    }

    /** Consent was given on an earlier start: the splash goes straight on. */
    private Activity loginScreen() {
        // Stored before launch so the splash finds consent already given and starts the next
        // screen at once; next() waits up to twenty seconds for that start.
        SharedPrefsHelper.putBoolean("privacy_service", true);
        StartDriver.launch();
        return StartDriver.next();
    }

    @Test
    public void launchShowsSplashAndAsksForConsent() {
        assertTrue(StartDriver.launch() instanceof SplashActivity);
        assertNotNull(StartDriver.find(R.id.tv_confirm));
        // Nothing has been started yet, because the splash waits on the consent tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void consentIsStoredAndLeadsToLogin() {
        StartDriver.launch();
        // click() waits for the view, keeps taps at least 1.1 seconds apart for the app's
        // double-tap guard, then settles until no network call runs and the main looper stays idle
        // for five polls in a row.
        StartDriver.click(R.id.tv_confirm);
        assertTrue(UserExtraCache.getInstance().isPrivacyServiceEnabled());
        assertTrue(StartDriver.next() instanceof LoginActivity);
    }

    @Test
    public void goodPasswordStoresSessionAndOpensMain() {
        loginScreen();
        StartDriver.login(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        assertTrue(StartDriver.next() instanceof MainActivity);
        // Entry 0 of the stored users is checked as the account that just logged in.
        assertEquals(FleetServer.DEALER_ACCOUNT, UserExtraCache.getInstance().getExtraUsers().get(0).userName);
        assertFalse(AddressResolver.getToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsPlatformErrorAndStays() {
        Activity login = loginScreen();
        StartDriver.login(FleetServer.DEALER_ACCOUNT, "wrong");
        // Polls the latest toast's texts until one contains the message; after twenty seconds
        // without it, idleUntil returns false and the assertion fails.
        assertTrue(StartDriver.idleUntil(() -> StartDriver.toast().contains("Incorrect password")));
        // Staying means two things: no activity is queued to start, and the login screen is not
        // finishing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** The demo link under the form logs in with the platform's demo account, with no agreement asked. */
    @Test
    public void demoLinkLogsInWithTheDemoAccount() {
        loginScreen();
        // Here the link is tapped by its text without login(), which already waits, so the wait of
        // over a second before the first tap comes first.
        StartDriver.letTapGuardPass();
        StartDriver.tap("Try the demo");
        assertTrue(StartDriver.next() instanceof MainActivity);
        assertEquals(FleetServer.DEMO_ACCOUNT, UserExtraCache.getInstance().getExtraUsers().get(0).userName);
    }

    @Test
    public void mainScreenTabsShowTheirFragments() {
        loginScreen();
        StartDriver.login(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        // The returned screen is not needed, because shownFragment() reads the driver's current
        // screen.
        StartDriver.next();
        assertTrue(StartDriver.shownFragment() instanceof MonitorFragment);
        StartDriver.click(R.id.layout_msg);
        assertTrue(StartDriver.shownFragment() instanceof MessageFragment);
        StartDriver.click(R.id.layout_me);
        assertTrue(StartDriver.shownFragment() instanceof MineFragment);
    }

    @Test
    public void fleetAccountOpensFleetMainAndItsTabs() {
        loginScreen();
        StartDriver.login(FleetServer.FLEET_ACCOUNT, FleetServer.FLEET_PASSWORD);
        assertTrue(StartDriver.next() instanceof CarMainActivity);
        StartDriver.click(R.id.rlHome);
        assertTrue(StartDriver.shownFragment() instanceof HomeCarFragment);
        StartDriver.click(R.id.rlMonitor);
        assertTrue(StartDriver.shownFragment() instanceof MapMonitorFragment);
        StartDriver.click(R.id.rlMessge);
        assertTrue(StartDriver.shownFragment() instanceof CarAlarmFragment);
        StartDriver.click(R.id.llMine);
        assertTrue(StartDriver.shownFragment() instanceof CarMineFragment);
    }

    /** The fleet user's menus, set at login: the Me tab's rows show, and a moving car's menu lists its items, lock among them, which opens its screen. */
    @Test
    public void fleetMenusShowTheMeRowsAndTheCarMenu() {
        loginScreen();
        StartDriver.login(FleetServer.FLEET_ACCOUNT, FleetServer.FLEET_PASSWORD);
        StartDriver.next();
        StartDriver.click(R.id.llMine);
        int[] rows = {R.id.rl_menu_1, R.id.rl_menu_2, R.id.rl_menu_3, R.id.rl_menu_4, R.id.rl_menu_5, R.id.rl_menu_6, R.id.rl_menu_7, R.id.rl_menu_8};
        // Waits until all eight rows are shown but ignores the result, so the loop below is the
        // check that fails if one never appears.
        StartDriver.idleUntil(() -> java.util.Arrays.stream(rows).allMatch(id -> StartDriver.find(id) != null));
        for (int id : rows) {
            assertNotNull(StartDriver.find(id));
        }
        StartDriver.click(R.id.rlHome);
        // tapRow climbs from the text to the view that is a direct child of a RecyclerView and
        // clicks that row.
        StartDriver.tapRow("Truck 21");
        assertTrue(StartDriver.idleUntil(() -> StartDriver.find(R.id.rv) != null));
        RecyclerView menu = (RecyclerView) StartDriver.find(R.id.rv);
        List<Integer> types = new ArrayList<>();
        // Collects each item's type in adapter order, so the next assertion checks both which
        // items appear and their order.
        for (Object f : ((BaseQuickAdapter<?, ?>) menu.getAdapter()).getData()) types.add(((BackDate.Feature) f).getType());
        assertEquals(List.of(101, 102, 103, 104, 105, 106, 107, 108), types);
        // With the list above, indexOf(106) gives adapter position 5, the lock item, whose row
        // view is clicked.
        menu.findViewHolderForAdapterPosition(types.indexOf(106)).itemView.performClick();
        assertTrue(StartDriver.next() instanceof CarLockActivity);
    }
}
