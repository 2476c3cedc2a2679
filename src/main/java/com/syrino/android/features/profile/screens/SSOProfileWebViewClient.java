/*
 * Web client for the SSO profile dialog: it removes the dialog's header spinner when a page
 * finishes loading and leaves URL handling to the default WebViewClient behaviour.
 */
package com.syrino.android.features.profile.screens;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrino.android.ui.utils.ViewHelper;

public final class SSOProfileWebViewClient extends WebViewClient
{
    public final SSOProfileDialog dialog;

    public SSOProfileWebViewClient(SSOProfileDialog sSOProfileDialog)
    {
        this.dialog = sSOProfileDialog;
    }

    @Override
    public final void onPageFinished(WebView webView, String url)
    {
        // This is called after every finished page, not only the first.
        ViewHelper.removeViews(this.dialog.mHeaderSpinner);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, final String url)
    {
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
