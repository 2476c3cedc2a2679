/*
 * Binds the component_plan_link_small_attachment layout, whose root is itself a
 * PlanLinkAttachmentSmallView with no children looked up. bind rejects a null root, casts it and
 * passes that one object as both constructor arguments. rootView and embeddedLinkSmallView
 * therefore always hold the same view.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallView;

public final class ComponentPlanLinkSmallAttachmentBinding implements ViewBinding {
  @NonNull
  public final PlanLinkAttachmentSmallView rootView;

  /**
   * Same instance as rootView, not a separate child; changes made through either field reach the
   * same view.
   */
  @NonNull
  public final PlanLinkAttachmentSmallView embeddedLinkSmallView;

  public ComponentPlanLinkSmallAttachmentBinding(@NonNull PlanLinkAttachmentSmallView rootView,
      @NonNull PlanLinkAttachmentSmallView embeddedLinkSmallView) {
    this.rootView = rootView;
    this.embeddedLinkSmallView = embeddedLinkSmallView;
  }

  @Override
  @NonNull
  public PlanLinkAttachmentSmallView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPlanLinkSmallAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPlanLinkSmallAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. Attaching is explicit, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.component_plan_link_small_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPlanLinkSmallAttachmentBinding bind(@NonNull View rootView) {
    // Explicit null check, so a null argument fails here with the message rootView despite the
    // annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws a ClassCastException if the root is any other view type. No child lookup is
    // needed because the root is the view bound.
    PlanLinkAttachmentSmallView view = (PlanLinkAttachmentSmallView) rootView;

    return new ComponentPlanLinkSmallAttachmentBinding((PlanLinkAttachmentSmallView) rootView, view);
  }
}
