/*
 * Maps numeric codes from vehicle status data to fixed Chinese labels. One method labels the
 * positioning method and the other labels a vehicle state parsed from a "key:number" string. In
 * both methods, unrecognised or unparsable input gets the same label as code 0 instead of failing.
 */
package com.valrevan.immediateposition.util;

import android.text.TextUtils;

public class ParseUtils {

    /**
     * 解析定位方式
     */
    public static final String locateType(int locateType) {

        String status;

        switch (locateType) {
            case 0:
                status = "未定位";
                break;
            case 1:
                status = "卫星定位";
                break;
            case 2:
                status = "北斗定位";
                break;
            case 3:
                status = "基站定位";
                break;

            // Negative or out-of-range codes read the same as 0, "未定位".
            default:
                status = "未定位";
                break;
        }

        return status;

    }

    /**
     * 解析车辆状态
     */
    public static final String stateDesc(String status) {
        // Stays 0 for null, empty, colon-less, multi-colon or signed input, so all of these give
        // "已设防", the same as a real state 0; "s:4" parses to 4 and gives "运动".
        int value = 0;

        if (!TextUtils.isEmpty(status)) {
            String[] s = status.split(":");
            if (s.length == 2 && TextUtils.isDigitsOnly(s[1])) {
                try {
                    // Digits-only text can still overflow int: "s:99999999999" lands in the catch
                    // and becomes 0.
                    value = Integer.parseInt(s[1]);
                } catch (NumberFormatException e) {
                    value = 0;
                }
            }
        }

        String state;
        switch (value) {
            case 0:
                state = "已设防";
                break;
            case 1:
                state = "未设防";
                break;
            case 2:
                state = "休眠";
                break;
            case 3:
                state = "断电";
                break;
            case 4:
                state = "运动";
                break;
            case 5:
                state = "ACC开";
                break;
            case 6:
                state = "车门开";
                break;
            case 7:
                state = "油门断";
                break;
            case 8:
                state = "电门断";
                break;
            case 9:
                state = "电机锁";
                break;
            case 10:
                state = "外电电压过低";
                break;
            case 11:
                state = "拆除状态";
                break;
            default:
                state = "已设防";
                break;
        }

        return state;

    }

}
