/*
 * Binds the component_split_container layout, a ConstraintLayout root holding left, center and
 * right FrameLayout containers separated by two divider views. inflate builds the tree, optionally
 * adds it to a parent and calls bind. bind resolves the five children by id in the order center,
 * left container, left divider, right container, right divider, stopping at the first missing one
 * with an exception naming it. The root is then cast and stored twice, as rootView and as
 * splitComponent.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;

public final class ComponentSplitContainerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Empty FrameLayout slots meant to be filled by other code; this binding only exposes them.
   */
  @NonNull
  public final FrameLayout centerComponentContainer;

  @NonNull
  public final FrameLayout leftComponentContainer;

  /**
   * Plain View type, so any view class under this id is accepted.
   */
  @NonNull
  public final View leftDivider;

  @NonNull
  public final FrameLayout rightComponentContainer;

  @NonNull
  public final View rightDivider;

  /**
   * Not a child lookup: bind stores the root itself here, so this is always the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout splitComponent;

  /**
   * Assigns the seven fields as given; bind passes the root for both rootView and splitComponent.
   */
  public ComponentSplitContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout centerComponentContainer,
      @NonNull FrameLayout leftComponentContainer, @NonNull View leftDivider,
      @NonNull FrameLayout rightComponentContainer, @NonNull View rightDivider,
      @NonNull ConstraintLayout splitComponent) {
    this.rootView = rootView;
    this.centerComponentContainer = centerComponentContainer;
    this.leftComponentContainer = leftComponentContainer;
    this.leftDivider = leftDivider;
    this.rightComponentContainer = rightComponentContainer;
    this.rightDivider = rightDivider;
    this.splitComponent = splitComponent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSplitContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSplitContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the ConstraintLayout root, not parent, which bind
    // needs; addView attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.component_split_container, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSplitContainerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.center_component_container;
      // The center container is checked before the side ones, so when it and a side container are
      // both absent the error names center_component_container.
      FrameLayout centerComponentContainer = ViewBindings.findChildViewById(rootView, id);
      if (centerComponentContainer == null) {
        break missingId;
      }

      id = R.id.left_component_container;
      FrameLayout leftComponentContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftComponentContainer == null) {
        break missingId;
      }

      id = R.id.left_divider;
      View leftDivider = ViewBindings.findChildViewById(rootView, id);
      if (leftDivider == null) {
        break missingId;
      }

      id = R.id.right_component_container;
      FrameLayout rightComponentContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightComponentContainer == null) {
        break missingId;
      }

      id = R.id.right_divider;
      View rightDivider = ViewBindings.findChildViewById(rootView, id);
      if (rightDivider == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout splitComponent = (ConstraintLayout) rootView;

      return new ComponentSplitContainerBinding((ConstraintLayout) rootView,
          centerComponentContainer, leftComponentContainer, leftDivider, rightComponentContainer,
          rightDivider, splitComponent);
    }
    // id still holds the id of the lookup that returned null when the block was left by break, so
    // the message names exactly that view.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
