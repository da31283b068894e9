/*
 * Decides which map type the app uses and what code stands for it: getDefaultMapType looks at
 * region and Google Play services, getMapType lets a saved "SP_MAP_TYPE" value override that, and
 * getMapTypeCode translates the saved type into another numbering.
 */
package com.valrevan.immediateposition.core.util.map;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;

/**
 * 地图类型工具类
 *
 */

public class MapTypeUtils {

    /**
     * 默认地图类型：
     * 1、大陆环境时为 1
     * 2、谷歌服务可用时为 4，否则为 1
     */
    public static int getDefaultMapType() {
        boolean isChina = EnvUtils.isChinaRegion();
        if (isChina) {
            return 1;
        } else {
            // Outside the China region, any Play services result other than SUCCESS falls through
            // to the final return of 1.
            int googlePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(PosApp.getInstance());
            if (googlePlayServicesAvailable == ConnectionResult.SUCCESS) {
                return 4;
            }
        }
        return 1;
    }

    public static int getMapType() {
        int mapType = AppCommonUtils.isFeatureAvailable() ? 1 : getDefaultMapType();
        // Any stored value other than -1 replaces the computed one, whatever the feature flag or
        // region says.
        if (SharedPrefsHelper.getInt("SP_MAP_TYPE") != -1) {
            mapType = SharedPrefsHelper.getInt("SP_MAP_TYPE");
        }
        return mapType;
    }

    // 将已保存的地图类型映射为地图类型编码，未保存时按环境取默认值
    public static int getMapTypeCode() {
        int defaultType = (AppCommonUtils.isFeatureAvailable() || EnvUtils.isChinaRegion()
                || GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(PosApp.getInstance()) != ConnectionResult.SUCCESS) ? 1 : 2;
        // A saved type maps 0 to 2, 1 to 1, 2 to 6, 3 to 3 and 4 to 2, so a saved 2 yields 6; any
        // other saved value falls back to defaultType.
        if (SharedPrefsHelper.getInt("SP_MAP_TYPE") != -1) {
            int mapType = getMapType();
            if (mapType == 0) {
                return 2;
            } else if (mapType == 1) {
                return 1;
            } else if (mapType == 2) {
                return 6;
            } else if (mapType == 3) {
                return 3;
            } else if (mapType == 4) {
                return 2;
            }
        }
        return defaultType;
    }

}
