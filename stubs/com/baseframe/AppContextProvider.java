// Stand-in for com.baseframe.AppContextProvider (made-up base library, no registry serves it): the application context for code that has none.
package com.baseframe;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * Holds the application context that {@link com.baseframe.base.BaseApplication} hands in when it
 * attaches, so that static helpers can reach resources and system services.
 */
public final class AppContextProvider {

    private static Context context;

    private AppContextProvider() {
    }

    public static void init(Context base) {
        if (base instanceof Application) {
            context = base;
            return;
        }
        Context app = base.getApplicationContext();
        context = app != null ? app : base;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("AppContextProvider is used before the application attached");
        }
        return context;
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static Object getSystemService(String name) {
        return getContext().getSystemService(name);
    }
}
