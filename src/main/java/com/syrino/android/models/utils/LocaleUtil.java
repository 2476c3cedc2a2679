/*
 * Resolves the app's selected language and formats money amounts. The language comes from a string
 * resource as a dash-separated tag, which getEffectiveLocale splits into a Locale. formatCurrency
 * uses that locale only to pick a fallback currency, while digits and separators follow the device
 * default locale. The other helpers compare the tag with the default English tag or read the
 * device's own locale.
 */
package com.syrino.android.models.utils;

import com.syrino.android.R;
import com.syrino.android.TechDebt;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.contexts.MBApplication;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class LocaleUtil
{
    public static final String DEFAULT_LANGUAGE_IETF = "en-US";
    /**
     * Subunits per unit for two-decimal currencies, such as cents per dollar.
     */
    public static final int DEFAULT_SUBUNIT = 100;

    /**
     * cents counts subunits and subunitToUnitMap is how many make one unit; the number of decimals
     * is the base-10 logarithm of that map, rounded down.
     */
    public static MNString formatCurrency(String currencyCode, int cents, boolean formatAsMoney, boolean appendCurrency, int subunitToUnitMap)
    {
        Currency currency;
        try
        {
            currency = Currency.getInstance(currencyCode.toUpperCase(Locale.ROOT));
        }
        catch (Exception e)
        {
            // An unknown or invalid code falls back to the currency of the app's language locale,
            // or to that of the default language when that locale has no usable country.
            try
            {
                currency = Currency.getInstance(getEffectiveLocale());
            }
            catch (Exception localeException)
            {
                currency = Currency.getInstance(Locale.forLanguageTag(DEFAULT_LANGUAGE_IETF));
            }
        }

        NumberFormat numberFormat;
        if (formatAsMoney)
        {
            numberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
        }
        else
        {
            numberFormat = NumberFormat.getInstance(Locale.getDefault());
        }
        // 100 gives 2 decimals and 1000 gives 3, so cents 1234 with 100 formats as 12.34; a map of
        // 1 gives no decimals.
        int subunitToUnit = (int) Math.floor(Math.log10(subunitToUnitMap));
        numberFormat.setMinimumFractionDigits(subunitToUnit);
        numberFormat.setMaximumFractionDigits(subunitToUnit);
        numberFormat.setCurrency(currency);

        String formattedCurrency = numberFormat.format((float) cents / subunitToUnitMap);

        // The appended code is the caller's code upper-cased, even when the currency above fell
        // back to another one.
        return appendCurrency ? MNString.fromStringRes(R.string.money_with_currency_template, formattedCurrency, currencyCode.toUpperCase()) : MNString.fromString(formattedCurrency);
    }

    /**
     * Expects an ISO 4217 currency code despite the parameter name; an unknown code yields an
     * empty string, and the symbol shown depends on the device's default locale.
     */
    public static String getCurrencySymbol(String countryCode) {
        try
        {
            Currency currency = Currency.getInstance(countryCode);
            return currency.getSymbol();
        }
        catch (IllegalArgumentException e)
        {
            return "";
        }
    }

    public static String getEffectiveLanguageTag()
    {
        return TechDebt.resolveString(R.string.language);
    }

    public static Locale getEffectiveLocale() {
        String languageCode = getEffectiveLanguageTag();
        // A tag without a dash is used as the language alone, such as "fr".
        Locale currentUserLocale = new Locale(languageCode);

        if (languageCode.contains("-"))
        {
            // Up to three parts map to language, country and variant, so "en-US" gives language en
            // and country US; "en-" splits into one part because split drops trailing empty
            // strings.
            String[] components = languageCode.split("-");

            if (components.length > 2)
            {
                currentUserLocale = new Locale(components[0], components[1], components[2]);
            } else if (components.length > 1)
            {
                currentUserLocale = new Locale(components[0], components[1]);
            } else if (components.length == 1)
            {
                currentUserLocale = new Locale(components[0]);
            }
        }

        return currentUserLocale;
    }

    public static String getPhoneLocaleTag()
    {
        // Uses the first locale in the device configuration, in Locale.toString form with an
        // underscore such as en_US, not the dash form of the app tag.
        return MBApplication.getMainActivity().getResources().getConfiguration().getLocales().get(0).toString();
    }

    public static boolean isDefaultLanguageSelected()
    {
        // The comparison ignores case, so a tag of "en-us" also counts as the default.
        return StringUtils.equalsIgnoreCase(DEFAULT_LANGUAGE_IETF, getEffectiveLanguageTag());
    }

    public static boolean isEnglish()
    {
        // Any tag starting with en counts, such as en-GB.
        return StringUtils.startsWithIgnoreCase(getEffectiveLanguageTag(), "en");
    }
}
