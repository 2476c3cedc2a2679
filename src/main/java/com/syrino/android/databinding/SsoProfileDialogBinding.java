/*
 * Binds the views of the sso_profile_dialog layout to typed fields. inflate builds the view tree
 * from the layout, adds it to a parent only when asked, and hands the root to bind. bind looks up
 * each required child by id, then either returns one binding holding them all or throws naming the
 * first id it could not find. The fields are final and set once in the constructor, so a binding
 * always refers to the views it was built from.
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

public final class SsoProfileDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomTextView cancelButton;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ProgressBar headerRequestSpinner;

  @NonNull
  public final CustomTextView headerTitle;

  @NonNull
  public final WebView ssoWebView;

  public SsoProfileDialogBinding(@NonNull RelativeLayout rootView,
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
  public static SsoProfileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SsoProfileDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so the root gets matching layout params; attaching is done by
    // hand below, so the value returned is always the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.sso_profile_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SsoProfileDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the exception names the
      // earliest. For example, if header_layout and sso_web_view are both absent, id holds
      // header_layout when the block is left, and that is the name reported.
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

      // The root given to bind must be a RelativeLayout; a root of any other type passes all five
      // lookups and then fails on this cast.
      return new SsoProfileDialogBinding((RelativeLayout) rootView, cancelButton, headerLayout,
          headerRequestSpinner, headerTitle, ssoWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
