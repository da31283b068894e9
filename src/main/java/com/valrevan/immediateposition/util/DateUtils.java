package com.valrevan.immediateposition.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** 日期格式转换类
 * SimpleDateFormat 模式字母
 * y	    年	Year	1996; 96
 * M	    年中的月份	Month	July; Jul; 07
 * w	    年中的周数	Number	27
 * W	    月份中的周数	Number	2
 * D	    年中的天数	Number	189
 * d	    月份中的天数	Number	10
 * F	    月份中的星期	Number	2
 * E	    星期中的天数	Text	Tuesday; Tue
 * a	    Am/pm 标记	Text	PM
 * H	    一天中的小时数（0-23）	Number	0
 * k	    一天中的小时数（1-24）	Number	24
 * K	    am/pm 中的小时数（0-11）	Number	0
 * h	    am/pm 中的小时数（1-12）	Number	12
 * m	    小时中的分钟数	Number	30
 * s	    分钟中的秒数	Number	55
 * S	    毫秒数	Number	978
 * z	    时区	General time zone	Pacific Standard Time; PST; GMT-08:00
 * Z	    时区	RFC 822 time zone	-0800
 *
 * 时间模式字符串用来指定时间格式。在此模式中，所有的 ASCII 字母被保留为模式字母，定义如下：
 * */
public class DateUtils {
    /**
     * Pattern used both to parse and to format: a 24-hour clock with zero-padded fields.
     */
    private final static String formatType = "yyyy-MM-dd HH:mm:ss";
    private final static String formatTypeTime = "HH:mm:ss";

    /**
     * 字符串转换成日期
     * @param strTime the String
     * @return date
     */
    public static Date stringToDate(String strTime) throws ParseException {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe. Text
        // is read in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.parse(strTime);
    }

    public static long stringToLong(String strTime) throws ParseException {
        Date date = stringToDate(strTime);
        if (date == null) {
            return 0;
        } else {
            return date.getTime();
        }
    }

    /**
     * 时间戳转换成日期格式字符串
     * @param time the long
     * @return format string
     */
    public static String longTotime(long time) {
        Date date = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat(formatType);
        return sf.format(date);
    }

    public static String toTime(long times) {
        // Splits a millisecond duration, and hours are not capped at 24. For example, 90061000 ms
        // gives "25:01:01".
        long time = times / 1000;//剩余秒
        int hour = (int) (time / 60 / 60);//剩余小时
        int minute = (int) (time / 60 % 60);//剩余分钟
        int second = (int) (time % 60);//剩余秒
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * UTC时间转换为本地时间
     *
     */
    public static String fromUtc(String utcTime) {
        DateFormat sdf = new SimpleDateFormat(formatType);
        // Stays null when the text does not parse; the stack trace is printed and null is
        // returned.
        String localTimeStr = null;
        try {
            sdf.setTimeZone(new SimpleTimeZone(0, "UTC"));
            // The zone is set before parsing and changed before formatting. Doing both in one zone
            // would shift nothing.
            Date utcDate = sdf.parse(utcTime);
            sdf.setTimeZone(TimeZone.getDefault());
            localTimeStr = sdf.format(utcDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return localTimeStr;
    }

    /**
     * An epoch value carries no zone, so this only formats it in the default zone, as longTotime
     * does.
     */
    public static String fromUtc(long millis) {
        DateFormat sdf = new SimpleDateFormat(formatType);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(new Date(millis));
    }

    /**
     * 本地时间转换为UTC时间
     *
     */
    public static String toUtc(String time) {
        DateFormat sdf = new SimpleDateFormat(formatType);
        // Parses in the default zone, then formats in the zone set below. Returns null on bad
        // input.
        String utcTimeStr = null;
        try {
            Date localDate = sdf.parse(time);
            sdf.setTimeZone(new SimpleTimeZone(2, "UTC"));
            utcTimeStr = sdf.format(localDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return utcTimeStr;
    }

    public static int getDayGap(long sinceMillis) {
        // Counts whole days elapsed since sinceMillis, truncated toward zero. 36 hours ago gives 1,
        // and a time less than a day ahead gives 0.
        long day = 1000 * 60 * 60 * 24;
        long diff;
        long time = System.currentTimeMillis();
        diff = time - sinceMillis;
        long days = diff / (day);
        return (int) Math.floor(days);
    }

    public static String getTimeGapStr(long sinceMillis){
        long diff;
        long time = System.currentTimeMillis();
        diff = time - sinceMillis;
        // Splits the elapsed time into days, hours, minutes and seconds. For example, 90061000 ms
        // gives 1 day 1 h 1 min 1 s. A future sinceMillis gives negative fields.
        long nd = 1000 * 60 * 60 * 24; // 毫秒数 1天
        long nh = 1000 * 60 * 60; // 毫秒数 1小时
        long nm = 1000 * 60; // 1分钟的毫秒数
        long ns = 1000; // 1秒钟的毫秒数
        // 计算间隔的天、小时、分钟和秒钟
        long day = diff / nd; // 间隔天数
        long hour = diff % nd / nh; // 间隔小时数
        long min = diff % nd % nh / nm; // 间隔分钟数
        long s = diff % nd % nh % nm / ns; // 间隔秒数
        return day + "天" + hour + "小时" + min + "分钟" + s + "秒";
    }
}
