/*
 * Binds a layout whose root is itself the small poll link view. With no children to find, bind
 * only checks the root for null, casts it, and stores that one object both as the root and as
 * embeddedLinkView. inflate builds the view and passes it to bind, attaching it to the parent only
 * when asked.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentSmallView;

/**
 * Holds the views of R.layout.component_poll_link_small_attachment.
 */
public final class ComponentPollLinkSmallAttachmentBinding implements ViewBinding {
  @NonNull
  public final PollLinkAttachmentSmallView rootView;

  /**
   * Always refers to the same object as rootView, because the root of the layout is itself the
   * small link view.
   */
  @NonNull
  public final PollLinkAttachmentSmallView embeddedLinkView;

  public ComponentPollLinkSmallAttachmentBinding(@NonNull PollLinkAttachmentSmallView rootView, @NonNull PollLinkAttachmentSmallView embeddedLinkView) {
    this.rootView = rootView;
    this.embeddedLinkView = embeddedLinkView;
  }

  @Override
  @NonNull
  public PollLinkAttachmentSmallView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPollLinkSmallAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPollLinkSmallAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. When attachToParent is true, the
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.component_poll_link_small_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPollLinkSmallAttachmentBinding bind(@NonNull View rootView) {
    // This null check is the only validation here, because the layout has no child ids to look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the given view is not a PollLinkAttachmentSmallView. The same
    // cast is applied again for rootView below.
    PollLinkAttachmentSmallView embeddedLinkView = (PollLinkAttachmentSmallView) rootView;

    return new ComponentPollLinkSmallAttachmentBinding((PollLinkAttachmentSmallView) rootView, embeddedLinkView);
  }
}
