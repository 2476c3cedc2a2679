/*
 * Binds the small event link attachment layout, whose single root view is an
 * EventLinkAttachmentSmallView. With no children to resolve, bind only rejects a null root and
 * casts it. The resulting binding exposes that one object as both rootView and
 * embeddedLinkSmallView. Either inflate overload produces the root and routes it through bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallView;

public final class ComponentEventLinkSmallAttachmentBinding implements ViewBinding {
  @NonNull
  public final EventLinkAttachmentSmallView rootView;

  /**
   * Identical reference to rootView, set from the same cast in bind.
   */
  @NonNull
  public final EventLinkAttachmentSmallView embeddedLinkSmallView;

  public ComponentEventLinkSmallAttachmentBinding(
      @NonNull EventLinkAttachmentSmallView rootView,
      @NonNull EventLinkAttachmentSmallView embeddedLinkSmallView) {
    this.rootView = rootView;
    this.embeddedLinkSmallView = embeddedLinkSmallView;
  }

  @Override
  @NonNull
  public EventLinkAttachmentSmallView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentEventLinkSmallAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root has no layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentEventLinkSmallAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added by hand below, so bind
    // gets the root rather than the parent.
    View root = inflater.inflate(R.layout.component_event_link_small_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentEventLinkSmallAttachmentBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would yield a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another view class fails here with ClassCastException.
    EventLinkAttachmentSmallView embeddedLinkSmallView = (EventLinkAttachmentSmallView) rootView;

    return new ComponentEventLinkSmallAttachmentBinding((EventLinkAttachmentSmallView) rootView,
        embeddedLinkSmallView);
  }
}
