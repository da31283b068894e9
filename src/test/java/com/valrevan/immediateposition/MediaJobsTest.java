/*
 * Exercises the media screens and related ones by logging in through StartDriver, opening a
 * tracker's features with AppCommonUtils.openFeature or by tapping, and checking screens, floats,
 * toasts, the clipboard, started intents and the FleetServer's state. The helpers search every
 * window that StartDriver reports. withText and shown go depth-first, row climbs to a RecyclerView
 * row, and voiceRow maps a list position to its bubble. Tests that change the server's voices or
 * voiceTasks lists keep a copy and refill the same list object in finally, so the next test sees
 * the original data. Taps not made through StartDriver.click are preceded by waitOutDoubleTap.
 */
package com.valrevan.immediateposition;

import static com.valrevan.immediateposition.StartDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzf.easyfloat.EasyFloat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.motorcade.home.CarWarningNoticeActivity;
import com.valrevan.immediateposition.ui.activity.list.CarSearchCarActivity;
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.BatchRenewalKotlinActivity;
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.ImportConfirmActivity;
import com.valrevan.immediateposition.ui.activity.message.VoiceMsgSecondaryActivity;
import com.valrevan.immediateposition.ui.activity.message.VoiceTaskListActivity;
import com.valrevan.immediateposition.ui.activity.user.ModifyPasswordActivity;
import com.valrevan.immediateposition.ui.widget.view.MonitorView;
import com.valrevan.immediateposition.ui.widget.view.TalkView;

import fleet.server.FleetServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The media jobs (video, listen-in, intercom, voice, sharing) and the jobs whose cause was not found at first, each through the app against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    @After
    public void close() {
        // Screens are closed before the CarMonitorManager singleton is destroyed, so nothing from
        // this test's login is left in the singleton for the next one.
        StartDriver.close();
        CarMonitorManager.getInstance().destroy();
    }

    /** Opens a feature of the dealer's tracker 1001 from the main screen, as its device card does. */
    private static Activity feature(int type) {
        // Logs in as the dealer and opens the given type on device 1001 straight through
        // AppCommonUtils.openFeature. It returns the main activity, not the opened screen, so
        // callers take that screen from StartDriver.next(). The type number is passed through
        // unchanged, and each test checks the screen it leads to.
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        AppCommonUtils.openFeature(main, StartDriver.monitoredDevice("1001"), type);
        StartDriver.settle();
        return main;
    }

    /** The shown view that holds this text, or null. */
    private static View withText(View view, String text) {
        // Matches only a TextView that is shown and whose whole text equals the argument.
        // contentEquals compares characters, so styled text still matches. Groups are searched
        // child by child in order, so the first match in depth-first order wins.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row that shows this text, in the topmost window that has one. */
    private static View row(String text) {
        List<View> roots = StartDriver.windows();
        // Windows are searched from the end of StartDriver.windows(), the topmost, so a row in a
        // popup is found before one under it. From the matched text the loop climbs parents until
        // the view is a direct child of a RecyclerView. If the climb leaves the view tree, the
        // result is null and the next window is tried.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = withText(roots.get(i), text);
            while (view != null && !(view.getParent() instanceof RecyclerView)) view = view.getParent() instanceof View ? (View) view.getParent() : null;
            if (view != null) return view;
        }
        // The message appends every text on screen, so a failure names what was shown.
        throw new AssertionError("No row shows " + text + StartDriver.texts());
    }

    @Test
    public void passwordChangeWithWrongOldPasswordShowsThePlatformsError() {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        // ModifyPasswordActivity is started from the main activity directly, not through the
        // menus.
        main.startActivity(new Intent(main, ModifyPasswordActivity.class));
        StartDriver.next();
        StartDriver.type(R.id.et_password_old, "wrong123");
        // Both new-password fields get the same value, so only the wrong old password can make the
        // platform refuse the change.
        StartDriver.type(R.id.et_password_new, "fresh2024");
        StartDriver.type(R.id.et_password_confirm, "fresh2024");
        StartDriver.click(R.id.btn_login);
        // toast() is compared as a whole list, so any extra toast fails the check. The wait's
        // result is dropped and assertEquals reports what was shown.
        StartDriver.idleUntil(() -> List.of("Incorrect password").equals(StartDriver.toast()));
        assertEquals(List.of("Incorrect password"), StartDriver.toast());
    }

    @Test
    public void shareLocationCopiesTheLinkThatThePlatformMade() {
        // Type 11, then the tv_google_map and copy_ly2 taps, reach the copy action. The expected
        // prefix is built from the server's own baseUrl, so it matches whatever address the server
        // was started at.
        feature(11);
        StartDriver.click(R.id.tv_google_map);
        StartDriver.click(R.id.copy_ly2);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // the link is copied once the platform has made it
        assertTrue(StartDriver.idleUntil(clipboard::hasPrimaryClip));
        // Only the first item of the clip is read.
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith(StartDriver.server().baseUrl() + "share/"));
    }

    @Test
    public void voiceRecordingsOfTheCarAreListed() {
        // The test expects six rows for car 1001's recordings, and no empty-state text.
        feature(16);
        assertTrue(StartDriver.next() instanceof VoiceMsgSecondaryActivity);
        ListView list = (ListView) StartDriver.find(R.id.listview);
        StartDriver.idleUntil(() -> list.getCount() == 6);
        assertEquals(6, list.getCount());
        assertFalse(StartDriver.texts().contains("No data"));
        // choosing recordings shows the bar's two actions with their words
        StartDriver.click(R.id.delete_iv);
        Activity screen = StartDriver.current();
        // The bar's labels are compared with the app's strings, so the check follows the
        // resources.
        assertEquals(screen.getString(R.string.delete), ((TextView) StartDriver.find(R.id.del_ly)).getText().toString());
        assertEquals(screen.getString(R.string.share), ((TextView) StartDriver.find(R.id.share_ly)).getText().toString());
        // cancelling gives the delete button back, to choose again
        StartDriver.click(R.id.cancel_delete_iv);
        assertTrue(StartDriver.find(R.id.delete_iv) != null);
    }

    @Test
    public void listenInFloatPlaysTheDevicesStream() {
        // Type 17, confirmed with determine_tv, opens a float that EasyFloat holds under the tag
        // home. Its GSY player is waited on until it reports the playing state.
        feature(17);
        StartDriver.click(R.id.determine_tv);
        View monitor = EasyFloat.getFloatView("home");
        assertTrue(monitor instanceof MonitorView);
        GSYVideoView player = monitor.findViewById(R.id.gsy_player);
        assertTrue(StartDriver.idleUntil(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING));
        // its audio route receiver is registered once, so closing the float unregisters it
        long receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver.getClass().getEnclosingClass() == MonitorView.class).count();
        // Receivers are matched by the class that encloses their own class, so any receiver class
        // nested in MonitorView counts. Exactly one must be registered while the float is open.
        assertEquals(1, receivers);
    }

    @Test
    public void intercomOpensTheTalkFloatOnceAllowed() {
        // Overlay drawing is allowed before the feature opens, so the app's overlay check passes
        // when the float is requested.
        ShadowSettings.setCanDrawOverlays(true);
        Activity main = feature(18);
        StartDriver.click(R.id.determine_tv);
        // Robolectric shows no permission dialog, so the test grants RECORD_AUDIO on the shadow
        // application and then delivers the grant to the main activity's
        // onRequestPermissionsResult itself. The grant comes first, so a handler that checks the
        // permission again sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(123, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        StartDriver.settle();
        // okBtn is clicked after the grant, and the talk float must then appear under the tag
        // talk.
        StartDriver.click(R.id.okBtn);
        assertTrue(StartDriver.idleUntil(() -> EasyFloat.getFloatView("talk") instanceof TalkView));
    }

    @Test
    public void fleetMapSearchOpensTheCarSearch() {
        StartDriver.mainScreen(FleetServer.FLEET_ACCOUNT, FleetServer.FLEET_PASSWORD);
        StartDriver.click(R.id.rlMonitor);
        // The search icon is looked up in the fragment now shown, not in the activity, because the
        // monitor tab's views belong to that fragment.
        View search = StartDriver.shownFragment().getView().findViewById(R.id.ivTitleSearch);
        assertTrue(search.isShown());
        search.performClick();
        assertTrue(StartDriver.nextAbove() instanceof CarSearchCarActivity);
        // A car of a sub-customer, found by its name, opens on the map under its customer.
        StartDriver.type(R.id.etSearch, "East van");
        ((TextView) StartDriver.find(R.id.etSearch)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        // The search is submitted by sending IME_ACTION_SEND to the field, as the keyboard's
        // action key would. settle() lets the results load before the row is tapped.
        StartDriver.settle();
        StartDriver.tapRow("East van");
        // back() returns to the map, which then switches to the car's customer. The title is
        // waited for, then asserted, so a mismatch shows the text.
        StartDriver.back();
        View map = StartDriver.shownFragment().getView();
        StartDriver.idleUntil(() -> "Northline East Depot".equals(((TextView) map.findViewById(R.id.tvTopTitle)).getText().toString()));
        assertEquals("Northline East Depot", ((TextView) map.findViewById(R.id.tvTopTitle)).getText().toString());
        View card = map.findViewById(R.id.includeMonitorBottom);
        // the card shows the car once the customer's cars have arrived from the platform
        boolean shown = StartDriver.idleUntil(() -> card.isShown() && StartDriver.textsOf(card).contains("East van"));
        assertTrue(StartDriver.textsOf(card).toString(), shown);
    }

    @Test
    public void fleetCarAlarmsListTheCarsAlarms() {
        StartDriver.mainScreen(FleetServer.FLEET_ACCOUNT, FleetServer.FLEET_PASSWORD);
        // Truck 21 is tapped on the fleet main screen, then its Alarms entry.
        StartDriver.tapRow("Truck 21");
        StartDriver.tapRow("Alarms");
        assertTrue(StartDriver.next() instanceof CarWarningNoticeActivity);
        // from a day back: today's part holds none of the truck's alarms just after midnight (the list's empty view is no alarm)
        StartDriver.click(R.id.tvStartTime);
        StartDriver.pickDaysBack(1);
        // The picker's OK is found by its text from the app's strings.
        StartDriver.tap(StartDriver.current().getString(R.string.ok));
        RecyclerView list = (RecyclerView) StartDriver.find(R.id.recyclerView);
        boolean listed = StartDriver.idleUntil(() -> !((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        assertTrue(StartDriver.texts().toString(), listed);
    }

    @Test
    public void batchRenewalAsksForAnImeiThenConfirmsTheOrder() {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_me);
        // The Batch renewal row is found by its text, and the click goes to its cl_container
        // child.
        row("Batch renewal").findViewById(R.id.cl_container).performClick();
        assertTrue(StartDriver.next() instanceof BatchRenewalKotlinActivity);
        // The first add is made with an empty field and must raise the IMEI toast. Only after an
        // IMEI is typed does the same button open ImportConfirmActivity.
        StartDriver.click(R.id.btn_ok_add);
        assertEquals("Enter the IMEI", ShadowToast.getTextOfLatestToast());
        StartDriver.type(R.id.et_add_device_sn, "860000000000011");
        StartDriver.click(R.id.btn_ok_add);
        assertTrue(StartDriver.next() instanceof ImportConfirmActivity);
    }

    /** The recordings of a car that the platform holds, oldest first as it keeps them. */
    private static List<Object> voicesOf(String carId) throws ReflectiveOperationException {
        // Filters the server's voices list in its own order, so index 0 is the oldest and the last
        // index the newest. The returned list holds the server's own objects, so changes made to
        // them show on the server.
        List<Object> out = new java.util.ArrayList<>();
        for (Object v : (List<?>) StartDriver.serverState("voices")) if (carId.equals(field(v, "carId"))) out.add(v);
        return out;
    }

    /** Lets the app's double-tap second pass before a tap that StartDriver.click doesn't make. */
    private static void waitOutDoubleTap() {
        // Measures wall-clock time with System.currentTimeMillis and returns once more than 1100
        // ms have passed since the call.
        long from = System.currentTimeMillis();
        StartDriver.idleUntil(() -> System.currentTimeMillis() - from > 1100);
    }

    /** The bubble of the voice list's row at this position, as the list shows it. */
    private static View voiceRow(ListView list, int position) {
        // A ListView holds children only for its visible rows, so the adapter position is shifted
        // by the first visible position: position 5, with row 2 first on screen, is child 3.
        // waitOutDoubleTap runs before the lookup, so each tap on the returned bubble is spaced
        // from the one before.
        waitOutDoubleTap();
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.rl_picture);
    }

    @Test
    public void voicePushOpensTheCarsRecordingsAndTheNewestIsPlayedAndRead() throws Exception {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        cn.jpush.android.api.NotificationMessage push = new cn.jpush.android.api.NotificationMessage();
        // The extras are a JSON object whose extras value is itself a JSON string, so the inner
        // quotes are escaped twice. param names car 1001, whose recordings the opened screen must
        // list.
        push.notificationExtras = "{\"extras\":\"{\\\"type\\\":\\\"2\\\",\\\"param\\\":\\\"1001\\\"}\"}";
        // The receiver's open callback is called directly, with the main activity as its context.
        new com.valrevan.immediateposition.push.PushMessageReceiver().onNotifyMessageOpened(main, push);
        assertTrue(StartDriver.next() instanceof VoiceMsgSecondaryActivity);
        List<Object> voices = voicesOf("1001");
        ListView list = (ListView) StartDriver.find(R.id.listview);
        StartDriver.idleUntil(() -> list.getCount() == voices.size());
        assertEquals(voices.size(), list.getCount());
        // newest is the server's last recording of the car, and it must start unread. The tapped
        // bubble is the list's last row, so the test relies on the list showing recordings in the
        // server's order.
        Object newest = voices.get(voices.size() - 1);
        assertFalse((boolean) field(newest, "read"));
        try {
            voiceRow(list, list.getCount() - 1).performClick();
            assertTrue(StartDriver.idleUntil(() -> (boolean) field(newest, "read")));
            // the player takes the recording's own file and is told to play it (Robolectric's player has no decoder to play it with)
            Field exo = com.valrevan.immediateposition.core.util.env.MediaPlayerHolder.class.getDeclaredField("exoPlayer");
            exo.setAccessible(true);
            com.google.android.exoplayer2.ExoPlayer player = (com.google.android.exoplayer2.ExoPlayer) exo.get(null);
            assertEquals(StartDriver.server().baseUrl() + "media/voice/" + field(newest, "id") + ".amr", player.getCurrentMediaItem().playbackProperties.uri.toString());
            assertTrue(player.getPlayWhenReady());
        } finally {
            // Restores read to false on the server's object, so later tests find the recording
            // unread again, then waits out the double tap before any following tap.
            Field read = newest.getClass().getDeclaredField("read");
            read.setAccessible(true);
            read.set(newest, false);
            waitOutDoubleTap();
        }
    }

    @Test
    public void voiceRecordingIsSharedAndDeletedFromItsPopup() throws Exception {
        feature(16);
        Activity screen = StartDriver.next();
        // kept is a copy of the whole voices list. The finally block refills the same list object
        // that the server reads, instead of replacing it.
        List<Object> all = (List<Object>) StartDriver.serverState("voices");
        List<Object> kept = new java.util.ArrayList<>(all);
        List<Object> voices = voicesOf("1001");
        ListView list = (ListView) StartDriver.find(R.id.listview);
        try {
            assertTrue(StartDriver.idleUntil(() -> list.getCount() == voices.size()));
            // the platform converts the recording to MP3; the app downloads that file and offers it to the share chooser
            voiceRow(list, list.getCount() - 1).performLongClick();
            StartDriver.click(R.id.pop_share_tv);
            // A one-element array lets the lambda store the intent it polls for, since a lambda
            // cannot assign a local variable.
            Intent[] started = new Intent[1];
            assertTrue(StartDriver.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
            assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
            Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
            // The download is saved in the voices folder under the app's files dir. Exactly one
            // file must be there, and the shared stream must name that file.
            java.io.File[] saved = new java.io.File(screen.getFilesDir(), "voices").listFiles();
            assertEquals(1, saved.length);
            assertEquals(android.net.Uri.fromFile(saved[0]).getLastPathSegment(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
            assertEquals((byte) 0xFF, java.nio.file.Files.readAllBytes(saved[0].toPath())[0]); // an MP3 frame, the converted file
            // A second long press on the same last row opens the popup again, this time for
            // deleting the recording.
            voiceRow(list, list.getCount() - 1).performLongClick();
            StartDriver.click(R.id.delete_tv);
            // the list drops the row once the platform has deleted the recording
            StartDriver.idleUntil(() -> list.getCount() == voices.size() - 1);
            assertEquals(voices.size() - 1, list.getCount());
            // The car's remaining recordings on the server must be the originals without the
            // newest, in the same order.
            assertEquals(voices.subList(0, voices.size() - 1), voicesOf("1001"));
        } finally {
            all.clear();
            all.addAll(kept);
        }
    }

    @Test
    public void sharingChosenRecordingsGoesOnPastOneThatThePlatformNoLongerHolds() throws Exception {
        feature(16);
        StartDriver.next();
        List<Object> all = (List<Object>) StartDriver.serverState("voices");
        List<Object> kept = new java.util.ArrayList<>(all);
        List<Object> voices = voicesOf("1001");
        ListView list = (ListView) StartDriver.find(R.id.listview);
        try {
            assertTrue(StartDriver.idleUntil(() -> list.getCount() == voices.size()));
            // delete_iv enters choose mode, and check_all_iv chooses every row before the server
            // loses one.
            StartDriver.click(R.id.delete_iv);
            StartDriver.click(R.id.check_all_iv);
            // the platform has deleted one of the chosen recordings meanwhile, so it converts the others only
            all.remove(voices.get(0));
            StartDriver.click(R.id.share_ly);
            Intent[] started = new Intent[1];
            assertTrue(StartDriver.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
            Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
            // The chooser's send intent carries a stream list with one URI per converted
            // recording: all chosen minus the removed one gives size minus one.
            assertEquals(voices.size() - 1, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        } finally {
            all.clear();
            all.addAll(kept);
        }
    }

    @Test
    public void voicesOfACarThatHadNoneAreShownWhenTheyArrive() throws Exception {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        List<Object> all = (List<Object>) StartDriver.serverState("voices");
        List<Object> kept = new java.util.ArrayList<>(all);
        List<Object> voices = voicesOf("1001");
        try {
            // removeAll drops this car's recordings from the server's list before the screen
            // opens, so its first load returns none.
            all.removeAll(voices);
            AppCommonUtils.openFeature(main, StartDriver.monitoredDevice("1001"), 16);
            StartDriver.next();
            assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().contains("No data")));
            // the car's recordings come in while the screen is open, and its polling shows them
            all.addAll(voices);
            ListView list = StartDriver.current().findViewById(R.id.listview);
            assertTrue(StartDriver.idleUntil(() -> list.getCount() == voices.size()));
        } finally {
            all.clear();
            all.addAll(kept);
        }
    }

    @Test
    public void aDownloadedFileTakesItsExtensionFromThePathNotTheQuery() throws Exception {
        // The URL's query holds a dot as well. An extension taken after the last dot of the whole
        // URL would be 2, from 1.2, while the path gives mp3, so the name must be clip.mp3.
        String url = StartDriver.server().baseUrl() + "media/voice/" + field(voicesOf("1001").get(0), "id") + ".mp3?v=1.2";
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "voices");
        java.io.File[] saved = new java.io.File[1];
        // The success callback stores the file in a one-element array that the wait below polls.
        // The other callbacks do nothing.
        com.valrevan.immediateposition.core.util.FileDownloader.getInstance().download(url, dir.getPath(), "clip", new com.valrevan.immediateposition.core.util.FileDownloader.DownloadListener() {
            public void onDownloadSuccess(java.io.File file) { saved[0] = file; }
            public void onDownloading(long fileLength, int progress) { }
            public void onDownloadFailed() { }
        });
        assertTrue(StartDriver.idleUntil(() -> saved[0] != null));
        assertEquals("clip.mp3", saved[0].getName());
    }

    @Test
    public void leavingTheVoiceScreenWhileItsShareRunsCrashesNothing() throws Exception {
        feature(16);
        Activity screen = StartDriver.next();
        ListView list = (ListView) StartDriver.find(R.id.listview);
        assertTrue(StartDriver.idleUntil(() -> list.getCount() == 6));
        // Uncaught exceptions from any thread are gathered in a thread-safe list instead of ending
        // the run. The handler that was in place before is put back in finally.
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            voiceRow(list, list.getCount() - 1).performLongClick();
            // performClick is used for both share and back, so no StartDriver step runs between
            // them.
            StartDriver.find(R.id.pop_share_tv).performClick();
            // the user goes back before the platform has answered, and the recording comes down after the screen is gone
            StartDriver.find(R.id.back_iv).performClick();
            StartDriver.close();
            java.io.File saved = new java.io.File(screen.getFilesDir(), "voices");
            // First waits for the single downloaded file, then allows up to 1000 ms more for a
            // crash to be reported before checking that there was none.
            assertTrue(StartDriver.idleUntil(() -> saved.list() != null && saved.list().length == 1));
            long from = System.currentTimeMillis();
            StartDriver.idleUntil(() -> !crashes.isEmpty() || System.currentTimeMillis() - from > 1000);
            assertEquals(List.of(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** The voice screen's download tasks, as a user opens them from the car's recordings. */
    private static Activity voiceTaskList() {
        feature(16);
        StartDriver.next();
        // setting_iv on the voice screen opens the task list.
        StartDriver.click(R.id.setting_iv);
        Activity screen = StartDriver.next();
        assertTrue(screen instanceof VoiceTaskListActivity);
        return screen;
    }

    /** Adds a download task of this name through the screen's dialog, with the times that it offers. */
    private static void addVoiceTask(String name) {
        // Every label is matched by its text from the app's strings. Each time picker is closed
        // with the button labelled with R.string.app_name, which keeps the time it offers.
        StartDriver.tap(StartDriver.current().getString(R.string.add_download_task));
        StartDriver.typeInto(StartDriver.current().getString(R.string.enter_task_name), name);
        String sure = StartDriver.current().getString(R.string.app_name);
        StartDriver.click(R.id.tv_start_time);
        StartDriver.tap(sure);
        StartDriver.click(R.id.tv_end_time);
        StartDriver.tap(sure);
        StartDriver.tap(StartDriver.current().getString(R.string.confirm));
    }

    @Test
    public void voiceDownloadTaskIsAddedAndDeleted() throws Exception {
        voiceTaskList();
        List<Object> tasks = (List<Object>) StartDriver.serverState("voiceTasks");
        List<Object> kept = new java.util.ArrayList<>(tasks);
        try {
            addVoiceTask("Today");
            // the list shows the task once the platform has added it
            assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().contains("Today")));
            // The new task is the last entry in the server's list. Its car id of 1001 shows it was
            // added for the car whose screen was opened.
            Object added = tasks.get(tasks.size() - 1);
            assertEquals("Today", field(added, "name"));
            assertEquals("1001", field(added, "carId"));
            // iv_more, ll_more and determine_tv lead through the task's menu to deleting it.
            // Afterwards the server's list must equal the copy taken before the add.
            StartDriver.click(R.id.iv_more);
            StartDriver.click(R.id.ll_more);
            StartDriver.click(R.id.determine_tv);
            assertTrue(StartDriver.idleUntil(() -> !StartDriver.texts().contains("Today")));
            assertEquals(kept, tasks);
        } finally {
            tasks.clear();
            tasks.addAll(kept);
        }
    }

    @Test
    public void voiceTaskListEmptiedByARefreshShowsTheNextTaskAdded() throws Exception {
        voiceTaskList();
        List<Object> tasks = (List<Object>) StartDriver.serverState("voiceTasks");
        List<Object> kept = new java.util.ArrayList<>(tasks);
        try {
            addVoiceTask("Today");
            assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().contains("Today")));
            // the task is gone from the platform, so a refresh finds none, and the next task added is listed alone
            tasks.remove(tasks.size() - 1);
            ((SmartRefreshLayout) StartDriver.find(R.id.refresh_layout)).autoRefresh();
            // empty_view is found only once the refresh has shown the empty state. The next task
            // added must then be listed without the removed one.
            assertTrue(StartDriver.idleUntil(() -> StartDriver.find(R.id.empty_view) != null));
            addVoiceTask("Later");
            assertTrue(StartDriver.texts().toString(), StartDriver.idleUntil(() -> StartDriver.texts().contains("Later")));
            assertFalse(StartDriver.texts().contains("Today"));
        } finally {
            tasks.clear();
            tasks.addAll(kept);
        }
    }

    @Test
    public void alarmPhotosAndClipOpenFromTheAlarmsMap() throws Exception {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_msg);
        RecyclerView rows = (RecyclerView) StartDriver.find(R.id.rv_inform);
        // The message tab's adapter is polled until some alarm has two or more attachments, since
        // the items arrive from the server after the tab opens.
        assertTrue(StartDriver.idleUntil(() -> ((com.valrevan.immediateposition.ui.adapter.message.WarningNoticeAdapter) rows.getAdapter()).getItems().stream()
                .anyMatch(a -> ((com.valrevan.immediateposition.data.entity.alter.UserAlarm) a).attachments != null && ((com.valrevan.immediateposition.data.entity.alter.UserAlarm) a).attachments.size() >= 2)));
        List<?> alarms = ((com.valrevan.immediateposition.ui.adapter.message.WarningNoticeAdapter) rows.getAdapter()).getItems();
        // Finds the index of the first such alarm. Scrolling to it creates its view holder, so it
        // can be clicked.
        int row = 0;
        while (((com.valrevan.immediateposition.data.entity.alter.UserAlarm) alarms.get(row)).attachments.size() < 2) row++;
        rows.scrollToPosition(row);
        StartDriver.settle();
        waitOutDoubleTap();
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        Activity map = StartDriver.next();
        assertTrue(map instanceof com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity);
        // The map activity's map and marker fields are read by reflection. The marker's click
        // callback is then called with that marker, as a tap on it would.
        com.valrevan.immediateposition.map.core.MapController controller = (com.valrevan.immediateposition.map.core.MapController) field(map, "map");
        controller.getListenerManager().getMarkerClickCallback().onMarkerClick((com.valrevan.immediateposition.map.overlay.MarkerOverlay) field(map, "marker"));
        assertTrue(StartDriver.next() instanceof com.valrevan.immediateposition.ui.activity.message.ImageViewListActivity);
        RecyclerView grid = (RecyclerView) StartDriver.find(R.id.recycler);
        // The grid is waited on until it has three items and laid-out children, so the first view
        // holder exists before the click.
        StartDriver.idleUntil(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() > 0);
        assertEquals(3, grid.getAdapter().getItemCount());
        waitOutDoubleTap();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(StartDriver.next() instanceof com.valrevan.immediateposition.ui.activity.message.ImageViewActivity);
        android.widget.ImageView photo = (android.widget.ImageView) StartDriver.find(R.id.photo_view);
        // The photo counts as shown once its drawable is set.
        assertTrue(StartDriver.idleUntil(() -> photo.getDrawable() != null));
        waitOutDoubleTap();
    }

    /** The shown view of this type in the topmost window that has one, or null. */
    private static <T extends View> T shown(View view, Class<T> type) {
        // A view that is not shown ends the search of its whole subtree at once. The root itself
        // is checked before its children, so a shown root of the type is returned.
        if (!view.isShown()) return null;
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shown(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void eventDetailShowsTheAlarmsPhotosAndClipAndSendsATextToSpeak() throws Exception {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_me);
        row(StartDriver.current().getString(R.string.event_center)).performClick();
        StartDriver.next();
        RecyclerView rows = (RecyclerView) StartDriver.find(R.id.recyclerView);
        // The event list is polled until some event has two or more image URLs, since events
        // arrive after the screen opens.
        assertTrue(StartDriver.idleUntil(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().stream()
                .anyMatch(e -> ((com.valrevan.immediateposition.data.entity.event.EventCenterBean) e).getImageUrls().size() >= 2)));
        List<?> events = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        int row = 0;
        while (((com.valrevan.immediateposition.data.entity.event.EventCenterBean) events.get(row)).getImageUrls().size() < 2) row++;
        rows.scrollToPosition(row);
        StartDriver.settle();
        waitOutDoubleTap();
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertTrue(StartDriver.next() instanceof com.valrevan.immediateposition.ui.activity.me.event.EventDetailActivity);
        com.youth.banner.Banner<?, ?> banner = (com.youth.banner.Banner<?, ?>) StartDriver.find(R.id.banner);
        // The banner must have its adapter and three real items before its first image is checked.
        assertTrue(StartDriver.idleUntil(() -> banner.getAdapter() != null && banner.getRealCount() == 3));
        android.widget.ImageView photo = (android.widget.ImageView) StartDriver.find(R.id.iv_image);
        assertTrue(StartDriver.idleUntil(() -> photo.getDrawable() != null));
        waitOutDoubleTap();
        photo.performClick();
        StartDriver.settle();
        // The viewer popup is searched for in the topmost window only, and the large image inside
        // it is then found the same way.
        View viewer = shown(StartDriver.windows().get(StartDriver.windows().size() - 1), com.lxj.xpopup.core.ImageViewerPopupView.class);
        android.widget.ImageView large = shown(viewer, android.widget.ImageView.class);
        assertTrue(StartDriver.idleUntil(() -> large.getDrawable() != null));
        waitOutDoubleTap();
        large.performClick();
        StartDriver.settle();
        // The banner is moved to item 3 without animation, and the video_player view appearing is
        // the check.
        banner.setCurrentItem(3, false);
        assertTrue(StartDriver.idleUntil(() -> StartDriver.find(R.id.video_player) != null));
        // the broadcast sends a text for the device to speak; the device answers it as a command
        StartDriver.click(R.id.tv_broadcast_content);
        StartDriver.type(R.id.etRemark, "Slow down please");
        // The broadcast popup is taken from the topmost window before confirming, so its isShow()
        // can still be polled afterwards.
        com.lxj.xpopup.core.BasePopupView broadcast = shown(StartDriver.windows().get(StartDriver.windows().size() - 1), com.valrevan.immediateposition.ui.widget.pop.TerminalBroadcastPop.class);
        Map<?, ?> commands = (Map<?, ?>) StartDriver.serverState("orderLogs");
        // before is the number of command logs already held. The new command is read at that index
        // of the map's values, which relies on the map iterating in insertion order.
        int before = commands.size();
        waitOutDoubleTap();
        StartDriver.tap(StartDriver.current().getString(R.string.confirm));
        // the popup closes once the device has answered
        assertTrue(StartDriver.idleUntil(() -> !broadcast.isShow()));
        Object sent = new java.util.ArrayList<>(commands.values()).get(before);
        assertEquals("Slow down please", field(sent, "orderValue"));
        assertEquals(4, field(sent, "state")); // succeeded
    }
}

