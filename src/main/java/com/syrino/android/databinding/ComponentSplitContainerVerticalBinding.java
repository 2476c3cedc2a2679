/*
 * Binds the component_split_container_vertical layout, a ConstraintLayout root with top, center
 * and bottom FrameLayout containers, two dividers, a barrier and a ThumbnailView background.
 * inflate builds the tree, optionally adds it to a parent and hands it to bind. bind resolves
 * seven children by id and throws naming the first missing one; between those lookups it casts the
 * root and stores it as splitComponent. A binding returned from bind therefore holds all eight
 * views, with rootView and splitComponent being the same object.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.features.media.views.ThumbnailView;

public final class ComponentSplitContainerVerticalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Empty FrameLayout slots for other views; the binding only exposes them.
   */
  @NonNull
  public final FrameLayout bottomComponentContainer;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final FrameLayout centerComponentContainer;

  /**
   * A ThumbnailView found by id like the other children; bind checks only that it is present, not
   * what it shows.
   */
  @NonNull
  public final ThumbnailView containerBackgroundImage;

  /**
   * Not a child: set to the root itself in bind, so it always equals rootView for bindings built
   * there.
   */
  @NonNull
  public final ConstraintLayout splitComponent;

  /**
   * A ConstraintLayout helper, yet it still must be found as a child by id, so a layout without it
   * fails bind.
   */
  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final FrameLayout topComponentContainer;

  @NonNull
  public final View topDivider;

  /**
   * Fields are stored as given with no checks; only bind guarantees none is missing.
   */
  public ComponentSplitContainerVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomComponentContainer, @NonNull View bottomDivider,
      @NonNull FrameLayout centerComponentContainer,
      @NonNull ThumbnailView containerBackgroundImage,
      @NonNull ConstraintLayout splitComponent, @NonNull Barrier topBarrier,
      @NonNull FrameLayout topComponentContainer, @NonNull View topDivider) {
    this.rootView = rootView;
    this.bottomComponentContainer = bottomComponentContainer;
    this.bottomDivider = bottomDivider;
    this.centerComponentContainer = centerComponentContainer;
    this.containerBackgroundImage = containerBackgroundImage;
    this.splitComponent = splitComponent;
    this.topBarrier = topBarrier;
    this.topComponentContainer = topComponentContainer;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSplitContainerVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSplitContainerVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the root ConstraintLayout instead of parent, so
    // bind can cast it; attaching happens afterwards.
    View root = inflater.inflate(R.layout.component_split_container_vertical, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSplitContainerVerticalBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.bottom_component_container;
      // Lookups start with the bottom views, so when both a bottom and a top view are missing the
      // error names the bottom one.
      FrameLayout bottomComponentContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomComponentContainer == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.center_component_container;
      FrameLayout centerComponentContainer = ViewBindings.findChildViewById(rootView, id);
      if (centerComponentContainer == null) {
        break missingId;
      }

      id = R.id.container_background_image;
      // The last lookup before the root cast; once it succeeds the remaining checks cover only the
      // top views.
      ThumbnailView containerBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (containerBackgroundImage == null) {
        break missingId;
      }

      // The cast comes before the top lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here even if a top view is also missing.
      ConstraintLayout splitComponent = (ConstraintLayout) rootView;

      id = R.id.top_barrier;
      // findChildViewById is generic, so the result is cast to Barrier; a view of another class
      // under this id would fail with ClassCastException rather than a missing-view error.
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      id = R.id.top_component_container;
      FrameLayout topComponentContainer = ViewBindings.findChildViewById(rootView, id);
      if (topComponentContainer == null) {
        break missingId;
      }

      id = R.id.top_divider;
      // Final lookup; if it succeeds every field is non-null.
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      return new ComponentSplitContainerVerticalBinding((ConstraintLayout) rootView,
          bottomComponentContainer, bottomDivider, centerComponentContainer,
          containerBackgroundImage, splitComponent, topBarrier, topComponentContainer, topDivider);
    }
    // id holds the id of the lookup that broke out of the block, which getResourceName turns into
    // the full name shown in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
