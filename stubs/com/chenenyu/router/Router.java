// Stand-in for com.chenenyu.router.Router (chenenyu Router, not served).
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.chenenyu.router.annotation.Route;

import java.util.HashMap;
import java.util.Map;

/**
 * Navigates by path. With no annotation processor, the route table is read off the
 * {@link Route} annotations of the activities that the app's manifest declares: at
 * {@link #initialize(Context)}, or on the first request when it was initialized with a
 * {@link Configuration} alone.
 */
public final class Router {

    static final String TAG = "Router";

    private static final Map<String, Class<? extends Activity>> ROUTES = new HashMap<>();
    private static final Map<Class<?>, ParamInjector> INJECTORS = new HashMap<>();
    private static boolean sLoaded;
    private static boolean sDebuggable;

    private Router() {
    }

    public static void initialize(Configuration configuration) {
        // Keeps only the debug flag; the library loads the registered modules' generated route
        // tables here.
        sDebuggable = configuration.debuggable;
    }

    public static void initialize(Context context) {
        load(context);
    }

    public static IRouter build(String path) {
        return build(Uri.parse(path == null ? "" : path));
    }

    public static IRouter build(Uri uri) {
        return new RealRouter(uri);
    }

    /** Runs the target's {@code <Target>$$Router$$ParamInjector}, when its class has one. */
    public static void injectParams(Object obj) {
        Class<?> type = obj.getClass();
        ParamInjector injector;
        synchronized (INJECTORS) {
            if (!INJECTORS.containsKey(type)) {
                ParamInjector found = null;
                try {
                    Class<?> injectorClass = Class.forName(type.getName() + "$$Router$$ParamInjector", true,
                            type.getClassLoader());
                    found = (ParamInjector) injectorClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
                    if (sDebuggable) {
                        Log.d(TAG, "No param injector for " + type.getName());
                    }
                }
                INJECTORS.put(type, found);
            }
            injector = INJECTORS.get(type);
        }
        if (injector != null) {
            injector.inject(obj);
        }
    }

    static Class<? extends Activity> routeFor(Context context, Uri uri) {
        load(context);
        String path = uri.toString();
        // Only an exact match of the text before '?' is found, and the query is not turned into
        // extras as the library's matchers do.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        synchronized (ROUTES) {
            return ROUTES.get(path);
        }
    }

    @SuppressWarnings("unchecked")
    private static void load(Context context) {
        synchronized (ROUTES) {
            if (sLoaded) {
                return;
            }
            sLoaded = true;
            ActivityInfo[] activities;
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                activities = info.activities;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "Cannot read the declared activities", e);
                return;
            }
            if (activities == null) {
                return;
            }
            for (ActivityInfo activity : activities) {
                Class<?> type;
                try {
                    type = Class.forName(activity.name, false, context.getClassLoader());
                } catch (ClassNotFoundException | LinkageError e) {
                    continue;
                }
                Route route = type.getAnnotation(Route.class);
                if (route == null || !Activity.class.isAssignableFrom(type)) {
                    continue;
                }
                for (String path : route.value()) {
                    Class<? extends Activity> previous = ROUTES.putIfAbsent(path, (Class<? extends Activity>) type);
                    if (previous != null && sDebuggable) {
                        Log.d(TAG, "Route " + path + " kept for " + previous.getName() + ", not " + type.getName());
                    }
                }
            }
        }
    }
}
