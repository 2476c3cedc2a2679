/*
 * Wraps the component_internal_link_attachment layout, whose root is itself an
 * InternalLinkAttachmentDefaultView, so the binding has no child lookups. inflate builds the tree
 * and optionally attaches it. bind casts the given view and stores it both as rootView and as
 * embeddedLinkView.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultView;

public final class ComponentInternalLinkAttachmentBinding implements ViewBinding {
  @NonNull
  public final InternalLinkAttachmentDefaultView rootView;

  @NonNull
  public final InternalLinkAttachmentDefaultView embeddedLinkView;

  public ComponentInternalLinkAttachmentBinding(
      @NonNull InternalLinkAttachmentDefaultView rootView,
      @NonNull InternalLinkAttachmentDefaultView embeddedLinkView) {
    this.rootView = rootView;
    this.embeddedLinkView = embeddedLinkView;
  }

  @Override
  @NonNull
  public InternalLinkAttachmentDefaultView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentInternalLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentInternalLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens in the next step, so bind
    // always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.component_internal_link_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentInternalLinkAttachmentBinding bind(@NonNull View rootView) {
    // The explicit null check throws a NullPointerException naming rootView before the cast; a
    // non-null view of another class instead fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    InternalLinkAttachmentDefaultView embeddedLinkView = (InternalLinkAttachmentDefaultView) rootView;

    return new ComponentInternalLinkAttachmentBinding((InternalLinkAttachmentDefaultView) rootView, embeddedLinkView);
  }
}
