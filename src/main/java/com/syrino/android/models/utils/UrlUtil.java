/*
 * Builds, inspects and rewrites URL strings, and routes a URL to the matching handler. The helpers
 * are static functions over strings: java.net.URI handles structural rebuilds, Android's
 * UrlQuerySanitizer and Uri handle query reading and encoding, and precompiled regexes find URLs,
 * space ids and video ids. Blank input mostly yields the input or an empty value rather than an
 * exception. The MUAT helpers share one placeholder and one query key, so requiresMuat,
 * fillPlaceholderMuat, extractMuatQueryValue and removeMuat agree on what they look for. handleUrl
 * combines the checks: deep links go to the deep-link manager, mailto links to the email client,
 * and anything else to a server lookup, with an optional loading dialog around the asynchronous
 * paths.
 */
package com.syrino.android.models.utils;

import android.net.Uri;
import android.net.UrlQuerySanitizer;

import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.managers.Config;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.navigation.deeplink.DeepLinkManager;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.json.webui.InAppDomainData;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.ui.dialogs.LoadingDialog;

import app.dispatch3.SettingsConsumer;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

import app.consumers2.SwitchCallbackConsumer;

import deeplinks.DeepLinkHandledCallback;
import deeplinks.DeepLinkSuccessCallback;

public class UrlUtil
{
    public static final Pattern URL_PATTERN = Pattern.compile("((?:https?:\\/\\/)[A-Za-z0-9\\.\\-]+|(?:www\\.)[A-Za-z0-9\\.\\-]+)((?:\\/[@\\+~%\\/\\.\\w\\-]*)?\\??(?:[\\-\\+=&;%@\\.\\w]*)#?(?:[\\.\\!\\/\\\\\\w]*))?", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
    /**
     * extractSpaceId reads only the first match, so in "/spaces/4/spaces/9" the id is 4.
     */
    public static final Pattern SPACE_ID_PATTERN = Pattern.compile("\\/spaces\\/(\\d+)", Pattern.CASE_INSENSITIVE);
    public static final Pattern YOUTUBE_VIDEO_ID_PATTERN = Pattern.compile("(?:(?:\\?|&)v=|embed\\/|v\\/|youtu\\.be\\/)((?!videoseries)[a-zA-Z0-9_-]*)", Pattern.CASE_INSENSITIVE);

    public static final char SLASH_CHAR = '/';
    public static final String SLASH = "/";
    public static final String PRIMARY_QUERY_SEPARATOR = "?";
    public static final String SECONDARY_QUERY_SEPARATOR = "&";
    public static final String QUERY_SPACE_COLLECTION_ID = "spaces_collection_id";
    public static final String QUERY_KEY_VALUE_SEPARATOR = "=";
    public static final String QUERY_KEY_ARRAY_TOKEN = "[]";
    /**
     * fillPlaceholderId replaces every occurrence of this token.
     */
    public static final String ID_PLACEHOLDER = ":id";
    public static final String RGX_HTTP_PROTOCOL = "^(http[s]?://)";

    /**
     * If the URL cannot be parsed, a warning is logged and the URL is returned unchanged, so
     * callers never see the exception.
     */
    public static String appendInstanceIndexToUrl(String url, String indexValue)
    {
        try
        {
            return appendQueryToUrl(url, "instance_index", indexValue);
        }
        catch (URISyntaxException e)
        {
            Timber.w(e);
            return url;
        }
    }

    public static String appendPathBeforeQuery(String url, String path) throws URISyntaxException
    {
        return StringKt.appendPathBeforeQuery(url, path);
    }

    /**
     * Returns url unchanged when either argument is blank or parsing fails, instead of throwing
     * like appendPathBeforeQuery.
     */
    public static String appendPathBeforeQuerySafe(String url, String path)
    {
        if (StringUtils.isNotBlank(url) && StringUtils.isNotBlank(path))
        {
            try
            {
                return appendPathBeforeQuery(url, path);
            }
            catch (URISyntaxException ignore) { }
        }

        return url;
    }

    public static String appendQueryToUrl(String url, String queryKey, String queryValue) throws URISyntaxException
    {
        if (StringUtils.isBlank(url) || StringUtils.isBlank(queryKey) || StringUtils.isBlank(queryValue))
        {
            return url;
        }

        URI uri = new URI(url);

        String query = uri.getQuery();
        String newQuery = StringUtils.isBlank(query) ?
                queryKey + QUERY_KEY_VALUE_SEPARATOR + queryValue :
                query + SECONDARY_QUERY_SEPARATOR + queryKey + QUERY_KEY_VALUE_SEPARATOR + queryValue;

        // Rebuilding from the parts keeps the scheme, authority, path and fragment, and replaces
        // only the query.
        URI newUri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), newQuery, uri.getFragment());

        return newUri.toString();
    }

    /**
     * Appends a tag_ids query param
     * @param url The url to modify
     * @param tagIds A list of id's to include
     */
    public static String appendTagIdsToUrl(String url, long... tagIds) throws URISyntaxException
    {
        // Unlike appendQueryToUrl, a blank URL throws here instead of being returned.
        if (StringUtils.isBlank(url))
        {
            throw new URISyntaxException(url, "Empty URL");
        }

        StringBuilder tagBuilder = new StringBuilder();

        for (long tag : tagIds)
        {
            tagBuilder.append(tag).append(',');
        }

        // Drops the trailing comma left by the loop. For example, ids 3 and 7 build "3,7,", then
        // "3,7", and finally tag_ids=[3,7].
        tagBuilder.deleteCharAt(tagBuilder.length() - 1);

        return UrlUtil.appendQueryToUrl(url, "tag_ids", "[" + tagBuilder.toString() + "]");
    }

    /**
     * Applies the link scheme protocol to the beginning of the given url string
     * if a scheme does not already exist
     * @param link The link
     * @return The fixed link
     */
    public static String applyScheme(String link)
    {
        return applyScheme(link, Config.getLinkSchemeProtocol());
    }

    public static String applyScheme(String link, String scheme)
    {
        String fixed = link.trim();

        if (!fixed.contains("://"))
        {
            if (fixed.length() > 0 && fixed.charAt(0) == SLASH_CHAR)
            {
                fixed = scheme + fixed.substring(1);
            }
            else
            {
                fixed = scheme + link;
            }
        }

        return fixed.replaceAll(":/{3,}", "://");
    }

    /**
     * Each non-blank part gets a leading slash, and null or blank parts are skipped. For example,
     * {"a", "", "b"} gives "/a/b", and all-blank input gives "". Parts are not trimmed.
     */
    public static String concatenatePaths(String[] parts)
    {
        StringBuilder path = new StringBuilder();

        for (String part : parts)
        {
            if (!StringUtils.isBlank(part))
            {
                path.append(SLASH).append(part);
            }
        }

        return path.toString();
    }

    public static boolean containsMuatQueryValue(String url)
    {
        return StringUtils.isNotEmpty(extractMuatQueryValue(url));
    }

    /**
     * Splits right after the last slash anywhere in the string, and that slash stays with the
     * endpoint. For example, "api/v1/items?x=1" gives ("api/v1/", "items?x=1"). With no slash, the
     * index is -1 + 1 = 0, giving ("", whole string).
     */
    public static Pair<String, String> divideEndpointAndParams(String endpointWithParams)
    {
        int index = endpointWithParams.lastIndexOf(SLASH) + 1;

        String endpoint = endpointWithParams.substring(0, index);
        String params = endpointWithParams.substring(index);

        return new Pair<>(endpoint, params);
    }

    @Nullable
    public static String ensureUrlEncoded(@Nullable String url)
    {
        return (StringUtils.isBlank(url) || isUrlEncoded(url)) ? url : Uri.encode(url);
    }

    /**
     * Extract the MUAT query value from the query string in a url
     * i.e. ?muat=dsfh2393hss95h59
     */
    public static String extractMuatQueryValue(String url)
    {
        return extractUrlQueryValue(url, "muat");
    }

    public static long extractSpaceId(String url)
    {
        if (StringUtils.isNotBlank(url))
        {
            Matcher spaceIdMatcher = SPACE_ID_PATTERN.matcher(url);

            if (spaceIdMatcher.find())
            {
                // Group 1 is "\d+", so "/spaces/x" or "/spaces/" does not match and gives 0.
                // Digits beyond the long range throw NumberFormatException.
                return Long.parseLong(url.substring(spaceIdMatcher.start(1), spaceIdMatcher.end(1)));
            }
        }

        return 0L;
    }

    /**
     * Extract a URL query value by key from the query string in a url
     * i.e. ?muat=dsfh2393hss95h59
     */
    public static String extractUrlQueryValue(String url, String queryKey)
    {
        // This substring check only avoids parsing: a key that appears elsewhere in the URL still
        // passes it, and the sanitizer makes the real decision.
        if (StringUtils.isBlank(url) || !url.contains(queryKey))
        {
            return "";
        }

        UrlQuerySanitizer sanitized = new UrlQuerySanitizer();
        // No parameters are registered on this sanitizer, so unregistered ones must be allowed or
        // none would be read.
        sanitized.setAllowUnregisteredParamaters(true);
        sanitized.parseUrl(url);

        // Returns "" rather than null when the key is absent.
        return sanitized.hasParameter(queryKey) ?
                sanitized.getValue(queryKey) :
                "";
    }

    public static String extractYouTubeVideoId(String url)
    {
        // Returns "" for a blank URL or no match, so callers can test emptiness instead of null.
        if (StringUtils.isNotBlank(url))
        {
            Matcher matcher = YOUTUBE_VIDEO_ID_PATTERN.matcher(url);

            if (matcher.find() && matcher.groupCount() >= 1)
            {
                return matcher.group(1);
            }
        }

        return "";
    }

    public static String fillPlaceholderId(String url, long placeholderId)
    {
        // url must not be null, since replace is called on it. For example, "/spaces/:id/posts"
        // with 5 gives "/spaces/5/posts".
        return url.replace(ID_PLACEHOLDER, Long.toString(placeholderId));
    }

    public static String fillPlaceholderIdAndInstanceIndex(String url, long placeholderId, String indexValue)
    {
        // Fills ":id" first, then every ":instance_index" with indexValue.
        url = fillPlaceholderId(url, placeholderId);
        return url.replace(":instance_index", indexValue);
    }

    public static String fillPlaceholderMuat(String url, String muatToken)
    {
        // A blank URL or token leaves url unchanged, so the placeholder stays for a later fill.
        if (StringUtils.isBlank(url) || StringUtils.isBlank(muatToken))
        {
            return url;
        }

        try
        {
            // The placeholder is replaced as is and encoded ("%24MUAT%24"); the rest of the URL
            // is kept as given, not decoded.
            return url.replace("$MUAT$", muatToken).replace(URLEncoder.encode("$MUAT$", "UTF-8"), muatToken);
        }
        catch (UnsupportedEncodingException exception)
        {
            Timber.e("UTF-8 is not a supported encoding scheme on this device");
        }

        return url;
    }

    /**
     * Compares the URL's host to each in-app domain of the current network, ignoring case, and
     * returns the first match. Subdomains do not match. It returns null on a parse error, a
     * missing host or no match.
     */
    public static InAppDomainData findInAppDomain(String url)
    {
        String domain;

        try
        {
            domain = new URI(url).getHost();
        }
        catch (URISyntaxException e)
        {
            return null;
        }

        for (InAppDomainData inAppDomainData : Network.current().getInAppDomains())
        {
            if (StringUtils.equalsIgnoreCase(domain, inAppDomainData.domain))
            {
                return inAppDomainData;
            }
        }

        return null;
    }

    public static List<String> findUrlsInString(String str)
    {
        // Returns a fresh, modifiable empty list rather than null.
        if (StringUtils.isEmpty(str))
        {
            return new ArrayList<>();
        }

        Matcher matcher = URL_PATTERN.matcher(str);
        ArrayList<String> matches = new ArrayList<>();
        while (matcher.find())
        {
            // Group 0 is the whole match, host plus path, query and fragment, added in the order
            // found.
            int matchStart = matcher.start(0);
            int matchEnd = matcher.end(0);
            matches.add(str.substring(matchStart, matchEnd));
        }

        return matches;
    }

    public static String fixLegacyScheme(String uri)
    {
        // Only a URL that starts with the legacy prefix is rewritten to the configured scheme; any
        // other URL is returned as is.
        if (uri.startsWith("communityapp://"))
        {
            return uri.replace("communityapp://", Config.getLinkSchemeProtocol());
        }

        return uri;
    }

    /**
     * Replaces only irregularities in the capital letters of "http" or "https".
     */
    public static String fixSchemeCase(String url)
    {
        if (url == null)
        {
            return StringUtils.EMPTY;
        }

        if (StringUtils.startsWithIgnoreCase(url, "http://"))
        {
            return "http://" + url.substring(7);
        }

        if (StringUtils.startsWithIgnoreCase(url, "https://"))
        {
            return "https://" + url.substring(8);
        }

        return url;
    }

    public static String getPlayStoreURL(String package_name)
    {
        // market: URIs open the store app directly, while getPlayStoreURLCompat builds the https
        // web address of the same listing.
        return "market://details?id=" + package_name;
    }

    public static String getPlayStoreURLCompat(String package_name)
    {
        return "https://play.google.com/store/apps/details?id=" + package_name;
    }

    public static void handleUrl(String url)
    {
        // Shows the dark loading dialog and lets the handling path close it.
        handleUrl(url, true, true, (MNConsumer) new SettingsConsumer(7));
    }

    /**
     * With requireValue the key must carry a non-empty value; without it, presence alone is
     * enough. For example, for "?a=&b=1" key "a" gives false with requireValue and true without.
     */
    public static boolean hasUrlQuery(String url, String queryKey, boolean requireValue)
    {
        if (StringUtils.isBlank(url) || !url.contains(queryKey))
        {
            return false;
        }

        UrlQuerySanitizer sanitized = new UrlQuerySanitizer();
        sanitized.setAllowUnregisteredParamaters(true);
        sanitized.parseUrl(url);

        if (sanitized.hasParameter(queryKey))
        {
            return requireValue ?
                    StringUtils.isNotEmpty(sanitized.getValue(queryKey)) :
                    true;
        }
        else
        {
            return false;
        }
    }

    public static boolean isDeepLink(String url)
    {
        // Checks contains, not startsWith, so a scheme anywhere in the URL counts. A null URL
        // throws.
        return url.contains(Config.getLinkSchemeProtocol()) ||
               url.contains("communityapp://"); // LEGACY
    }

    public static boolean isEmailLink(String url)
    {
        // Case-insensitive, so "MAILTO:" also counts.
        return url.toLowerCase().startsWith("mailto:");
    }

    public static boolean isHttpLink(String url)
    {
        // Blank is false, and the scheme check ignores case.
        return StringUtils.isNotBlank(url) &&
                (
                    url.toLowerCase().startsWith("http://") ||
                    url.toLowerCase().startsWith("https://")
                );
    }

    public static boolean isUrlEncoded(String url)
    {
        // Blank counts as encoded, so ensureUrlEncoded leaves it alone.
        if (StringUtils.isBlank(url)) { return true; }

        return url.equals(Uri.encode(Uri.decode(url)));
    }

    public static boolean isValidApiUrl(String url)
    {
        boolean result = false;

        try
        {
            String host = new URI(url).getHost();

            if (host != null &&
                (host.equals("communityapp.example") || host.endsWith(".communityapp.example") ||
                 host.equals("short.example") || host.endsWith(".short.example")))
            {
                result = true;
            }
        }
        catch (URISyntaxException ignore) { }

        return result;
    }

    /**
     * @param url URL that may or may not use http or https scheme
     * @return the url with a lowercase http:// or https:// scheme, prefixed with http:// if it had none
     */
    public static String prefixUrlWithHttp(String url)
    {
        if (StringUtils.isBlank(url)) { return StringUtils.EMPTY; }

        String formattedUrl = url;

        formattedUrl = StringUtils.replaceOnceIgnoreCase(formattedUrl, "http://", "http://");
        formattedUrl = StringUtils.replaceOnceIgnoreCase(formattedUrl, "https://", "https://");
        if (!StringUtils.startsWith(formattedUrl, "http://") && !StringUtils.startsWith(formattedUrl, "https://"))
        {
            formattedUrl = "http://" + formattedUrl;
        }

        return formattedUrl;
    }

    /**
     * Removes the Media Authorization Token (MUAT) query parameter from a URL, if present.
     * @return The original url, which may have been changed
     */
    public static String removeMuat(String url)
    {
        return removeQueryParameter(url, "muat");
    }

    /**
     * Returns url unchanged when an argument is blank or the parameter is absent. Otherwise it
     * rebuilds the query without that parameter, also drops parameters whose value is blank, and
     * keeps only the first value of a repeated name, because getQueryParameter returns the first.
     */
    public static String removeQueryParameter(String url, String parameter)
    {
        if (StringUtils.isAnyBlank(url, parameter))
        {
            return url;
        }

        Uri parsed = Uri.parse(url);
        Set<String> queryNames = parsed.getQueryParameterNames();

        if (queryNames.isEmpty() || !queryNames.contains(parameter))
        {
            return url;
        }

        // clearQuery keeps the scheme, authority, path and fragment, and the builder re-encodes
        // the appended pairs.
        Uri.Builder modBuilder = parsed.buildUpon().clearQuery();

        for (String name : queryNames)
        {
            if (!name.equals(parameter) && StringUtils.isNotBlank(parsed.getQueryParameter(name)))
            {
                modBuilder.appendQueryParameter(name, parsed.getQueryParameter(name));
            }
        }

        return modBuilder.build().toString();
    }

    public static String replaceHttpWithHttps(String url)
    {
        String newUrl = RegExUtils.replaceFirst(url, "(?i)^https://", "https://"); // Force it to lowercase
        newUrl = RegExUtils.replaceFirst(newUrl, "(?i)^http://", "https://");
        return newUrl;
    }

    /**
     * Check if a link is required a Media Authorization Token (MUAT).
     */
    public static boolean requiresMuat(String url)
    {
        // Blank input never requires a token.
        if (StringUtils.isBlank(url)) { return false; }

        try
        {
            // Looks for the placeholder as is and encoded, as fillPlaceholderMuat replaces it, so
            // both methods agree on whether it exists.
            return url.contains("$MUAT$") || url.contains(URLEncoder.encode("$MUAT$", "UTF-8"));
        }
        catch (UnsupportedEncodingException exception)
        {
            Timber.e("UTF-8 is not a supported encoding scheme on this device");
        }

        return false;
    }

    /**
     * Removes all query parameters from a URL.
     */
    public static String stripAllQueries(String url)
    {
        // Returns a blank or unparsable URL unchanged. The scheme, authority, path and fragment
        // are kept when the URL is rebuilt.
        if (StringUtils.isBlank(url)) { return url; }

        try
        {
            URI uri = new URI(url);

            String newQuery = "";
            URI newUri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), newQuery, uri.getFragment());

            return newUri.toString();
        }
        catch (URISyntaxException ignore) { }

        return url;
    }

    /**
     * Checks for deep links first, so a URL that contains the app scheme takes that branch even if
     * it is also a mailto link.
     */
    public static void handleUrl(String url, boolean showLoadingDialog, boolean closeLoadingDialog, MNConsumer<Boolean> onHandled)
    {
        if (isDeepLink(url))
        {
            if (showLoadingDialog)
            {
                LoadingDialog.showDark();
            }
            // The legacy prefix is rewritten before handing off. The callback receives onHandled
            // and the close flag, and dialog closing is left to it.
            DeepLinkManager.handleLink(fixLegacyScheme(url), true, new DeepLinkHandledCallback(onHandled, closeLoadingDialog));
        }
        else if (isEmailLink(url))
        {
            // The email branch always closes any dialog and reports true at once, because nothing
            // asynchronous follows.
            LoadingDialog.close();
            // The address is the text after "mailto:", which is seven characters long.
            AppUtil.launchEmailClient(url.substring(url.indexOf("mailto:") + 7));
            MNCallback.safeInvoke(onHandled, Boolean.TRUE);
        }
        else
        {
            if (showLoadingDialog)
            {
                LoadingDialog.showDark();
            }
            // Ask the server to resolve the web link into a deep link
            NetworkPresenter.getDeepLink(FragmentNavigator.getCurrentFragment(), ensureUrlEncoded(url),
                    new DeepLinkSuccessCallback(onHandled, showLoadingDialog, closeLoadingDialog),
                    new SwitchCallbackConsumer(6, onHandled, url));
        }
    }
}
