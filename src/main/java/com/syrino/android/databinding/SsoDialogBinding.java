/*
 * Binds the sso_dialog layout to typed fields: a cancel text, a header RelativeLayout with its
 * spinner and title, and a WebView. Inflation calls bind, which finds the five children in order
 * and builds the instance, or throws a NullPointerException naming the first child not found. The
 * constructor only stores references.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class SsoDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomTextView cancelButton;

  /**
   * A second RelativeLayout, separate from rootView, found by header_layout.
   */
  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ProgressBar headerRequestSpinner;

  @NonNull
  public final CustomTextView headerTitle;

  /**
   * The WebView is looked up like any other child; this class does no WebView setup.
   */
  @NonNull
  public final WebView ssoWebView;

  public SsoDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView cancelButton, @NonNull RelativeLayout headerLayout,
      @NonNull ProgressBar headerRequestSpinner, @NonNull CustomTextView headerTitle,
      @NonNull WebView ssoWebView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.headerLayout = headerLayout;
    this.headerRequestSpinner = headerRequestSpinner;
    this.headerTitle = headerTitle;
    this.ssoWebView = ssoWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SsoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller attaches getRoot where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SsoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so the inflater never adds the view. The check below does, and it
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sso_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SsoDialogBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID to report.
    int id;
    // Lookup order is cancel_button, header_layout, header_request_spinner, header_title,
    // sso_web_view; when several views are missing, the earliest in this order is the one named.
    missingId: {
      id = R.id.cancel_button;
      CustomTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.header_request_spinner;
      ProgressBar headerRequestSpinner = ViewBindings.findChildViewById(rootView, id);
      if (headerRequestSpinner == null) {
        break missingId;
      }

      id = R.id.header_title;
      CustomTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.sso_web_view;
      WebView ssoWebView = ViewBindings.findChildViewById(rootView, id);
      if (ssoWebView == null) {
        break missingId;
      }

      return new SsoDialogBinding((RelativeLayout) rootView, cancelButton, headerLayout,
          headerRequestSpinner, headerTitle, ssoWebView);
    }
    // Example: if only sso_web_view is absent, the first four checks pass, id is R.id.sso_web_view
    // at the break, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
