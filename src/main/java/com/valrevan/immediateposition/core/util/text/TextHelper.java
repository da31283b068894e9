/*
 * Static, stateless text helpers: copying to the clipboard with a confirmation toast, cutting a
 * string into fixed-width pieces, rounding and formatting numbers with '.' as the decimal
 * separator in every locale, serialising coordinates, simple input checks, and mapping status
 * codes to display strings.
 */
package com.valrevan.immediateposition.core.util.text;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.map.LatLng;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class TextHelper {
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable nothing is copied and no toast is shown.
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("Simple text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, context.getString(R.string.common_saved) + ":" + text, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 将字符串等分成多个部分。
     *
     * @param str       需要拆分的目标字符串。
     * @param maxLength 每个部分的最大长度。
     * @return 一个包含所有拆分后字符串部分的列表。
     */
    public static List<String> splitChunks(String str, int maxLength) {
        // Newlines are removed before measuring, so chunk boundaries count only the remaining
        // characters; maxLength must be above zero because it is a divisor.
        String singleLine = str.replaceAll("\n", "");
        int length = singleLine.length();
        int size = length / maxLength;
        // Rounds the chunk count up: "abcdefg" with maxLength 3 gives size 3 and the chunks "abc",
        // "def" and "g"; an empty string gives an empty list.
        if (length % maxLength != 0) {
            size++;
        }
        List<String> stringList = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            if (index == size - 1) {
                String substring = TextUtils.substring(singleLine, index * maxLength, singleLine.length());
                stringList.add(substring);
            } else {
                String substring = TextUtils.substring(singleLine, index * maxLength, (index + 1) * maxLength);
                stringList.add(substring);
            }
        }
        return stringList;
    }


    /**
     * 将数字字符串除以 1000 后保留两位小数（四舍五入），并使用小数点作为分隔符。
     *
     * @param numberStr 需要转换的数字字符串，可以是整数或浮点数。
     * @return 转换后的字符串，模式为“0.00”；为空或无法解析时返回“0.00”。
     */
    public static String formatThousandth(String numberStr) {
        if (TextUtils.isEmpty(numberStr)) {
            return "0.00";
        }
        try {
            BigDecimal number = new BigDecimal(numberStr);
            BigDecimal thousand = new BigDecimal("1000");
            // E.g. "12345" divided by 1000 is 12.345, rounded half up to 12.35 and printed as
            // "12.35"; non-numeric text throws NumberFormatException and yields "0.00".
            BigDecimal result = number.divide(thousand, 2, RoundingMode.HALF_UP);
            // 设置格式化对象和符号配置
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            // Forcing '.' keeps the output the same in locales whose decimal separator is a comma.
            symbols.setDecimalSeparator('.');
            DecimalFormat df = new DecimalFormat("0.00");
            df.setDecimalFormatSymbols(symbols);
            return df.format(result);
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    /**
     * 将给定的数值保留六位小数。
     *
     * @param value 需要转换的数值
     * @return 保留六位小数后的数值，作为一个double类型
     */
    public static double roundSixDecimals(Double value) {
        BigDecimal bigDecimal = new BigDecimal(value.toString());
        double rounded = 0.0;
        try {
            DecimalFormat df = new DecimalFormat("0.000000");
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(symbols);
            // DecimalFormat rounds half-even by default; e.g. 1.2345678 formats as "1.234568" and
            // is parsed back to a double, while any exception is logged and 0.0 returned. value
            // must be non-null.
            String format = df.format(bigDecimal);
            if (!TextUtils.isEmpty(format)) {
                rounded = new BigDecimal(format).doubleValue();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return rounded;
    }

    /**
     * 按照指定宽度等分字符串并返回等分后的字符串列表。
     *
     * @param str 需要等分的字符串。
     * @param width 等分的宽度。
     * @return 包含等分后子字符串的列表。如果字符串长度不能被宽度整除，则末尾不足宽度的部分被舍弃。
     */
    public static List<String> splitChunksExact(String str, int width) {
        String singleLine = str.replaceAll("\n", "");
        int length = singleLine.length();
        // Integer division drops the remainder: "abcdefg" with width 3 gives "abc" and "def" only.
        int size = length / width;
        List<String> stringList = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            String substring = TextUtils.substring(singleLine, index * width, (index + 1) * width);
            stringList.add(substring);
        }
        return stringList;
    }

    /**
     * 将给定的数值保留两位小数。
     *
     * @param value 需要转换的数值
     * @return 保留两位小数后的数值，作为一个double类型
     */
    public static double roundTwoDecimals(double value) {
        BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
        double rounded = 0.0;
        // Zero skips formatting and returns 0.0 directly; otherwise e.g. 3.14159 becomes "3.14"
        // and then the double 3.14.
        if (value != 0.0) {
            try {
                DecimalFormat df = new DecimalFormat("0.00");
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                df.setDecimalFormatSymbols(symbols);
                String format = df.format(bigDecimal);
                if (!TextUtils.isEmpty(format)) {
                    rounded = new BigDecimal(format).doubleValue();
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return rounded;
    }

    /** A phone number: digits with an optional leading '+', 3 to 20 digits. */
    public static boolean isPhoneNumber(String number) {
        // String.matches requires the whole string to fit, so "+123" passes while "12-34" or a
        // number with spaces fails.
        return number != null && number.matches("\\+?\\d{3,20}");
    }

    public static boolean isValidLength(String str) {
        // Accepts lengths 8 to 20 inclusive; str must be non-null.
        return str.length() >= 8 && str.length() <= 20;
    }

    /**
     * 将地理坐标点列表格式化为字符串
     *
     * @param geoPoints 地理坐标点列表，每个点包含经度和纬度
     * @return 格式化后的字符串，格式为 "经度,纬度;经度,纬度;..."
     */
    public static String formatCoordinates(List<LatLng> geoPoints) {
        if (geoPoints == null || geoPoints.size() == 0) {
            return "";
        }
        String axes = new String();
        for (int i = 0; i < geoPoints.size(); i++) {
            if (i != 0) {
                axes += ";";
            }
            // Longitude comes before latitude, and the rounded doubles are appended via
            // Double.toString, so 116.4 prints as "116.4" without padding to six places; e.g. one
            // point at latitude 39.9 and longitude 116.4 gives "116.4,39.9".
            axes += TextHelper.roundSixDecimals(geoPoints.get(i).longitude) + "," + TextHelper.roundSixDecimals(geoPoints.get(i).latitude);
        }
        return axes;
    }

    // 根据数字返回不同文字状态
    public static String getStatusText(Context context, String status) {
        if (status == null || status.isEmpty()) return "-";
        // Only "1" to "4" and "-1" have labels; any other code, such as "0", shows "-".
        switch (status) {
            case "1":
                return context.getResources().getString(R.string.common_status_normal);
            case "2":
                return context.getResources().getString(R.string.common_status_expired);
            case "3":
                return context.getResources().getString(R.string.common_status_inactive);
            case "4":
                return context.getResources().getString(R.string.common_status_running);
            case "-1":
                return context.getResources().getString(R.string.common_status_cancelled);
            default:
                return "-";
        }
    }

    // 根据数字返回 "是" 或 "否"
    public static String getBooleanText(Context context, String flag) {
        if (flag == null || flag.isEmpty()) return "-";
        // Only "0" and "1" are mapped; any other text shows "-".
        if (flag.equals("0")) {
            return context.getResources().getString(R.string.no);
        } else if (flag.equals("1")) {
            return context.getResources().getString(R.string.yes);
        } else {
            return "-";
        }
    }


    // 字符串有值时拼接，否则显示 "-"
    public static String joinNonEmpty(String prefix, String value) {
        // E.g. ("ID:", "7") returns "ID:7", while ("ID:", "") returns "ID:" alone; "-" appears
        // only when prefix itself is null or empty.
        if (prefix != null && !prefix.isEmpty() && value != null && !value.isEmpty()) {
            return prefix + value;
        }
        return prefix != null && !prefix.isEmpty() ? prefix : "-";
    }
}
