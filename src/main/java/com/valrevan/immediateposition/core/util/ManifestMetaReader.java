/*
 * Reads one application meta-data value as text. The result is "" if the package lookup throws or
 * there is no meta-data bundle; a key missing from the bundle gives "null", since String.valueOf
 * turns a null object into that word.
 */
package com.valrevan.immediateposition.core.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

public final class ManifestMetaReader {
    public static String readMetaData(String key) {
        String tag = "";
        try {
            ApplicationInfo appInfo = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                tag = String.valueOf(appInfo.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }
}
