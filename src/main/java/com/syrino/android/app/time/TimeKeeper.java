/*
 * Keeps an estimate of the server clock and provides helpers that parse, compare and format dates
 * for display. Server time is a stored server epoch value advanced by the device's elapsed real
 * time since markSystemBootDelta, so it keeps moving even if the wall clock changes. setServerTime
 * or setServerTimeAsLocal and markSystemBootDelta should refer to the same instant. ISO 8601
 * strings are parsed as UTC through the shared cached formatters of DateTimeFormat, and the UTC
 * zone is reapplied before use because resetLookup can replace those instances.
 * getRelativeDeltaString maps the gap between a timestamp and server time onto a staircase of
 * phrases from string resources, ending in a plain date.
 */
package com.syrino.android.app.time;

import android.os.SystemClock;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.syrino.android.R;
import com.syrino.android.TechDebt;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.presenters.utils.MathUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class TimeKeeper
{
    public static final ZoneId UTC_ZONE_ID = ZoneId.of("UTC");

    /**
     * Created on the first getInstance call; constructing it also puts the cached ISO formatters
     * into UTC.
     */
    public static TimeKeeper instance;

    /**
     * Server epoch in milliseconds at the moment systemBootDelta was marked; volatile so a write
     * on one thread is seen by readers on others.
     */
    public volatile long serverEpochMillis;
    public volatile long systemBootDelta;

    public TimeKeeper()
    {
        TimeKeeper.applyUtcTimeZone();
    }

    /**
     * Changes the zone of the cached instances themselves, so it affects every caller of those two
     * patterns. After resetLookup the newly built instances use the default zone until this runs
     * again.
     */
    public static void applyUtcTimeZone()
    {
        DateTimeFormat.ISO_8601.getFormat(TechDebt.getContext()).setTimeZone(TimeZone.getTimeZone("UTC"));
        DateTimeFormat.ISO_8601_FALLBACK.getFormat(TechDebt.getContext()).setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String formatDate(DateTimeFormat format, Date date)
    {
        return format.getLocalizedFormat(TechDebt.getContext()).format(date);
    }

    /**
     * Parses as UTC, then prints with the target pattern in that formatter's own zone, which for
     * non-ISO patterns is the device default.
     */
    public static String formatISO8601(DateTimeFormat format, String date)
    {
        return format.getLocalizedFormat(TechDebt.getContext()).format(parseISO8601(date, false));
    }

    public static String formatMonthDayYear(String time)
    {
        return formatDate(DateTimeFormat.LOCALIZED_MONTH_DAY_YEAR, parseISO8601(time, false));
    }

    public static String formatNow(DateTimeFormat format)
    {
        // Ensures an ISO_8601 result, whose trailing Z is a literal, really shows UTC fields.
        TimeKeeper.applyUtcTimeZone();
        return format.getLocalizedFormat(TechDebt.getContext()).format(new Date());
    }

    public static int getCurrentYear()
    {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static long getDateDiff(String stringDateA, String stringDateB, TimeUnit units)
    {
        Date dateA = parseISO8601(stringDateA, false);
        Date dateB = parseISO8601(stringDateB, false);

        return getDateDiff(dateA, dateB, units);
    }

    public static String getDaysAsText(int totalDays)
    {
        return getDaysAsText(totalDays, false);
    }

    /**
     * getDateDiff takes the absolute difference, so past and future dates both give a non-negative
     * day count; TimeUnit truncation turns 47 hours into 1.
     */
    public static int getDaysFromNow(String isoDate)
    {
        long diff = TimeKeeper.getDateDiff(TimeKeeper.getInstance().getServerTimeISO8601(), isoDate, TimeUnit.DAYS);

        // The clamp stops the long-to-int cast from wrapping on extreme differences.
        return (int) MathUtil.clamp(diff, (long) Integer.MIN_VALUE, (long) Integer.MAX_VALUE);
    }

    public static String getDeviceTimeZoneID()
    {
        return Calendar.getInstance().getTimeZone().getID();
    }

    /**
     * Works from the device calendar, not server time. Calendar.add carries over month and year,
     * so adding 3 days to the 30th of a 31-day month gives the 2nd of the next month.
     */
    public static String getFutureDateFromToday(int totalDays)
    {
        Date futureStartDate;
        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.DAY_OF_MONTH, totalDays);
        futureStartDate = calendar.getTime();

        return formatDate(DateTimeFormat.LOCALIZED_MONTH_DAY_YEAR, futureStartDate);
    }

    public static TimeKeeper getInstance()
    {
        if (TimeKeeper.instance == null)
        {
            TimeKeeper.instance = new TimeKeeper();
        }
        return TimeKeeper.instance;
    }

    public static long getLocalTimeSeconds()
    {
        return new Date().getTime() / 1000;
    }

    public static long getServerDeltaMillis(String updatedAt)
    {
        // Positive when updatedAt lies before server now. Blank or unparsable input parses to
        // epoch 0, so the result equals the server time itself.
        return getInstance().getServerTimeMillis() - parseISO8601(updatedAt, false).getTime();
    }

    public static String getTimeOfDay(String date)
    {
        String timeOfDay;

        if (is24hFormat())
        {
            timeOfDay = TimeKeeper.formatISO8601(DateTimeFormat.TIME_24, date);
        }
        else
        {
            // The AM/PM marker is lowercased and appended with no space, giving for example
            // "3:05pm" in English.
            timeOfDay = TimeKeeper.formatISO8601(DateTimeFormat.TIME_12, date)
                    + TimeKeeper.formatISO8601(DateTimeFormat.AM_PM, date).toLowerCase();
        }

        return timeOfDay;
    }

    public static boolean is24hFormat()
    {
        return DateFormat.is24HourFormat(TechDebt.getContext());
    }

    public static boolean isAprilFirst()
    {
        Calendar calendar = Calendar.getInstance();
        return (calendar.get(Calendar.MONTH) == Calendar.APRIL && calendar.get(Calendar.DAY_OF_MONTH) == 1);
    }

    public static boolean isToday(String isoTime)
    {
        // Instant.parse needs a full instant with a zone designator and throws on anything else,
        // unlike parseISO8601, which falls back. DateUtils.isToday compares against the device's
        // local day.
        Date date = new Date(Instant.parse(isoTime).toEpochMilli());
        return DateUtils.isToday(date.getTime());
    }

    public static int millisToSeconds(long millis)
    {
        // Integer division truncates, so 1999 ms gives 1.
        return (int)(millis / 1000);
    }

    /**
     * Never throws on a bad format: blank input and strings that neither pattern accepts both give
     * epoch 0.
     */
    public static Date parseISO8601(String date, boolean isEpoch)
    {
        if (StringUtils.isBlank(date))
        {
            return new Date(0);
        }

        if (isEpoch)
        {
            DateTimeFormatter formatter = DateTimeFormatter.ISO_INSTANT;
            TemporalAccessor accessor = formatter.parse(date);
            Instant instant = Instant.from(accessor);
            // Only whole seconds survive, so an instant at 12.750 s becomes 12000 ms.
            Long secondsSinceEpoch = instant.getEpochSecond() * 1000;
            Date parsedDate = new Date(secondsSinceEpoch);

            return parsedDate;
        }

        // Reapplied before parsing because the cached instance may have been rebuilt in the
        // default zone since the last call.
        TimeKeeper.applyUtcTimeZone();
        SimpleDateFormat format = DateTimeFormat.ISO_8601.getFormat(TechDebt.getContext());

        try
        {
            // The primary pattern demands the literal trailing Z; a string without it throws and
            // is retried with the fallback pattern, which the call above also set to UTC.
            Date parsedDate = format.parse(date);
            TimeKeeper.applyUtcTimeZone();

            return parsedDate;
        }
        catch (ParseException e)
        {
            SimpleDateFormat fallbackFormat = DateTimeFormat.ISO_8601_FALLBACK.getFormat(TechDebt.getContext());

            try
            {
                Date parsedDate = fallbackFormat.parse(date);
                TimeKeeper.applyUtcTimeZone();
                return parsedDate;
            }
            catch (ParseException netHack)
            {
                Timber.w("ISO 8601 Fallback Parser Failed");
                Timber.w(e);
            }

            // Both patterns failed; same epoch 0 result as blank input.
            return new Date(0);
        }
    }

    public static long secondsToMillis(int seconds)
    {
        // Both operands are widened first so the product cannot overflow int.
        return (long)seconds * (long)1000;
    }

    public String getRelativeDeltaString(String updatedAt)
    {
        return getRelativeDeltaString(updatedAt, true);
    }

    // Calculates displace based on boot time. This calculation is unsuitable for non-displace
    // times.
    public String getRelativeDeltaString(String updatedAt, boolean includeRelativeWords)
    {
        // Resolves the short-form phrase with no minimum delta into a String using the application
        // context.
        return getRelativeDeltaString(updatedAt, true, 0).get(TechDebt.getContext());
    }

    public String getServerTimeISO8601()
    {
        return formatDate(DateTimeFormat.ISO_8601, new Date(this.getServerTimeMillis()));
    }

    public long getServerTimeMillis()
    {
        // Example: serverEpochMillis 1,000,000 marked at elapsed 5,000, now elapsed 65,000 gives
        // 1,060,000. If markSystemBootDelta was never called, the offset is the whole uptime.
        long offset = SystemClock.elapsedRealtime() - systemBootDelta;
        long time = serverEpochMillis + offset;
        return time;
    }

    public long getServerTimeSeconds()
    {
        long serverTime = this.getServerTimeMillis();
        return serverTime / 1000;
    }

    // The boot delta is the device's elapsed time since boot (SystemClock.elapsedRealtime)
    // at the moment it was marked; server time is advanced from that point.
    public long getSystemBootDelta()
    {
        return systemBootDelta;
    }

    public void markSystemBootDelta()
    {
        // Call at the same moment the server epoch is set, or server time drifts by the gap
        // between the two calls.
        systemBootDelta = SystemClock.elapsedRealtime();
    }

    public void setServerTime(String time)
    {
        // An unparsable string sets the epoch to 0.
        this.serverEpochMillis = TimeKeeper.parseISO8601(time, false).getTime();
    }

    /**
     * Sets the server time to the local device time
     */
    public void setServerTimeAsLocal()
    {
        serverEpochMillis = System.currentTimeMillis();
    }

    public static long getDateDiff(Date dateA, Date dateB, TimeUnit units)
    {
        return getDateDiff(dateA.getTime(), dateB.getTime(), units);
    }

    public static long getDateDiff(long timeA, long timeB, TimeUnit units)
    {
        // Order of arguments does not matter. convert truncates, so 2.9 days of milliseconds gives
        // 2 DAYS.
        return units.convert(Math.abs(timeB - timeA), TimeUnit.MILLISECONDS);
    }

    /**
     * Buckets: non-positive gives an empty string; 1 to 6 are days; 7 to 13 are one week; 14 to 29
     * are whole weeks, so 20 gives 2; 30 to 59 are one month; 60 and up are whole 30-day months,
     * so 75 gives 2.
     */
    public static String getDaysAsText(int totalDays, boolean flatRate)
    {
        if (totalDays <= 0)
        {
            return "";
        }
        else if (totalDays == 1)
        {
            return TechDebt.resolvePluralString(R.plurals.x_days_template,
                    1,
                    1);
        }
        else if (totalDays < 7)
        {
            // With flatRate, 1 is passed in place of the count as the first numeric argument,
            // while the last argument still carries the real count.
            return TechDebt.resolvePluralString(R.plurals.x_days_template,
                    (flatRate) ? 1 : totalDays,
                    totalDays);
        }
        else if (totalDays >= 7 && totalDays < 14)
        {
            return TechDebt.resolvePluralString(R.plurals.x_weeks_template,
                    1,
                    1);
        }
        else if (totalDays >= 14 && totalDays < 30)
        {
            int totalWeeks = (int) Math.floor(totalDays / 7);

            return TechDebt.resolvePluralString(R.plurals.x_weeks_template,
                    (flatRate) ? 1 : totalWeeks,
                    totalWeeks);
        }
        else if (totalDays >= 30 && totalDays < 60)
        {
            return TechDebt.resolvePluralString(R.plurals.x_months_template,
                    1,
                    1);
        }
        else
        {
            int totalMonths = (int) Math.floor(totalDays / 30);

            return TechDebt.resolvePluralString(R.plurals.x_months_template,
                    (flatRate) ? 1 : totalMonths,
                    totalMonths);
        }
    }

    // Calculates displace based on boot time. This calculation is unsuitable for non-displace
    // times.
    public MNString getRelativeDeltaString(String isoTime, boolean isShort, long minDelta)
    {
        // A bad timestamp parses to epoch 0, which gives a huge delta and lands in the date
        // branch.
        long time = parseISO8601(isoTime, false).getTime();
        long delta = getServerTimeMillis() - time;
        boolean isFuture = delta < 0;
        if (isFuture)
        {
            delta *= -1;
        }

        // Acts as a floor on the magnitude: a minDelta of 60000 lifts a 10000 ms delta out of the
        // "just now" band into the minute band.
        delta = MathUtil.clamp(delta, minDelta, delta);

        // This formula turns into a literal staircase of updates.
        // Delta  Display
        // 0 Seconds --> 44 Seconds   .  Just now
        // 45 Seconds --> 89 Seconds   .  Minute
        // 90 Seconds --> 44 Minutes   .  x Minutes
        // 45 Minutes --> 89 Minutes   .  Hour
        // 90 Minutes --> 21 Hours     .  x Hours
        // 22 Hours --> 35 Hours     .  Day
        // 36 Hours --> 5 Days       .  x Days
        // 6 Days --> 7 Days         .  Week
        // 7 Days --> 24 Days        .  x Weeks
        // 25 Days --> 44 Days       .  Month (long form only)
        // Otherwise                 .  Date


        if (delta < 45000)
        {
            if (isFuture)
            {
                return MNString.fromStringRes(R.string.time_now);
            }
            else
            {
                return MNString.fromStringRes(R.string.time_just_now);
            }
        }

        if (delta < 90000)
        {
            if (isFuture)
            {
                return (isShort) ? MNString.fromStringRes(R.string.time_one_minute_short)
                        : MNString.fromStringRes(R.string.time_one_minute);
            }

            return (isShort) ? MNString.fromStringRes(R.string.time_one_minute_ago_short)
                             : MNString.fromStringRes(R.string.time_one_minute_ago);
        }

        // Also the minutes condition.
        if (delta < (1000 * 60 * 45))
        {
            // Rounded up: 100000 ms is 1.67 minutes, shown as "2". This band covers 90 s to just
            // under 45 minutes, so values run from 2 to 45.
            String value = Long.toString((long) Math.ceil(delta / (1000.0 * 60.0)));

            if (isFuture)
            {
                return (isShort) ? MNString.fromStringRes(R.string.time_x_minutes_short_template, value)
                        : MNString.fromStringRes(R.string.time_x_minutes_template, value);
            }

            return (isShort) ? MNString.fromStringRes(R.string.time_x_minutes_ago_short_template, value)
                             : MNString.fromStringRes(R.string.time_x_minutes_ago_template, value);
        }


        if (delta < (1000 * 60 * 90))
        {
            if (isFuture)
            {
                return (isShort) ? MNString.fromStringRes(R.string.time_one_hour_short)
                                 : MNString.fromStringRes(R.string.time_one_hour);
            }
            return (isShort) ? MNString.fromStringRes(R.string.time_one_hour_ago_short)
                             : MNString.fromStringRes(R.string.time_one_hour_ago);
        }

        // Also the hours condition
        if (delta < (1000 * 60 * 60 * 22))
        {
            // Covers 90 minutes to just under 22 hours. Ceiling again, so 5,400,000 ms, which is
            // 1.5 hours, shows "2".
            String value = Long.toString((long) Math.ceil(delta / (1000.0 * 60.0 * 60.0)));

            if (isFuture)
            {
                return (isShort) ? MNString.fromStringRes(R.string.time_x_hours_short_template, value)
                                 : MNString.fromStringRes(R.string.time_x_hours_template, value);
            }

            return (isShort) ? MNString.fromStringRes(R.string.time_x_hours_ago_short_template, value)
                             : MNString.fromStringRes(R.string.time_x_hours_ago_template, value);
        }


        // 22 hours up to 36 hours all read as a single day.
        if (delta < (1000 * 60 * 60 * 36))
        {
            if (isFuture)
            {
                return (isShort) ? MNString.fromStringRes(R.string.time_one_day_short)
                                 : MNString.fromStringRes(R.string.time_one_day);
            }

            return (isShort) ? MNString.fromStringRes(R.string.time_one_day_ago_short)
                             : MNString.fromStringRes(R.string.time_one_day_ago);
        }

        // Also the days condition.
        if (delta < (1000L * 60L * 60L * 24L * 6L))
        {
            // Starts at 36 hours, which is 1.5 days and rounds up to "2", so this band never shows
            // 1.
            String value = Long.toString((long) Math.ceil(delta / (1000.0 * 60.0 * 60.0 * 24.0)));

            if (isFuture)
            {
                return (isShort) ? MNString.fromStringRes(R.string.time_x_days_short_template, value)
                                 : MNString.fromStringRes(R.string.time_x_days_template, value);
            }

            return (isShort) ? MNString.fromStringRes(R.string.time_x_days_ago_short_template, value)
                             : MNString.fromStringRes(R.string.time_x_days_ago_template, value);
        }


        // Also the week condition
        if (delta < (1000L * 60L * 60L * 24L * 7L))
        {
            if (isFuture)
            {
                return (isShort) ? MNString.fromStringRes(R.string.time_one_week_short)
                                 : MNString.fromStringRes(R.string.time_one_week);
            }

            return (isShort) ? MNString.fromStringRes(R.string.time_one_week_ago_short)
                             : MNString.fromStringRes(R.string.time_one_week_ago);
        }

        // Also the weeks condition
        if (delta < (1000L * 60L * 60L * 24L * 25L))
        {
            // Covers 7 to just under 25 days. Ceiling of weeks: 8 days gives "2" and 24 days gives
            // "4".
            String value = Long.toString((long) Math.ceil(delta / (1000.0 * 60.0 * 60.0 * 24.0 * 7.0)));

            if (isFuture)
            {
                return (isShort) ? MNString.fromStringRes(R.string.time_x_weeks_short_template, value)
                                 : MNString.fromStringRes(R.string.time_x_weeks_template, value);
            }

            return (isShort) ? MNString.fromStringRes(R.string.time_x_weeks_ago_short_template, value)
                             : MNString.fromStringRes(R.string.time_x_weeks_ago_template, value);
        }

        // If it's less than ~45 days, then just say that it was a months ago.
        if ((delta < (1000L * 60L * 60L * 24L * 45L)) && !isShort)
        {
            if (isFuture)
            {
                return MNString.fromStringRes(R.string.time_one_month);
            }

            return MNString.fromStringRes(R.string.time_one_month_ago);
        }

        // Past all previous thresholds: show a date instead
        if (!isShort)
        {
            // The long form prints the timestamp advanced by the elapsed time since
            // markSystemBootDelta. Short form never reaches the one-month phrase and jumps
            // straight from weeks to a date.
            return MNString.fromString(DateTimeFormat.LOCALIZED_MONTH_DAY_YEAR.getLocalizedFormat(TechDebt.getContext())
                    .format(SystemClock.elapsedRealtime() - systemBootDelta + time));
        }

        // The same shifted value is used only to test the year; the formats below print time
        // itself.
        long displayTime = SystemClock.elapsedRealtime() - systemBootDelta + time;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(displayTime);

        // Omit the year when the date falls in the current year
        if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR))
        {
            // SimpleDateFormat.format accepts a Number and reads it as epoch milliseconds.
            return MNString.fromString(DateTimeFormat.LOCALIZED_MONTH_DAY.getLocalizedFormat(TechDebt.getContext()).format(time));
        }

        return MNString.fromString(DateTimeFormat.LOCALIZED_MONTH_DAY_YEAR.getLocalizedFormat(TechDebt.getContext()).format(time));
    }
}
