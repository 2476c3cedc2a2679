package com.syrino.android.extensions

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import java.time.ZonedDateTime

/**
 * Smart formats a ZonedDateTime for long date format
 */
fun ZonedDateTime.formatSmartDateLong(): String {
    return TimeWizard.formatSmart(this, TimeFormat.Smart.LONG_DATE)
}

/**
 * Smart formats a ZonedDateTime for medium date format
 */
fun ZonedDateTime.formatSmartDateMedium(): String {
    return TimeWizard.formatSmart(this, TimeFormat.Smart.MEDIUM_DATE)
}

/**
 * Smart formats a ZonedDateTime for short date format
 */
fun ZonedDateTime.formatSmartDateShort(): String {
    return TimeWizard.formatSmart(this, TimeFormat.Smart.SHORT_DATE)
}

/**
 * Formats a ZonedDateTime for a short date/time format
 */
fun ZonedDateTime.formatSmartDateTimeShort(includeTimezone: Boolean = false): MNString {
    // The medium date and the time fill the template's two placeholders in that order.
    return MNString.fromStringRes(
        R.string.bullet_conjunction_template,
        formatSmartDateMedium(),
        formatStandardTime(includeTimezone)
    )
}

/**
 * Formats a ZonedDateTime for a long date format
 */
fun ZonedDateTime.formatStandardDateLong(): String {
    return TimeWizard.formatStandard(this, TimeFormat.Standard.LONG_DATE)
}

/**
 * Formats a ZonedDateTime for a time
 */
fun ZonedDateTime.formatStandardTime(includeTimezone: Boolean = false): String {
    // Picks TIME_TZ when a timezone is wanted, TIME otherwise.
    return TimeWizard.formatStandard(this, iff(includeTimezone, TimeFormat.Standard.TIME_TZ, TimeFormat.Standard.TIME))
}

/**
 * Utility extension function to return if the date is in the current year or not
 */
fun ZonedDateTime.isCurrentYear(): Boolean {
    // The year is compared as stored in this value's own zone, without converting to local time.
    return year == TimeWizard.getLocalDateTime().year
}

/**
 * Utility extension function to return if the dates are on the same day
 * Handles converting timezones automatically
 */
fun ZonedDateTime.isSameDay(dateTime: ZonedDateTime): Boolean {
    // The other value is moved into this value's zone first, so both days are judged in this zone;
    // 23:30 UTC and 01:30 the next day at UTC+2 share a day.
    val sameZone = dateTime.withZoneSameInstant(zone)
    return dayOfMonth == sameZone.dayOfMonth &&
            month == sameZone.month &&
            year == sameZone.year
}

/**
 * Utility extension function to return if the date is today's date or not.
 */
fun ZonedDateTime.isToday(): Boolean = isSameDay(TimeWizard.getLocalDateTime())

/**
 * Utility extension function to return if the date is tomorrow's date or not.
 */
fun ZonedDateTime.isTomorrow(): Boolean = minusDays(1).isToday()
