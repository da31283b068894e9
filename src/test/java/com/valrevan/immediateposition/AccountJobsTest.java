package com.valrevan.immediateposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.adapter.me.setting.LanguageAdapter;
import com.valrevan.immediateposition.ui.widget.zxing.CaptureActivity;

import fleet.server.FleetServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account jobs (forgotten password, service provider, scan-to-approve web login, language), each through the app against the platform's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @After
    public void close() {
        StartDriver.close();
    }

    /** Starts the app as a user who accepted the privacy terms before, and comes to the login screen. */
    private static Activity loginScreen() {
        SharedPrefsHelper.putBoolean("privacy_service", true);
        StartDriver.launch();
        return StartDriver.next();
    }

    /** Sets an account's password in the platform's state back to what the other jobs log in with. */
    private static void restorePassword(String account, String password) throws ReflectiveOperationException {
        Field accounts = StartDriver.server().getClass().getDeclaredField("state");
        accounts.setAccessible(true);
        Object state = accounts.get(StartDriver.server());
        Field map = state.getClass().getDeclaredField("accounts");
        map.setAccessible(true);
        Object a = ((Map<?, ?>) map.get(state)).get(account);
        Field pw = a.getClass().getDeclaredField("password");
        pw.setAccessible(true);
        pw.set(a, password);
    }

    /** Asks for the customer's mailed code on the forgotten-password screen and fills the form with it and a new password. */
    private static void fillResetForm() {
        loginScreen();
        StartDriver.type(R.id.et_user_name, FleetServer.CUSTOMER_ACCOUNT);
        StartDriver.click(R.id.tv_forget_password);
        StartDriver.next();
        int sent = StartDriver.server().mailbox("mia@florist.test").size();
        StartDriver.tap(StartDriver.current().getString(R.string.get_verify_code));
        assertTrue(StartDriver.idleUntil(() -> StartDriver.server().mailbox("mia@florist.test").size() > sent));
        List<String> mails = StartDriver.server().mailbox("mia@florist.test");
        Matcher code = Pattern.compile("\\d{6}").matcher(mails.get(mails.size() - 1));
        assertTrue(code.find());
        StartDriver.typeInto(StartDriver.current().getString(R.string.input_em_verify_code), code.group());
        StartDriver.typeInto(StartDriver.current().getString(R.string.input_em_password), "Petals2026");
        StartDriver.typeInto(StartDriver.current().getString(R.string.check_em_password), "Petals2026");
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        try {
            fillResetForm();
            StartDriver.tap(StartDriver.current().getString(R.string.change_password));
            // The platform took the new password: logging in with it from the success popup opens the main screen.
            assertTrue(StartDriver.idleUntil(() -> StartDriver.find(R.id.determine_tv) != null));
            StartDriver.click(R.id.determine_tv);
            assertTrue(StartDriver.next() instanceof MainActivity);
        } finally {
            restorePassword(FleetServer.CUSTOMER_ACCOUNT, FleetServer.CUSTOMER_PASSWORD);
        }
    }

    /** The user leaves the screen while the reset is on its way: the platform's late answer finds the form gone and does nothing. */
    @Test
    public void resetAnsweredAfterLeavingTheScreenIsIgnored() throws Exception {
        try {
            fillResetForm();
            Object account = ((Map<?, ?>) StartDriver.serverState("accounts")).get(FleetServer.CUSTOMER_ACCOUNT);
            StartDriver.find(R.id.bt_change_psd).performClick();
            StartDriver.current().finish();
            StartDriver.close();
            assertTrue(StartDriver.idleUntil(() -> !FleetServer.CUSTOMER_PASSWORD.equals(StartDriver.field(account, "password"))));
            StartDriver.settle();
            assertEquals(null, StartDriver.find(R.id.determine_tv));
        } finally {
            restorePassword(FleetServer.CUSTOMER_ACCOUNT, FleetServer.CUSTOMER_PASSWORD);
        }
    }

    /** A device account still on a password that ends its name is asked to change it; the form comes with the old one filled in. */
    @Test
    public void startingPasswordIsChangedFromThePrefilledForm() throws Exception {
        restorePassword(FleetServer.PERSONAL_ACCOUNT, "sonal01");
        try {
            StartDriver.mainScreen(FleetServer.PERSONAL_ACCOUNT, "sonal01");
            StartDriver.click(R.id.okBtn);
            StartDriver.next();
            StartDriver.type(R.id.et_password_new, "Petals2026");
            StartDriver.type(R.id.et_password_confirm, "Petals2026");
            StartDriver.click(R.id.btn_login);
            Object account = ((Map<?, ?>) StartDriver.serverState("accounts")).get(FleetServer.PERSONAL_ACCOUNT);
            StartDriver.idleUntil(() -> "Petals2026".equals(StartDriver.field(account, "password")));
            assertEquals("Petals2026", StartDriver.field(account, "password"));
        } finally {
            restorePassword(FleetServer.PERSONAL_ACCOUNT, FleetServer.PERSONAL_PASSWORD);
        }
    }

    @Test
    public void accountWithoutEmailIsShownItsServiceProvider() {
        loginScreen();
        StartDriver.type(R.id.et_user_name, FleetServer.PERSONAL_ACCOUNT);
        StartDriver.click(R.id.tv_forget_password);
        StartDriver.next();
        // A device account has no e-mail: the screen offers its service provider, the owner of its device.
        StartDriver.click(R.id.determine_tv);
        StartDriver.idleUntil(() -> StartDriver.texts().contains("Riverside Florist") && StartDriver.texts().contains("555-0300"));
        List<String> texts = StartDriver.texts();
        assertTrue(texts.toString(), texts.contains("Riverside Florist") && texts.contains("555-0300"));
    }

    @Test
    public void unknownAccountIsToldItDoesNotExist() {
        Activity login = loginScreen();
        StartDriver.type(R.id.et_user_name, "nobody99");
        StartDriver.click(R.id.tv_forget_password);
        StartDriver.idleUntil(() -> List.of("Account does not exist").equals(StartDriver.toast()));
        assertEquals(List.of("Account does not exist"), StartDriver.toast());
        assertFalse(login.isFinishing());
    }

    /** A device account whose device's service has ended sees the expiry banner on its map, with its company's phone. */
    @Test
    public void expiredDeviceAccountIsShownTheExpiryBanner() {
        StartDriver.mainScreen(FleetServer.EXPIRED_ACCOUNT, FleetServer.EXPIRED_PASSWORD);
        // The banner shows once the map's group list has loaded, which may come after the screen opens.
        assertTrue(StartDriver.idleUntil(() -> StartDriver.find(R.id.homeExpireView) != null));
        View banner = StartDriver.find(R.id.homeExpireView);
        List<String> texts = StartDriver.textsOf(banner);
        assertTrue(texts.toString(), texts.contains("Courier bike") && texts.stream().anyMatch(t -> t.matches("Expired \\d+ days ago"))
                && texts.contains("555-0310"));
    }

    @Test
    public void scannedWebLoginIsApproved() {
        loginScreen();
        StartDriver.login(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.next();
        StartDriver.click(R.id.layout_me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StartDriver.click(R.id.iv_scan_login);
        CaptureActivity scanner = (CaptureActivity) StartDriver.nextAbove();
        String qr = StartDriver.server().openWebLogin();
        // The camera's decoder hands the web page's QR code to the scanner.
        scanner.handleDecode(new Result(qr, null, null, BarcodeFormat.QR_CODE), null);
        // the scanner closes itself with the code once the platform has taken the scan (the platform's state changes before the app reads its answer)
        assertTrue(StartDriver.idleUntil(scanner::isFinishing));
        assertEquals("scanned by " + FleetServer.DEALER_ACCOUNT, StartDriver.server().webLoginState(qr));
        StartDriver.back();
        StartDriver.next();
        StartDriver.click(R.id.btn_confirm);
        StartDriver.idleUntil(() -> ("approved by " + FleetServer.DEALER_ACCOUNT).equals(StartDriver.server().webLoginState(qr)));
        assertEquals("approved by " + FleetServer.DEALER_ACCOUNT, StartDriver.server().webLoginState(qr));
    }

    @Test
    public void chosenLanguageIsSetOnThePlatform() {
        loginScreen();
        StartDriver.login(FleetServer.DEALER_ACCOUNT, FleetServer.DEALER_PASSWORD);
        StartDriver.next();
        StartDriver.click(R.id.layout_me);
        StartDriver.click(R.id.iv_normal_user_setting);
        StartDriver.next();
        StartDriver.click(R.id.rl_setting_language);
        StartDriver.next();
        RecyclerView rows = (RecyclerView) StartDriver.find(R.id.rvLanguage);
        LanguageAdapter languages = (LanguageAdapter) rows.getAdapter();
        int row = 0;
        while (!"zh-Hant".equals(languages.getItem(row).getLang())) row++;
        rows.scrollToPosition(row);
        StartDriver.settle();
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        StartDriver.settle();
        StartDriver.click(R.id.right_text);
        StartDriver.idleUntil(() -> "zh-TW".equals(StartDriver.server().language(FleetServer.DEALER_ACCOUNT)));
        assertEquals("zh-TW", StartDriver.server().language(FleetServer.DEALER_ACCOUNT));
        assertTrue(StartDriver.next() instanceof MainActivity);
    }
}
