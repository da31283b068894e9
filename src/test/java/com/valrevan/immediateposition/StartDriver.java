package com.valrevan.immediateposition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.EditText;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.baseframe.base.BaseApplication;
import com.valrevan.immediateposition.net.AddressResolver;

import fleet.server.FleetServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app under Robolectric as a device and its user would, against the fleet platform's
 * stand-in on 127.0.0.1: launches the manifest's launcher activity, follows each screen that the
 * app starts, clicks and types into the views that the app shows (its popups included), waits for
 * the platform's answers, and records screens (used by AppStart and the start-chain tests).
 */
final class StartDriver {

    private static final long TIMEOUT = 20_000;
    private static FleetServer server;
    private static long lastClick;
    private static ActivityController<? extends Activity> current;

    private StartDriver() {
    }

    /**
     * Starts the platform's stand-in once and points the app's base-address setting at it.
     */
    static synchronized FleetServer server() {
        if (server == null) {
            server = FleetServer.start(0);
            System.setProperty(AddressResolver.BASE_URL_PROPERTY, server.baseUrl());
        }
        if (!server.baseUrl().equals(AddressResolver.baseUrl)) {
            throw new IllegalStateException("The app was set up before the platform: " + AddressResolver.baseUrl);
        }
        return server;
    }

    /** Launches the app from the home screen: the launcher activity of its manifest. */
    static Activity launch() {
        server();
        startProviders();
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Waits for the next screen that the app starts, and brings it up in place of this one. */
    static Activity next() {
        Intent[] started = new Intent[1];
        if (!idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) {
            throw new AssertionError("No screen was started after " + current());
        }
        return open(started[0]);
    }

    private static Activity open(Intent intent) {
        if (current != null) {
            current.pause().stop();
            if (current.get().isFinishing()) current.destroy();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        settle();
        return current.get();
    }

    static Activity current() {
        return current == null ? null : current.get();
    }

    /** Ends the screen shown, so that nothing of it outlives the test. */
    static void close() {
        if (current != null && !current.get().isDestroyed()) {
            current.pause().stop().destroy();
        }
        current = null;
    }

    /** Runs the main thread and lets time pass until done, or fails after the timeout. */
    static boolean idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Waits until the platform has answered every call and the main thread has handled it. */
    static void settle() {
        Dispatcher calls = BaseApplication.getOkHttpClient().dispatcher();
        int[] quiet = {0};
        idleUntil(() -> (quiet[0] = calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0) >= 5);
    }

    /** The root views of the windows shown: the activity's, then its popups', bottom first. */
    @SuppressWarnings("unchecked")
    static List<View> windows() {
        try {
            Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view with this id that is shown, in the topmost window that has one, or null. */
    static View find(int id) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) return view;
        }
        return null;
    }

    /** Taps the view with this id, as a user would: not twice within the app's double-tap second. */
    static void click(int id) {
        idleUntil(() -> find(id) != null);
        View view = find(id);
        if (view == null) throw new AssertionError("No view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + " is shown");
        long wait = lastClick + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastClick = System.currentTimeMillis();
        view.performClick();
        settle();
    }

    static void type(int id, String text) {
        ((TextView) find(id)).setText(text);
        settle();
    }

    /** The login form's words, as its user reads them: the fields' hints and the button's word. */
    static final String ACCOUNT_HINT = "Enter your account", PASSWORD_HINT = "Enter the password", LOG_IN = "Log in";

    /** Logs in on the login screen: types the account and password into the fields that ask for them, taps log-in and agrees to the terms when asked. */
    static void login(String account, String password) {
        typeInto(ACCOUNT_HINT, account);
        typeInto(PASSWORD_HINT, password);
        letTapGuardPass();
        tap(LOG_IN);
        if (find(R.id.btnAgree) != null) click(R.id.btnAgree);
    }

    /**
     * The app's double-tap guard keeps the last tap's time in a static that outlives a test: a new
     * process starts without it, so let its second pass before the first tap.
     */
    static void letTapGuardPass() {
        long from = System.currentTimeMillis();
        idleUntil(() -> System.currentTimeMillis() - from > 1000);
    }

    /** Types into the field shown with this hint, in the topmost window that has one. */
    static void typeInto(String hint, String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View field = shown(roots.get(i), v -> v instanceof EditText && hint.equals(String.valueOf(((TextView) v).getHint())));
            if (field == null) continue;
            ((TextView) field).setText(text);
            settle();
            return;
        }
        throw new AssertionError("No field hints " + hint);
    }

    /** The fragment shown in the screen's host container, or null. */
    static Fragment shownFragment() {
        for (Fragment f : ((FragmentActivity) current()).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().isShown()) return f;
        }
        return null;
    }

    /** The texts shown in every window, top to bottom of the view trees. */
    static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) collect(root, out);
        return out;
    }

    /** The texts of the latest toast that the app showed. */
    static List<String> toast() {
        List<String> out = new ArrayList<>();
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) collect(toast.getView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Removes the screens of an earlier start. */
    static void clearCaptures() throws Exception {
        Path dir = Paths.get("target", "start");
        if (!Files.isDirectory(dir)) return;
        try (java.util.stream.Stream<Path> files = Files.list(dir)) {
            for (Path f : (Iterable<Path>) files::iterator) Files.delete(f);
        }
    }

    /** Writes the screen as target/start/NAME.png and its texts as NAME.txt (native graphics only). */
    static void capture(String name) throws Exception {
        Path dir = Files.createDirectories(Paths.get("target", "start"));
        Bitmap shot = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
        try (OutputStream out = Files.newOutputStream(dir.resolve(name + ".png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(dir.resolve(name + ".txt"), texts());
        System.out.println("screen " + name);
    }

    /** The wheels of the picker shown in the topmost window, in their order (year, month, day...). */
    static List<NumberPicker> wheels() {
        List<NumberPicker> out = new ArrayList<>();
        wheels(windows().get(windows().size() - 1), out);
        return out;
    }

    private static void wheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        for (int i = 0; !(view instanceof NumberPicker) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) wheels(((ViewGroup) view).getChildAt(i), out);
    }

    /**
     * Turns the shown time picker's year, month and day wheels to the day this many days back, each to
     * its item as a finger does (through the listener that the picker registered on the wheel), and
     * confirms the picker.
     */
    static void pickDaysBack(int days) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -days);
        List<NumberPicker> wheels = wheels();
        int[] values = {day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1, day.get(java.util.Calendar.DAY_OF_MONTH)};
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = wheels.get(i);
            String item = String.format(java.util.Locale.US, i == 0 ? "%d" : "%02d", values[i]);
            int from = wheel.getValue(), to = 0;
            while (!wheel.getDisplayedValues()[to].startsWith(item)) to++;
            wheel.setValue(to);
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, from, to);
        }
        tap(current().getString(R.string.confirm));
    }

    /** Steps the video playback screen's day strip back one day with its left arrow, and returns that day (yyyy-MM-dd). */
    static String playbackDayBefore(Activity playback) {
        String day = java.time.LocalDate.parse(((TextView) playback.findViewById(R.id.date)).getText()).minusDays(1).toString();
        click(R.id.left);
        return day;
    }

    /** Taps the list row that shows this text, as a user would. */
    static void tapRow(String text) {
        row(text).performClick();
        settle();
    }

    /** The list row that shows this text, once one does. */
    static View row(String text) {
        idleUntil(() -> windows().stream().anyMatch(root -> row(root, text) != null));
        for (View root : windows()) {
            View row = row(root, text);
            if (row != null) return row;
        }
        throw new AssertionError("No row shows " + text + texts());
    }

    private static View row(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            while (view.getParent() instanceof View && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
            return view.getParent() instanceof androidx.recyclerview.widget.RecyclerView ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts shown inside one view, top to bottom of its tree. */
    static List<String> textsOf(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The screen below the current one, to go back to. */
    private static ActivityController<? extends Activity> below;

    /** Waits for the screen that the current one starts above itself (a picker, a scanner), and keeps the current one to go back to. */
    static Activity nextAbove() {
        below = current;
        return next();
    }

    /** Goes back from the finished screen to the one below it, which gets the result that it set (if any), as the system hands it on. */
    static Activity back() {
        Activity done = current.get();
        current.pause().stop().destroy();
        current = below;
        below = null;
        if (shadowOf(done).getResultCode() != Activity.RESULT_CANCELED || shadowOf(done).getResultIntent() != null) {
            shadowOf(current.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        current.restart().resume();
        settle();
        return current.get();
    }

    /** Taps the text shown on the screen, in the topmost window that shows it: the tap goes to the view that takes clicks there, the text's or the nearest one around it. */
    static void tap(String text) {
        tap(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()), "text " + text);
    }

    /** Taps the empty chooser or field shown with this hint, as tap(text) taps a text. */
    static void tapHint(String hint) {
        tap(v -> v instanceof TextView && ((TextView) v).length() == 0 && hint.equals(String.valueOf(((TextView) v).getHint())), "hint " + hint);
    }

    private static void tap(Predicate<View> test, String what) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = shown(roots.get(i), test);
            while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            if (view == null) continue;
            long wait = lastClick + 1100 - System.currentTimeMillis();
            if (wait > 0) idleUntil(() -> System.currentTimeMillis() >= lastClick + 1100);
            lastClick = System.currentTimeMillis();
            view.performClick();
            settle();
            return;
        }
        throw new AssertionError("No " + what + " is shown: " + texts());
    }

    /** The first view shown in this tree that passes the test, or null. */
    private static View shown(View view, Predicate<View> test) {
        if (!view.isShown()) return null;
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Creates the content providers that the manifest declares, as the device does when it starts
     * the app's process (Robolectric creates none): utilcodex's provider sets up its Utils, which
     * otherwise stay with an earlier test's application and its activities. FileProvider's roots, which
     * it keeps for the process's life, are read anew: each test has a files directory of its own.
     */
    static void startProviders() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            int flags = android.content.pm.PackageManager.GET_PROVIDERS | android.content.pm.PackageManager.GET_META_DATA;
            for (android.content.pm.ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), flags).providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(android.content.ContentProvider.class)).create(info);
            }
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a day of this month on the range calendar shown. */
    static void tapDay(int day) {
        tapDay(java.time.LocalDate.now().withDayOfMonth(day));
    }

    /** Taps a day on the range calendar shown, where a finger does: its cell in its month's grid of weeks from Sunday (this month's or an earlier one's). */
    static void tapDay(java.time.LocalDate day) {
        androidx.recyclerview.widget.RecyclerView months = (androidx.recyclerview.widget.RecyclerView) ((ViewGroup) ((ViewGroup) StartDriver.find(R.id.calendarView)).getChildAt(0)).getChildAt(1);
        int month = months.getAdapter().getItemCount() - 1 - (int) java.time.temporal.ChronoUnit.MONTHS.between(day.withDayOfMonth(1), java.time.LocalDate.now().withDayOfMonth(1));
        months.scrollToPosition(month);
        settle();
        View grid = ((ViewGroup) months.getLayoutManager().findViewByPosition(month)).getChildAt(1);
        java.time.LocalDate first = day.withDayOfMonth(1);
        int offset = first.getDayOfWeek().getValue() % 7, cell = offset + day.getDayOfMonth() - 1;
        int rows = (offset + day.lengthOfMonth() + 6) / 7;
        float x = (cell % 7 + 0.5f) * grid.getWidth() / 7, y = (cell / 7 + 0.5f) * grid.getHeight() / rows;
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        StartDriver.settle();
    }

    /** Starts the app, accepts the privacy popup, logs in and returns the main screen that the app opens. */
    static Activity mainScreen(String account, String password) {
        com.valrevan.immediateposition.data.db.SharedPrefsHelper.putBoolean("privacy_service", true);
        launch();
        next();
        login(account, password);
        return next();
    }

    /** The device with this id as the monitor page loaded it from the platform, as its device card hands it on. */
    static com.valrevan.immediateposition.data.entity.car.Device monitoredDevice(String carId) {
        com.valrevan.immediateposition.data.entity.car.Device[] found = new com.valrevan.immediateposition.data.entity.car.Device[1];
        idleUntil(() -> {
            for (com.valrevan.immediateposition.data.entity.car.Group g : com.valrevan.immediateposition.data.engine.CarMonitorManager.getInstance().getGroups()) {
                for (com.valrevan.immediateposition.data.entity.car.Device d : g.cars == null ? new com.valrevan.immediateposition.data.entity.car.Device[0] : g.cars) {
                    if (carId.equals(d.carId) && d.carStatus != null) found[0] = d;
                }
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("The monitor page loaded no device " + carId);
        return found[0];
    }

    /** Pulls the list up at its end twice, through the screen's load-more listener: the platform answers the first with an error (its route taken away), the next with the page. */
    @SuppressWarnings("unchecked")
    static void loadMoreAfterAFailure(View refresh, String path) {
        java.util.Map<String, Object> routes = (java.util.Map<String, Object>) field(server(), "routes");
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener loadMore = (com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) field(refresh, "mLoadMoreListener");
        Object route = routes.remove(path);
        try {
            loadMore.onLoadMore((com.scwang.smartrefresh.layout.api.RefreshLayout) refresh);
            settle();
        } finally {
            routes.put(path, route);
        }
        loadMore.onLoadMore((com.scwang.smartrefresh.layout.api.RefreshLayout) refresh);
        settle();
    }

    /** A field of the platform stand-in's state, read as the test's record of what the server holds. */
    static Object serverState(String name) throws ReflectiveOperationException {
        return field(field(server(), "state"), name);
    }

    /** A field of an object of the stand-in's state or of a screen, read as the test's record of what it holds. */
    static Object field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared by a superclass
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("No field " + name + " in " + owner.getClass());
    }

    /** With the camera and pictures allowed, taps the picture sheet's gallery row that the screen opened, hands back a picture of the phone and confirms its crop, coming back to the screen. */
    static void pickPicture(String name) throws java.io.IOException {
        Activity screen = current.get();
        tap(screen.getString(R.string.text_select_album));
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!Intent.ACTION_PICK.equals(pick.getAction())) throw new AssertionError("The gallery row started " + pick);
        java.io.File picture = new java.io.File(screen.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.BLUE);
        try (OutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        nextAbove();
        tap(screen.getString(android.R.string.ok));
        back();
    }

    /** Allows the camera and the phone's pictures, as the user does at the system's prompt. */
    static void allowPictures() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
