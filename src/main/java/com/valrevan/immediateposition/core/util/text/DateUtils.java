/*
 * Converts between epoch milliseconds, Date and Calendar values, and date-time text, mostly
 * "yyyy-MM-dd HH:mm[:ss]" in either the device's default zone or UTC. UTC-to-local methods parse
 * with a UTC formatter and format in the default zone. Local-to-UTC methods either format in UTC
 * or subtract the zone and DST offsets from a Calendar. Display methods read
 * PosApp.getInstance().use24HourTime and, when it is false, switch to AM/PM patterns through
 * toAmPmPattern, while normalizeDateString and reformatDate turn 12-hour text back into 24-hour
 * text before parsing. Duration helpers split counts of seconds or milliseconds into days, hours,
 * minutes and seconds and append localized unit strings. Every method is static and builds its own
 * SimpleDateFormat per call, so no formatter state is shared between calls.
 */
package com.valrevan.immediateposition.core.util.text;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.EnvUtils;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public class DateUtils {

    /**
     * Formats epoch milliseconds as local minute text; a null Long throws NullPointerException
     * when it is unboxed for the Date constructor.
     */
    public static String formatMinuteFromMillis(Long date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Date newTime = new Date(date);
        return dateFormat.format(newTime);
    }

    /**
     * 将UTC时间转换为特定格式的本地日期字符串，格式由pattern指定
     *
     * @param pattern 要转换的日期格式
     * @param date    要转换的UTC时间字符串
     * @return 转换后的本地日期字符串，如果输入为空则返回空字符串
     */
    public static String convertUtcToLocal(String pattern, String date) {
        // 检查输入字符串是否为空
        if (StringUtils.isEmpty(date)) {
            return "";
        }

        // 创建日期格式化对象，并设置为UTC时区
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        // Parsing in UTC fixes the text as an absolute instant, so "… 02:30" means 02:30 UTC
        // whatever the device zone is.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        // 尝试将输入的UTC时间字符串解析为Date对象
        Date utcTime = null;
        try {
            utcTime = sdf.parse(date);
        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
            // A parse failure is logged and gives an empty string, the same result as empty input,
            // so callers cannot tell the two apart.
            return "";
        }

        // 根据应用设置，决定使用24小时制还是12小时制（AM/PM）格式
        if (PosApp.getInstance().use24HourTime) {
            // With 24-hour time the same formatter is reused; switching its zone to the default
            // makes format print the instant as local wall-clock time, so 02:30 UTC prints as
            // 10:30 on a UTC+8 device.
            sdf.setTimeZone(TimeZone.getDefault());
        } else {
            // For 12-hour display a new formatter is built from the mapped AM/PM pattern; patterns
            // that toAmPmPattern does not list come back unchanged and keep their own form.
            pattern = toAmPmPattern(pattern);
            sdf = new SimpleDateFormat(pattern, Locale.US);
            sdf.setTimeZone(TimeZone.getDefault());
        }

        // 返回转换后的本地日期字符串
        return sdf.format(utcTime.getTime());
    }

    /**
     * Local second-precision text of epoch milliseconds, formatted in the default zone by
     * formatMillis.
     */
    public static String formatDateTimeFromMillis(long millis) {
        return formatMillis("yyyy-MM-dd HH:mm:ss", millis);
    }

    /**
     * 将 UTC 时间字符串转换为本地时间（仅保留日期部分）
     *
     * @param utcDateTime UTC 格式的时间字符串（完整时间）
     * @return 本地时间字符串（仅日期部分）
     */
    public static String toDateOnly(@NotNull String utcDateTime) {
        // Parsing reads only the leading "yyyy-MM-dd" of the text, so both the 24-hour and the
        // "hh:mm:ss a" output of convertUtcToLocal are accepted; the round trip keeps the local
        // date and drops the time.
        SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String dateTimeString;
        try {
            Date parsedDate = localDateFormat.parse(convertUtcToLocal("yyyy-MM-dd HH:mm:ss", utcDateTime));
            dateTimeString = localDateFormat.format(parsedDate.getTime());
        } catch (Exception e) {
            // If parsing throws, for example because convertUtcToLocal returned an empty string,
            // the text before the first space is returned; "".split(" ")[0] is "", so empty or
            // unparsable input ends as "".
            dateTimeString = convertUtcToLocal("yyyy-MM-dd HH:mm:ss", utcDateTime).split(" ")[0];
        }
        return dateTimeString;
    }

    public static String nowDateTime() {
        // Current device time in the default zone at second precision.
        SimpleDateFormat localDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = new Date(System.currentTimeMillis());
        return localDateTime.format(date);
    }

    public static String formatMinute(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        return dateFormat.format(date);
    }

    public static String formatSecond(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return dateFormat.format(date);
    }

    public static String nowMinute() {
        // Current local time truncated to the minute: at 10:30:45 the text ends in "10:30".
        SimpleDateFormat localDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Date date = new Date(System.currentTimeMillis());
        return localDateTime.format(date);
    }

    public static String nowMinuteValue() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    public static String nowSecond() {
        SimpleDateFormat useDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = new Date(System.currentTimeMillis());
        return useDate.format(date);
    }

    public static String todayDate() {
        // Today's local date, with no time part.
        SimpleDateFormat useDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date(System.currentTimeMillis());
        return useDate.format(date);
    }

    public static String todayStartMinute() {
        SimpleDateFormat useDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date(System.currentTimeMillis());
        // The time is appended as literal text, so the result is local midnight at minute
        // precision with no seconds.
        return (useDate.format(date)) + " 00:00";
    }

    public static long timezoneOffsetSeconds() {
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(tz);
        // ZONE_OFFSET is the raw zone offset without daylight saving: a UTC+8 zone gives 28800 ms
        // → 28800 s, and a zone on summer time still reports its standard offset.
        int tzOffset = cal.get(Calendar.ZONE_OFFSET);
        return (tzOffset / 1000);
    }

    public static Date startOfToday() {
        // GregorianCalendar starts at the current instant in the default zone; clearing hour
        // through millisecond yields local midnight.
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date endOfToday() {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Milliseconds keep the value read from the clock, so the result falls between
        // 23:59:59.000 and 23:59:59.999 of today.
        return calendar.getTime();
    }

    public static Timestamp endOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date means today, because the calendar keeps the current time when setTime is
        // skipped.
        if (date != null) {
            calendar.setTime(date);
        }
        // This set overload keeps the calendar date and replaces hour, minute and second; it
        // leaves milliseconds untouched, which is why they are set on the next line.
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                23,
                59,
                59);

        // getMaximum(MILLISECOND) is 999, so the result is the last millisecond of the local day,
        // 23:59:59.999.
        calendar.set(Calendar.MILLISECOND, calendar.getMaximum(Calendar.MILLISECOND));
        // Timestamp extends Date, which lets endOfLastWeek and endOfThisWeek return this value as
        // a Date.
        return new Timestamp(calendar.getTimeInMillis());
    }

    public static Timestamp startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                0,
                0,
                0);

        // getMinimum(MILLISECOND) is 0, giving 00:00:00.000 local.
        calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
        return new Timestamp(calendar.getTimeInMillis());
    }

    public static Timestamp startOfDay(long millis) {
        // The millis are wrapped in a Date, so this overload has no null case; 0 gives the local
        // day containing the epoch instant.
        return startOfDay(new Date(millis));
    }

    public static Timestamp endOfDay(long millis) {
        // Same wrapping as the start overload; the result is 23:59:59.999 of the local day
        // containing the given instant.
        return endOfDay(new Date(millis));
    }

    /**
     * 将时间按 UTC 格式化为 yyyy-MM-dd HH:mm:ss（查询参数用）
     */
    public static String formatUtc(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Printing in UTC turns a local instant such as 10:30 on a UTC+8 device into text ending
        // "02:30:00".
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Reads the local date at the head of the text ("yyyy-MM-dd", any time after it is ignored).
     * Unparsable text gives null, which startOfDay and endOfDay read as today.
     */
    public static Date parseDate(String date) {
        try {
            // The formatter is lenient by default, so out-of-range fields such as month 13 roll
            // over into the next year instead of failing.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return null;
        }
    }

    /**
     * Reads a local "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or bare "yyyy-MM-dd" (midnight)
     * time; 12-hour text is normalized first. Unparsable text gives null.
     */
    public static Date parseDateTime(String dateTime) {
        // Normalizing first turns 12-hour text into the 24-hour form the patterns below expect;
        // null or empty input becomes "", which no pattern accepts, so null is returned.
        String text = normalizeDateString(dateTime);
        // Longest pattern first: parse needs only a matching prefix, so trying "yyyy-MM-dd" first
        // would accept "… 10:30:15" and silently drop the time.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            if (canParse(pattern, text)) {
                try {
                    return new SimpleDateFormat(pattern, Locale.US).parse(text);
                } catch (ParseException e) {
                    LogUtils.e(e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * True when the text carries a time of day after the date, such as "2024-05-01 10:30".
     */
    public static boolean hasTime(String dateTime) {
        // After trimming, any inner space counts, so "10:30" alone returns false and null returns
        // false.
        return dateTime != null && dateTime.trim().contains(" ");
    }

    /**
     * Millis of a local date, minute or second time text (see parseDateTime); 0 when unparsable.
     */
    public static long parseToMillis(String dateTime) {
        Date date = parseDateTime(dateTime);
        // 0L is the failure value, the same number the epoch instant itself would give.
        return date == null ? 0L : date.getTime();
    }

    /**
     * Local "yyyy-MM-dd HH:mm:ss" of epoch seconds.
     */
    public static String formatSeconds(long seconds) {
        // Seconds are multiplied as long values, so large epoch seconds do not overflow an int on
        // the way to millis.
        return formatDateTimeFromMillis(seconds * 1000L);
    }

    /**
     * Local "yyyy-MM-dd 00:00:00" of the given day.
     */
    public static String getDayStart(Date date) {
        return formatDateTime(startOfDay(date));
    }

    /**
     * Local "yyyy-MM-dd 23:59:59" of the given day.
     */
    public static String getDayEnd(Date date) {
        // endOfDay sets 999 ms, which the second-precision format drops.
        return formatDateTime(endOfDay(date));
    }

    /**
     * Keeps the time of day and drops the milliseconds; null stays null.
     */
    public static Date normalizeTime(Date date) {
        if (date == null) {
            return null;
        }
        // Integer division truncates toward zero: 12 345 ms becomes 12 000, and a pre-epoch −1 500
        // becomes −1 000.
        return new Date(date.getTime() / 1000 * 1000);
    }

    public static String daysPart(long durationSeconds) {
        // Whole days in a count of seconds: 90 061 s gives "1". Counts below 86 400, and negative
        // counts, give "00". Values above zero are not padded, so 5 days gives "5".
        long days = durationSeconds / 86400;
        return days > 0 ? (days + "") : "00";
    }

    /**
     * 上周结束时间
     */
    public static Date endOfLastWeek() {
        Calendar cal = Calendar.getInstance();
        // lastWeekStart is Monday 00:00 of the previous week; adding 6 days reaches that week's
        // Sunday.
        cal.setTime(lastWeekStart());
        cal.add(Calendar.DAY_OF_WEEK, 6);
        // endOfDay returns a Timestamp at 23:59:59.999 local, returned here as its Date supertype.
        return endOfDay(cal.getTime());
    }

    /**
     * 本周结束时间
     */
    public static Date endOfThisWeek() {
        Calendar cal = Calendar.getInstance();
        // thisWeekStart is Monday 00:00 of the current week, so six days on is this week's Sunday.
        cal.setTime(thisWeekStart());
        cal.add(Calendar.DAY_OF_WEEK, 6);
        return endOfDay(cal.getTime());
    }

    public static Date endOfYesterday() {
        Calendar calendar = new GregorianCalendar();
        // Starting from endOfToday gives 23:59:59 of the previous local day; subtracting from
        // DAY_OF_MONTH rolls back across month and year starts.
        calendar.setTime(endOfToday());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }

    /**
     * Turns a count of seconds into "HH:mm" without wrapping at 24 hours and without seconds: 90
     * 061 s gives "25:01", and 360 000 s gives "100:00".
     */
    public static String formatHoursMinutes(long t) {
        long hours = t / 3600;
        String result = "";
        if (hours < 10) {
            result += "0" + hours + ":";
        } else {
            result += hours + ":";
        }
        // Taking the remainder by 3600 first keeps minutes in 0–59 for non-negative input.
        long minutes = (t % 3600) / 60;
        if (minutes < 10) {
            result += "0" + minutes;
        } else {
            result += minutes;
        }
        return result;
    }

    public static String formatDateTime(Date d) {
        // Local second-precision text in the default zone, with no 12-hour handling.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return dateFormat.format(d);
    }

    //hours
    public static String hoursPart(long t) {
        // The remainder by 86 400 strips whole days, so this is the hour within the day: 90 061 s
        // gives "1", and 7 200 s gives "2".
        long hours = (t % 86400) / 3600;
        return hours > 0 ? (hours + "") : "00";
    }

    public static long parseDateTimeMillis(String dateTime) {
        if (dateTime == null) {
            // Null and unparsable text both give 0.
            return 0;
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = null;
        try {
            date = dateFormat.parse(dateTime);
        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
            return 0;
        }
        // The parsed local instant is moved earlier by the zone plus daylight offset in effect at
        // that instant; on a UTC+8 device the result is 8 hours before the parsed instant.
        long timestamp = date.getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        int nowDateMS = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        cal.add(Calendar.MILLISECOND, -nowDateMS);
        return cal.getTimeInMillis();
    }

    /**
     * 毫秒时间戳格式化为 yyyy-MM-dd
     */
    public static String formatDate(Long date) {
        Date newTime = new Date(date);
        // The default zone decides the date: the same millis can print different dates on devices
        // in different zones.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return dateFormat.format(newTime);
    }

    public static String minutesPart(long t) {
        // Minute within the hour: 90 061 s gives "1". The remainder by 86 400 does not change the
        // result, because 86 400 is a multiple of 3 600.
        long minutes = ((t % 86400) % 3600) / 60;
        return minutes > 0 ? (minutes + "") : "00";
    }

    public static String getSeconds(long t) {
        // This is the second within the minute: 90,061 s gives "1".
        long seconds = t % 60;
        return seconds > 0 ? (seconds + "") : "00";
    }

    public static Long minutesToMillis(long minutes) {
        return minutes * 60;
    }

    public static String toLocalDate(String date) {
        if (StringUtils.isEmpty(date)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String newDate = "";
        Date utcTime;
        try {
            // The date is read as UTC midnight and printed in the default zone, so zones west of
            // UTC print the previous date (UTC−5 gives the day before), while UTC and eastern
            // zones keep the same date.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            utcTime = sdf.parse(date);
            sdf.setTimeZone(TimeZone.getDefault());
            newDate = sdf.format(utcTime);
        } catch (ParseException e) {
            // Failures are logged and leave newDate as "".
            LogUtils.e(e.getMessage());
        }
        return newDate;
    }

    /**
     * 格式化当前UTC时间为字符串
     *
     * @return 当前UTC时间的字符串表示
     */
    public static String currentLocalDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        StringBuilder dateString = new StringBuilder();

        // 获取当前时间
        Calendar cal = Calendar.getInstance();

        // 减去时区和夏令时偏移，得到UTC时间
        int nowDateMS = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        // Subtracting the offset shifts the calendar's instant so that its local fields read the
        // current UTC wall clock: at 10:30:15 on a UTC+8 device the fields below read 02:30:15.
        cal.add(Calendar.MILLISECOND, -nowDateMS);

        // 格式化日期
        int year = cal.get(Calendar.YEAR);
        // Calendar months are 0-based, hence the +1.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        // 构建日期字符串
        dateString.append(year).append("-")
                .append(padTwoDigits(month)).append("-")
                .append(padTwoDigits(day)).append(" ")
                .append(padTwoDigits(hour)).append(":")
                .append(padTwoDigits(minute)).append(":")
                .append(padTwoDigits(second));

        // The built text is parsed again as a check; if parsing throws, the current local time is
        // formatted and returned instead.
        try {
            // 检查日期有效性
            dateFormat.parse(dateString.toString());
            return dateString.toString();
        } catch (ParseException e) {
            // 如果日期无效，返回系统当前时间
            long nowMillis = Calendar.getInstance().getTimeInMillis();
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(nowMillis);
        }
    }

    // Helper method to pad single digit numbers with a leading zero
    private static String padTwoDigits(int value) {
        // Any string that is not exactly two characters long gets one leading zero, so 7 becomes
        // "07"; the only callers pass month, day, hour, minute or second values of one or two
        // digits.
        String str = String.valueOf(value);
        if (str.length() == 2) {
            return str;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("0");
            sb.append(str);
            return sb.toString();
        }
    }

    // UTC时间转相对显示：不足一天显示时间，一天显示对应文字，否则显示日期
    public static String formatRelativeTime(String utcTime) {
        String resultDateTime;

        SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        try {
            // The minute-precision instant supplies the clock time shown for same-day entries.
            Date parsedFullDateTime = parseUtcToLocal("yyyy-MM-dd HH:mm", utcTime);
            // With the date-only pattern, only the date of the text is read, taken as UTC
            // midnight, and the result is local midnight of that instant's local date.
            Date parsedDate = parseUtcToLocal("yyyy-MM-dd", utcTime);
            // Elapsed time is counted from that midnight to now, so today's date gives 0 days,
            // yesterday's gives 1 and earlier dates give 2 or more; a future date gives a negative
            // count and falls into the first branch.
            long elapsedTime = System.currentTimeMillis() - parsedDate.getTime();
            long elapsedDays = elapsedTime / (1000 * 60 * 60 * 24);

            if (elapsedDays < 1) {
                // Same-day entries show only the time, in 12-hour form when use24HourTime is
                // false.
                resultDateTime = formatDateWith("HH:mm", parsedFullDateTime);
            } else if (elapsedDays == 1) {
                resultDateTime = StringUtils.getString(R.string.yesterday);
            } else {
                resultDateTime = localDateFormat.format(parsedDate);
            }
        } catch (Exception e) {
            // Any failure, including a null from parseUtcToLocal, returns the input text
            // unchanged.
            resultDateTime = utcTime;
        }

        return resultDateTime;
    }

    /**
     * Splits seconds into days, hours, minutes and seconds, each followed by its localized unit,
     * and omits zero days, hours and minutes: 3 661 s gives 1 hour, 1 minute and 1 second, while 3
     * 600 s gives 1 hour followed by "0" and the seconds unit.
     */
    public static String formatDuration(long durationSeconds) {

        // Calculate days, hours, minutes, and seconds
        long durationInDays = durationSeconds / 86400;
        long remainingDuration = durationSeconds % 86400;
        long durationInHours = remainingDuration / 3600;

        remainingDuration = remainingDuration % 3600;
        long durationInMinutes = remainingDuration / 60;
        long durationInSeconds = remainingDuration % 60;

        String result = "";
        // Append days if present
        if (durationInDays > 0) {
            result += durationInDays + StringUtils.getString(R.string.day_part);
        }

        // Append hours if present
        if (durationInHours > 0) {
            result += durationInHours + StringUtils.getString(R.string.hour_part);
        }

        // Append minutes if present
        if (durationInMinutes > 0) {
            result += durationInMinutes + StringUtils.getString(R.string.minute_part);
        }

        // Append seconds (always present)
        if (durationInSeconds >= 0) {
            result += durationInSeconds + StringUtils.getString(R.string.second_part);
        }

        // Return formatted string
        return result;
    }

    /**
     * 将 UTC 时间格式化为相对显示：不足一天显示时间，一天显示对应文字，否则显示日期。
     *
     * @param utcDateTime 需要格式化的 UTC 时间字符串。
     * @return 格式化后的时间字符串。
     */
    public static String formatTimeOrDate(String utcDateTime) {
        SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        String dateParam;
        try {
            // Parsing only the leading "yyyy-MM-dd" of the local text gives local midnight of the
            // entry's local date, whichever hour format convertUtcToLocal used.
            Date yesterdayDate = localDateFormat.parse(convertUtcToLocal("yyyy-MM-dd HH:mm:ss", utcDateTime));
            Date todayDate = new Date(System.currentTimeMillis());

            String todayDateString = localDateFormat.format(todayDate);

            Date fullDateTime = parseUtcToLocal("yyyy-MM-dd HH:mm:ss", utcDateTime);

            // Whole days from that midnight to now, truncated: today gives 0, yesterday 1, earlier
            // dates 2 or more. The cast to int is applied to the long quotient.
            int daysDifference = (int) ((todayDate.getTime() - yesterdayDate.getTime()) / (1000 * 60 * 60 * 24));

            if (daysDifference < 1) {
                dateParam = formatDateWith("HH:mm", fullDateTime);
            } else if (daysDifference == 1) {
                dateParam = StringUtils.getString(R.string.yesterday);
            } else {
                // Older entries show the local date through toDateOnly.
                dateParam = DateUtils.toDateOnly(utcDateTime);
            }

        } catch (Exception e) {
            // Parse failures, including null input (convertUtcToLocal returns "" for it), return
            // the input as given.
            dateParam = utcDateTime;
        }

        return dateParam;
    }

    /**
     * Uses the same split as formatDuration, but the units come from the given Context and seconds
     * are added only when positive, so 3 600 s gives only the hour part, and 0 s gives an empty
     * string.
     */
    public static String formatDurationLocalized(Context context, long durationSeconds) {

        long durationInDays = durationSeconds / 86400;
        long remainingDuration = durationSeconds % 86400;
        long durationInHours = remainingDuration / 3600;

        remainingDuration = remainingDuration % 3600;
        long durationInMinutes = remainingDuration / 60;
        long durationInSeconds = remainingDuration % 60;

        String result = "";
        // Append days if present
        if (durationInDays > 0) {
            result += durationInDays + context.getString(R.string.day_part);
        }

        // Append hours if present
        if (durationInHours > 0) {
            result += durationInHours + context.getString(R.string.hour_part);
        }

        // Append minutes if present
        if (durationInMinutes > 0) {
            result += durationInMinutes + context.getString(R.string.minute_part);
        }

        // Append seconds if present
        if (durationInSeconds > 0) {
            result += durationInSeconds + context.getString(R.string.second_part);
        }

        // Return formatted string
        return result;
    }

    public static String normalizeDateString(String dateString) {
        // Null or empty text gives "", not null, so a caller that parses the result gets a
        // ParseException rather than a NullPointerException.
        if (dateString == null || dateString.isEmpty()) {
            return ""; // Return empty string if input is null or empty
        }

        // Define the supported date formats
        String[] dateFormats = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm"};
        String[] dateFormatsWithAmPmSign = {"yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd hh:mm a", " hh:mm a"};

        // Check for AM/PM formatted strings
        for (String format : dateFormatsWithAmPmSign) {
            if (canParse(format, dateString)) {
                // The 12-hour text is rewritten in the 24-hour pattern with the same fields, so "…
                // 02:30 PM" read with "yyyy-MM-dd hh:mm a" becomes "… 14:30".
                return reformatDate(format, dateString); // Reformat to the matching 24-hour pattern
            }
        }

        // Check for standard formats
        for (String format : dateFormats) {
            // Recognized 24-hour text and unrecognized text both come back unchanged; callers only
            // find out about bad text when they parse the result.
            if (canParse(format, dateString)) {
                return dateString; // Return the original string if it matches
            }
        }

        return dateString; // Return the original date string if no format matches
    }

    /**
     * Unlike formatDurationLocalized, hours are not wrapped at a day: 90 061 s gives 25 hours, 1
     * minute and 1 second.
     */
    public static String formatHourDuration(Context context, long time) {

        // Calculate hours, minutes, and seconds
        long durationInHours = time / 3600;
        // Because 86 400 is a multiple of 3 600, the remainder after both steps equals time %
        // 3600.
        long remainingDuration = time % 86400;
        remainingDuration = remainingDuration % 3600;
        long durationInMinutes = remainingDuration / 60;
        long durationInSeconds = remainingDuration % 60;

        String result = "";

        // Append hours if present
        if (durationInHours > 0) {
            result += durationInHours + context.getString(R.string.hour_part);
        }

        // Append minutes if present
        if (durationInMinutes > 0) {
            result += durationInMinutes + context.getString(R.string.minute_part);
        }

        // Append seconds if present
        if (durationInSeconds > 0) {
            result += durationInSeconds + context.getString(R.string.second_part);
        }

        // A zero count, or a negative one whose parts are all zero or below, gives "0" plus the
        // seconds unit instead of an empty string.
        if (StringUtils.isEmpty(result)) {
            result = '0' + context.getString(R.string.second_part);
        }

        // Return formatted string
        return result;
    }

    /**
     * Returns the first pattern whose trial parse succeeds, checking 12-hour patterns before
     * 24-hour ones and longer patterns before shorter ones, for the same prefix reason as
     * normalizeDateString. Text that matches none falls back to "yyyy-MM-dd HH:mm:ss", which
     * toLocalDisplay then cannot parse either.
     */
    public static String findMatchingPattern(String date) {
        if (date == null || date.isEmpty()) {
            return ""; // Return empty string if input is null or empty
        }

        // Define the supported date formats
        String[] dateFormats = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm", "MM-dd HH:mm"};
        String[] dateFormatsWithAmPmSign = {"yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd hh:mm a", " hh:mm a", "MM-dd HH:mm a"};

        // Check for AM/PM formatted strings
        for (String format : dateFormatsWithAmPmSign) {
            String matchingPattern = matchPattern(format, date);
            if (!matchingPattern.isEmpty()) {
                return matchingPattern;
            }
        }

        // Check for standard formats
        for (String format : dateFormats) {
            String matchingPattern = matchPattern(format, date);
            if (!matchingPattern.isEmpty()) {
                return matchingPattern;
            }
        }

        return "yyyy-MM-dd HH:mm:ss"; // Return the default pattern if no format matches
    }

    public static Long toMinutes(long seconds) {
        // Whole minutes, truncated: 119 s gives 1.
        return seconds / 60;
    }

    public static boolean isEarlier(String dateTimeA, String dateTimeB) {
        // Compares at minute precision through parseMinuteMillis, so two times in the same minute
        // are not earlier than each other; unparsable text counts as 0 and is earlier than any
        // parsable time after the epoch.
        return (parseMinuteMillis(dateTimeA) < parseMinuteMillis(dateTimeB));
    }

    public static String formatMinutes(long seconds) {
        // Whole minutes as decimal text, truncated: 150 s gives "2".
        return String.format("%d", seconds / 60);
    }

    /**
     * 检查日期范围：类型1时不超过7天，类型2时不超过31天，其他类型始终返回 true。
     *
     * @param startDateTime 开始日期时间字符串。
     * @param endDateTime   结束日期时间字符串。
     * @param swipe         范围类型。
     * @return 如果日期范围在指定范围内，则返回 true，否则返回 false。
     */
    public static boolean isWithinRange(String startDateTime, String endDateTime, int swipe) {

        // Unparsable ends parse as 0, so an unparsable start makes the span as long as the end's
        // time since the epoch.
        long startDateMillis = parseMinuteMillis(startDateTime);
        long endDateMillis = parseMinuteMillis(endDateTime);
        long diffInMillis = endDateMillis - startDateMillis;
        // Whole days, truncated: a span of 7 days 23 hours counts as 7 and passes the 7-day limit,
        // while 8 days fails. A negative span, with the end before the start, always passes types
        // 1 and 2.
        long diffInDays = diffInMillis / (1000 * 60 * 60 * 24);

        boolean result = false;
        switch (swipe) {
            case 1:
                result = diffInDays <= 7;
                break;
            case 2:
                result = diffInDays <= 31;
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Splits milliseconds into days, hours, minutes and whole seconds and drops leftover
     * milliseconds: 90 061 500 ms gives 1 day, 1 hour, 1 minute and 1 second.
     */
    public static String formatElapsed(long millis) {
        long days = millis / (24 * 3600000L);
        long remainingMillis = millis % (24 * 3600000L);
        long hours = remainingMillis / 3600000L;
        remainingMillis = remainingMillis % 3600000L;
        long minutes = remainingMillis / 60000L;
        long seconds = (remainingMillis % 60000L) / 1000L;

        String result = "";
        if (days > 0L) {
            // Each present unit is followed by dateSeparator(), so the parts run together when it
            // returns "" and are spaced otherwise.
            result += days + StringUtils.getString(R.string.day_part) + dateSeparator();
        }
        if (hours > 0L) {
            result += hours + StringUtils.getString(R.string.hour_part) + dateSeparator();
        }
        if (minutes > 0L) {
            result += minutes + StringUtils.getString(R.string.minutes_part) + dateSeparator();
        }
        if (seconds >= 0L) {
            // Seconds are appended for any non-negative remainder, so 3 600 000 ms ends in "0" and
            // the seconds unit.
            result += seconds + StringUtils.getString(R.string.second_part);
        }
        return result;
    }

    /**
     * 比较两个日期时间字符串的先后。
     *
     * @param startDateTime 开始日期时间字符串。
     * @param endDateTime   结束日期时间字符串。
     * @return 如果开始日期早于结束日期则返回 true，否则返回 false。
     */
    public static boolean isBeforeDateTime(String startDateTime, String endDateTime) {
        // This formatter uses the default locale and zone; both texts are read in the same zone,
        // so only their relative order matters.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        boolean beforeStart = false;
        try {
            // Only a prefix of each text must match; an unparsable start or end is logged and
            // gives false.
            beforeStart = dateFormat.parse(startDateTime).before(dateFormat.parse(endDateTime));
        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
        }
        return beforeStart;
    }

    /**
     * 将给定的Unix时间（毫秒）转换为格式化的字符串。
     *
     * @param pastTimeInMillis 要转换为格式化字符串的Unix时间戳（毫秒）。
     * @return 表示给定时间戳的时间跨度的格式化字符串。
     */
    public static String formatTimeSince(long pastTimeInMillis) {
        long currentTimeInMillis = System.currentTimeMillis();
        long timeDiffInMillis = currentTimeInMillis - pastTimeInMillis;
        // A past time gives a positive span; a future time gives a negative one, which
        // formatTimeSpan reports as "0" plus the seconds unit.
        return formatTimeSpan(timeDiffInMillis);
    }

    /**
     * 将 yyyy-MM-dd HH:mm 格式的时间字符串解析为毫秒时间戳
     */
    public static long parseMinuteMillis(String dateTime) {
        // When use24HourTime is false, input may be in 12-hour form and is normalized to 24-hour
        // before parsing. Seconds are ignored, so two times in the same minute compare as equal.
        if (!PosApp.getInstance().use24HourTime) {
            dateTime = normalizeDateString(dateTime);
        }
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        long millis = 0L;
        try {
            Date date = formatter.parse(dateTime);
            millis = date.getTime();
        } catch (ParseException e) {
            // Parse failures are logged and leave millis at 0, which isEarlier and isWithinRange
            // then compare as the epoch.
            LogUtils.e(e.getMessage());
        }
        return millis;
    }

    /**
     * 将给定的持续时间（毫秒）转换为表示时间跨度的字符串格式。
     *
     * @param durationInMillis 要格式化的持续时间（毫秒）。
     * @return 持续时间的格式化字符串表示形式。
     */
    public static String formatTimeSpan(long durationInMillis) {
        // 24 * 3 600 000 is 86 400 000, which fits in an int before widening, so the divisor does
        // not overflow.
        long days = durationInMillis / (24 * 3600_000);
        long remainingMillis = durationInMillis % (24 * 3600_000);
        long hours = remainingMillis / 3600_000;
        remainingMillis = remainingMillis % 3600_000;
        long minutes = remainingMillis / 60_000;
        long seconds = (remainingMillis % 60_000) / 1000;

        // Only the two largest units are shown: 90 061 000 ms gives 1 day and 1 hour, 3 661 000 ms
        // gives 1 hour and 1 minute, and 61 000 ms gives 1 minute and 1 second.
        if (days > 0) {
            if (days > 1)
                return days + StringUtils.getString(R.string.days_part) + hours + StringUtils.getString(R.string.hours_part);
            else
                return days + StringUtils.getString(R.string.days_part) + hours + StringUtils.getString(R.string.hours_part);
        }
        if (hours > 0) {
            return hours + StringUtils.getString(R.string.hours_part) + minutes + StringUtils.getString(R.string.minutes_part);
        }
        if (minutes > 0) {
            return minutes + StringUtils.getString(R.string.minutes_part) + seconds + StringUtils.getString(R.string.second_part);
        }
        if (seconds > 0) {
            return seconds + StringUtils.getString(R.string.second_part);
        }

        // Spans under one second, including zero and negative spans, end here.
        return ('0' + StringUtils.getString(R.string.second_part));
    }

    public static long parseSecondMillis(String dateTime) {
        // Works like parseMinuteMillis but at second precision; the catch takes any Exception, so
        // null text also gives 0 instead of throwing.
        if (!PosApp.getInstance().use24HourTime) {
            dateTime = normalizeDateString(dateTime);
        }
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long millis = 0L;
        try {
            Date date = formatter.parse(dateTime);
            millis = date.getTime();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return millis;
    }

    /*日期处理相关*/

    public static String endOfTodayString() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Sets 23:59:59.999 local today; the output format drops the milliseconds.
        calendar.set(Calendar.MILLISECOND, 999);
        Date endOfDay = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return sdf.format(endOfDay);
    }

    /**
     * parse(String) needs only a prefix of the text to match and is lenient, so trailing text is
     * ignored and out-of-range fields roll over; only text whose start fits the pattern nowhere
     * returns false.
     */
    private static boolean canParse(String format, String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        try {
            Date date = sdf.parse(dateString);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 将 UTC 时间格式化为本地时间字符串。
     *
     * @param utcTimeString  UTC 时间字符串。
     * @param targetPattern  本地时间的目标格式。
     * @return 格式化后的本地时间字符串，如果解析失败则返回空字符串。
     */
    public static String utcToLocalPattern(String utcTimeString, String targetPattern) {
        if (TextUtils.isEmpty(utcTimeString)) return "";

        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat localFormat = new SimpleDateFormat(targetPattern, Locale.US);
        String formattedTime = "";

        try {

            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The text is read as UTC; localFormat, left at the default zone, prints that instant
            // as local time in targetPattern.
            Date parsedUtcTime = utcFormat.parse(utcTimeString);

            utcFormat.setTimeZone(TimeZone.getDefault());
            formattedTime = localFormat.format(parsedUtcTime);
            // toLocalDisplay then applies the 12-hour setting; it needs text that
            // findMatchingPattern recognizes, so a targetPattern outside that list yields "".
            formattedTime = toLocalDisplay(formattedTime);
        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
        }

        return formattedTime;
    }

    // 今天开始时间字符串
    public static String startOfTodayString() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Local midnight today, printed at second precision.
        Date startOfDay = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return sdf.format(startOfDay);
    }

    // 将日期字符串从一种格式重新格式化为另一种格式
    public static String reformatDate(String fromFormat, String dateString) {
        try {
            SimpleDateFormat sdfIn = new SimpleDateFormat(fromFormat, Locale.US);
            // The output pattern is the 24-hour form with the same fields, so input "… 02:30:15
            // PM" read with "yyyy-MM-dd hh:mm:ss a" comes out as "… 14:30:15"; a pattern with no
            // mapping is used on both sides and returns the text in that same pattern.
            SimpleDateFormat sdfOut = new SimpleDateFormat(toTwentyFourHourPattern(fromFormat), Locale.US);
            sdfIn.setTimeZone(TimeZone.getDefault());
            sdfOut.setTimeZone(TimeZone.getDefault());
            return sdfOut.format(sdfIn.parse(dateString));
        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
        }
        return "";
    }

    // 将12小时制日期格式转换为24小时格式
    private static String toTwentyFourHourPattern(String fromFormat) {
        // Maps each 12-hour pattern used by normalizeDateString and findMatchingPattern to its
        // 24-hour counterpart; unknown patterns are returned as given.
        switch (fromFormat) {
            case "yyyy-MM-dd hh:mm:ss a":
                return "yyyy-MM-dd HH:mm:ss";
            case "yyyy-MM-dd hh:mm a":
                return "yyyy-MM-dd HH:mm";
            case " hh:mm a":
                return "HH:mm";
            case "MM-dd HH:mm a":
                return "MM-dd HH:mm";
        }
        return fromFormat;
    }

    public static String formatYesterdayEnd() {
        return formatDateTime(endOfYesterday());
    }

    public static String formatYesterdayStart() {
        return formatDateTime(yesterdayStart());
    }

    // 毫秒时间戳转本地时间字符串，根据应用设置使用24小时制或12小时制，非正数返回空字符串
    public static String formatLocalDateTime(long millis) {
        // In the US locale the 12-hour pattern prints hour 14 as "02" followed by "PM".
        String pattern = PosApp.getInstance().use24HourTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd hh:mm:ss a";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        String result;
        // Zero and negative millis, including the 0 failure value of the parse helpers, give an
        // empty string.
        if (millis > 0) {
            sdf.setTimeZone(TimeZone.getDefault());
            result = sdf.format(new Date(millis));
        } else {
            result = "";
        }
        return result;
    }

    // UTC转本地时间
    public static String formatUtcToLocal(String utcInput) {
        if (TextUtils.isEmpty(utcInput)) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String localTime = "";
        try {
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date utcDate = sdf.parse(utcInput);
            sdf.setTimeZone(TimeZone.getDefault());
            localTime = sdf.format(utcDate);
            // toLocalDisplay rewrites the local 24-hour text in 12-hour form when use24HourTime is
            // false and otherwise returns it unchanged.
            localTime = toLocalDisplay(localTime);
        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
        }

        return localTime;
    }

    // 将24小时制日期格式转换为AmPm格式
    private static String toAmPmPattern(String pattern) {
        // Unlisted patterns, including ones that already contain "a", come back unchanged.
        switch (pattern) {
            case "HH:mm":
                return " hh:mm a";
            case "yyyy-MM-dd HH:mm":
                return "yyyy-MM-dd hh:mm a";
            case "MM-dd HH:mm":
                return "MM-dd HH:mm a";
            case "yyyy-MM-dd HH:mm:ss":
                return "yyyy-MM-dd hh:mm:ss a";
        }
        return pattern;
    }

    // 将本地时间字符串转换为UTC时间
    public static String toUtcString(String localTimeStr) {
        if(StringUtils.isEmpty(localTimeStr)){
            return "";
        }
        // Normalizing turns 12-hour text into 24-hour text; the parse then needs at least
        // "yyyy-MM-dd HH:mm:ss", so minute-only or date-only text fails and gives "".
        localTimeStr = normalizeDateString(localTimeStr);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String dateString = "";
        try {
            Date date = format.parse(localTimeStr);
            // The formatter parses in the default zone and, after this switch, prints the same
            // instant in UTC: "… 10:30:00" on a UTC+8 device becomes "… 02:30:00".
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            dateString = format.format(date);
        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
        }
        return dateString;
    }

    // 将本地时间字符串减去时区和夏令时偏移，得到UTC时间字符串（yyyy-MM-dd HH:mm:ss）
    public static String localToUtc(String localTimeStr) {
        if (StringUtils.isEmpty(localTimeStr)) {
            return "";
        }
        try {
            String normalized = normalizeDateString(localTimeStr);
            if (StringUtils.isEmpty(normalized)) {
                return "";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date date = sdf.parse(normalized);
            if (date == null) {
                return "";
            }
            long timestamp = date.getTime();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timestamp);
            // Subtracting the zone and daylight offsets, then formatting in the default zone,
            // prints the UTC wall clock: "… 10:30:00" on a UTC+8 device becomes "… 02:30:00". The
            // offsets used are those in effect at the parsed instant.
            int nowDateMS = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
            cal.add(Calendar.MILLISECOND, -nowDateMS);
            return sdf.format(new Date(cal.getTimeInMillis()).getTime());
        } catch (Exception e) {
            // Any exception, including a parse failure, is logged and gives "".
            LogUtils.e(e.getMessage());
            return "";
        }
    }

    // 按指定格式解析本地时间字符串，减去时区和夏令时偏移，得到UTC时间字符串（yyyy-MM-dd HH:mm:ss）
    public static String localToUtcWithPattern(String localTimeStr, String pattern) {
        if (localTimeStr == null) {
            return "";
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Uses the same offset shift as localToUtc, but the input is read with the caller's
        // pattern and is not normalized, so 12-hour text needs a pattern containing "a"; an
        // unparsable string is logged and gives "".
        SimpleDateFormat inputFormat = new SimpleDateFormat(pattern, Locale.US);
        Date date = null;
        try {
            date = inputFormat.parse(localTimeStr);
        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
            return "";
        }
        long timestamp = date.getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        int nowDateMS = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        cal.add(Calendar.MILLISECOND, -nowDateMS);
        return outputFormat.format(new Date(cal.getTimeInMillis()).getTime());
    }

    // UTC时间转本地日期（yyyy-MM-dd）
    public static String utcToLocalDate(String utcTimeString) {
        if (TextUtils.isEmpty(utcTimeString)) return "";

        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat sdfDest = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date parsedDate = null;
        String formattedDate = "";
        try {
            sdfSource.setTimeZone(TimeZone.getTimeZone("UTC"));
            parsedDate = sdfSource.parse(utcTimeString);
            sdfSource.setTimeZone(TimeZone.getDefault());
            // sdfDest, left at the default zone, prints the local date of the UTC instant: on a
            // UTC−5 device, "… 03:00:00" UTC gives the previous date.
            formattedDate = sdfDest.format(parsedDate);
        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
        }
        return formattedDate;
    }

    // 判断字符串是否为 yyyy-MM-dd HH:mm:ss 格式
    public static boolean isDateTimeString(String date) {
        if (StringUtils.isEmpty(date)) {
            return false;
        }
        // canParse reads only a prefix, so text with anything after the seconds still counts,
        // while minute-only text does not.
        return canParse("yyyy-MM-dd HH:mm:ss", date);
    }

    /**
     * 找到匹配给定字符串的模式。
     *
     * @param pattern    要匹配的模式
     * @param dateString 要解析的日期字符串
     * @return 如果模式匹配则返回该模式，否则返回空字符串
     */
    private static String matchPattern(String pattern, String dateString) {
        // This is the same prefix-based trial parse as canParse, but it returns the pattern
        // instead of a boolean so findMatchingPattern can hand it to a formatter.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        try {
            Date date = sdf.parse(dateString);
            return pattern;
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * 计算两个时间点之间的天数差
     *
     * @param startDateString 开始时间字符串
     * @param endDateString   结束时间字符串
     * @param pattern         时间格式
     * @return 两个时间点之间的天数差
     */
    public static long daysBetween(String startDateString, String endDateString, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern); // 日期格式化对象
        long days = 0; // 存储天数差的变量
        try {
            Date startDate = sdf.parse(startDateString); // 解析开始日期字符串
            Date endDate = sdf.parse(endDateString); // 解析结束日期字符串

            long startTime = startDate.getTime(); // 获取开始日期毫秒数
            long endTime = endDate.getTime(); // 获取结束日期毫秒数

            // Default-locale formatter; the span is truncated to whole days, so 1 day 23 hours
            // gives 1 and a start after the end gives a negative count. Parse failures are logged
            // and give 0.
            days = (endTime - startTime) / (1000 * 60 * 60 * 24); // 计算天数差
        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
        }

        return days;
    }

    /**
     * 将 UTC 时间字符串解析为本地时间 Date 对象。
     *
     * @param pattern       日期时间格式模式。
     * @param utcDateString 需要解析的 UTC 时间字符串。
     * @return 转换后的本地时间 Date 对象。
     */
    public static Date parseUtcToLocal(String pattern, String utcDateString) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date utcDate = null;
        try {
            utcDate = sdf.parse(utcDateString);
        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
            // Unparsable text gives null.
            return null;
        }

        // Formatting in the default zone and parsing the result back in that zone gives the same
        // instant, truncated to the pattern's precision. With "yyyy-MM-dd" this is local midnight
        // of the local date, so on a UTC−5 device a UTC date becomes local midnight of the day
        // before.
        sdf.setTimeZone(TimeZone.getDefault());
        String localDateString = sdf.format(utcDate.getTime());
        Date localDate = null;
        try {
            localDate = sdf.parse(localDateString);
        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
        }

        return localDate;
    }

    public static Date yesterdayStart() {
        Calendar calendar = new GregorianCalendar();
        // Local midnight yesterday; subtracting from DAY_OF_MONTH rolls back across month and year
        // starts.
        calendar.setTime(startOfToday());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }

    /**
     * 格式化时间戳为字符串
     * @param timestamp 时间戳
     * @return 格式化后的时间字符串，格式为 "xxxx-xx-xx xx:xx:00"
     */
    public static String formatMinuteStart(long timestamp) {
        // The seconds are fixed text, so every millisecond within the minute gives the same "…:00"
        // string.
        String startTime = formatMillis("yyyy-MM-dd HH:mm", timestamp);
        return startTime + ":00";
    }

    /**
     * 将给定的毫秒时间戳格式化为 "yyyy-MM-dd HH:mm:59" 格式的时间字符串。
     *
     * @param timestamp 毫秒级时间戳，表示时间点。
     * @return 格式化后的时间字符串。
     */
    public static String formatMinuteEnd(long timestamp) {
        String startTime = formatMillis("yyyy-MM-dd HH:mm", timestamp);
        // Gives the closing bound of the same local minute that formatMinuteStart opens.
        return startTime + ":59";
    }

    public static Date thisWeekStart() {
        Date dateTime = new Date();
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(dateTime);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; Sunday is remapped to 8 so that the
        // week is taken to start on Monday.
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (dayWeek == 1) {
            dayWeek = 8;
        }
        // Moves back to Monday: Wednesday (4) adds −2, Monday (2) adds 0 and Sunday (8) adds −6.
        cal.add(Calendar.DATE, 2 - (dayWeek));
        // startOfDay returns a Timestamp at local 00:00:00.000, returned here as a Date.
        return startOfDay(cal.getTime());
    }

    public static Date lastWeekStart() {
        Date dateTime = new Date();
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(dateTime);
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (dayWeek == 1) {
            dayWeek = 8;
        }
        // The same Monday calculation, pushed back another 7 days: on a Wednesday this adds −9.
        cal.add(Calendar.DATE, 2 - (dayWeek) - 7);
        return startOfDay(cal.getTime());
    }

    // 将UTC时间字符串转换为紧凑的本地时间格式（yyyyMMddHHmm）。
    public static String formatCompact(String date) {
        if(StringUtils.isEmpty(date)) return "";
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        // The text is read as UTC minute time and printed compactly in the default zone: "… 02:30"
        // UTC on a UTC+8 device gives "…1030". Unparsable text is logged and gives "".
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date utcTime = null;
        try {
            utcTime = dateFormat.parse(date);
        } catch (ParseException e) {
            LogUtils.e(e.getMessage());
        }
        dateFormat.setTimeZone(TimeZone.getDefault());
        if (utcTime != null) {
            return outputFormat.format(utcTime.getTime());
        }
        return "";
    }

    public static String endOfDayOffset(int offset) {
        String dateFormat = "yyyy-MM-dd";

        Calendar cal = Calendar.getInstance();
        // A positive offset moves forward: 1 gives tomorrow and −1 yesterday, each followed by the
        // literal "23:59:59".
        cal.add(Calendar.DAY_OF_MONTH, offset);

        Date savedDate = cal.getTime();
        return new SimpleDateFormat(dateFormat, Locale.US).format(savedDate) + ' ' + "23:59:59";
    }

    public static String startOfDayOffset(int offset) {
        String dateFormat = "yyyy-MM-dd";

        Calendar cal = Calendar.getInstance();
        // Here the offset is subtracted, the opposite direction from endOfDayOffset, so 1 gives
        // yesterday; the time is a literal "00:00" with no seconds.
        cal.add(Calendar.DAY_OF_MONTH, -offset);

        Date savedDate = cal.getTime();
        return new SimpleDateFormat(dateFormat, Locale.US).format(savedDate) + ' ' + "00:00";
    }

    public static String dateSeparator() {
        // Returns "" when EnvUtils.isCompactLanguage() is true and a single space otherwise;
        // formatElapsed puts it after each unit except the seconds.
        return EnvUtils.isCompactLanguage() ? "" : " ";
    }

    /** The local time the given number of hours ago, as "yyyy-MM-dd HH:mm:ss". */
    public static String getHoursAgo(int hours) {
        Calendar cal = Calendar.getInstance();
        // Subtracting from HOUR_OF_DAY rolls across day boundaries, so 30 hours ago lands on the
        // previous day or earlier.
        cal.add(Calendar.HOUR_OF_DAY, -hours);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(cal.getTime());
    }

    public static String dateDaysAgo(int days) {
        String dateFormat = "yyyy-MM-dd";

        Calendar cal = Calendar.getInstance();
        // Local date the given number of days before today; negative values give future dates.
        cal.add(Calendar.DAY_OF_MONTH, -days);

        Date savedDate = cal.getTime();
        return new SimpleDateFormat(dateFormat, Locale.US).format(savedDate);
    }

    /**
     * 将日期字符串转换为本地时间显示格式。
     *
     * @param utcDate 需要转换的日期字符串。
     * @return 转换后的本地时间字符串，如果解析失败则返回空字符串。
     */
    public static String toLocalDisplay(String utcDate) {
        if (StringUtils.isEmpty(utcDate)) {
            return "";
        }

        String dateTimeString = "";
        try {
            // The input is treated as local text in whichever pattern findMatchingPattern
            // recognizes; no zone conversion happens here.
            String pattern = findMatchingPattern(utcDate);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            sdf.setTimeZone(TimeZone.getDefault());
            // Parse failures, including text that no pattern fits, are caught below and give "".
            Date parsedDate = sdf.parse(utcDate);

            // 根据应用设置，决定使用24小时制还是12小时制（AM/PM）格式
            if (PosApp.getInstance().use24HourTime) {
                sdf.setTimeZone(TimeZone.getDefault());
                // With 24-hour time the text is printed again in the matched pattern, so
                // recognized input comes back in that same pattern.
                dateTimeString = sdf.format(parsedDate.getTime());
            } else {
                // For 12-hour display the matched pattern is mapped; patterns that already carry
                // "a" map to themselves.
                String format = toAmPmPattern(pattern);
                SimpleDateFormat sdfWithAmPmSign = new SimpleDateFormat(format, Locale.US);
                sdfWithAmPmSign.setTimeZone(TimeZone.getDefault());
                dateTimeString = sdfWithAmPmSign.format(parsedDate);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        return dateTimeString;
    }

    /**
     * 使用指定格式格式化给定日期。
     *
     * @param format 日期的格式字符串
     * @param date   要格式化的日期对象
     * @return 表示格式化日期的字符串，如果日期为空则返回空字符串
     */
    public static String formatDateWith(String format, Date date) {
        String dateTimeString = "";
        if (date == null) {
            return dateTimeString;
        }

        try {
            // 如果应用设置为12小时制，使用AM/PM格式
            String adjustedFormat = toAmPmPattern(format);
            if (PosApp.getInstance().use24HourTime) {
                adjustedFormat = format;
            }

            SimpleDateFormat sdf = new SimpleDateFormat(adjustedFormat, Locale.US);
            sdf.setTimeZone(TimeZone.getDefault());
            // Formatted in the default zone; a null date returns "" above, and formatting errors
            // are logged and also give "".
            dateTimeString = sdf.format(date.getTime());
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        return dateTimeString;
    }

    /**
     * 格式化给定毫秒时间戳为指定格式的时间字符串。
     *
     * @param format 要使用的格式字符串。
     * @param millis 要格式化的毫秒时间戳。
     * @return 格式化后的时间字符串。
     */
    public static String formatMillis(String format, long millis) {
        // Uses the default zone and applies the pattern as given, ignoring the 12-hour setting.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        return dateFormat.format(new Date(millis));
    }

}
