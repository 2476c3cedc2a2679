/*
 * Binds the component_comment_pager layout, rooted in a RelativeLayout, to four typed fields: a
 * badge, a spinner, a text view and an inner RelativeLayout. Either inflate overload inflates the
 * layout and forwards it to bind. bind resolves pager_badge, pager_layout, pager_spinner and
 * pager_text in that order. It throws a NullPointerException for the first one that cannot be
 * found.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

public final class ComponentCommentPagerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomTextView pagerBadge;

  /**
   * Found by ID like the other children rather than aliased to the root, so this lookup can fail
   * on its own.
   */
  @NonNull
  public final RelativeLayout pagerLayout;

  @NonNull
  public final SpinnerView pagerSpinner;

  @NonNull
  public final CustomTextView pagerText;

  public ComponentCommentPagerBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView pagerBadge, @NonNull RelativeLayout pagerLayout,
      @NonNull SpinnerView pagerSpinner, @NonNull CustomTextView pagerText) {
    this.rootView = rootView;
    this.pagerBadge = pagerBadge;
    this.pagerLayout = pagerLayout;
    this.pagerSpinner = pagerSpinner;
    this.pagerText = pagerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCommentPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCommentPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view afterwards returns the layout's own root. Setting
    // attachToParent to true needs a non-null parent.
    View root = inflater.inflate(R.layout.component_comment_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCommentPagerBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the constructor call and leaves id at the failed lookup's ID
    // for the message below.
    missingId: {
      id = R.id.pager_badge;
      CustomTextView pagerBadge = ViewBindings.findChildViewById(rootView, id);
      if (pagerBadge == null) {
        break missingId;
      }

      id = R.id.pager_layout;
      RelativeLayout pagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (pagerLayout == null) {
        break missingId;
      }

      id = R.id.pager_spinner;
      SpinnerView pagerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (pagerSpinner == null) {
        break missingId;
      }

      id = R.id.pager_text;
      CustomTextView pagerText = ViewBindings.findChildViewById(rootView, id);
      if (pagerText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ComponentCommentPagerBinding((RelativeLayout) rootView, pagerBadge, pagerLayout,
          pagerSpinner, pagerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
