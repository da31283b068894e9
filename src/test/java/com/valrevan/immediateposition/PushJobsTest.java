package com.valrevan.immediateposition;

import static com.valrevan.immediateposition.StartDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.push.PushMessageReceiver;
import com.valrevan.immediateposition.ui.activity.me.fence.AreaListActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceNewActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity;
import com.valrevan.immediateposition.ui.activity.message.AnnouncementActivity;
import com.valrevan.immediateposition.ui.activity.message.BandWidthMessageActivity;
import com.valrevan.immediateposition.ui.activity.message.CustomRemindActivity;
import com.valrevan.immediateposition.ui.activity.message.FeedbackReplayDetailActivity;
import com.valrevan.immediateposition.ui.activity.message.ExpirationReminderActivity;
import com.valrevan.immediateposition.ui.activity.message.MaintenanceRemindActivity;
import com.valrevan.immediateposition.ui.activity.message.RecordDetailActivity;
import com.valrevan.immediateposition.ui.adapter.me.fence.FenceAdapter;

import fleet.server.FleetServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Opening the app from a push of each kind, and the administrative-area fence, each through the app against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @After
    public void close() {
        StartDriver.close();
    }

    /** The id of the stand-in's entry of this list whose field holds this value. */
    private static String idOf(String list, String name, String value) throws ReflectiveOperationException {
        for (Object o : (List<?>) StartDriver.serverState(list)) if (value.equals(field(o, name))) return (String) field(o, "id");
        throw new AssertionError("No " + value + " in " + list);
    }

    /** Taps the notification of a push of this type and param, as JPush hands it to the app, and follows the app to the screen that it opens. */
    private static Activity openPush(String type, String param) {
        cn.jpush.android.api.NotificationMessage push = new cn.jpush.android.api.NotificationMessage();
        push.notificationExtras = "{\"extras\":\"{\\\"type\\\":\\\"" + type + "\\\",\\\"param\\\":\\\"" + param + "\\\"}\"}";
        new PushMessageReceiver().onNotifyMessageOpened(StartDriver.current(), push);
        return StartDriver.next();
    }

    /** Whether the screen shows this text once it has loaded. */
    private static boolean shows(Activity screen, String text) {
        return StartDriver.idleUntil(() -> StartDriver.textsOf(screen.getWindow().getDecorView()).contains(text));
    }

    /** An alarm push opens the alarm's map, a command push the record of the command that the device answered. */
    @Test
    public void alarmAndCommandPushesOpenTheirRecords() throws Exception {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        AppCommonUtils.openFeature(main, StartDriver.monitoredDevice("1001"), 5);
        StartDriver.next();
        StartDriver.tapRow("Locate now");
        Map<?, ?> commands = (Map<?, ?>) StartDriver.serverState("orderLogs");
        assertTrue(StartDriver.idleUntil(() -> !commands.isEmpty()));
        Activity record = openPush("1", (String) new ArrayList<>(commands.keySet()).get(commands.size() - 1));
        assertTrue(record instanceof RecordDetailActivity);
        assertTrue(shows(record, "Locate now"));
        Activity alarm = openPush("0", idOf("alarms", "remark", "Over speed"));
        assertTrue(alarm instanceof AlarmMapNewActivity);
        assertTrue(shows(alarm, "Over-speed alarm"));
    }

    /** A feedback reply push opens the platform's page of the reply, which shows the feedback and the reply that the platform holds. */
    @Test
    public void feedbackReplyPushOpensTheReplyPage() throws Exception {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        String id = idOf("replies", "userName", FleetServer.DEALER_ACCOUNT);
        Activity screen = openPush("5", id);
        assertTrue(screen instanceof FeedbackReplayDetailActivity);
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) screen.findViewById(R.id.wvView)).getLastLoadedUrl();
        assertTrue(url, url.contains("H5/page/reply.html?replyId=" + id + "&"));
        // What the page's WebView loads from the platform.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType(), page.getContentType().startsWith("text/html"));
        String html = new String(page.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        Object stored = null;
        for (Object r : (List<?>) StartDriver.serverState("replies")) if (id.equals(field(r, "id"))) stored = r;
        assertTrue(html, html.contains((String) field(stored, "feedback")) && html.contains((String) field(stored, "reply")));
    }

    /** A push opened after the app's process ended goes through the start, which logs in again by itself and then opens the pushed page. */
    @Test
    public void pushAfterTheProcessEndedOpensItsPageAfterTheAutoLogin() {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        com.valrevan.immediateposition.net.AddressResolver.clearCurrentUser(); // the screen restored in a new process: no session, only the saved account
        assertTrue(openPush("3", "") instanceof com.valrevan.immediateposition.ui.activity.SplashActivity);
        assertTrue(StartDriver.next() instanceof com.valrevan.immediateposition.ui.activity.MainActivity);
        Activity expiry = StartDriver.next();
        assertTrue(expiry instanceof ExpirationReminderActivity);
        assertTrue(shows(expiry, "Stock tracker A"));
    }

    /** Each reminder and announcement push opens its screen with the pushed item as the platform holds it. */
    @Test
    public void reminderAndAnnouncementPushesOpenTheirItems() throws Exception {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        Activity expiry = openPush("3", "");
        assertTrue(expiry instanceof ExpirationReminderActivity);
        assertTrue(shows(expiry, "Stock tracker A"));
        Activity traffic = openPush("4", "2");
        assertTrue(traffic instanceof BandWidthMessageActivity);
        assertTrue(shows(traffic, "310.5 MB"));
        Activity maintenance = openPush("6", idOf("messages", "title", "Maintenance due"));
        assertTrue(maintenance instanceof MaintenanceRemindActivity);
        assertTrue(shows(maintenance, "Regular service"));
        Activity remind = openPush("7", idOf("messages", "title", "Truck 21:Insurance renewal"));
        assertTrue(remind instanceof CustomRemindActivity);
        assertTrue(shows(remind, "Renew the truck's insurance at the broker."));
        Activity notice = openPush("8", idOf("notices", "title", "Platform maintenance"));
        assertTrue(notice instanceof AnnouncementActivity);
        assertTrue(shows(notice, "Platform maintenance"));
        Activity offer = openPush("9", idOf("notices", "title", "Spring offer"));
        assertTrue(shows(offer, "Spring offer"));
        assertTrue(shows(offer, "Activity details"));
    }

    /** A district chosen from the area list is drawn from its boundary file and saved as the fence of that area; opened again, a discard draws it once, not twice, and leaving asks first. */
    @Test
    public void areaFenceIsChosenFromTheListSavedAndListed() throws Exception {
        StartDriver.mainScreen(FleetServer.FLEET_ACCOUNT, FleetServer.FLEET_PASSWORD);
        StartDriver.click(R.id.llMine);
        StartDriver.click(R.id.rl_menu_5);
        StartDriver.nextAbove();
        StartDriver.click(R.id.right_icon);
        FenceNewActivity editor = (FenceNewActivity) StartDriver.nextAbove();
        StartDriver.tap(editor.getResources().getStringArray(R.array.fence_type)[0]);
        StartDriver.tap("Area");
        // the area list takes the editor's place, and the fence list stays the screen below
        assertTrue(StartDriver.next() instanceof AreaListActivity);
        StartDriver.tapRow("Guangdong");
        StartDriver.tapRow("Shenzhen");
        StartDriver.tapRow("Nanshan");
        StartDriver.click(R.id.tvConfirm);
        Object area = field(editor, "areaFragment");
        assertTrue(StartDriver.idleUntil(() -> !((List<?>) field(area, "polygons")).isEmpty()));
        ((androidx.fragment.app.Fragment) area).getView().findViewById(R.id.tvSubmit_2).performClick();
        Object[] found = new Object[1];
        assertTrue(StartDriver.idleUntil(() -> {
            try {
                for (Object fence : ((Map<?, ?>) StartDriver.serverState("fences")).values()) if ("Guangdong-Shenzhen-Nanshan".equals(field(fence, "name"))) found[0] = fence;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            return found[0] != null;
        }));
        Object saved = found[0];
        assertEquals(2, field(saved, "fenceType"));
        assertEquals("Guangdong-Shenzhen-Nanshan", field(saved, "areaName"));
        assertEquals("440305", field(saved, "areaId"));
        assertEquals(5, ((String) field(saved, "points")).split(";").length);
        // reopened from the fence list, the saved area keeps its one polygon through a discard, and back asks before leaving
        assertTrue(StartDriver.idleUntil(editor::isFinishing));
        RecyclerView rows = (RecyclerView) StartDriver.back().findViewById(R.id.rvFence);
        String name = "Guangdong-Shenzhen-Nanshan";
        assertTrue(StartDriver.idleUntil(() -> ((FenceAdapter) rows.getAdapter()).getItems().stream().anyMatch(item -> name.equals(((FenceManager) item).name))));
        List<?> items = ((FenceAdapter) rows.getAdapter()).getItems();
        int position = 0;
        while (!name.equals(((FenceManager) items.get(position)).name)) position++;
        rows.scrollToPosition(position);
        StartDriver.settle();
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        FenceNewActivity edit = (FenceNewActivity) StartDriver.nextAbove();
        androidx.fragment.app.Fragment reopened = (androidx.fragment.app.Fragment) field(edit, "areaFragment");
        List<?> polygons = (List<?>) field(reopened, "polygons");
        assertEquals(1, polygons.size());
        reopened.getView().findViewById(R.id.resetText).performClick();
        StartDriver.settle();
        assertEquals(1, polygons.size());
        edit.onBackPressed();
        StartDriver.settle();
        assertFalse(edit.isFinishing());
    }
}
