/*
 * Converts between the app's plain text, light markup and HTML. Bracketed meta tags and
 * markdown-style links become HTML, line breaks swap between newline and break-tag form, and Jsoup
 * either strips markup down to text or reduces it to the tags in the shared safelist. Most helpers
 * return an empty string for blank input.
 */
package com.syrino.android.models.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;

public class HtmlUtil
{
    /**
     * Only these tags survive stripInvalidHtml's Jsoup.clean, and href on links is the only
     * attribute kept; other tags are dropped but their text stays.
     */
    public static final Safelist safelist = Safelist.none()
                                                     .addTags("strong","em","br","a", "b", "pre")
                                                     .addAttributes("a", "href");

    /**
     * Matches markdown-style links: group 1 is the text between the brackets, group 2 the target
     * between the parentheses, which ends at the first ')'.
     */
    public static final Pattern markdownLinkPattern = Pattern.compile("\\[([^\\]]*)\\]\\(([^)]*)\\)");

    public static String boldText(String text) {
        if (StringUtils.isBlank(text))
        {
            return StringUtil.EMPTY;
        }
        return "<strong>" + text + "</strong>";
    }

    public static String convertMetaHtml(String input) {
        input = input.replace("[bold]", "<strong>");
        input = input.replace("[/bold]", "</strong>");
        input = input.replace("[italic]", "<i>");
        input = input.replace("[/italic]", "</i>");
        input = input.replace("[br]", "<br/>");

        Matcher matcher = markdownLinkPattern.matcher(input);
        if (matcher.find())
        {
            // For example "[Help](help)" becomes "<a href=\"help\">Help</a>"; replaceAll rescans
            // from the start, so the find above only skips work when no link exists.
            input = matcher.replaceAll("<a href=\"$2\">$1</a>");
        }
        return input;
    }

    public static String getBreaks(int quantity) {
        return StringUtils.repeat("<br/>", quantity);
    }

    public static String replaceBreakWithNewline(String body)
    {
        if (StringUtils.isBlank(body))
        {
            return StringUtil.EMPTY;
        }

        // Each break tag, with any whitespace after it, becomes one newline, so "a<br/> <br>b"
        // gives "a\n\nb".
        return body.replaceAll("(<br\\s*/?>\\s*)", StringUtil.NEW_LINE);
    }

    public static String replaceNewlineWithBreak(String body)
    {
        if (StringUtils.isBlank(body))
        {
            return StringUtil.EMPTY;
        }

        return StringUtil.replaceNewlines(body, getBreaks(1));
    }

    public static String stripHtml(String input) {
        if (StringUtils.isBlank(input))
        {
            return StringUtil.EMPTY;
        }

        return StringUtil.removeJunk(Jsoup.parse(input).body().text());
    }

    public static String stripInvalidHtml(String input)
    {
        if (StringUtils.isBlank(input))
        {
            return StringUtil.EMPTY;
        }

        // List items and paragraph ends become breaks before cleaning removes li and p, so their
        // separation stays visible.
        input = input.replace("</li>", "<br/>");
        input = input.replace("</p>", "<br/><br/>");
        input = input.replace("<p>", "<p></p>");

        input = Jsoup.clean(input,safelist);
        // Newlines are removed so that only break tags mark line breaks in the result.
        input = input.replace("\n", "");
        // Swapped after cleaning because tt is not in the safelist and would otherwise be removed.
        input = input.replace("<pre>", "<tt>");
        input = input.replace("</pre>", "</tt>");
        // Drops the trailing run of break tags and whitespace, so "Hi<br><br>" ends as "Hi".
        input = input.replaceAll("(^)?(<br\\s*\\/?>\\s*)+$", "");
        return StringUtil.removeJunk(input);
    }

    public static String unescapeHtml(String input)
    {
        if (StringUtils.isBlank(input))
        {
            return StringUtil.EMPTY;
        }
        // Parsing decodes entities and drops tags, so "&amp;" becomes "&".
        return Jsoup.parse(input).text();
    }
}
