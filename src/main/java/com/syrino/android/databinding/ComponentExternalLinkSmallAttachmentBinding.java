/*
 * Binds a layout whose root is an ExternalLinkAttachmentSmallView and exposes that single view
 * under two fields. The inflate methods inflate the resource and call bind. bind checks the root
 * for null, casts it, and builds the binding without searching for any child.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallView;

public final class ComponentExternalLinkSmallAttachmentBinding implements ViewBinding {
  @NonNull
  public final ExternalLinkAttachmentSmallView rootView;

  /**
   * Refers to the same view as rootView; bind assigns both from one argument.
   */
  @NonNull
  public final ExternalLinkAttachmentSmallView embeddedLinkView;

  public ComponentExternalLinkSmallAttachmentBinding(
      @NonNull ExternalLinkAttachmentSmallView rootView,
      @NonNull ExternalLinkAttachmentSmallView embeddedLinkView) {
    this.rootView = rootView;
    this.embeddedLinkView = embeddedLinkView;
  }

  @Override
  @NonNull
  public ExternalLinkAttachmentSmallView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentExternalLinkSmallAttachmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentExternalLinkSmallAttachmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, so during inflation the parent only supplies layout params.
    View root = inflater.inflate(R.layout.component_external_link_small_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentExternalLinkSmallAttachmentBinding bind(@NonNull View rootView) {
    // Throws NullPointerException carrying the parameter name, rather than failing later at the
    // cast or getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup by id takes place. A root that is not an ExternalLinkAttachmentSmallView throws
    // ClassCastException at this cast.
    ExternalLinkAttachmentSmallView embeddedLinkView = (ExternalLinkAttachmentSmallView) rootView;

    // The second cast repeats the first, so both fields end up holding the identical instance.
    return new ComponentExternalLinkSmallAttachmentBinding((ExternalLinkAttachmentSmallView) rootView, embeddedLinkView);
  }
}
