/*
 * Gives typed access to the component_space_link_small_attachment layout, whose root view is a
 * SpaceLinkAttachmentSmallView. inflate creates the tree, optionally adds it to a parent and hands
 * it to bind. bind rejects null, casts the root once per field and stores the same object as both
 * rootView and embeddedLinkSmallView.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallView;

public final class ComponentSpaceLinkSmallAttachmentBinding implements ViewBinding {
  @NonNull
  public final SpaceLinkAttachmentSmallView rootView;

  @NonNull
  public final SpaceLinkAttachmentSmallView embeddedLinkSmallView;

  public ComponentSpaceLinkSmallAttachmentBinding(
      @NonNull SpaceLinkAttachmentSmallView rootView,
      @NonNull SpaceLinkAttachmentSmallView embeddedLinkSmallView) {
    this.rootView = rootView;
    this.embeddedLinkSmallView = embeddedLinkSmallView;
  }

  @Override
  @NonNull
  public SpaceLinkAttachmentSmallView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSpaceLinkSmallAttachmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSpaceLinkSmallAttachmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root instead of parent,
    // which is what bind must cast; the manual addView below covers attaching.
    View root = inflater.inflate(R.layout.component_space_link_small_attachment, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true makes this throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSpaceLinkSmallAttachmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the small link view, so there is nothing to search for; a root of another
    // class fails here with ClassCastException.
    SpaceLinkAttachmentSmallView embeddedLinkSmallView = (SpaceLinkAttachmentSmallView) rootView;

    return new ComponentSpaceLinkSmallAttachmentBinding((SpaceLinkAttachmentSmallView) rootView, embeddedLinkSmallView);
  }
}
