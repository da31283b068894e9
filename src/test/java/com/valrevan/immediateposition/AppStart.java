package com.valrevan.immediateposition;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.valrevan.immediateposition.motorcade.CarMainActivity;
import com.valrevan.immediateposition.ui.activity.MainActivity;

import fleet.server.FleetServer;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host: the platform's stand-in on 127.0.0.1, the
 * Application of the manifest, then the launcher activity; from there the app runs its own code
 * through privacy consent, login with the account given, the main screen and each of its tabs.
 * Each screen reached is written to target/start/NN-Screen.png and .txt (its texts).
 * <p>
 * {@code mvn test -Dtest=AppStart -Daccount=dealer01 -Dpassword=dealer123}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The tab views of each main screen, in the bar's order. */
    private static final Map<Class<?>, int[]> TABS = Map.of(
            MainActivity.class, new int[]{R.id.layout_monitor, R.id.layout_msg, R.id.layout_me},
            CarMainActivity.class, new int[]{R.id.rlHome, R.id.rlMonitor, R.id.rlMessge, R.id.llMine});

    private int screens;

    private void capture(String name) throws Exception {
        StartDriver.capture(String.format("%02d-%s", ++screens, name));
    }

    @Test
    public void start() throws Exception {
        String account = System.getProperty("account", FleetServer.DEALER_ACCOUNT);
        String password = System.getProperty("password", FleetServer.DEALER_PASSWORD);
        System.out.println("Fleet platform stand-in at " + StartDriver.server().baseUrl() + ", account " + account);
        StartDriver.clearCaptures();

        capture(StartDriver.launch().getClass().getSimpleName());
        StartDriver.click(R.id.tv_confirm);
        capture(StartDriver.next().getClass().getSimpleName());
        StartDriver.typeInto(StartDriver.ACCOUNT_HINT, account);
        StartDriver.typeInto(StartDriver.PASSWORD_HINT, password);
        StartDriver.tap(StartDriver.LOG_IN);
        if (StartDriver.find(R.id.btnAgree) != null) {
            capture("LoginAgreement");
            StartDriver.click(R.id.btnAgree);
        }
        Activity main = StartDriver.next();
        // the notices over the main screen closed as a user does: the platform's announcement, the map's first-run guide
        for (int text : new int[]{R.string.confirm, R.string.monitor_guide_setting_operator}) {
            if (StartDriver.texts().contains(main.getString(text))) StartDriver.tap(main.getString(text));
        }
        for (int tab : TABS.get(main.getClass())) {
            StartDriver.click(tab);
            Fragment shown = StartDriver.shownFragment();
            capture(main.getClass().getSimpleName() + "-" + (shown == null ? "none" : shown.getClass().getSimpleName()));
        }
    }

    @After
    public void close() {
        StartDriver.close();
    }
}
