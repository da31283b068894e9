/*
 * Reads values out of "name=value;name=value" text and picks a display label for a GPS type,
 * preferring any explicit value.
 */
package com.valrevan.immediateposition.core.util.text;

import android.content.Context;
import android.text.TextUtils;

import com.valrevan.immediateposition.R;

public class ParamTextUtils {

    public static String getParam(String paramText, String paramName) {
        String result = "";
        if (TextUtils.isEmpty(paramText)) {
            return result;
        }
        if (TextUtils.isEmpty(paramName)) {
            return result;
        }
        String[] split = paramText.split(";");
        if (split == null || split.length <= 0) {
            return result;
        }
        // Every entry is checked and the last one whose key equals paramName wins; e.g.
        // "a=1;ab=3;a=2" with "a" gives "2", while "ab=3" is skipped because its key differs. An
        // entry like "a=" splits into one part and is ignored, and a value containing "=" keeps
        // only the part before the next "=".
        for (String s : split) {
            if (s.contains(paramName)) {
                String[] split1 = s.split("=");
                if (split1 != null && split1.length > 1) {
                    if (TextUtils.equals(split1[0], paramName)) {
                        result = split1[1];
                    }
                }
            }
        }
        return result;
    }

    public static String getDisplayText(Context context, int gpsType, String gpsValue) {
        if (gpsValue != null && !TextUtils.isEmpty(gpsValue)) return gpsValue;
        // With no gpsValue, types 1 to 5 map to labels, and 0 or any other number yields ""
        // because default shares case 0's return.
        switch (gpsType) {
            case 1:
                return context.getString(R.string.track_type_snap);
            default:
            case 0:
                return "";
            case 2:
                return context.getString(R.string.map_type_normal);
            case 3:
                return context.getString(R.string.common_offline);
            case 4:
                return context.getString(R.string.track_type_unknown);
            case 5:
                return context.getString(R.string.track_type_error);
        }
    }

}
