package com.valrevan.immediateposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.data.entity.message.PlatformInformBean;
import com.valrevan.immediateposition.ui.activity.message.BandWidthMessageActivity;
import com.valrevan.immediateposition.ui.activity.message.SimExpiredRemindActivity;
import com.valrevan.immediateposition.ui.activity.message.UpdateReminderActivity;
import com.valrevan.immediateposition.ui.adapter.command.BaseRvAdapter;

import fleet.server.FleetServer;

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
        CarMonitorManager.getInstance().destroy();
    }

    /** The dealer's inbox, as a user opens it: the Messages tab, then its inbox page. */
    private static RecyclerView inbox() {
        StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.click(R.id.layout_msg);
        ((TabLayout) StartDriver.shownFragment().getView().findViewById(R.id.tabLayout)).getTabAt(2).view.performClick();
        StartDriver.settle();
        return (RecyclerView) StartDriver.shownFragment().getView().findViewById(R.id.recycler_view);
    }

    /** Taps the newest inbox row of this kind and follows the app to the screen that it opens. */
    private static Activity openInboxRow(int kind) {
        RecyclerView rows = inbox();
        List<?> items = ((BaseRvAdapter) rows.getAdapter()).getItems();
        int row = 0;
        while (((PlatformInformBean) items.get(row)).getPrimaryKind() != kind) row++;
        rows.scrollToPosition(row);
        StartDriver.settle();
        long from = System.currentTimeMillis();
        StartDriver.idleUntil(() -> System.currentTimeMillis() - from > 1100);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        StartDriver.settle();
        return StartDriver.next();
    }

    @Test
    public void unreadAlarmsShowTheBadgeOnTheMessagesTab() {
        Activity main = StartDriver.mainScreen(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_alarm).getVisibility());
    }

    @Test
    public void simReminderListsTheCardsEndingSoon() {
        assertTrue(openInboxRow(11) instanceof SimExpiredRemindActivity);
        assertTrue(StartDriver.idleUntil(() -> StartDriver.texts().contains("Truck 22")));
        assertFalse(StartDriver.texts().contains("Van 23"));
    }

    @Test
    public void dataTrafficNoticeListsTheMonthsUse() {
        assertTrue(openInboxRow(9) instanceof BandWidthMessageActivity);
        assertTrue(StartDriver.texts().toString(), StartDriver.idleUntil(() -> StartDriver.texts().contains("310.5 MB")));
    }

    @Test
    public void upgradeReminderListsTheCarsWhoseVersionEnds() {
        assertTrue(openInboxRow(10) instanceof UpdateReminderActivity);
        assertTrue(StartDriver.texts().toString(), StartDriver.idleUntil(() -> StartDriver.texts().contains("Truck 21")));
        assertFalse(StartDriver.texts().contains("Florist van"));
    }

}
