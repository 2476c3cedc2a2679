/*
 * Holds a fixed set of date and time patterns and hands out cached formatters for them.
 * Literal-pattern constants are used as written. Resource-backed constants are read through a
 * Context and treated as skeletons that Android expands into a pattern suited to the locale.
 * SimpleDateFormat and java.time DateTimeFormatter instances are cached in two static maps shared
 * by every constant, keyed by the final pattern string. Each is built with the effective locale
 * current at first lookup and kept until resetLookup empties both maps.
 */
package com.syrino.android.app.time;

import android.content.Context;
import android.text.format.DateFormat;

import com.syrino.android.R;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.models.utils.LocaleUtil;

import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;

public enum DateTimeFormat
{
    ISO_8601("yyyy-MM-dd'T'HH:mm:ss'Z'"),
    ISO_8601_FALLBACK("yyyy-MM-dd'T'HH:mm:ss"),
    DAY_OF_WEEK_SHORT("EE"),
    YEAR("yyyy"),
    MONTH("MM"),
    MONTH_SHORT("MMM"),
    DAY_OF_MONTH("d"),
    TIME_12("h:mm"),
    TIME_24("HH:mm"),
    AM_PM("a"),
    TIME_ZONE("zzz"),
    IMAGE_FILENAME("'IMG'_yyyyMMdd_HHmmss"),
    LOGCAT_ENTRY("MM-dd HH:mm:ss.SSS"),
    LOCALIZED_WEEK_MONTH_DAY(MNString.fromStringRes(R.string.localized_week_month_day_format)),
    LOCALIZED_WEEK_MONTH_DAY_YEAR(MNString.fromStringRes(R.string.localized_week_month_day_year_format)),
    LOCALIZED_WEEK_LONG_MONTH_DAY(MNString.fromStringRes(R.string.localized_week_long_month_day_format)),
    LOCALIZED_WEEK_LONG_MONTH_DAY_YEAR(MNString.fromStringRes(R.string.localized_week_long_month_day_year_format)),
    LOCALIZED_MONTH_DAY_YEAR(MNString.fromStringRes(R.string.localized_month_day_year_format)),
    LOCALIZED_MONTH_DAY(MNString.fromStringRes(R.string.localized_month_day_format)),
    LOCALIZED_LONG_MONTH_DAY(MNString.fromStringRes(R.string.localized_long_month_day_format)),
    LOCALIZED_MONTH_DAY_HOUR_MINUTE_24H(MNString.fromStringRes(R.string.localized_month_day_hour_minute_24h_format));

    /**
     * Keyed by pattern text rather than by constant, so any two lookups that resolve to the same
     * string share one mutable instance; a time zone set on it, as applyUtcTimeZone does for the
     * ISO patterns, is seen by every later user of that pattern.
     */
    private static final HashMap<String, SimpleDateFormat> sFormatMap = new HashMap<>();
    /**
     * Separate cache for java.time formatters; resetLookup clears this one as well.
     */
    private static final HashMap<String, DateTimeFormatter> sNewFormatMap = new HashMap<>();

    private final MNString mPattern;
    /**
     * True only for resource-backed constants; getLocalizedPattern, getLocalizedFormat and
     * getLocalizedNewFormat branch on it to decide whether the pattern is expanded as a skeleton
     * or used verbatim.
     */
    private final Boolean mLocalizable;

    /*****************************************************************************************
     *
     * CONSTRUCTOR
     *
     ****************************************************************************************/
    DateTimeFormat(String pattern)
    {
        // Literal patterns are wrapped so both kinds of constant resolve through the same
        // mPattern.get(context) call.
        mPattern = MNString.fromString(pattern);
        mLocalizable = false;
    }

    DateTimeFormat(MNString pattern)
    {
        mPattern = pattern;
        mLocalizable = true;
    }

    /*****************************************************************************************
     *
     * PUBLIC API
     *
     ****************************************************************************************/
    public static void resetLookup()
    {
        // Clears cached SimpleDateFormat and DateTimeFormatter instances so the next lookup picks
        // up the current effective locale. Any UTC zone applied to the ISO formats is lost until
        // applyUtcTimeZone runs again.
        DateTimeFormat.sFormatMap.clear();
        DateTimeFormat.sNewFormatMap.clear();
    }

    public SimpleDateFormat getFormat(Context context)
    {
        String pattern = mPattern.get(context);

        // On a miss the formatter captures the locale in effect now; a later locale change is not
        // seen until resetLookup clears the cache.
        if (!DateTimeFormat.sFormatMap.containsKey(pattern))
        {
            DateTimeFormat.sFormatMap.put(pattern, new SimpleDateFormat(pattern, LocaleUtil.getEffectiveLocale()));
        }

        return DateTimeFormat.sFormatMap.get(pattern);
    }

    public SimpleDateFormat getLocalizedFormat(Context context)
    {
        // Localizable constants are cached under their expanded pattern, not their skeleton, so
        // they never collide with the raw resource text.
        if (mLocalizable)
        {
            String pattern = getLocalizedPattern(context);

            if (!DateTimeFormat.sFormatMap.containsKey(pattern))
            {
                DateTimeFormat.sFormatMap.put(pattern, new SimpleDateFormat(pattern, LocaleUtil.getEffectiveLocale()));
            }

            return DateTimeFormat.sFormatMap.get(pattern);
        }
        else
        {
            // Fixed patterns such as ISO_8601 return the very instance getFormat caches, including
            // any time zone set on it.
            return getFormat(context);
        }
    }

    public DateTimeFormatter getLocalizedNewFormat(Context context)
    {
        if (mLocalizable)
        {
            String pattern = getLocalizedPattern(context);

            // Kept apart from sFormatMap because the same pattern string maps to two different
            // formatter types.
            if (!DateTimeFormat.sNewFormatMap.containsKey(pattern))
            {
                DateTimeFormat.sNewFormatMap.put(pattern, DateTimeFormatter.ofPattern(pattern, LocaleUtil.getEffectiveLocale()));
            }

            return DateTimeFormat.sNewFormatMap.get(pattern);
        }
        else
        {
            return getNewFormat(context);
        }
    }

    public String getLocalizedPattern(Context context)
    {
        if (mLocalizable)
        {
            // The resource text is a skeleton; getBestDateTimePattern reorders its fields and adds
            // the separators the locale uses, so the result varies with the effective locale.
            return DateFormat.getBestDateTimePattern(LocaleUtil.getEffectiveLocale(), mPattern.get(context));
        }
        else
        {
            return getPattern(context);
        }
    }

    public DateTimeFormatter getNewFormat(Context context)
    {
        String pattern = mPattern.get(context);

        // Built with the effective locale but no zone, so the formatter uses whatever zone the
        // formatted temporal carries.
        if (!DateTimeFormat.sNewFormatMap.containsKey(pattern))
        {
            DateTimeFormat.sNewFormatMap.put(pattern, DateTimeFormatter.ofPattern(pattern, LocaleUtil.getEffectiveLocale()));
        }

        return DateTimeFormat.sNewFormatMap.get(pattern);
    }

    public String getPattern(Context context)
    {
        return mPattern.get(context);
    }
}
