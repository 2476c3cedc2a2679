/*
 * Wraps the component_internal_link_small_attachment layout, whose root is an
 * InternalLinkAttachmentSmallView and is also the only bound view. Both inflate overloads end in
 * bind, which checks the view for null, casts it, and fills rootView and embeddedLinkView with
 * that same object.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentSmallView;

public final class ComponentInternalLinkSmallAttachmentBinding implements ViewBinding {
  @NonNull
  public final InternalLinkAttachmentSmallView rootView;

  @NonNull
  public final InternalLinkAttachmentSmallView embeddedLinkView;

  public ComponentInternalLinkSmallAttachmentBinding(
      @NonNull InternalLinkAttachmentSmallView rootView,
      @NonNull InternalLinkAttachmentSmallView embeddedLinkView) {
    this.rootView = rootView;
    this.embeddedLinkView = embeddedLinkView;
  }

  @Override
  @NonNull
  public InternalLinkAttachmentSmallView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentInternalLinkSmallAttachmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentInternalLinkSmallAttachmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind needs; the optional addView below attaches it afterwards.
    View root = inflater.inflate(R.layout.component_internal_link_small_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentInternalLinkSmallAttachmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // embeddedLinkView and rootView are the same instance, so any state set through either field
    // is visible through the other.
    InternalLinkAttachmentSmallView embeddedLinkView = (InternalLinkAttachmentSmallView) rootView;

    return new ComponentInternalLinkSmallAttachmentBinding((InternalLinkAttachmentSmallView) rootView, embeddedLinkView);
  }
}
