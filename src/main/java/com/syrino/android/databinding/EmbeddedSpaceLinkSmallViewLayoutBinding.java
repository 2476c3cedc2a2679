/*
 * Wraps the small embedded-link layout and keeps direct references to its root and five child
 * views, so callers skip repeated id lookups. Either inflate overload loads the layout and hands
 * the root to bind. bind finds each child by id and throws on the first one missing; otherwise it
 * builds the binding through the constructor. The fields are final and set once, so a binding
 * stays tied to the view tree it was built from.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.features.media.views.ThumbnailView;
import com.syrino.android.ui.views.AvatarView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class EmbeddedSpaceLinkSmallViewLayoutBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the given root to ConstraintLayout, so a root of another
   * class fails there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AvatarView linkAvatar;

  @NonNull
  public final View linkBorderBg;

  @NonNull
  public final IconView linkRemoveButton;

  @NonNull
  public final ThumbnailView linkThumbnail;

  @NonNull
  public final CustomTextView linkTitle;

  public EmbeddedSpaceLinkSmallViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView linkAvatar, @NonNull View linkBorderBg,
      @NonNull IconView linkRemoveButton, @NonNull ThumbnailView linkThumbnail,
      @NonNull CustomTextView linkTitle) {
    this.rootView = rootView;
    this.linkAvatar = linkAvatar;
    this.linkBorderBg = linkBorderBg;
    this.linkRemoveButton = linkRemoveButton;
    this.linkThumbnail = linkThumbnail;
    this.linkTitle = linkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmbeddedSpaceLinkSmallViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbeddedSpaceLinkSmallViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the call returns the layout's own root rather than the parent.
    // A non-null parent still supplies the root's layout params, and addView below attaches it
    // only when asked.
    View root = inflater.inflate(R.layout.embedded_space_link_small_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbeddedSpaceLinkSmallViewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // If any lookup returns null, break jumps past the return to the throw, and id still holds
    // that view's id. For example, a layout that has the first three views but lacks
    // link_thumbnail ends with id equal to R.id.link_thumbnail.
    missingId: {
      id = R.id.link_avatar;
      AvatarView linkAvatar = ViewBindings.findChildViewById(rootView, id);
      if (linkAvatar == null) {
        break missingId;
      }

      id = R.id.link_border_bg;
      View linkBorderBg = ViewBindings.findChildViewById(rootView, id);
      if (linkBorderBg == null) {
        break missingId;
      }

      id = R.id.link_remove_button;
      IconView linkRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (linkRemoveButton == null) {
        break missingId;
      }

      id = R.id.link_thumbnail;
      ThumbnailView linkThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (linkThumbnail == null) {
        break missingId;
      }

      id = R.id.link_title;
      CustomTextView linkTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkTitle == null) {
        break missingId;
      }

      return new EmbeddedSpaceLinkSmallViewLayoutBinding((ConstraintLayout) rootView, linkAvatar,
          linkBorderBg, linkRemoveButton, linkThumbnail, linkTitle);
    }
    // getResourceName turns the integer id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
