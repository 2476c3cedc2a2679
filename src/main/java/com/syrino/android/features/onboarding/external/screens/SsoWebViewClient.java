/*
 * Watches the SSO dialog's WebView: it removes the loading spinner whenever a page finishes and
 * ends the dialog as soon as a navigation targets a link with the token query value.
 */
package com.syrino.android.features.onboarding.external.screens;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrino.android.models.utils.UrlUtil;
import com.syrino.android.ui.utils.ViewHelper;

public final class SsoWebViewClient
    extends WebViewClient {
  public final ExternalSSOAuthDialog dialog;

  public SsoWebViewClient(ExternalSSOAuthDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onPageFinished(WebView view, String url) {
    ViewHelper.removeViews(this.dialog.mHeaderSpinner);
  }

  /**
   * For a token link, it stores a success result (0 is RESULT_SUCCESS) with the url as LINK,
   * dismisses the dialog and returns true so the WebView does not load that link; any other url
   * gets the default handling.
   */
  @Override public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    boolean invoke;
    if (UrlUtil.containsMuatQueryValue(url)) {
      Intent data = new Intent();
      data.putExtra(ExternalSSOAuthDialog.RESULT, 0);
      data.putExtra(ExternalSSOAuthDialog.LINK, url);
      this.dialog.setReturnIntent(data);
      this.dialog.dismiss();
      invoke = true;
    } else {
      invoke = super.shouldOverrideUrlLoading(view, url);
    }
    return invoke;
  }
}
