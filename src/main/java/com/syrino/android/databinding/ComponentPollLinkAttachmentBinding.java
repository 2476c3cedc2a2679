/*
 * Binds a layout whose root is itself the default poll link view. There are no child ids to look
 * up, so bind checks the root for null, casts it, and stores it twice: as the root and as
 * embeddedLinkView. inflate creates the view and passes it to bind, adding it to the parent only
 * on request.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultView;

/**
 * Holds the views of R.layout.component_poll_link_attachment.
 */
public final class ComponentPollLinkAttachmentBinding implements ViewBinding {
  @NonNull
  public final PollLinkAttachmentDefaultView rootView;

  /**
   * Always the same object as rootView, since the root of the layout is itself the link view.
   */
  @NonNull
  public final PollLinkAttachmentDefaultView embeddedLinkView;

  public ComponentPollLinkAttachmentBinding(@NonNull PollLinkAttachmentDefaultView rootView, @NonNull PollLinkAttachmentDefaultView embeddedLinkView) {
    this.rootView = rootView;
    this.embeddedLinkView = embeddedLinkView;
  }

  @Override
  @NonNull
  public PollLinkAttachmentDefaultView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPollLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPollLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only gives the root suitable layout params. An attachToParent of true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.component_poll_link_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPollLinkAttachmentBinding bind(@NonNull View rootView) {
    // An explicit null check takes the place of the id lookups used by other bindings, because
    // this layout has no children to find.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the given view is not a PollLinkAttachmentDefaultView. The
    // same cast is repeated for rootView below.
    PollLinkAttachmentDefaultView embeddedLinkView = (PollLinkAttachmentDefaultView) rootView;

    return new ComponentPollLinkAttachmentBinding((PollLinkAttachmentDefaultView) rootView, embeddedLinkView);
  }
}
