package com.valrevan.immediateposition;

import static com.valrevan.immediateposition.StartDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.WebActivity;
import com.valrevan.immediateposition.ui.activity.me.helpfeedback.ArticleDetailActivity;
import com.valrevan.immediateposition.ui.activity.user.LoginActivity;
import com.valrevan.immediateposition.ui.fragment.monitor.MonitorFragment;

import fleet.server.FleetServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Me tab's own jobs (personal info, settings, about, share, service, help, points of interest), each from the start through the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @After
    public void close() {
        // Runs after each test, so one test's screens and session do not carry into the next
        // test's fresh log-in.
        StartDriver.close();
    }

    /** Logs in through the app and taps the Me tab. */
    private static Activity meTab(String account, String password) {
        // Returns the main activity, so a caller can reach its system services, as
        // shareCopiesTheDownloadLink does for the clipboard.
        Activity main = StartDriver.mainScreen(account, password);
        StartDriver.click(R.id.layout_me);
        return main;
    }

    /** Taps a view of the dealer's header block, where the Me tab shows the dealer's icons. */
    private static void tapDealerHeader(int id) {
        // The lookup is scoped to the dealer's header block, so the id resolves to that block's
        // copy of the view. settle then lets the tap's result run before the caller's next step.
        StartDriver.find(R.id.dealer_data_overview).findViewById(id).performClick();
        StartDriver.settle();
    }

    private static List<String> screenTexts() {
        // Collects texts from the current activity's whole decor view, so dialogs and panels drawn
        // into the window count too.
        return StartDriver.textsOf(StartDriver.current().getWindow().getDecorView());
    }

    @Test
    public void personalInfoEditIsSavedOnThePlatform() throws Exception {
        meTab(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.iv_user_avatar);
        StartDriver.next();
        // The profile's email arrives from the platform after the screen opens, so the test waits
        // for it before editing.
        assertTrue(StartDriver.idleUntil(() -> screenTexts().contains("dealer@fleet.test")));
        StartDriver.click(R.id.ll_email);
        Activity edit = StartDriver.next();
        StartDriver.type(R.id.et_content, "sales@harbour.test");
        StartDriver.tap(edit.getString(R.string.submit));
        assertTrue(StartDriver.idleUntil(edit::isFinishing));
        assertEquals("sales@harbour.test", field(((Map<?, ?>) StartDriver.serverState("ents")).get("100"), "email"));
    }

    @Test
    public void passwordChangedFromPersonalInfoLogsTheAccountInAgain() throws Exception {
        meTab(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.iv_user_avatar);
        StartDriver.next();
        // The account row shows the login name, which the app keeps as the account.
        StartDriver.idleUntil(() -> screenTexts().contains(FleetServer.DEALER_ACCOUNT));
        // The wait above is not asserted itself. This check carries the screen texts as its
        // message, so a failure shows what was actually shown.
        assertTrue(screenTexts().toString(), screenTexts().contains(FleetServer.DEALER_ACCOUNT));
        Object account = ((Map<?, ?>) StartDriver.serverState("accounts")).get(FleetServer.DEALER_ACCOUNT);
        try {
            // The token before the change. A different token afterwards shows that the app logged
            // in again.
            String token = AddressResolver.getToken();
            StartDriver.click(R.id.ll_password);
            Activity screen = StartDriver.next();
            StartDriver.type(R.id.et_password_old, FleetServer.DEALER_PASSWORD);
            StartDriver.type(R.id.et_password_new, "fresh2024");
            StartDriver.type(R.id.et_password_confirm, "fresh2024");
            StartDriver.click(R.id.btn_login);
            // The app logs in again, as the same account, with the new password, and the screen closes.
            assertTrue(StartDriver.idleUntil(() -> !token.equals(AddressResolver.getToken()) && screen.isFinishing()));
            assertEquals("fresh2024", field(account, "password"));
            assertEquals(FleetServer.DEALER_ACCOUNT, AddressResolver.getAccount());
        } finally {
            Field password = account.getClass().getDeclaredField("password");
            password.setAccessible(true);
            password.set(account, FleetServer.DEALER_PASSWORD);
        }
    }

    @Test
    public void serviceProviderShowsTheParentEnterprise() {
        meTab(FleetServer.CUSTOMER_ACCOUNT, FleetServer.CUSTOMER_PASSWORD);
        StartDriver.click(R.id.fl_normal_user_avatar);
        StartDriver.next();
        StartDriver.click(R.id.ll_service_provider);
        StartDriver.next();
        // A customer account's service provider page lists its parent enterprise's name and
        // contact, and both come from the platform.
        StartDriver.idleUntil(() -> screenTexts().contains("Harbour Dealer Co.") && screenTexts().contains("Lena Ward"));
        List<String> texts = screenTexts();
        assertTrue(texts.toString(), texts.contains("Harbour Dealer Co.") && texts.contains("Lena Ward"));
    }

    @Test
    public void lengthUnitChoiceIsSavedAndApplied() throws Exception {
        meTab(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        tapDealerHeader(R.id.iv_setting);
        StartDriver.next();
        StartDriver.click(R.id.rl_setting_unit);
        StartDriver.next();
        StartDriver.click(R.id.rl_mi);
        StartDriver.click(R.id.right_text);
        StartDriver.next();
        // Preferences are keyed by account and then by setting key.
        Map<?, ?> preferences = (Map<?, ?>) StartDriver.serverState("preferences");
        // Waits until the dealer's entry under "100" reads "1" after rl_mi is chosen and saved.
        // The app's useMetricUnits flag must then be false.
        StartDriver.idleUntil(() -> preferences.get(FleetServer.DEALER_ACCOUNT) != null && "1".equals(((Map<?, ?>) preferences.get(FleetServer.DEALER_ACCOUNT)).get("100")));
        assertFalse(PosApp.getInstance().useMetricUnits);
        assertEquals("1", ((Map<?, ?>) preferences.get(FleetServer.DEALER_ACCOUNT)).get("100"));
    }

    /** The chosen map type is kept, and the main screen, back from the settings, shows its monitor tab again with the new map. */
    @Test
    public void mapTypeChoiceIsKept() {
        meTab(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        tapDealerHeader(R.id.iv_setting);
        StartDriver.nextAbove();
        StartDriver.click(R.id.rl_setting_map_type);
        Activity screen = StartDriver.next();
        StartDriver.click(R.id.rb_map_amap);
        assertTrue(StartDriver.idleUntil(screen::isFinishing));
        // Choosing rb_map_amap both closes the screen and makes MapTypeUtils report type 2.
        assertEquals(2, MapTypeUtils.getMapType());
        StartDriver.back();
        assertTrue(StartDriver.current() instanceof MainActivity);
        assertTrue(StartDriver.shownFragment() instanceof MonitorFragment);
    }

    /**
     * Runs the taps over a slow network: the app's calls leave one at a time and the platform
     * answers none until the taps are done, so that a call queued behind another leaves after them.
     */
    private static void overSlowNetwork(Runnable taps) {
        okhttp3.Dispatcher calls = com.baseframe.base.BaseApplication.getOkHttpClient().dispatcher();
        int perHost = calls.getMaxRequestsPerHost();
        calls.setMaxRequestsPerHost(1);
        try {
            synchronized (field(StartDriver.server(), "state")) {
                taps.run();
            }
        } finally {
            // Restores the per-host limit even when the taps throw, because the dispatcher belongs
            // to the app's client and outlives this test.
            calls.setMaxRequestsPerHost(perHost);
        }
    }

    /** Taps the view as soon as it shows, without waiting for the platform's answers. */
    private static void tapNow(int id) {
        // No settle follows the click, so the caller's next tap comes while the platform's answers
        // are still held back.
        StartDriver.letTapGuardPass();
        StartDriver.idleUntil(() -> StartDriver.find(id) != null);
        StartDriver.find(id).performClick();
    }

    @Test
    public void logOutEndsTheSessionAndReturnsToLogin() throws Exception {
        meTab(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        String token = AddressResolver.getToken();
        tapDealerHeader(R.id.iv_setting);
        StartDriver.next();
        // the log-out call leaves behind the push unbinding, after the app has cleared its session
        overSlowNetwork(() -> tapNow(R.id.tv_setting_logout));
        // Log-out opens the login screen without waiting for the platform.
        assertTrue(StartDriver.next() instanceof LoginActivity);
        Map<?, ?> sessions = (Map<?, ?>) StartDriver.serverState("sessions");
        StartDriver.idleUntil(() -> !sessions.containsKey(token));
        assertFalse(sessions.containsKey(token));
    }

    @Test
    public void fleetLogOutEndsTheSessionAndThePushBinding() throws Exception {
        // a phone whose vendor push service gave the app its token: the app binds it at log-in
        org.robolectric.shadows.ShadowBuild.setBrand("HUAWEI");
        com.valrevan.immediateposition.core.util.AppCommonUtils.savePushToken("hcm-push-7");
        StartDriver.mainScreen(FleetServer.FLEET_ACCOUNT, FleetServer.FLEET_PASSWORD);
        String token = AddressResolver.getToken();
        Map<?, ?> sessions = (Map<?, ?>) StartDriver.serverState("sessions");
        Map<?, ?> pushClients = (Map<?, ?>) StartDriver.serverState("pushClients");
        // Push binding is a call made after log-in. Waiting for it here makes the later check that
        // the binding is gone meaningful.
        assertTrue(StartDriver.idleUntil(() -> pushClients.containsKey(FleetServer.FLEET_ACCOUNT)));
        // the Me tab's own call is still on its way when log-out is tapped: both the push unbinding and the log-out leave after the app has cleared its session
        overSlowNetwork(() -> {
            // Both taps run while the lock is held. The Me tab's own call is therefore still
            // pending when log-out is tapped.
            tapNow(R.id.llMine);
            tapNow(R.id.rl_menu_9);
        });
        assertTrue(StartDriver.next() instanceof LoginActivity);
        // Waits for both removals together, then asserts each alone, so a failure names which one
        // is left.
        StartDriver.idleUntil(() -> !sessions.containsKey(token) && !pushClients.containsKey(FleetServer.FLEET_ACCOUNT));
        assertFalse(sessions.containsKey(token));
        assertFalse(pushClients.containsKey(FleetServer.FLEET_ACCOUNT));
    }

    @Test
    public void aboutChecksForUpdates() {
        meTab(FleetServer.CUSTOMER_ACCOUNT, FleetServer.CUSTOMER_PASSWORD);
        StartDriver.click(R.id.iv_normal_user_setting);
        StartDriver.next();
        StartDriver.click(R.id.rl_setting_about);
        StartDriver.next();
        StartDriver.click(R.id.tvVersionRefresh);
        assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().contains("You have the latest version")));
    }

    @Test
    public void shareCopiesTheDownloadLink() {
        Activity main = meTab(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.tapRow("Share the app");
        StartDriver.click(R.id.ll_copy);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy is checked at once, with no waiting. The copied link must name this app's
        // package.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("pkgname=" + main.getPackageName()));
    }

    @Test
    public void onlineServiceOpensTheSupportChat() {
        meTab(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        tapDealerHeader(R.id.iv_service);
        Activity web = StartDriver.next();
        assertTrue(web instanceof WebActivity);
        // The support chat opens in WebActivity, with its address passed as the "url" extra.
        assertTrue(web.getIntent().getStringExtra("url").startsWith("https://support.example/im_client/"));
    }

    @Test
    public void helpArticleOpensFromItsTitle() {
        meTab(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.tapRow("Help and feedback");
        StartDriver.next();
        StartDriver.tapRow("Common questions");
        StartDriver.next();
        StartDriver.tapRow("Why is my device offline?");
        StartDriver.next();
        // The article page is loaded into the WebView as data, which Robolectric's shadow records
        // as the last loadDataWithBaseURL call. The test waits until that call has happened.
        StartDriver.idleUntil(() -> shadowOf((WebView) StartDriver.find(R.id.tv_webview)).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf((WebView) StartDriver.find(R.id.tv_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Why is my device offline?") && page.contains("no signal or no power"));
    }

    @Test
    public void helpSearchFindsArticlesByTitle() {
        meTab(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.tapRow("Help and feedback");
        StartDriver.next();
        StartDriver.find(R.id.etSearch).requestFocus();
        StartDriver.type(R.id.etSearch, "renew");
        StartDriver.click(R.id.tvSearch);
        StartDriver.tapRow("How do I renew a device?");
        // The article must open directly above the search screen.
        assertEquals(ArticleDetailActivity.class, StartDriver.nextAbove().getClass());
        StartDriver.idleUntil(() -> shadowOf((WebView) StartDriver.find(R.id.tv_webview)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) StartDriver.find(R.id.tv_webview)).getLastLoadDataWithBaseURL().data.contains("Renewal uses one point card"));
        // after an article found before has been read, the search lists its articles again
        StartDriver.back();
        StartDriver.type(R.id.etSearch, "Replaying");
        StartDriver.click(R.id.tvSearch);
        RecyclerView results = (RecyclerView) StartDriver.find(R.id.recycleview);
        StartDriver.idleUntil(() -> StartDriver.textsOf(results).contains("Replaying a track"));
        // The second search must list exactly one article, so results from the first search must
        // not remain.
        assertEquals(List.of("Replaying a track"), StartDriver.textsOf(results));
    }

    /** The map page's centre moves to a point, as when the user pans the map there. */
    private static void panMapTo(double lat, double lon) {
        ((MapView) StartDriver.find(R.id.bmapView)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon)));
        // Settles after moving the map, so the app's map-status listeners see the new centre
        // before the panel is used.
        StartDriver.settle();
    }

    /** The shown text view with this text, or null. */
    private static View shownText(View view, String text) {
        // Depth-first search that returns the first match in child order. Only shown views count,
        // so hidden copies of a text are skipped. contentEquals lets styled text match too.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View onScreen(String text) {
        View found = shownText(StartDriver.current().getWindow().getDecorView(), text);
        // The failure message lists every text on screen, so a missing label can be told apart
        // from a differently worded one.
        assertNotNull(text + " " + screenTexts(), found);
        return found;
    }

    /** Taps a view inside a row, letting the app's double-tap second pass first. */
    private static void tap(View view) {
        // Waits more than 1100 ms of wall-clock time before clicking. Two taps in a row therefore
        // fall outside the app's double-tap guard, and the second one is not swallowed.
        long from = System.currentTimeMillis();
        StartDriver.idleUntil(() -> System.currentTimeMillis() - from > 1100);
        view.performClick();
        StartDriver.settle();
    }

    private static Object place(String name) {
        try {
            synchronized (serverLock()) {
                for (Object g : ((Map<?, ?>) StartDriver.serverState("placeGroups")).values()) {
                    for (Object p : (List<?>) field(g, "places")) if (name.equals(field(p, "name"))) return p;
                }
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test rather than reading as a missing place.
            throw new AssertionError(e);
        }
        return null;
    }

    /** Names the place on the map page's edit panel and saves it. */
    private static void nameAndSave(String name) {
        // Opens the name field, types the name, confirms the name dialog and then saves the place.
        StartDriver.click(R.id.tv_poi_name_content);
        StartDriver.type(R.id.add_groupEt, name);
        StartDriver.tap(StartDriver.current().getString(R.string.confirm));
        StartDriver.tap("Save");
    }

    @Test
    public void pointOfInterestIsCreatedInTheDefaultGroup() throws Exception {
        meTab(FleetServer.CUSTOMER_ACCOUNT, FleetServer.CUSTOMER_PASSWORD);
        StartDriver.tapRow("Points of interest");
        StartDriver.next();
        // Group rows show their name followed by a bracketed count, so the screen is loaded once
        // "Suppliers(" appears.
        assertTrue(StartDriver.idleUntil(() -> screenTexts().stream().anyMatch(t -> t.startsWith("Suppliers("))));
        StartDriver.click(R.id.iv_start);
        StartDriver.nextAbove();
        panMapTo(22.56, 114.11);
        nameAndSave("Seed wholesaler");
        StartDriver.idleUntil(() -> place("Seed wholesaler") != null);
        // The saved place takes the panned-to centre, so its latitude must match 22.56 to within
        // 1e-9.
        assertEquals(22.56, (double) field(place("Seed wholesaler"), "lat"), 1e-9);
        StartDriver.back();
        StartDriver.idleUntil(() -> screenTexts().contains("Seed wholesaler"));
        assertTrue(screenTexts().toString(), screenTexts().contains("Seed wholesaler"));
    }

    @Test
    public void pointOfInterestIsEditedAndDeleted() throws Exception {
        meTab(FleetServer.CUSTOMER_ACCOUNT, FleetServer.CUSTOMER_PASSWORD);
        StartDriver.tapRow("Points of interest");
        StartDriver.next();
        ExpandableListView groups = (ExpandableListView) StartDriver.find(R.id.pointExpandable);
        StartDriver.idleUntil(() -> shownText(StartDriver.current().getWindow().getDecorView(), "Suppliers(1)") != null);
        View suppliers = onScreen("Suppliers(1)");
        // An ExpandableListView item position is the row's child index plus the first visible
        // position. Clicking the group row expands it and shows its places.
        groups.performItemClick(suppliers, groups.indexOfChild((View) suppliers.getParent()) + groups.getFirstVisiblePosition(), 0);
        StartDriver.idleUntil(() -> shownText(StartDriver.current().getWindow().getDecorView(), "Flower market") != null);
        StartDriver.tap("Flower market");
        StartDriver.nextAbove();
        nameAndSave("Flower hall");
        assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().contains("Saved")));
        StartDriver.back();
        StartDriver.idleUntil(() -> place("Flower hall") != null && shownText(StartDriver.current().getWindow().getDecorView(), "Flower hall") != null);
        Object place = place("Flower hall");
        assertNotNull(place);
        ((View) onScreen("Flower hall").getParent()).performLongClick();
        StartDriver.click(R.id.deleteLv);
        StartDriver.idleUntil(() -> place("Flower hall") == null);
        assertNull(place("Flower hall"));
    }

    @Test
    public void poiGroupIsAddedRenamedAndDeleted() throws Exception {
        meTab(FleetServer.CUSTOMER_ACCOUNT, FleetServer.CUSTOMER_PASSWORD);
        StartDriver.tapRow("Points of interest");
        StartDriver.next();
        StartDriver.click(R.id.iv_end);
        StartDriver.next();
        StartDriver.tap(StartDriver.current().getString(R.string.add_group));
        StartDriver.typeInto("Enter a group name", "Wholesalers");
        StartDriver.tap("OK");
        StartDriver.idleUntil(() -> shownText(StartDriver.current().getWindow().getDecorView(), "Wholesalers") != null);
        StartDriver.tap("Wholesalers");
        StartDriver.type(R.id.name_et, "Growers");
        StartDriver.click(R.id.determine_tv);
        StartDriver.idleUntil(() -> shownText(StartDriver.current().getWindow().getDecorView(), "Growers") != null);
        View row = onScreen("Growers");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertTrue(groupNames().contains("Growers"));
        tap(row.findViewById(R.id.group_delete_icon));
        // The Delete button is looked up inside the row, so a "Delete" text elsewhere on screen is
        // not tapped.
        tap(shownText(row, "Delete"));
        StartDriver.idleUntil(() -> !groupNames().contains("Growers") && shownText(StartDriver.current().getWindow().getDecorView(), "Growers") == null);
        assertFalse(groupNames().contains("Growers"));
        assertNull(shownText(StartDriver.current().getWindow().getDecorView(), "Growers"));
    }

    /** The platform stand-in's state, which it holds while it answers a call: read its lists under it while the app may be calling. */
    private static Object serverLock() {
        return field(StartDriver.server(), "state");
    }

    private static List<Object> groupNames() {
        // The names are copied under the lock, so the returned list is a snapshot that later
        // answers do not change.
        List<Object> names = new java.util.ArrayList<>();
        try {
            synchronized (serverLock()) {
                for (Object g : ((Map<?, ?>) StartDriver.serverState("placeGroups")).values()) names.add(field(g, "name"));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return names;
    }
}
