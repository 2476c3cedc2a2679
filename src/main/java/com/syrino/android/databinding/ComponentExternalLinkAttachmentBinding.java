/*
 * Wraps a layout whose root is itself an ExternalLinkAttachmentDefaultView and exposes that one
 * view twice: as rootView for getRoot and as embeddedLinkView. There are no child lookups, so bind
 * never fails on a missing id. bind only rejects a null root and casts it.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultView;

public final class ComponentExternalLinkAttachmentBinding implements ViewBinding {
  @NonNull
  public final ExternalLinkAttachmentDefaultView rootView;

  /**
   * Holds the same object as rootView; both names lead to one view.
   */
  @NonNull
  public final ExternalLinkAttachmentDefaultView embeddedLinkView;

  public ComponentExternalLinkAttachmentBinding(
      @NonNull ExternalLinkAttachmentDefaultView rootView,
      @NonNull ExternalLinkAttachmentDefaultView embeddedLinkView) {
    this.rootView = rootView;
    this.embeddedLinkView = embeddedLinkView;
  }

  @Override
  @NonNull
  public ExternalLinkAttachmentDefaultView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentExternalLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentExternalLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only provides layout params during inflation; the addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.component_external_link_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentExternalLinkAttachmentBinding bind(@NonNull View rootView) {
    // An explicit null check stands in for the per-id checks that other bindings use; the message
    // is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root, cast to the custom view type. A root of another class throws
    // ClassCastException here.
    ExternalLinkAttachmentDefaultView embeddedLinkView = (ExternalLinkAttachmentDefaultView) rootView;

    return new ComponentExternalLinkAttachmentBinding((ExternalLinkAttachmentDefaultView) rootView, embeddedLinkView);
  }
}
