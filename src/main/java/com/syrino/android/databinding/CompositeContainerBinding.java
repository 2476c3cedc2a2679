/*
 * Gives typed access to the composite_container layout, whose root is a LinearLayout holding a
 * required progress_bar_layout FrameLayout. inflate builds the layout and passes it to bind.
 * ComposerComponentBinding also calls bind directly on views it has found by id.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;

public final class CompositeContainerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same object as rootView; bind casts the one root view for both fields.
   */
  @NonNull
  public final LinearLayout baseCompositeComponent;

  @NonNull
  public final FrameLayout progressBarLayout;

  public CompositeContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseCompositeComponent, @NonNull FrameLayout progressBarLayout) {
    this.rootView = rootView;
    this.baseCompositeComponent = baseCompositeComponent;
    this.progressBarLayout = progressBarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompositeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompositeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the view handed to bind is always the layout's root
    // whatever parent is passed.
    View root = inflater.inflate(R.layout.composite_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompositeContainerBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" rather than later in the cast or lookup.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a LinearLayout, such as when a
    // containing layout uses another view type under the bound id.
    LinearLayout baseCompositeComponent = (LinearLayout) rootView;

    int id = R.id.progress_bar_layout;
    FrameLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
    if (progressBarLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new CompositeContainerBinding((LinearLayout) rootView, baseCompositeComponent,
        progressBarLayout);
  }
}
