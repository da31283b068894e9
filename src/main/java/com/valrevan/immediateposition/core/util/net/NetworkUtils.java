/*
 * Reports connectivity by asking the ConnectivityManager, obtained through the application
 * context, for the active network; it returns false when the service is unavailable or no network
 * is active, and otherwise returns NetworkInfo.isAvailable().
 */
package com.valrevan.immediateposition.core.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络相关
 *
 */

public class NetworkUtils {

    /**
     * 判断网络连接状态。
     *
     * @param context 上下文环境
     * @return true 有网络；false 无网络
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

}
