/*
 * Binds the views of the small embedded external link layout: a ConstraintLayout root with a
 * border background, a LinearLayout content area, description and title text, a favicon
 * icon-with-text view, a remove icon and a thumbnail. inflate builds the view tree from the layout
 * and hands its root to bind, which may also be called on a root inflated elsewhere. bind resolves
 * every child by id exactly once into final fields. As soon as one is not found, it throws and
 * names that id.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.features.media.views.ThumbnailView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.IconWithTextView;

public final class EmbeddedExternalLinkSmallViewLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View linkBorderBg;

  @NonNull
  public final LinearLayout linkContent;

  @NonNull
  public final CustomTextView linkDescription;

  @NonNull
  public final IconWithTextView linkFavicon;

  @NonNull
  public final IconView linkRemoveButton;

  @NonNull
  public final ThumbnailView linkThumbnail;

  @NonNull
  public final CustomTextView linkTitle;

  /**
   * Plain assignment with no checks; bind is the usual way to build an instance.
   */
  public EmbeddedExternalLinkSmallViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View linkBorderBg, @NonNull LinearLayout linkContent,
      @NonNull CustomTextView linkDescription, @NonNull IconWithTextView linkFavicon,
      @NonNull IconView linkRemoveButton, @NonNull ThumbnailView linkThumbnail,
      @NonNull CustomTextView linkTitle) {
    this.rootView = rootView;
    this.linkBorderBg = linkBorderBg;
    this.linkContent = linkContent;
    this.linkDescription = linkDescription;
    this.linkFavicon = linkFavicon;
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
  public static EmbeddedExternalLinkSmallViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is detached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbeddedExternalLinkSmallViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this layout's root rather than parent, so bind gets the right
    // view. parent only provides layout params.
    View root = inflater.inflate(R.layout.embedded_external_link_small_view_layout, parent, false);
    // parent must be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbeddedExternalLinkSmallViewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Unlike the event layouts, there is no badge lookup and the first check is link_border_bg. A
    // layout missing both the border and the favicon therefore reports link_border_bg.
    missingId: {
      id = R.id.link_border_bg;
      View linkBorderBg = ViewBindings.findChildViewById(rootView, id);
      if (linkBorderBg == null) {
        break missingId;
      }

      id = R.id.link_content;
      LinearLayout linkContent = ViewBindings.findChildViewById(rootView, id);
      if (linkContent == null) {
        break missingId;
      }

      id = R.id.link_description;
      CustomTextView linkDescription = ViewBindings.findChildViewById(rootView, id);
      if (linkDescription == null) {
        break missingId;
      }

      id = R.id.link_favicon;
      IconWithTextView linkFavicon = ViewBindings.findChildViewById(rootView, id);
      if (linkFavicon == null) {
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

      // All seven children are non-null here. The cast requires the inflated root element to be a
      // ConstraintLayout; otherwise a ClassCastException is thrown instead of the missing-view
      // error.
      return new EmbeddedExternalLinkSmallViewLayoutBinding((ConstraintLayout) rootView,
          linkBorderBg, linkContent, linkDescription, linkFavicon, linkRemoveButton, linkThumbnail,
          linkTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
