// Stand-in for JPush/Jiguang Android client SDK (cn.jiguang.api.utils.JCollectionAuth): keeps the collection consent; no vendor push cloud here.
package cn.jiguang.api.utils;

import android.content.Context;

/** Data-collection consent of the push SDK. */
public class JCollectionAuth {

    private static boolean auth;

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }
}
