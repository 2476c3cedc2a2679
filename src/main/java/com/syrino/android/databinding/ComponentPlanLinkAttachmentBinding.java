/*
 * Binds the component_plan_link_attachment layout, whose root is itself a
 * PlanLinkAttachmentDefaultView with no children looked up. bind checks the root for null, casts
 * it and stores the same object in both fields. rootView and embeddedLinkView therefore always
 * refer to one view.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultView;

public final class ComponentPlanLinkAttachmentBinding implements ViewBinding {
  @NonNull
  public final PlanLinkAttachmentDefaultView rootView;

  /**
   * Same instance as rootView, not a separate child; changes made through either field affect the
   * same view.
   */
  @NonNull
  public final PlanLinkAttachmentDefaultView embeddedLinkView;

  public ComponentPlanLinkAttachmentBinding(@NonNull PlanLinkAttachmentDefaultView rootView,
      @NonNull PlanLinkAttachmentDefaultView embeddedLinkView) {
    this.rootView = rootView;
    this.embeddedLinkView = embeddedLinkView;
  }

  @Override
  @NonNull
  public PlanLinkAttachmentDefaultView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPlanLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPlanLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. Attaching is explicit, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.component_plan_link_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPlanLinkAttachmentBinding bind(@NonNull View rootView) {
    // This check gives a NullPointerException with the message rootView to callers that pass null
    // despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws a ClassCastException for any other view type. Nothing is searched, because
    // the view needed is the root.
    PlanLinkAttachmentDefaultView view = (PlanLinkAttachmentDefaultView) rootView;

    return new ComponentPlanLinkAttachmentBinding((PlanLinkAttachmentDefaultView) rootView, view);
  }
}
