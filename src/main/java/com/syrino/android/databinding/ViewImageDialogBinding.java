/*
 * Binds the view_image_dialog layout to a typed holder. The layout's FrameLayout root holds two
 * ImageViews, a TouchImageView and a SpinnerView. Both inflate overloads end in bind, which checks
 * four child ids in turn. bind builds the holder once all four are found and otherwise throws with
 * the first missing id. containerLayout and rootView are the same root view.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.SpinnerView;
import com.ortiz.touchview.TouchImageView;

public final class ViewImageDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Refers to the layout root, the same object as rootView, as assigned in bind.
   */
  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final TouchImageView fullImageView;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final SpinnerView spinner;

  public ViewImageDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton,
      @NonNull FrameLayout containerLayout, @NonNull TouchImageView fullImageView,
      @NonNull ImageView moreButton, @NonNull SpinnerView spinner) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.containerLayout = containerLayout;
    this.fullImageView = fullImageView;
    this.moreButton = moreButton;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the returned view the layout root, which bind requires. The
    // parent, when given, only supplies layout parameters, and attaching is done separately with
    // addView.
    View root = inflater.inflate(R.layout.view_image_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id and is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The container is the root itself, which findChildViewById would not return because it
      // searches only beneath rootView. It is therefore taken by casting the argument, and it
      // needs no null check.
      FrameLayout containerLayout = (FrameLayout) rootView;

      id = R.id.full_image_view;
      TouchImageView fullImageView = ViewBindings.findChildViewById(rootView, id);
      if (fullImageView == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.spinner;
      SpinnerView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new ViewImageDialogBinding((FrameLayout) rootView, backButton, containerLayout,
          fullImageView, moreButton, spinner);
    }
    // Only the first missing view is named. For example, with back_button present and
    // full_image_view absent, id holds R.id.full_image_view, and more_button and spinner are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
