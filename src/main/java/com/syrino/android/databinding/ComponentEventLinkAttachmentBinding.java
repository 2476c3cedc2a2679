/*
 * Binds the event link attachment layout, whose root is itself an EventLinkAttachmentDefaultView,
 * so no child lookups are needed. inflate builds the root and passes it to bind. bind null-checks
 * the root, casts it, and stores the same object as both rootView and embeddedLinkView.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultView;

public final class ComponentEventLinkAttachmentBinding implements ViewBinding {
  @NonNull
  public final EventLinkAttachmentDefaultView rootView;

  @NonNull
  public final EventLinkAttachmentDefaultView embeddedLinkView;

  /**
   * Stores both references unchecked; when called from bind they are always the same view.
   */
  public ComponentEventLinkAttachmentBinding(
      @NonNull EventLinkAttachmentDefaultView rootView,
      @NonNull EventLinkAttachmentDefaultView embeddedLinkView) {
    this.rootView = rootView;
    this.embeddedLinkView = embeddedLinkView;
  }

  @Override
  @NonNull
  public EventLinkAttachmentDefaultView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentEventLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentEventLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches with addView afterwards; with attachToParent true, a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.component_event_link_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentEventLinkAttachmentBinding bind(@NonNull View rootView) {
    // Explicit check, because a cast lets null through and would otherwise yield a binding with
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails here with ClassCastException if the layout's root is some other view type.
    EventLinkAttachmentDefaultView embeddedLinkView = (EventLinkAttachmentDefaultView) rootView;

    return new ComponentEventLinkAttachmentBinding((EventLinkAttachmentDefaultView) rootView,
        embeddedLinkView);
  }
}
