/*
 * Binds ExternalSSOAuthDialog's header spinner, title, WebView and cancel button from the inflated
 * layout, and clears those bindings again. The constructor looks up each view by id; Butter
 * Knife's required lookups throw when a view is absent. The cancel button gets a
 * CancelClickListener, and unbind nulls the dialog's fields and detaches that listener.
 */
package com.syrino.android.features.onboarding.external.screens;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public class ExternalSSOAuthDialog_ViewBinding implements Unbinder {
  public ExternalSSOAuthDialog target;

  /**
   * Kept so that unbind can remove the click listener from the same button.
   */
  public View cancelButtonView;

  @UiThread
  public ExternalSSOAuthDialog_ViewBinding(final ExternalSSOAuthDialog target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.sso_web_view, "field 'mWebView'", WebView.class);
    target.mHeaderSpinner = Utils.findRequiredViewAsType(source, R.id.header_request_spinner, "field 'mHeaderSpinner'", ProgressBar.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancel'");
    cancelButtonView = view;
    view.setOnClickListener(new CancelClickListener(target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ExternalSSOAuthDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mHeaderSpinner = null;
    target.mHeaderTitle = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
