/*
 * Converts time-of-day ranges into concrete date-time ranges anchored on the calendar day of a
 * supplied instant. parseLegacyRange extracts start and end text checked by parseTimeOfDay.
 * buildRangePair or formatRange then turns that text into instants through calendarAtMinute,
 * moving an end at or before its start to the next day. parseLocalRanges also accepts dated
 * segments containing '~' and joins a range ending 23:59 with a following one starting 00:00.
 * Shared state is only immutable patterns and the UTC zone, and each date format is created per
 * call.
 */
package com.valrevan.immediateposition.core.util.time

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeRangeParser {
    private val UTC_ZONE = TimeZone.getTimeZone("UTC")
    private val rangeSegmentPattern = Regex("")
    private val timeOfDayPattern = Regex("")

    /**
     * Minutes since midnight, 0 to 1439, with 1440 reserved for 24:00.
     */
    private data class TimeOfDay(val totalMinutes: Int)
    /**
     * Raw start and end text, kept only after both parse as times of day.
     */
    private data class LegacyRange(val start: String, val end: String)

    /**
     * Returns plain start/end text for each valid segment; invalid segments are dropped, and null
     * or blank input gives an empty list.
     */
    fun parseRanges(valueString: String?): List<Pair<String, String>> {
        if (valueString.isNullOrBlank()) return emptyList()
        return valueString.split(*charArrayOf())
            .mapNotNull { segment ->
                parseLegacyRange(segment.trim())?.let { it.start to it.end }
            }
    }

    /**
     * Uses a manual index because a legacy range may consume the following segment too; legacy
     * times are read as UTC and rendered in localTimeZone.
     */
    fun parseLocalRanges(
        valueString: String?,
        localTimeZone: TimeZone = TimeZone.getDefault(),
        now: Date = Date()
    ): List<Pair<String, String>> {
        if (valueString.isNullOrBlank()) return emptyList()

        val segments = valueString.split(*charArrayOf()).map { it.trim() }.filter { it.isNotEmpty() }
        val resultList = mutableListOf<Pair<String, String>>()
        var index = 0

        while (index < segments.size) {
            val segment = segments[index]
            when {
                segment.contains('~') -> {
                    // Dated segments are never merged with neighbours, and an invalid one is
                    // skipped.
                    parseDateTimeRange(segment, localTimeZone)?.let(resultList::add)
                    index++
                }

                else -> {
                    val current = parseLegacyRange(segment)
                    if (current == null) {
                        index++
                        continue
                    }

                    val nextRaw = segments.getOrNull(index + 1)
                    val nextLegacy = when {
                        nextRaw == null -> null
                        // A dated segment after a legacy one is no merge candidate and gets its
                        // own loop pass.
                        nextRaw.contains('~') -> null
                        else -> parseLegacyRange(nextRaw)
                    }

                    // Example: 22:00–23:59 followed by 00:00–02:00 becomes one range from 22:00 to
                    // 02:00 the next day.
                    if (current.end == "23:59" && nextLegacy?.start == "00:00") {
                        buildRangePair(
                            start = current.start,
                            end = nextLegacy.end,
                            forceEndOnNextDay = true,
                            localTimeZone = localTimeZone,
                            now = now
                        )?.let(resultList::add)
                        index += 2
                    } else {
                        buildRangePair(
                            start = current.start,
                            end = current.end,
                            forceEndOnNextDay = false,
                            localTimeZone = localTimeZone,
                            now = now
                        )?.let(resultList::add)
                        index++
                    }
                }
            }
        }

        return resultList
    }

    /**
     * Parses plain ranges and formats them in localTimeZone, though the printed times are UTC.
     */
    fun formatValue(
        localValue: String?,
        localTimeZone: TimeZone = TimeZone.getDefault(),
        now: Date = Date()
    ): String {
        return formatRanges(parseRanges(localValue), localTimeZone, now)
    }

    fun formatRanges(
        ranges: Collection<Pair<String, String>>,
        localTimeZone: TimeZone = TimeZone.getDefault(),
        now: Date = Date()
    ): String {
        return ranges.mapNotNull { (start, end) ->
            formatRange(start, end, localTimeZone, now)
        }.joinToString(";")
    }

    /**
     * Writes each pair as start-end, separated by ';', without validating either side.
     */
    fun joinRangesPlain(ranges: Collection<Pair<String, String>>): String {
        return ranges.joinToString(";") { (start, end) -> "$start-$end" }
    }

    private fun parseLegacyRange(segment: String): LegacyRange? {
        // Group 1 holds the start text and group 2 the end text.
        val match = rangeSegmentPattern.matchEntire(segment) ?: return null
        val start = match.groupValues[1]
        val end = match.groupValues[2]
        return if (parseTimeOfDay(start) != null && parseTimeOfDay(end) != null) {
            LegacyRange(start, end)
        } else {
            null
        }
    }

    private fun parseDateTimeRange(
        segment: String,
        localTimeZone: TimeZone
    ): Pair<String, String>? {
        val parts = segment.split(*charArrayOf())
        // Exactly two parts are required; any other count rejects the segment.
        if (parts.size != 2) return null

        val start = parseDateTime(parts[0].trim()) ?: return null
        val end = parseDateTime(parts[1].trim()) ?: return null
        // Zero-length or reversed ranges are rejected.
        if (!end.after(start)) return null

        // Both ends are read as UTC and rendered in localTimeZone.
        val dateFormat = createDateFormat(localTimeZone)
        return dateFormat.format(start) to dateFormat.format(end)
    }

    private fun formatRange(
        start: String,
        end: String,
        localTimeZone: TimeZone,
        now: Date
    ): String? {
        val startMinute = parseTimeOfDay(start) ?: return null
        val endMinute = parseTimeOfDay(end) ?: return null
        // 24:00 is valid only as an end, so a range starting there is rejected.
        if (startMinute.totalMinutes == 1440) return null

        // The calendar day of now in localTimeZone anchors both ends.
        val baseCalendar = Calendar.getInstance(localTimeZone).apply { timeInMillis = now.time }
        val startDate = calendarAtMinute(baseCalendar, startMinute.totalMinutes, 0, localTimeZone) ?: return null

        // Example: 22:00 to 02:00 gives end 120 <= start 1320, so the end moves to the next day.
        // 24:00 becomes minute 0 of the next day via % 1440, and an end equal to the start spans a
        // full 24 hours.
        val shouldMoveEndToNextDay =
            endMinute.totalMinutes == 1440 || endMinute.totalMinutes <= startMinute.totalMinutes
        val endDate =
            calendarAtMinute(baseCalendar, endMinute.totalMinutes % 1440, if (shouldMoveEndToNextDay) 1 else 0, localTimeZone) ?: return null

        // Instants computed in localTimeZone are printed in UTC, so 09:00 in a UTC+8 zone prints
        // as 01:00.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).apply {
            timeZone = UTC_ZONE
            isLenient = false
        }
        return "${dateFormat.format(startDate.time)}~${dateFormat.format(endDate.time)}"
    }

    /**
     * Works in the opposite direction from formatRange: times are taken in UTC on the UTC day of
     * now and rendered in localTimeZone. forceEndOnNextDay covers merged pairs whose end already
     * lies after the start.
     */
    private fun buildRangePair(
        start: String,
        end: String,
        forceEndOnNextDay: Boolean,
        localTimeZone: TimeZone,
        now: Date
    ): Pair<String, String>? {
        val startMinute = parseTimeOfDay(start) ?: return null
        val endMinute = parseTimeOfDay(end) ?: return null
        if (startMinute.totalMinutes == 1440) return null

        val baseCalendar = Calendar.getInstance(UTC_ZONE).apply { timeInMillis = now.time }
        val startDate = calendarAtMinute(baseCalendar, startMinute.totalMinutes, 0, UTC_ZONE) ?: return null
        val shouldMoveEndToNextDay =
            forceEndOnNextDay || endMinute.totalMinutes == 1440 || endMinute.totalMinutes <= startMinute.totalMinutes
        val endDate =
            calendarAtMinute(baseCalendar, endMinute.totalMinutes % 1440, if (shouldMoveEndToNextDay) 1 else 0, UTC_ZONE) ?: return null

        val dateFormat = createDateFormat(localTimeZone)
        return dateFormat.format(startDate.time) to dateFormat.format(endDate.time)
    }

    /**
     * Minutes are validated before hours so 24:00 can be accepted ahead of the 0..23 hour check.
     */
    private fun parseTimeOfDay(value: String): TimeOfDay? {
        val match = timeOfDayPattern.matchEntire(value) ?: return null
        val hour = match.groupValues[1].toIntOrNull() ?: return null
        val minute = match.groupValues[2].toIntOrNull() ?: return null
        return when {
            minute !in 0..59 -> null
            // Only 24:00 is allowed with hour 24; 24:30 already failed the minute rule? No: 24:30
            // passes it but falls through to the hour range check and fails.
            hour == 24 && minute == 0 -> TimeOfDay(1440)
            hour !in 0..23 -> null
            else -> TimeOfDay(hour * 60 + minute)
        }
    }

    /**
     * Minute precision is tried first, then seconds.
     */
    private fun parseDateTime(value: String): Date? {
        return parseDate(value, "yyyy-MM-dd HH:mm", UTC_ZONE)
            ?: parseDate(value, "yyyy-MM-dd HH:mm:ss", UTC_ZONE)
    }

    private fun parseDate(
        value: String,
        pattern: String,
        timeZone: TimeZone
    ): Date? {
        val dateFormat = SimpleDateFormat(pattern, Locale.US).apply {
            this.timeZone = timeZone
            isLenient = false
        }
        val position = ParsePosition(0)
        // parse with a ParsePosition stops at the first unmatched character without failing, so
        // the index check rejects trailing text, such as seconds read under the minute pattern.
        val parsed = dateFormat.parse(value, position) ?: return null
        return parsed.takeIf { position.errorIndex < 0 && position.index == value.length }
    }

    private fun createDateFormat(timeZone: TimeZone): SimpleDateFormat {
        return SimpleDateFormat("", Locale.US).apply {
            this.timeZone = timeZone
            isLenient = false
        }
    }

    /**
     * Builds a new calendar in timeZone from baseCalendar's year, month and day plus minuteOfDay,
     * then shifts it by dayOffset days; baseCalendar itself is only read, and add rolls month and
     * year over.
     */
    private fun calendarAtMinute(
        baseCalendar: Calendar,
        minuteOfDay: Int,
        dayOffset: Int,
        timeZone: TimeZone
    ): Calendar? {
        return try {
            Calendar.getInstance(timeZone).apply {
                isLenient = false
                // clear resets milliseconds and all other fields, so only the fields set here
                // define the instant.
                clear()
                set(
                    baseCalendar.get(Calendar.YEAR),
                    baseCalendar.get(Calendar.MONTH),
                    baseCalendar.get(Calendar.DAY_OF_MONTH),
                    minuteOfDay / 60,
                    minuteOfDay % 60,
                    0
                )
                if (dayOffset != 0) {
                    add(Calendar.DAY_OF_MONTH, dayOffset)
                }
                // Reading timeInMillis makes the non-lenient calendar validate its fields now, so
                // a rejected field throws inside the try and the method returns null.
                timeInMillis
            }
        } catch (_: IllegalArgumentException) {
            null
        }
    }
}
