// Stand-in for com.tencent.vasdolly.helper.ChannelReaderUtil (VasDolly): reads the release channel from the manifest meta-data.
package com.tencent.vasdolly.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * VasDolly writes the channel into the signed APK. Here the channel is the application's
 * meta-data "UMENG_CHANNEL" (the value that the Umeng start-up reads next to UMENG_APPKEY); null
 * when the manifest has none.
 */
public final class ChannelReaderUtil {
    public static final String CHANNEL_META_DATA = "UMENG_CHANNEL";

    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(CHANNEL_META_DATA)) {
                return null;
            }
            Object channel = metaData.get(CHANNEL_META_DATA);
            return channel == null ? null : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
