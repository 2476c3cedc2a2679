/*
 * Wraps the select_network_simple_header layout: its LinearLayout root, recorded both as rootView
 * and as headerContainer, and one title text view. inflate builds the views and calls bind. bind
 * needs the title to be present and otherwise throws a NullPointerException whose message carries
 * the resource name of switch_title_textview.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class SelectNetworkSimpleHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Set from the root by a cast in bind, so it is the same view as rootView.
   */
  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final CustomTextView switchTitleTextview;

  public SelectNetworkSimpleHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerContainer, @NonNull CustomTextView switchTitleTextview) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.switchTitleTextview = switchTitleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectNetworkSimpleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectNetworkSimpleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_network_simple_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectNetworkSimpleHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is needed for the root, so id is still unassigned here; it is first set before
      // the only search that can fail.
      LinearLayout headerContainer = (LinearLayout) rootView;

      id = R.id.switch_title_textview;
      CustomTextView switchTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (switchTitleTextview == null) {
        break missingId;
      }

      return new SelectNetworkSimpleHeaderBinding((LinearLayout) rootView, headerContainer,
          switchTitleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
