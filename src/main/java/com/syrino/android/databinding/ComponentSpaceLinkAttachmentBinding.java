/*
 * Wraps the component_space_link_attachment layout, whose root is itself a
 * SpaceLinkAttachmentDefaultView, in a ViewBinding object. Both inflate overloads build the view
 * tree and pass it to bind, which checks for null, casts the root and returns a binding whose two
 * fields hold that same view object.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultView;

public final class ComponentSpaceLinkAttachmentBinding implements ViewBinding {
  @NonNull
  public final SpaceLinkAttachmentDefaultView rootView;

  @NonNull
  public final SpaceLinkAttachmentDefaultView embeddedLinkView;

  public ComponentSpaceLinkAttachmentBinding(@NonNull SpaceLinkAttachmentDefaultView rootView,
      @NonNull SpaceLinkAttachmentDefaultView embeddedLinkView) {
    this.rootView = rootView;
    this.embeddedLinkView = embeddedLinkView;
  }

  @Override
  @NonNull
  public SpaceLinkAttachmentDefaultView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSpaceLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSpaceLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root rather than parent, so bind
    // receives the link view; attaching is done by hand below.
    View root = inflater.inflate(R.layout.component_space_link_attachment, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSpaceLinkAttachmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens: the root is the bound view, and a root of any other type throws
    // ClassCastException here.
    SpaceLinkAttachmentDefaultView embeddedLinkView = (SpaceLinkAttachmentDefaultView) rootView;

    return new ComponentSpaceLinkAttachmentBinding((SpaceLinkAttachmentDefaultView) rootView, embeddedLinkView);
  }
}
