/*
 * HTTP header names and app user-agent strings, plus appending the app's agent to a WebView's
 * agent.
 */
package com.syrino.android.presenters.utils;

import android.os.Build;
import android.webkit.WebView;

import com.syrino.android.app.managers.AppUtil;

import java.util.Locale;

public class NetworkUtil
{
    public static final String KEY_ACCEPT = "Accept";
    public static final String KEY_USER_AGENT = "User-Agent";
    public static final String KEY_AUTHORIZATION = "Authorization";
    public static final String USER_AGENT_REST;
    public static final String USER_AGENT_WEBUI;

    /**
     * Both agents are built once at class load from the same format. Locale.US keeps the
     * formatting independent of the device locale.
     */
    static
    {
        USER_AGENT_REST = String.format(Locale.US, "Syrino App/%s (%s; Android Version %s)", AppUtil.getPackageName(), AppUtil.getBuildNumber(), Build.VERSION.RELEASE);
        USER_AGENT_WEBUI = String.format(Locale.US, "Syrino App/%s (%s; Android Version %s)", AppUtil.getPackageName(), AppUtil.getBuildNumber(), Build.VERSION.RELEASE);
    }

    public static void setWebUIUserAgent(WebView webView)
    {
        // Appends to the WebView's existing agent after a space, so each call appends again.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + USER_AGENT_WEBUI);
    }
}
