/*
 * Wraps the component_collection_link_attachment layout in a binding; the layout's root is itself
 * a CollectionLinkAttachmentView. bind does no child lookups. It casts the root, so both fields
 * point at that one view.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentView;

public final class ComponentCollectionLinkAttachmentBinding implements ViewBinding {
  @NonNull
  public final CollectionLinkAttachmentView rootView;

  @NonNull
  public final CollectionLinkAttachmentView embeddedLinkView;

  public ComponentCollectionLinkAttachmentBinding(
      @NonNull CollectionLinkAttachmentView rootView,
      @NonNull CollectionLinkAttachmentView embeddedLinkView) {
    this.rootView = rootView;
    this.embeddedLinkView = embeddedLinkView;
  }

  @Override
  @NonNull
  public CollectionLinkAttachmentView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCollectionLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCollectionLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_collection_link_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCollectionLinkAttachmentBinding bind(@NonNull View rootView) {
    // There is no ID lookup that could fail, so this check and the cast are the only failure
    // paths. The exception message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // embeddedLinkView is the root under another name, so getRoot() and embeddedLinkView return
    // the same object. A root of another type throws ClassCastException.
    CollectionLinkAttachmentView embeddedLinkView = (CollectionLinkAttachmentView) rootView;

    return new ComponentCollectionLinkAttachmentBinding((CollectionLinkAttachmentView) rootView, embeddedLinkView);
  }
}
