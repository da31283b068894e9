/*
 * Drives the Messages tab and the event centre through the running app under Robolectric, logged
 * in as the dealer, and checks what each notice screen shows and what the platform recorded. The
 * inbox tests share inbox, which opens the Messages tab's inbox page, and openInboxRow, which
 * waits for a row of a given primary kind, scrolls to it and follows its tap to the screen it
 * opens. The event centre tests share eventCentre and openDrawer, while the command test reads its
 * filter panel through chip and its list through machines. The announcement tests check and then
 * undo the platform's read and deleted marks through noticeUsers, in finally blocks, so each test
 * leaves those lists as it found them.
 */
package com.valrevan.immediateposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.command.CarOrderLog;
import com.valrevan.immediateposition.data.entity.event.EventCenterBean;
import com.valrevan.immediateposition.data.entity.message.PlatformInformBean;
import com.valrevan.immediateposition.data.entity.message.SystemAnnouncementBean;
import com.valrevan.immediateposition.ui.activity.me.event.EventCenterActivity;
import com.valrevan.immediateposition.ui.activity.command.CommandListActivity;
import com.valrevan.immediateposition.ui.activity.message.AddMaintenanceRecordActivity;
import com.valrevan.immediateposition.ui.activity.message.AlarmMapNewActivity;
import com.valrevan.immediateposition.ui.activity.message.AnnouncementActivity;
import com.valrevan.immediateposition.ui.activity.message.CustomRemindActivity;
import com.valrevan.immediateposition.ui.activity.message.MaintenanceRemindActivity;
import com.valrevan.immediateposition.ui.activity.message.RecordDetailActivity;
import com.valrevan.immediateposition.ui.activity.message.BandWidthMessageActivity;
import com.valrevan.immediateposition.ui.activity.message.RenewNotificationActivity;
import com.valrevan.immediateposition.ui.activity.message.SimExpiredRemindActivity;
import com.valrevan.immediateposition.ui.activity.message.UpdateReminderActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TrackActivity;
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter;
import com.valrevan.immediateposition.ui.adapter.message.WarningNoticeAdapter;
import com.valrevan.immediateposition.ui.fragment.notice.SystemAnnouncementFragment;

import fleet.server.FleetServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notice jobs of the Messages tab (badge, inbox reminders), each through the app against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    @After
    public void close() {
        StartDriver.close();
        // Destroying the manager obtained through getInstance after each test keeps one test's
        // loaded devices away from the next.
        CarMonitorManager.getInstance().destroy();
    }

    /** The dealer's inbox, as a user opens it: the Messages tab, then its inbox page. */
    private static RecyclerView inbox() {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_msg);
        ((TabLayout) StartDriver.shownFragment().getView().findViewById(R.id.tabLayout)).getTabAt(2).view.performClick();
        StartDriver.settle();
        // The recycler is looked up inside the view of the fragment shown after the switch.
        return (RecyclerView) StartDriver.shownFragment().getView().findViewById(R.id.recycler_view);
    }

    /** Taps the newest inbox row of this kind and follows the app to the screen that it opens. */
    private static Activity openInboxRow(int kind) {
        return openInboxRow(inbox(), kind);
    }

    private static Activity openInboxRow(RecyclerView rows, int kind) {
        // The wait checks the adapter's items rather than laid-out rows, so a matching row further
        // down is found before it has a view.
        StartDriver.idleUntil(() -> ((BaseRvAdapter) rows.getAdapter()).getItems().stream().anyMatch(i -> ((PlatformInformBean) i).getPrimaryKind() == kind));
        List<?> items = ((BaseRvAdapter) rows.getAdapter()).getItems();
        int row = 0;
        while (((PlatformInformBean) items.get(row)).getPrimaryKind() != kind) row++;
        rows.scrollToPosition(row);
        StartDriver.settle();
        long from = System.currentTimeMillis();
        // Lets just over 1100 ms of wall-clock time pass through idleUntil, so the app keeps
        // running between the scroll and the tap; the alarm test takes the same pause before its
        // row tap.
        StartDriver.idleUntil(() -> System.currentTimeMillis() - from > 1100);
        // The view holder exists because scrollToPosition and settle laid that row out.
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        StartDriver.settle();
        return StartDriver.next();
    }

    @Test
    public void unreadAlarmsShowTheBadgeOnTheMessagesTab() {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.idleUntil(() -> main.findViewById(R.id.message_alarm).getVisibility() == View.VISIBLE);
        // The wait's result is not asserted; the assertEquals then reports the visibility value
        // actually found.
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_alarm).getVisibility());
    }

    @Test
    public void simReminderListsTheCardsEndingSoon() {
        // each SIM row of the inbox titles its own message
        RecyclerView rows = inbox();
        // Waiting for a kind 12 item makes sure the list has loaded before the kind 11 and 12 rows
        // are checked.
        StartDriver.idleUntil(() -> ((BaseRvAdapter) rows.getAdapter()).getItems().stream().anyMatch(i -> ((PlatformInformBean) i).getPrimaryKind() == 12));
        List<?> items = ((BaseRvAdapter) rows.getAdapter()).getItems();
        for (int row = 0; row < items.size(); row++) {
            PlatformInformBean item = (PlatformInformBean) items.get(row);
            if (item.getPrimaryKind() != 11 && item.getPrimaryKind() != 12) continue;
            rows.scrollToPosition(row);
            StartDriver.settle();
            View shown = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_title_text);
            // Each shown title must equal the bill_title_renewal format filled with that item's
            // own title, read from the row bound after scrolling to it.
            assertEquals(rows.getContext().getString(R.string.bill_title_renewal, item.getTitle()), ((android.widget.TextView) shown).getText().toString());
        }
        assertTrue(openInboxRow(rows, 11) instanceof SimExpiredRemindActivity);
        assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().contains("Truck 22")));
        // Van 23 must be missing while Truck 22 is listed, so the screen names only some of the
        // devices.
        assertFalse(StartDriver.texts().contains("Van 23"));
    }

    @Test
    public void dataTrafficNoticeListsTheMonthsUse() {
        assertTrue(openInboxRow(9) instanceof BandWidthMessageActivity);
        // The texts are the failure message, so a missing 310.5 MB shows what the screen held
        // instead.
        assertTrue(StartDriver.texts().toString(), StartDriver.idleUntil(() -> StartDriver.texts().contains("310.5 MB")));
    }

    @Test
    public void upgradeReminderListsTheCarsWhoseVersionEnds() {
        assertTrue(openInboxRow(10) instanceof UpdateReminderActivity);
        assertTrue(StartDriver.texts().toString(), StartDriver.idleUntil(() -> StartDriver.texts().contains("Truck 21")));
        assertFalse(StartDriver.texts().contains("Florist van"));
        // a row tapped before batch mode is not ticked: renewing with no tick opens no renewal
        StartDriver.tapRow("Truck 21");
        StartDriver.click(R.id.bt_renewal);
        StartDriver.click(R.id.tv_renewal);
        assertEquals(null, org.robolectric.Shadows.shadowOf(StartDriver.current().getApplication()).getNextStartedActivity());
    }

    @Test
    public void eventCentreHandlesAnEventAndFiltersByStatus() {
        eventCentre();
        RecyclerView rows = (RecyclerView) StartDriver.find(R.id.recyclerView);
        // More than one event is needed, so the second row can be checked as unchanged after the
        // first is handled.
        assertTrue(StartDriver.idleUntil(() -> rows.getAdapter().getItemCount() > 1));
        List<EventCenterBean> events = ((EventCenterActivity.EventCenterAdapter) rows.getAdapter()).getData();
        // The first event's alarm id is kept, so the event can be recognised after the list
        // reloads and is filtered.
        String handled = events.get(0).getAlarmId();
        // btnProcess on the first row opens a dialog, and its confirm button handles the event.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnProcess).performClick();
        StartDriver.settle();
        StartDriver.tap(StartDriver.current().getString(R.string.confirm));
        // The adapter's data is fetched again on every poll, because the reload may replace the
        // list held earlier.
        StartDriver.idleUntil(() -> ((EventCenterActivity.EventCenterAdapter) rows.getAdapter()).getData().get(0).getHandleStatus() == 3);
        List<EventCenterBean> reloaded = ((EventCenterActivity.EventCenterAdapter) rows.getAdapter()).getData();
        assertEquals(3, reloaded.get(0).getHandleStatus());
        // The second event keeps status 1, so handling changed only the tapped event.
        assertEquals(1, reloaded.get(1).getHandleStatus());
        // the filter panel: only the handled events
        StartDriver.click(R.id.iv_right);
        View panel = StartDriver.current().findViewById(R.id.eventPanelView);
        ((android.view.ViewGroup) panel.findViewById(R.id.lbStatusType)).getChildAt(2).performClick(); // the app's status 3, handled
        panel.findViewById(R.id.btnSure).performClick();
        StartDriver.idleUntil(() -> ((EventCenterActivity.EventCenterAdapter) rows.getAdapter()).getData().size() == 1);
        List<EventCenterBean> filtered = ((EventCenterActivity.EventCenterAdapter) rows.getAdapter()).getData();
        assertEquals(1, filtered.size());
        // The one row left must be the handled event, matched by the id saved before.
        assertEquals(handled, filtered.get(0).getAlarmId());
    }

    @Test
    public void eventCentreKeepsAConfirmedManualRange() {
        eventCentre();
        openDrawer();
        TextView start = StartDriver.current().findViewById(R.id.eventPanelView).findViewById(R.id.tvTimeChoseStart);
        // a start picked by hand, a step back on the picker's first wheel from the day on that can go back
        StartDriver.click(R.id.tvTimeChoseStart);
        List<android.widget.NumberPicker> wheels = StartDriver.wheels();
        // Wheels from the third onward are tried, and the first one above its minimum is moved
        // back one step; break keeps the change to that single step, so no wheel goes below its
        // range.
        for (android.widget.NumberPicker wheel : wheels.subList(2, wheels.size())) {
            if (wheel.getValue() == wheel.getMinValue()) continue;
            wheel.setValue(wheel.getValue() - 1);
            // NumberPicker.setValue does not call the value-change listener, so the listener is
            // called by hand with the old and new value, as a user's scroll would.
            org.robolectric.Shadows.shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, wheel.getValue() + 1, wheel.getValue());
            break;
        }
        StartDriver.tap(StartDriver.current().getString(R.string.confirm));
        // The start text is read after confirm, when the panel shows the chosen value, and kept to
        // compare after the drawer is reopened.
        String picked = start.getText().toString();
        StartDriver.click(R.id.btnSure);
        androidx.drawerlayout.widget.DrawerLayout drawer = StartDriver.current().findViewById(R.id.drawerLayout);
        assertTrue(StartDriver.idleUntil(() -> {
            // As in openDrawer, each poll steps the drawer's slide, here until the end-side drawer
            // counts as closed after btnSure.
            drawer.computeScroll();
            return !drawer.isDrawerOpen(androidx.core.view.GravityCompat.END);
        }));
        // the panel opened again shows the range confirmed, not a preset's
        openDrawer();
        assertEquals(picked, start.getText().toString());
    }

    /** The event centre, as the dealer opens it from the Me tab. */
    private static void eventCentre() {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_me);
        // The event centre row on the Me tab is found by its string, and the screen it opens must
        // be EventCenterActivity.
        StartDriver.tapRow(StartDriver.current().getString(R.string.event_center));
        assertTrue(StartDriver.next() instanceof EventCenterActivity);
    }

    /** Opens the filter drawer from the title's right icon, slid in as a frame would (Robolectric draws none). */
    private static void openDrawer() {
        StartDriver.click(R.id.iv_right);
        androidx.drawerlayout.widget.DrawerLayout drawer = StartDriver.current().findViewById(R.id.drawerLayout);
        assertTrue(StartDriver.idleUntil(() -> {
            // computeScroll moves the drawer's settling slide forward one step per call, so
            // polling it drives the drawer until it counts as open at the end edge.
            drawer.computeScroll();
            return drawer.isDrawerOpen(androidx.core.view.GravityCompat.END);
        }));
    }

    @Test
    public void renewalNoticeListsTheCarsWhoseServiceEnds() {
        assertTrue(openInboxRow(4) instanceof RenewNotificationActivity);
        // Car names are matched with endsWith, because each row's text ends with the name after
        // other words.
        assertTrue(StartDriver.texts().toString(), StartDriver.idleUntil(() -> StartDriver.texts().stream().anyMatch(t -> t.endsWith("Truck 22"))));
        assertFalse(StartDriver.texts().stream().anyMatch(t -> t.endsWith("Florist van")));
    }

    /** The choice of the filter panel that shows this word. */
    private static View chip(View panel, String word) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects views whose text contains the word, ignoring case, so asking
        // for Sent also finds Not sent; contentEquals then keeps only the view whose whole text is
        // the word.
        panel.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (word.contentEquals(((TextView) view).getText())) return view;
        }
        // When nothing matches exactly, the panel's texts go into the error to show which choices
        // it offers.
        throw new AssertionError("No choice shows " + word + ": " + StartDriver.textsOf(panel));
    }

    /** Who has read (readBy) or deleted (deletedBy) the stand-in's announcement with this id. */
    @SuppressWarnings("unchecked")
    private static List<String> noticeUsers(String id, String what) {
        try {
            // Each announcement in the platform's list is searched for by its id field, and the
            // named list of account names is returned through StartDriver.field.
            for (Object n : (List<?>) StartDriver.serverState("notices")) {
                if (id.equals(StartDriver.field(n, "id"))) return (List<String>) StartDriver.field(n, what);
            }
        } catch (ReflectiveOperationException e) {
            // Reflection errors become an AssertionError, so callers, including lambdas passed to
            // idleUntil, need not handle a checked exception.
            throw new AssertionError(e);
        }
        throw new AssertionError("No announcement " + id);
    }

    @Test
    public void systemAnnouncementsAreOpenedReadAllAndDeleted() throws Exception {
        // The try lets the finally below remove the dealer's marks even when an assertion fails
        // partway.
        try {
            StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
            StartDriver.click(R.id.layout_msg);
            ((TabLayout) StartDriver.shownFragment().getView().findViewById(R.id.tabLayout)).getTabAt(3).view.performClick();
            StartDriver.settle();
            SystemAnnouncementFragment page = null;
            // The announcement page is found among the activity's fragments by its type; if
            // several match, the last one is kept.
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) StartDriver.current()).getSupportFragmentManager().getFragments()) {
                if (f instanceof SystemAnnouncementFragment) page = (SystemAnnouncementFragment) f;
            }
            RecyclerView rows = page.getView().findViewById(R.id.rv_inform);
            StartDriver.idleUntil(() -> StartDriver.textsOf(rows).containsAll(List.of("Platform maintenance", "New statistics")));
            List<String> shown = StartDriver.textsOf(rows);
            assertTrue(shown.toString(), shown.containsAll(List.of("Platform maintenance", "New statistics")));
            // Spring offer must be absent, because it is listed on tab 4, where
            // activityAnnouncementIsOpenedAndDeleted opens it.
            assertFalse(shown.contains("Spring offer"));
            // the detail: the row opens it and reports it read
            StartDriver.tapRow("New statistics");
            assertTrue(StartDriver.nextAbove() instanceof AnnouncementActivity);
            // The read mark is checked on the platform's record for 6002 rather than on the
            // screen.
            assertTrue(StartDriver.idleUntil(() -> noticeUsers("6002", "readBy").contains(FleetServer.DEALER_ACCOUNT)));
            StartDriver.current().finish();
            StartDriver.back();
            // all read: the other row stayed unread on the page until then
            java.util.function.Supplier<SystemAnnouncementBean> maintenance = () -> (SystemAnnouncementBean) ((BaseRvAdapter) rows.getAdapter()).getItems().stream()
                    .filter(i -> ((SystemAnnouncementBean) i).getProclamatId() == 6001).findFirst().get();
            assertFalse(maintenance.get().isReadFlag());
            assertFalse(noticeUsers("6001", "readBy").contains(FleetServer.DEALER_ACCOUNT));
            // clear_container brings up the read-all step, which btn_confirm accepts for every
            // announcement on the page.
            StartDriver.click(R.id.clear_container);
            StartDriver.click(R.id.btn_confirm);
            assertTrue(StartDriver.idleUntil(() -> noticeUsers("6001", "readBy").contains(FleetServer.DEALER_ACCOUNT)));
            assertTrue(StartDriver.idleUntil(() -> maintenance.get().isReadFlag()));
            // all chosen and deleted
            StartDriver.click(R.id.clear_container);
            // After clear_container, btn_tips and the select-all row choose every listed
            // announcement, and btn_message_del deletes them together.
            StartDriver.click(R.id.btn_tips);
            StartDriver.click(R.id.ll_message_selected_all);
            StartDriver.click(R.id.btn_message_del);
            assertTrue(StartDriver.idleUntil(() -> noticeUsers("6001", "deletedBy").contains(FleetServer.DEALER_ACCOUNT)));
            assertTrue(noticeUsers("6002", "deletedBy").contains(FleetServer.DEALER_ACCOUNT));
            // 6003 is not listed on this page, so it must get no delete mark.
            assertFalse(noticeUsers("6003", "deletedBy").contains(FleetServer.DEALER_ACCOUNT));
            // With every row deleted, the list view is hidden.
            assertTrue(StartDriver.idleUntil(() -> rows.getVisibility() == View.GONE));
        } finally {
            // The dealer's read and delete marks on 6001 and 6002 are removed, so other tests find
            // those announcements unread and undeleted.
            for (String id : List.of("6001", "6002")) {
                noticeUsers(id, "readBy").remove(FleetServer.DEALER_ACCOUNT);
                noticeUsers(id, "deletedBy").remove(FleetServer.DEALER_ACCOUNT);
            }
        }
    }

    @Test
    public void maintenanceReminderShowsTheNextServiceAndSavesARecord() {
        assertTrue(openInboxRow(3) instanceof MaintenanceRemindActivity);
        assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().contains("Truck 21")));
        String total = ((android.widget.TextView) StartDriver.find(R.id.tvTotalMileageVal)).getText().toString();
        String planned = ((android.widget.TextView) StartDriver.find(R.id.tvPlannedMileageVal)).getText().toString();
        // The planned text is cut at its first character that is neither digit nor dot; for
        // example "12000 km" becomes 12000, and with a total of 8000 the difference of 4000 passes
        // the check below.
        double now = Double.parseDouble(total), next = Double.parseDouble(planned.replaceAll("[^0-9.].*", ""));
        assertTrue(total + " " + planned, next > now && next - now <= 5000); // the next service, within one interval of 5000 km
        StartDriver.click(R.id.tvAddRecordBtn);
        Activity record = StartDriver.nextAbove();
        assertTrue(record instanceof AddMaintenanceRecordActivity);
        StartDriver.click(R.id.btnSave);
        // The wait's result is not asserted; the two assertions after it show which part failed,
        // the closing of the screen or the toast.
        StartDriver.idleUntil(() -> record.isFinishing() && StartDriver.toast().contains(record.getString(R.string.record_saved)));
        assertTrue(record.isFinishing());
        assertTrue(StartDriver.toast().toString(), StartDriver.toast().contains(record.getString(R.string.record_saved)));
    }

    @Test
    public void customReminderShowsItsItemCarAndNote() {
        assertTrue(openInboxRow(2) instanceof CustomRemindActivity);
        assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().contains("Insurance renewal")));
        List<String> texts = StartDriver.texts();
        // Besides the item's name, the screen must show both the car and the reminder's note.
        assertTrue(texts.toString(), texts.containsAll(List.of("Truck 21", "Renew the truck's insurance at the broker.")));
    }

    @Test
    public void commandNotificationsListTheSentCommandAndOpenItsRecord() {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        // first a command to a sub-customer's offline device (the map's layer "Include sub-customers" shows it), which it can't answer
        StartDriver.click(R.id.fl_layer);
        // Including sub-customers on the map's layer panel brings device 2003 among the monitored
        // devices, and clicking the panel's parent leaves the panel.
        StartDriver.tap("Include sub-customers");
        ((View) StartDriver.find(R.id.layer_view).getParent()).performClick();
        StartDriver.settle();
        // Feature 5 opens the device's command list, as the assertion after it checks.
        AppCommonUtils.openFeature(main, StartDriver.monitoredDevice("2003"), 5);
        assertTrue(StartDriver.nextAbove() instanceof CommandListActivity);
        StartDriver.letTapGuardPass();
        // The locate command goes to the offline device, which gives no reply, and the screen is
        // then finished and left.
        StartDriver.tapRow("Locate now");
        StartDriver.current().finish();
        StartDriver.back();
        // The same command to device 1001 is answered, and the reply's coordinates appear on the
        // command screen.
        AppCommonUtils.openFeature(main, StartDriver.monitoredDevice("1001"), 5);
        assertTrue(StartDriver.nextAbove() instanceof CommandListActivity);
        StartDriver.tapRow("Locate now");
        assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().stream().anyMatch(t -> t.contains("Lat:22.55463,Lon:114.05156"))));
        StartDriver.current().finish();
        StartDriver.back();
        StartDriver.click(R.id.layout_msg);
        ((TabLayout) StartDriver.shownFragment().getView().findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        StartDriver.settle();
        assertTrue(StartDriver.idleUntil(() -> StartDriver.textsOf(StartDriver.find(R.id.orderList)).contains("Locate now")));
        // the unanswered command's record reads as the filter's "No response" names it
        RecyclerView records = (RecyclerView) StartDriver.find(R.id.orderList);
        List<?> logs = ((BaseQuickAdapter<?, ?>) records.getAdapter()).getData();
        int at = 0;
        while (at < logs.size() && !"Van 23".equals(((CarOrderLog) logs.get(at)).getMachineName())) at++;
        assertTrue(at < logs.size());
        records.scrollToPosition(at);
        StartDriver.settle();
        assertEquals("No response", ((TextView) records.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.state)).getText().toString());
        // Scrolling back to the top brings the answered command's row into view for the text
        // checks that follow.
        records.scrollToPosition(0);
        StartDriver.settle();
        // the filter's "Sent" state leaves out the answered command, also when its OK is tapped again; reset shows it again
        View panel = StartDriver.shownFragment().getView().findViewById(R.id.command_panel);
        StartDriver.click(R.id.menu_icon);
        // each choice of the filter shows its word, and is tapped by it
        assertTrue(StartDriver.textsOf(panel).toString(), StartDriver.textsOf(panel).containsAll(List.of("Online", "Offline", "Succeeded", "Failed",
                "No response", "Sent", "Not sent", "Expired", "Today", "Last 7 days", "Last 30 days", "Set parameters", "Query", "Custom command")));
        chip(panel, "Sent").performClick();
        panel.findViewById(R.id.bt_command_ok).performClick();
        assertTrue(StartDriver.idleUntil(() -> !StartDriver.textsOf(StartDriver.find(R.id.orderList)).contains("Locate now")));
        // OK is tapped a second time with the same choice, and the answered command must still be
        // left out.
        panel.findViewById(R.id.bt_command_ok).performClick();
        StartDriver.settle();
        assertFalse(StartDriver.textsOf(StartDriver.find(R.id.orderList)).contains("Locate now"));
        // Each cancel is followed by a single new choice, so every filter after this is checked on
        // its own.
        panel.findViewById(R.id.bt_command_cancel).performClick();
        // "Failed" leaves out the answered command, "Succeeded" finds it
        chip(panel, "Failed").performClick();
        panel.findViewById(R.id.bt_command_ok).performClick();
        StartDriver.settle();
        assertFalse(StartDriver.textsOf(StartDriver.find(R.id.orderList)).contains("Locate now"));
        panel.findViewById(R.id.bt_command_cancel).performClick();
        chip(panel, "Succeeded").performClick();
        panel.findViewById(R.id.bt_command_ok).performClick();
        assertTrue(StartDriver.idleUntil(() -> StartDriver.textsOf(StartDriver.find(R.id.orderList)).contains("Locate now")));
        panel.findViewById(R.id.bt_command_cancel).performClick();
        // the custom commands' type leaves out the locate command too
        chip(panel, "Custom command").performClick();
        panel.findViewById(R.id.bt_command_ok).performClick();
        assertTrue(StartDriver.idleUntil(() -> !StartDriver.textsOf(StartDriver.find(R.id.orderList)).contains("Locate now")));
        panel.findViewById(R.id.bt_command_cancel).performClick();
        // "Online" finds the command sent to the online device and not the offline one's, "Offline" the other way round
        chip(panel, "Online").performClick();
        panel.findViewById(R.id.bt_command_ok).performClick();
        // machines reads the adapter's data, so every listed record is covered, not just the
        // laid-out rows.
        assertTrue(StartDriver.idleUntil(() -> machines().contains("Stock tracker A") && !machines().contains("Van 23")));
        panel.findViewById(R.id.bt_command_cancel).performClick();
        chip(panel, "Offline").performClick();
        panel.findViewById(R.id.bt_command_ok).performClick();
        assertTrue(StartDriver.idleUntil(() -> machines().contains("Van 23") && !machines().contains("Stock tracker A")));
        panel.findViewById(R.id.bt_command_cancel).performClick();
        // With the last choice cancelled, OK lists the records again, so the locate command's row
        // can be tapped.
        panel.findViewById(R.id.bt_command_ok).performClick();
        StartDriver.settle();
        StartDriver.tapRow("Locate now");
        // The tapped record opens its detail screen, which must show the device and the reply's
        // coordinates.
        assertTrue(StartDriver.next() instanceof RecordDetailActivity);
        StartDriver.idleUntil(() -> StartDriver.texts().contains("Stock tracker A") && StartDriver.texts().stream().anyMatch(t -> t.contains("Lat:22.55463,Lon:114.05156")));
        List<String> texts = StartDriver.texts();
        assertTrue(texts.toString(), texts.contains("Stock tracker A") && texts.stream().anyMatch(t -> t.contains("Lat:22.55463,Lon:114.05156")));
    }

    /** The devices of the command records listed. */
    private static List<String> machines() {
        List<String> names = new ArrayList<>();
        // Each record in the adapter's data gives its machine name, in list order.
        for (Object log : ((BaseQuickAdapter<?, ?>) ((RecyclerView) StartDriver.find(R.id.orderList)).getAdapter()).getData()) names.add(((CarOrderLog) log).getMachineName());
        return names;
    }

    @Test
    public void alarmOnTheMapOpensTheCarsTrack() {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_msg);
        RecyclerView rows = (RecyclerView) StartDriver.find(R.id.rv_inform);
        assertTrue(StartDriver.idleUntil(() -> !((WarningNoticeAdapter) rows.getAdapter()).getItems().isEmpty()));
        // The first alarm is kept, so its machine name can be compared with the device the track
        // screen receives.
        UserAlarm alarm = (UserAlarm) ((WarningNoticeAdapter) rows.getAdapter()).getItems().get(0);
        long from = System.currentTimeMillis();
        StartDriver.idleUntil(() -> System.currentTimeMillis() - from > 1100);
        // The row is tapped only after the pause above, and it opens the alarm's map, where
        // iv_tick leads on to the track.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(StartDriver.next() instanceof AlarmMapNewActivity);
        StartDriver.click(R.id.iv_tick);
        Activity track = StartDriver.next();
        assertTrue(track instanceof TrackActivity);
        // The track screen gets the device as an intent extra under the key device, and its
        // machineName must match the alarm's.
        assertEquals(alarm.machineName, ((com.valrevan.immediateposition.data.entity.car.Device) track.getIntent().getExtras().get("device")).machineName);
    }

    @Test
    public void activityAnnouncementIsOpenedAndDeleted() throws Exception {
        try {
            StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
            StartDriver.click(R.id.layout_msg);
            ((TabLayout) StartDriver.shownFragment().getView().findViewById(R.id.tabLayout)).getTabAt(4).view.performClick();
            StartDriver.settle();
            StartDriver.tapRow("Spring offer");
            assertTrue(StartDriver.nextAbove() instanceof AnnouncementActivity);
            assertTrue(StartDriver.idleUntil(() -> noticeUsers("6003", "readBy").contains(FleetServer.DEALER_ACCOUNT)));
            StartDriver.current().finish();
            StartDriver.back();
            assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().contains("Spring offer")));
            StartDriver.click(R.id.clear_container);
            StartDriver.click(R.id.btn_tips);
            StartDriver.click(R.id.ll_message_selected_all);
            StartDriver.click(R.id.btn_message_del);
            assertTrue(StartDriver.idleUntil(() -> noticeUsers("6003", "deletedBy").contains(FleetServer.DEALER_ACCOUNT)));
            // Deleting on this page must mark only 6003, while 6001, from the system
            // announcements, keeps no delete mark.
            assertFalse(noticeUsers("6001", "deletedBy").contains(FleetServer.DEALER_ACCOUNT));
            assertTrue(StartDriver.idleUntil(() -> !StartDriver.texts().contains("Spring offer")));
        } finally {
            // The dealer's marks on 6003 are removed even when an assertion failed, so other tests
            // find that announcement unread and undeleted.
            noticeUsers("6003", "readBy").remove(FleetServer.DEALER_ACCOUNT);
            noticeUsers("6003", "deletedBy").remove(FleetServer.DEALER_ACCOUNT);
        }
    }

}
