/*
 * Decides whether the device counts as in China. It first reads the SIM operator code from
 * TelephonyManager and checks whether it starts with 460, the mobile country code for China. If
 * that check fails, it falls back to AppCommonUtils.isFeatureAvailable().
 */
package com.valrevan.immediateposition.core.util.env;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.valrevan.immediateposition.core.util.AppCommonUtils;

import java.util.Locale;

/**
 * 工具类：读取检测 SIM 卡运营商，检测当前是否位于中国
 */
public class SimOperatorUtil {

    /**
     * 读取 SIM 卡运营商代码 (MCC+MNC)
     *
     * @param context 上下文
     * @return {@link String} 运营商信息
     */
    private static String readSimOperator(Context context) {
        String operator = null;
        if (context != null) {
            // The loop runs once, so break can skip the lookup when the service is missing.
            do {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager == null) break;
                try {
                    // Any exception leaves operator null, so callers see no SIM data instead of an
                    // error.
                    operator = manager.getSimOperator();
                } catch (Exception ignored) {
                }
            } while (false);
        }
        return operator;
    }

    /**
     * 检测当前是否位于中国
     *
     * @param context 上下文
     * @return {@link boolean} 判断结果
     */
    public static boolean isInChina(Context context) {
        if (isChinaSim(context)) return true;
        return AppCommonUtils.isFeatureAvailable();
    }

    /**
     * 检测 SIM 卡是否为中国运营商
     *
     * @param context 上下文
     * @return {@link boolean} 判断结果
     */
    private static boolean isChinaSim(Context context) {
        String operator = readSimOperator(context);

        if (isEmptyOperator(operator)) {
            return false;
        }

        // The first three digits are the mobile country code. For example, 46001 gives true and
        // 31026 gives false.
        return operator.startsWith("460");
    }

    private static boolean isEmptyOperator(String operator) {
        if (operator == null) return true;
        if (operator.equals("")) return true;
        // A case-insensitive match anywhere, so NULL or 460null both count as having no operator.
        if (operator.toLowerCase(Locale.US).contains("null")) return true;
        return false;
    }
}
