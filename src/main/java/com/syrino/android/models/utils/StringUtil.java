/*
 * Shared string constants plus text helpers for joining, trimming, truncating, shortening numbers
 * and filling templates. The template path runs from getString or getPluralString, which load a
 * resource, turn MNString arguments into text and pass everything to formatTemplate.
 * formatTemplate fills numbered and named placeholders from the arguments, app config, current
 * networks and the current user, then hands the result to HtmlUtil.convertMetaHtml. The other
 * helpers are independent and keep no state.
 */
package com.syrino.android.models.utils;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.core.util.PatternsCompat;

import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.models.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class StringUtil
{
    public static final String NEW_LINE = "\n";
    public static final String EMPTY = "";
    public static final String AMPERSAND = "&";
    public static final String QUESTION_MARK = "?";
    /**
     * Matches a placeholder of word characters and dots in braces, such as {0} or
     * {user.first_name}.
     */
    public static final Pattern placeholderPattern = Pattern.compile("\\{[\\w.]+\\}");
    public static final String NULL = "null";
    public static final String PLUS = "+";
    public static final String DOT = ".";
    public static final String SLASH = "/";
    public static final String SPACE = " ";
    public static final String COMMA = ",";
    public static final String POUND_SYMBOL = "#";
    public static final String AT_SYMBOL = "@";
    public static final String COLON = ":";
    public static final String DASH = "-";
    public static final String QUOTE = "\"";
    public static final String CIRCLE_BULLET = "\u2022";
    /**
     * Matches a single whitespace character; \n is already covered by \s.
     */
    public static final Pattern whitespacePattern = Pattern.compile("[\\s\\n]");
    /**
     * Serves both as the threshold below which minifyNumber leaves numbers alone and as the base
     * of each suffix step.
     */
    public static final int MAX_NUMBER_WITHOUT_MINIFY = 1000;
    public static final int MAX_EMAIL_LENGTH = 254;

    @SuppressWarnings("JavaDoc")
    public static String addNewlines(String... values)
    {
        return combineStrings(NEW_LINE, values);
    }

    @SuppressWarnings("JavaDoc")
    public static String combineStrings(String conjunction, String... values)
    {
        StringBuilder builder = new StringBuilder();

        conjunction = conjunction == null ? EMPTY : conjunction;
        for (String part : values)
        {
            // Each part is preceded by the conjunction and the leading one is cut afterwards: ", "
            // with "a" and "b" builds ", a, b" and returns "a, b". No values gives an empty
            // string, and a null part appends "null".
            builder.append(conjunction).append(part);
        }

        if (builder.length() > 0)
        {
            builder.delete(0, conjunction.length());
        }

        return builder.toString();
    }

    /**
     * Replaces, in order, each occurance of sequential index in {}'s with the given value.
     *
     * Format must include ix in curly braces.
     * I.e  "{0} left us {1}." will format with the first two arguments
     *
     * @param template string with {x}s to replace
     * @param args values to replace {x}s with
     * @return String in "{x} string {y}" form
     */
    public static String formatNumberedTemplate(String template, Object... args)
    {
        if (args == null || args.length == 0)
        {
            return template;
        }

        int index = 0;
        for (Object variable : args)
        {
            // Every argument must be non-null because toString is called on it. Each index
            // replaces all copies of its key, and braces with no matching argument stay as
            // written.
            String value = variable.toString();
            String key = String.format("{%s}", index);
            template = template.replace(key, value);
            index++;
        }
        return template;
    }

    /**
     * Replaces each {key} placeholder with its value. Numbered keys ({0}, {1}, ...) take the given
     * args; named keys take app, network and current user values. Meta markup is then converted to HTML.
     *
     * @param template string with {x}s to replace
     * @param context used to resolve MNString values
     * @param args values to replace {x}s with
     * @return the formatted string
     */
    public static String formatTemplate(String template, Context context, Object... args)
    {
        // With no placeholder present, the network and user lookups are skipped and only the meta
        // markup is converted.
        if (!placeholderPattern.matcher(template).find())
        {
            return HtmlUtil.convertMetaHtml(template);
        }

        Map<String, Object> map = new HashMap<>();
        if (args != null)
        {
            for (int i = 0; i < args.length; i++)
            {
                map.put(Integer.toString(i), args[i]);
            }
        }
        map.put("app.help_link", AppConfig.getHelpPageLink());
        map.put("app.sub_help_link", AppConfig.getSubscriptionHelpPageLink());

        Network sub = Network.current();
        map.put("network.name", sub.getName());
        map.put("network.link", sub.getNetworkLink());
        map.put("network.purpose", sub.getPurpose());
        map.put("network.sso_name", sub.getSsoName());
        map.put("segment.silo_name", sub.getSegmentSiloName());

        Network featuringNetwork = Network.intermediate();
        map.put("intermediate.name", featuringNetwork.getName());
        map.put("intermediate.link", featuringNetwork.getNetworkLink());
        map.put("intermediate.purpose", featuringNetwork.getPurpose());
        map.put("intermediate.sso_name", featuringNetwork.getSsoName());

        Network fallbackNetwork = Network.intermediate(true);
        map.put("intermediate.fallback.name", fallbackNetwork.getName());
        map.put("intermediate.fallback.link", fallbackNetwork.getNetworkLink());
        map.put("intermediate.fallback.purpose", fallbackNetwork.getPurpose());
        map.put("intermediate.fallback.sso_name", fallbackNetwork.getSsoName());

        // User keys are added only when a current user exists, and location and segment only when
        // that user has them; keys never added leave their placeholders untouched.
        if (User.hasCurrent())
        {
            map.put("user.full_name", User.current().getFullName());
            map.put("user.first_name", User.current().getFirstName());

            if (User.current().hasLocation())
            {
                map.put("user.location", User.current().getLocation());
            }

            if (User.current().hasSegment())
            {
                map.put("user.segment", User.current().getSegmentTitle());
            }
        }

        // HashMap order is unspecified, so whether a value that itself contains placeholder text
        // gets filled depends on iteration order. Null values are skipped and their placeholders
        // remain.
        for (Map.Entry<String, Object> entry : map.entrySet())
        {
            if (entry.getValue() == null)
            {
                continue;
            }
            if (entry.getValue() instanceof MNString)
            {
                MNString nString = (MNString) entry.getValue();
                String key = String.format("{%s}", entry.getKey());
                // MNString values are resolved with the given context; every other value uses
                // toString.
                String format = nString.get(context);

                template = template.replace(key, format);
            }
            else
            {
                String key = String.format("{%s}", entry.getKey());
                String format = entry.getValue().toString();

                template = template.replace(key, format);
            }
        }

        return HtmlUtil.convertMetaHtml(template);
    }

    public static String capFirstLetter(String original) {
        if (StringUtils.isBlank(original))
        {
            return EMPTY;
        }
        // The rest of the string is lowercased, so "hELLO" becomes "Hello"; a leading space stays
        // as the first character.
        StringBuilder sb = new StringBuilder(original.toLowerCase());
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb.toString();
    }

    public static Matcher getHashtagsMatcher(CharSequence source) {
        // The expression comes from app config and is compiled again on every call.
        String expression = AppConfig.getHashtagRegex();

        Pattern pattern = Pattern.compile(expression);
        return pattern.matcher(source);
    }

    public static String getNonNullString(@Nullable String nullableString)
    {
        return nullableString == null
                ? EMPTY
                : nullableString;
    }

    public static String getPluralString(Context context, @PluralsRes int res, int quantifier, Object... args)
    {
        Object[] myArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++)
        {
            Object arg = args[i];
            if (arg instanceof MNString)
            {
                MNString string = (MNString) arg;
                String toString = string.get(context);
                myArgs[i] = toString;
            }
            else
            {
                myArgs[i] = arg;
            }
        }

        // quantifier only picks the plural form; arguments are filled by formatTemplate, so plural
        // strings use {0}-style placeholders rather than format specifiers.
        String template = context.getResources().getQuantityString(res, quantifier);

        return formatTemplate(template, context, myArgs);
    }

    public static boolean isAnyNotBlank(String... strings)
    {
        for (String string : strings)
        {
            if (StringUtils.isNotBlank(string))
            {
                return true;
            }
        }
        return false;
    }

    public static boolean isPrintableChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // Rejects control characters, characters outside any Unicode block, and the Specials
        // block, which holds U+FFFC and U+FFFD.
        return (!Character.isISOControl(c)) &&
                c != '\0' &&
                block != null &&
                block != Character.UnicodeBlock.SPECIALS;
    }

    public static boolean isValidEmailAddress(String email)
    {
        // The whole string must match the address pattern, not just a part of it.
        return PatternsCompat.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static Boolean isWordBreakCharacter(char charToTest) {
        return whitespacePattern.matcher(String.valueOf(charToTest)).find();
    }

    public static String limitNumber(int number, int limit)
    {
        // Caps the value with no marker added: (150, 99) gives "99".
        return String.valueOf(number <= limit ? number : limit);
    }

    /**
     * Converts a number to a minified format, using K, M and B suffixes.
     */
    @SuppressWarnings("JavaDoc")
    public static String minifyNumber(int number)
    {
        return minifyNumber(number, null);
    }
    public static String minifyNumber(int number, @Nullable RoundingMode roundingMode)
    {
        // Values under 1000, including negatives, are returned unchanged as text.
        if (number < MAX_NUMBER_WITHOUT_MINIFY)
        {
            return number + EMPTY;
        }

        String factors = "KMB";
        // The suffix index is the whole number of base-1000 steps: 1500 gives 1 (K) and 2,500,000
        // gives 2 (M).
        int factor = (int) (Math.log(number) / Math.log(MAX_NUMBER_WITHOUT_MINIFY));
        DecimalFormat format = new DecimalFormat("#.#");
        if (roundingMode != null)
        {
            format.setRoundingMode(roundingMode);
        }
        // 1500 scales to 1.5 and formats as "1.5K"; "#.#" keeps at most one decimal and drops a
        // trailing zero, so 2000 gives "2K".
        double scaled = number / Math.pow(MAX_NUMBER_WITHOUT_MINIFY, factor);
        RoundingMode mode = roundingMode != null ? roundingMode : RoundingMode.HALF_EVEN;
        // A value that rounds up to 1000 moves to the next suffix, so 999,999 gives "1M".
        if (factor < factors.length()
                && new BigDecimal(scaled).setScale(1, mode).compareTo(BigDecimal.valueOf(MAX_NUMBER_WITHOUT_MINIFY)) >= 0)
        {
            // The length check above keeps the index within the three suffixes, so values in the
            // billions stay in B.
            factor++;
            scaled = number / Math.pow(MAX_NUMBER_WITHOUT_MINIFY, factor);
        }
        String formatNumber = format.format(scaled);
        // factor is at least 1 here because number is at least 1000, so charAt(factor - 1) picks
        // K, M or B.
        String result = String.format("%s%c", formatNumber, factors.charAt(factor - 1));

        return result;
    }

    public static String minifySpaces(String original)
    {
        // Only the exact "<br/>" form is replaced; once breaks and newlines become spaces, any run
        // of two or more whitespace characters collapses to one space.
        return original
                .replace(HtmlUtil.getBreaks(1), SPACE)
                .replace(NEW_LINE, SPACE)
                .replaceAll("[\\s]{2,}", SPACE);
    }

    public static String removeJunk(String value)
    {
        // Removes every U+FFFC object replacement character, then trims surrounding whitespace.
        return value
                .replace("\uFFFC","")
                .trim();
    }

    public static String removeNewlines(String value)
    {
        return replaceNewlines(value, EMPTY);
    }

    public static String replaceNewlines(String body, String beBetterWithNewLines)
    {
        if (StringUtils.isBlank(body))
        {
            return EMPTY;
        }

        // CRLF and LF each count as one newline, while a lone CR is left alone; whitespace-only
        // input returns an empty string.
        return body.replaceAll("(\r\n|\n)", beBetterWithNewLines);
    }

    public static String[] splitQuoteSensitive(String from) {
        List<String> toReturn = new ArrayList<>();
        // A token is either a quoted run, matched lazily to the next quote, or a non-quote
        // character followed by non-whitespace; quotes are then stripped, so a "b c" d gives a, b
        // c and d.
        Pattern pattern = Pattern.compile("([^\"]\\S*|\".+?\")\\s*");
        Matcher matcher = pattern.matcher(from);

        while (matcher.find()) {
            final String group = matcher.group(1);
            final String replacedString = group.replace("\"", "");
            toReturn.add(replacedString);
        }
        return toReturn.toArray(new String[toReturn.size()]);
    }

    /**
     * Converts object to string, returning null text if the object passed in is null.
     */
    public static String toStringOrNullText(@Nullable Object value)
    {
        return value == null
                ? NULL
                : value.toString();
    }

    /**
     * Truncates text to certain length and appends ellipsis
     */
    public static CharSequence truncateTextWithEllipsis(CharSequence text, int maxCharacters)
    {
        // The kept prefix is one shorter than maxCharacters so the ellipsis fills the last slot:
        // "abcdef" with 4 gives "abc…". maxCharacters must be at least 1 whenever the text is
        // longer.
        return text.length() > maxCharacters
                ? text.subSequence(0, maxCharacters - 1) + "\u2026"
                : text;
    }

    public static String getString(@StringRes int stringRes, Context context) {
        // No arguments are passed, so only named placeholders get filled.
        return formatTemplate(context.getString(stringRes), context);
    }

    public static String getString(Context context, @StringRes int stringRes, Object... args)
    {
        // MNString arguments become plain text first, the same way getPluralString prepares its
        // arguments.
        Object[] myArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++)
        {
            Object arg = args[i];
            if (arg instanceof MNString)
            {
                MNString string = (MNString) arg;
                String toString = string.get(context);
                myArgs[i] = toString;
            }
            else
            {
                myArgs[i] = arg;
            }
        }
        String template = context.getString(stringRes);

        return formatTemplate(template, context, myArgs);
    }

    public static String truncateTextWithEllipsis(String text, int length) {
        return truncateTextWithEllipsis((CharSequence) text, length).toString();
    }
}
