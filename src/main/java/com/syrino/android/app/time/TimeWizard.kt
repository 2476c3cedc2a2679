/*
 * TimeWizard turns ISO-8601 timestamps and ZonedDateTime values into display text in three styles:
 * relative phrases picked by elapsed-time thresholds, smart dates that say today or tomorrow, and
 * fixed-pattern standard dates and times. The String overloads parse the timestamp and hand off to
 * the ZonedDateTime overloads, and formatRelative also calls formatStandard for distant dates.
 * Every count in a relative phrase comes from epochTimeDifference, which rounds up. All text is
 * resolved through TechDebt.context, so that context must be usable before any formatting call.
 */
package com.syrino.android.app.time

import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.format.TimeFormat.Relative
import com.syrino.android.app.time.format.TimeFormat.Smart
import com.syrino.android.app.time.format.TimeFormat.Standard
import com.syrino.android.extensions.isCurrentYear
import com.syrino.android.extensions.isToday
import com.syrino.android.extensions.isTomorrow
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.extensions.resolveString

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit.DAYS

import kotlin.math.abs
import kotlin.math.ceil

import timber.log.Timber

/**
 * Stateless singleton: it holds no fields, so its functions keep no state between calls and can be
 * called in any order.
 */
object TimeWizard
{
  //region ********************************************
  // Relative Dates
  //*******************************************

  /**
   * Formats an ISO-8601 compliant timestamp into a relative date
   *
   * @param iso8601   an ISO-8601 formatted timestamp
   * @param format    the relative style to use
   * @param endTime   reference time in milliseconds, defaults to the current local time
   * @return          relative date
   */
  @JvmStatic
  @JvmOverloads fun formatRelative(
    iso8601: String,
    format: Relative = Relative.SHORT_PAST,
    endTime: Long = TimeKeeper.getLocalTimeSeconds() * 1000
  ): String
  {
    // Start of the span in milliseconds, so it can be compared with endTime, which is also in
    // milliseconds.
    val startTime = TimeKeeper.parseISO8601(iso8601, true).time
    // Absolute millisecond gap, so a past and a future timestamp the same distance away land in
    // the same bucket and only the format picks the wording. Example: start 10:00:00, end 10:00:30
    // gives 30_000, below 45_000, so SHORT_PAST gives the "now" string.
    val timeDifference = epochTimeDifference(1L, startTime, endTime)

    // Buckets are checked in ascending order and the first match wins, so each threshold is also
    // the lower bound of the next bucket.
    val message = if (timeDifference < 45_000L) // 45 seconds
    {
      // Any format other than the three handled here resolves the blank resource rather than an
      // empty literal.
      when(format)
      {
        Relative.SHORT_PAST -> TechDebt.context.resolveString(R.string.time_now)
        Relative.LONG_PAST -> TechDebt.context.resolveString(R.string.time_just_now)
        Relative.LONG_FUTURE -> TechDebt.context.resolveString(R.string.time_a_few_seconds)
        else -> TechDebt.context.resolveString(R.string.blank)
      }
    }
    else if (timeDifference < 90_000L) // 90 seconds
    {
      when(format)
      {
        Relative.SHORT_PAST -> TechDebt.context.resolveString(R.string.time_one_minute_short)
        Relative.LONG_PAST -> TechDebt.context.resolveString(R.string.time_one_minute_ago_short)
        Relative.LONG_FUTURE -> TechDebt.context.resolveString(R.string.time_one_minute)
        else -> TechDebt.context.resolveString(R.string.blank)
      }
    }
    else if (timeDifference < 2_700_000L) // 45 minutes
    {
      when(format)
      {
        // The minute count is computed again with ceiling rounding. For example, 100_000 ms is
        // 1.67 minutes and shows as 2, so this bucket shows 2 to 45 minutes.
        Relative.SHORT_PAST -> {
          TechDebt.context.resolveString(
            R.string.time_x_minutes_short_template,
            epochTimeDifference(60_000L, startTime, endTime)
          )
        }
        Relative.LONG_PAST -> {
          TechDebt.context.resolveString(
            R.string.time_x_minutes_ago_short_template,
            epochTimeDifference(60_000L, startTime, endTime)
          )
        }
        Relative.LONG_FUTURE -> {
          TechDebt.context.resolveString(
            R.string.time_x_minutes_template,
            epochTimeDifference(60_000L, startTime, endTime)
          )
        }
        else -> TechDebt.context.resolveString(R.string.blank)
      }
    }
    else if (timeDifference < 5_400_000L) // 90 minutes
    {
      when(format)
      {
        Relative.SHORT_PAST -> TechDebt.context.resolveString(R.string.time_one_hour_short)
        Relative.LONG_PAST -> TechDebt.context.resolveString(R.string.time_one_hour_ago_short)
        Relative.LONG_FUTURE -> TechDebt.context.resolveString(R.string.time_one_hour)
        else -> TechDebt.context.resolveString(R.string.blank)
      }
    }
    else if (timeDifference < 79_200_000L) // 22 hours
    {
      when(format)
      {
        // Hours round up in the same way: 5_500_000 ms is 1.53 hours and shows as 2, so this
        // bucket covers 2 to 22.
        Relative.SHORT_PAST -> {
          TechDebt.context.resolveString(
                  R.string.time_x_hours_short_template,
                  epochTimeDifference(3_600_000L, startTime, endTime)
          )
        }
        Relative.LONG_PAST -> {
          TechDebt.context.resolveString(
                  R.string.time_x_hours_ago_short_template,
                  epochTimeDifference(3_600_000L, startTime, endTime)
          )
        }
        Relative.LONG_FUTURE -> {
          TechDebt.context.resolveString(
                  R.string.time_x_hours_template,
                  epochTimeDifference(3_600_000L, startTime, endTime)
          )
        }
        else -> TechDebt.context.resolveString(R.string.blank)
      }
    }
    else if (timeDifference < 129_600_000L) // 36 hours
    {
      when(format)
      {
        Relative.SHORT_PAST -> TechDebt.context.resolveString(R.string.time_one_day_short)
        Relative.LONG_PAST -> TechDebt.context.resolveString(R.string.time_one_day_ago_short)
        Relative.LONG_FUTURE -> TechDebt.context.resolveString(R.string.time_one_day)
        else -> TechDebt.context.resolveString(R.string.blank)
      }
    }
    else if (timeDifference < 518_400_000L) // 6 days
    {
      when(format)
      {
        // Days round up: 130_000_000 ms is 1.50 days and shows as 2, so this bucket shows 2 to 6
        // days.
        Relative.SHORT_PAST -> {
          TechDebt.context.resolveString(
            R.string.time_x_days_short_template,
            epochTimeDifference(86_400_000L, startTime, endTime)
          )
        }
        Relative.LONG_PAST -> {
          TechDebt.context.resolveString(
            R.string.time_x_days_ago_short_template,
            epochTimeDifference(86_400_000L, startTime, endTime)
          )
        }
        Relative.LONG_FUTURE -> {
          TechDebt.context.resolveString(
            R.string.time_x_days_template,
            epochTimeDifference(86_400_000L, startTime, endTime)
          )
        }
        else -> TechDebt.context.resolveString(R.string.blank)
      }
    }
    else if (timeDifference < 691_200_000L) // 8 days
    {
      // From here on, LONG_FUTURE stops being relative and shows a month-day date, reparsed from
      // iso8601 by formatStandard in the device zone. Unhandled formats get an empty literal here,
      // not the blank resource.
      when(format)
      {
        Relative.SHORT_PAST -> MNString.fromStringRes(R.string.time_one_week_short).get(TechDebt.context)
        Relative.LONG_PAST -> MNString.fromStringRes(R.string.time_one_week_ago_short).get(TechDebt.context)
        Relative.LONG_FUTURE -> formatStandard(iso8601, Standard.TINY_DATE)
        else -> ""
      }
    }
    else if (timeDifference < 2_160_000_000L) // 25 days
    {
      // Weeks round up: 691_200_000 ms is 1.14 weeks and gives 2, and just under 25 days is 3.57
      // weeks and gives 4, so this bucket shows 2 to 4.
      val weeks = epochTimeDifference(604_800_000L, startTime, endTime)
      when(format)
      {
        Relative.SHORT_PAST -> MNString.fromStringRes(R.string.time_x_weeks_short_template, weeks).get(TechDebt.context)
        Relative.LONG_PAST -> MNString.fromStringRes(R.string.time_x_weeks_ago_short_template, weeks).get(TechDebt.context)
        Relative.LONG_FUTURE -> formatStandard(iso8601, Standard.TINY_DATE)
        else -> ""
      }
    }
    else if (timeDifference < 5_184_000_000L) // 60 days
    {
      when(format)
      {
        Relative.SHORT_PAST -> MNString.fromStringRes(R.string.time_one_month_short).get(TechDebt.context)
        // LONG_PAST reuses the plural month template with a fixed count of 1 instead of a
        // single-month string.
        Relative.LONG_PAST -> MNString.fromStringRes(R.string.time_x_months_ago_short_template, 1L).get(TechDebt.context)
        Relative.LONG_FUTURE -> formatStandard(iso8601, Standard.TINY_DATE)
        else -> ""
      }
    }
    else if (timeDifference <= 31_536_000_000L) // 365 days
    {
      // The month unit is 2_628_288_000 ms, about 30.42 days. With ceiling rounding, 60 days is
      // 1.97 and gives 2, and exactly 365 days is 11.999 and gives 12.
      val months = epochTimeDifference(2_628_288_000L, startTime, endTime)
      when(format)
      {
        Relative.SHORT_PAST -> MNString.fromStringRes(R.string.time_x_month_short_template, months).get(TechDebt.context)
        Relative.LONG_PAST -> MNString.fromStringRes(R.string.time_x_months_ago_short_template, months).get(TechDebt.context)
        Relative.LONG_FUTURE -> formatStandard(iso8601, Standard.TINY_DATE)
        else -> ""
      }
    }
    else if (timeDifference > 31_536_000_000L)
    {
      when(format)
      {
        // The year count rounds up through epochTimeDifference. The two LONG formats show a short
        // date that includes the year instead.
        Relative.SHORT_PAST -> MNString.fromStringRes(R.string.time_x_years_short_template, epochTimeDifference(31_536_000_000L, startTime, endTime)).get(TechDebt.context)
        Relative.LONG_PAST, Relative.LONG_FUTURE -> formatStandard(iso8601, Standard.SHORT_DATE)
        else -> ""
      }
    }
    else
    {
      ""
    }

    return message
  }

  //endregion
  //region ********************************************
  // Properly formatted strings
  //*******************************************

  @JvmStatic
  @JvmOverloads
  fun formatSmart(iso8601: String, format: Smart = Smart.MEDIUM_DATE): String
  {
    // Parses in the system default zone before delegating, so today and tomorrow are judged
    // against that zone's wall-clock date.
    return formatSmart(
      iso8601.parseAsISO8601(ZoneId.systemDefault()),
      format
    )
  }

  @JvmStatic
  @JvmOverloads
  fun formatStandard(iso8601: String, format: Standard = Standard.MEDIUM_DATE): String
  {
    // Same parse as the smart overload, so standard dates show the device zone's local date and
    // time.
    return formatStandard(
      iso8601.parseAsISO8601(ZoneId.systemDefault()),
      format
    )
  }

  // @JvmOverloads also exposes a one-argument version to Java callers that defaults to
  // MEDIUM_DATE.
  @JvmStatic
  @JvmOverloads
  fun formatSmart(
    datetime: ZonedDateTime,
    format: Smart = Smart.MEDIUM_DATE
  ): String
  {
    // Smart values not handled below yield an empty string.
    return when(format)
    {
      // Outside today and tomorrow, SHORT_DATE shows month and day only, even when the date is in
      // another year.
      Smart.SHORT_DATE -> {
        when
        {
          datetime.isToday() -> MNString.fromStringRes(R.string.time_today)
            .get(TechDebt.context)
          datetime.isTomorrow() -> MNString.fromStringRes(R.string.time_tomorrow)
            .get(TechDebt.context)
          else -> datetime.format(DateTimeFormat.LOCALIZED_MONTH_DAY.getNewFormat(TechDebt.context))
        }
      }
      // The checks run in order, so today and tomorrow take priority. Other dates this year show
      // the weekday, and dates in any other year show the year.
      Smart.MEDIUM_DATE -> {
        when
        {
          datetime.isToday() -> MNString.fromStringRes(R.string.time_today)
            .get(TechDebt.context)
          datetime.isTomorrow() -> MNString.fromStringRes(R.string.time_tomorrow)
            .get(TechDebt.context)
          datetime.isCurrentYear() -> datetime.format(DateTimeFormat.LOCALIZED_WEEK_MONTH_DAY.getNewFormat(TechDebt.context))
          else -> datetime.format(DateTimeFormat.LOCALIZED_MONTH_DAY_YEAR.getNewFormat(TechDebt.context))
        }
      }
      // For today and tomorrow, LONG_DATE keeps the word and joins it to a long month-day through
      // the comma template, so the actual date is still shown.
      Smart.LONG_DATE -> {
        when
        {
          datetime.isToday() -> MNString.fromStringRes(R.string.comma_conjunction_template, MNString.fromStringRes(R.string.time_today), datetime.format(DateTimeFormat.LOCALIZED_LONG_MONTH_DAY.getNewFormat(TechDebt.context))).get(TechDebt.context)
          datetime.isTomorrow() -> MNString.fromStringRes(R.string.comma_conjunction_template, MNString.fromStringRes(R.string.time_tomorrow), datetime.format(DateTimeFormat.LOCALIZED_LONG_MONTH_DAY.getNewFormat(TechDebt.context))).get(TechDebt.context)
          datetime.isCurrentYear() -> datetime.format(DateTimeFormat.LOCALIZED_WEEK_LONG_MONTH_DAY.getNewFormat(TechDebt.context))
          else -> datetime.format(DateTimeFormat.LOCALIZED_WEEK_LONG_MONTH_DAY_YEAR.getNewFormat(TechDebt.context))
        }
      }
      else -> ""
    }
  }

  @JvmStatic
  @JvmOverloads
  fun formatStandard(
    datetime: ZonedDateTime,
    format: Standard = Standard.MEDIUM_DATE
  ): String
  {
    return when (format)
    {
      Standard.TIME ->
      {
        // The 12-hour time and the AM/PM marker are joined by a template, then the whole result is
        // lowercased.
        MNString.fromStringRes(
          R.string.conjunction_template,
          datetime.format(DateTimeFormat.TIME_12.getNewFormat(TechDebt.context)),
          datetime.format(DateTimeFormat.AM_PM.getNewFormat(TechDebt.context))
        ).get(TechDebt.context).lowercase()
      }
      Standard.TIME_TZ ->
      {
        // Here only the AM/PM marker is lowercased, before the zone label is appended with the
        // space template, so the zone text keeps its original case.
        MNString.fromStringRes(
          R.string.space_conjunction_template,
          MNString.fromStringRes(
            R.string.conjunction_template,
            datetime.format(DateTimeFormat.TIME_12.getNewFormat(TechDebt.context)),
            datetime.format(DateTimeFormat.AM_PM.getNewFormat(TechDebt.context)).lowercase()
          ),
          minimizeTimeZone(datetime)
        ).get(TechDebt.context)
      }
      // formatRelative also uses TINY_DATE for future timestamps more than 6 days away.
      Standard.TINY_DATE -> datetime.format(DateTimeFormat.LOCALIZED_MONTH_DAY.getNewFormat(TechDebt.context))
      // formatRelative also uses SHORT_DATE for its LONG formats beyond a year.
      Standard.SHORT_DATE -> datetime.format(DateTimeFormat.LOCALIZED_MONTH_DAY_YEAR.getNewFormat(TechDebt.context))
      Standard.MEDIUM_DATE -> datetime.format(DateTimeFormat.LOCALIZED_WEEK_MONTH_DAY_YEAR.getNewFormat(TechDebt.context))
      Standard.LONG_DATE -> datetime.format(DateTimeFormat.LOCALIZED_WEEK_LONG_MONTH_DAY_YEAR.getNewFormat(TechDebt.context))
      else -> ""
    }
  }

  //endregion
  //region ********************************************
  // Date Time Object Creation
  //*******************************************

  /**
   * Returns a ZonedDateTime using the device's local time zone
   */
  fun getLocalDateTime(): ZonedDateTime =
    ZonedDateTime.ofInstant(
      Instant.ofEpochMilli(TimeKeeper.getInstance().serverTimeMillis),
      ZoneId.systemDefault()
    )

  /**
   * Returns a ZonedDateTime using UTC time (date and time in UTC)
   */
  fun getUTCDateTime(): ZonedDateTime =
    ZonedDateTime.from(
      Instant.ofEpochMilli(TimeKeeper.getInstance().serverTimeMillis)
        .atZone(TimeKeeper.UTC_ZONE_ID)
    )

  //endregion
  //region ********************************************
  // Helpers
  //*******************************************

  /**
   * Returns the number of calendar days between two date times, counted in the given zone.
   */
  @JvmStatic
  @JvmOverloads
  fun calendarDaysBetween(
    from: ZonedDateTime,
    to: ZonedDateTime,
    zoneId: ZoneId = ZoneId.systemDefault()
  ): Int
  {
    // Both ends are moved to the same zone before truncating, so that zone's midnight decides the
    // count. Example: 23:30 and 00:30 the next day count as 1 day although they are one hour
    // apart.
    val zonedFrom = from.withZoneSameInstant(zoneId).truncatedTo(DAYS)
    val zonedTo = to.withZoneSameInstant(zoneId).truncatedTo(DAYS)
    // The result is negative when to is on an earlier day than from.
    return DAYS.between(zonedFrom, zonedTo).toInt()
  }

  /**
   * Return the time difference between start and end times in the desired unit.
   *
   * @param unit length of the time unit in milliseconds
   * @param start start time in milliseconds
   * @param end default the current local time in milliseconds
   * @param useAbsoluteValue return the positive value of the whole difference
   * @return the difference of start and end time in the given unit, or 0 for an unsupported unit.
   * Ceiling is applied to units larger than milliseconds.
   */
  @JvmStatic
  @JvmOverloads
  fun epochTimeDifference(
    unit: Long,
    start: Long,
    end: Long = TimeKeeper.getLocalTimeSeconds() * 1000,
    useAbsoluteValue: Boolean = true
  ): Long
  {
    // The raw difference is negative when start is after end.
    var timeDelta = end - start
    // handle (start > end) case
    if (useAbsoluteValue) timeDelta = abs(timeDelta)

    // Stays 0 for any unit not listed below; that case is only logged.
    var units = 0L

    when (unit)
    {
      // Milliseconds are returned exactly, with no rounding.
      1L -> units = timeDelta / 1L // milliseconds
      // Any partial unit rounds up: 61_000 ms in minutes gives 2, while exactly 60_000 gives 1.
      // With useAbsoluteValue false, a negative gap rounds toward zero, so -61_000 gives -1.
      1_000L, // second
      60_000L, // minute
      3_600_000L, // hour
      86_400_000L, // day
      604_800_000L -> units = ceil(timeDelta.toDouble() / unit).toLong() // week
      // The month unit is 30.42 days, so month counts drift from calendar months.
      2_628_288_000L -> units = ceil(timeDelta.toDouble() / unit).toLong() // month
      // The year unit is 365 days, with no leap-year adjustment.
      31_536_000_000L -> units = ceil(timeDelta.toDouble() / unit).toLong() // year
      else -> Timber.e("Unsupported Time Unit: $unit")
    }

    return units
  }

  /**
   * Returns the last two digits of a year above 99; smaller values are returned unchanged.
   */
  @JvmStatic
  fun convertTwoDigitYearToFourDigitYear(year: Int): Int
  {
    // Keeps only the last two digits of values over 99, so 2024 gives 24. Values up to 99,
    // including negatives, pass through unchanged.
    return if (year > 99)
    {
      year % 100
    }
    else
    {
      year
    }
  }

  fun minimizeTimeZone(datetime: ZonedDateTime): String
  {
    // Renders the zone with the TIME_ZONE pattern from DateTimeFormat.
    val timezone = datetime.format(DateTimeFormat.TIME_ZONE.getNewFormat(TechDebt.context))
    // The prefix check ignores case and uses the localized GMT label. Only zone text that starts
    // with it is rebuilt as a compact offset.
    if (timezone.startsWith(MNString.fromStringRes(R.string.time_gmt).get(TechDebt.context), true))
    {
      // Whole-minute offset, split into hours and minutes. For example, -05:30 gives -330, then 5
      // and 30 with the negative template, and +02:00 gives "2" with the positive template. A zero
      // offset uses the positive template with 0.
      val totalOffsetMinutes = datetime.offset.totalSeconds / 60
      val offsetHours = abs(totalOffsetMinutes) / 60
      val offsetMinutes = abs(totalOffsetMinutes) % 60
      val fullSymbol = if (totalOffsetMinutes < 0) R.string.symbol_negative_template else R.string.symbol_positive_template
      // Minutes are included only when the offset is not a whole number of hours.
      val timeValue = if (offsetMinutes > 0) MNString.fromStringRes(R.string.time_conjunction_template, offsetHours, offsetMinutes) else "$offsetHours"

      return MNString.fromStringRes(
        R.string.time_gmt_template,
        MNString.fromStringRes(fullSymbol, timeValue)).get(TechDebt.context)
    }
    else
    {
      // Zone text that does not start with the GMT label is returned exactly as formatted.
      return timezone
    }
  }

  //endregion
}
