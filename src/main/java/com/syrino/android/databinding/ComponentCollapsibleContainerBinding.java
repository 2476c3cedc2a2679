/*
 * Binds the component_collapsible_container layout, rooted in a ConstraintLayout, to typed fields
 * for its header, summary, expanded body and related views. An instance comes from either inflate
 * overload, or from calling bind on an existing root. bind searches for six required children in a
 * fixed order. It either returns a binding with every field set or throws a NullPointerException
 * naming the first missing ID.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class ComponentCollapsibleContainerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView containerHeader;

  @NonNull
  public final FrameLayout containerHeaderCustom;

  @NonNull
  public final IconView containerHeaderError;

  @NonNull
  public final CustomTextView containerSummary;

  @NonNull
  public final LinearLayout expandedContainer;

  /**
   * A Barrier is a ConstraintLayout helper rather than a visible widget, yet it carries an ID. It
   * is found and required like the other children.
   */
  @NonNull
  public final Barrier headerBarrier;

  public ComponentCollapsibleContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView containerHeader, @NonNull FrameLayout containerHeaderCustom,
      @NonNull IconView containerHeaderError, @NonNull CustomTextView containerSummary,
      @NonNull LinearLayout expandedContainer, @NonNull Barrier headerBarrier) {
    this.rootView = rootView;
    this.containerHeader = containerHeader;
    this.containerHeaderCustom = containerHeaderCustom;
    this.containerHeaderError = containerHeaderError;
    this.containerSummary = containerSummary;
    this.expandedContainer = expandedContainer;
    this.headerBarrier = headerBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCollapsibleContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment. The caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCollapsibleContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root stays the inflated ConstraintLayout. The
    // optional attach happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.component_collapsible_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCollapsibleContainerBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block with id holding that lookup's ID, which skips the
    // construction below.
    missingId: {
      id = R.id.container_header;
      CustomTextView containerHeader = ViewBindings.findChildViewById(rootView, id);
      if (containerHeader == null) {
        break missingId;
      }

      id = R.id.container_header_custom;
      FrameLayout containerHeaderCustom = ViewBindings.findChildViewById(rootView, id);
      if (containerHeaderCustom == null) {
        break missingId;
      }

      id = R.id.container_header_error;
      IconView containerHeaderError = ViewBindings.findChildViewById(rootView, id);
      if (containerHeaderError == null) {
        break missingId;
      }

      id = R.id.container_summary;
      CustomTextView containerSummary = ViewBindings.findChildViewById(rootView, id);
      if (containerSummary == null) {
        break missingId;
      }

      id = R.id.expanded_container;
      LinearLayout expandedContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedContainer == null) {
        break missingId;
      }

      // This lookup runs last. If every other child is present but header_barrier is not, id is
      // R.id.header_barrier when the exception is thrown.
      id = R.id.header_barrier;
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. A root of any other type throws
      // ClassCastException here, even when all children were found.
      return new ComponentCollapsibleContainerBinding((ConstraintLayout) rootView, containerHeader,
          containerHeaderCustom, containerHeaderError, containerSummary, expandedContainer,
          headerBarrier);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
