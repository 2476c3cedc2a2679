/*
 * Wraps the inflated embedded internal link layout so callers reach its badge, border, content
 * column, description, remove button, thumbnail and title through typed fields instead of repeated
 * id lookups. Both inflate overloads end in bind, which resolves each required child once and
 * either returns a fully populated binding or throws naming the first id it could not find. The
 * root ConstraintLayout is stored twice, as rootView and as linkCard, so both fields point at one
 * view.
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
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class EmbeddedInternalLinkViewLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BadgeView linkBadge;

  @NonNull
  public final View linkBorderBg;

  /**
   * Holds the same object as rootView, because bind casts the root itself for this field rather
   * than looking up a child.
   */
  @NonNull
  public final ConstraintLayout linkCard;

  @NonNull
  public final LinearLayout linkContent;

  @NonNull
  public final CustomTextView linkDescription;

  @NonNull
  public final IconView linkRemoveButton;

  @NonNull
  public final ThumbnailView linkThumbnail;

  @NonNull
  public final CustomTextView linkTitle;

  public EmbeddedInternalLinkViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BadgeView linkBadge, @NonNull View linkBorderBg, @NonNull ConstraintLayout linkCard,
      @NonNull LinearLayout linkContent, @NonNull CustomTextView linkDescription,
      @NonNull IconView linkRemoveButton, @NonNull ThumbnailView linkThumbnail,
      @NonNull CustomTextView linkTitle) {
    this.rootView = rootView;
    this.linkBadge = linkBadge;
    this.linkBorderBg = linkBorderBg;
    this.linkCard = linkCard;
    this.linkContent = linkContent;
    this.linkDescription = linkDescription;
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
  public static EmbeddedInternalLinkViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no parent-derived layout params
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbeddedInternalLinkViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params, while false stops it from
    // attaching; attaching happens below only on request, and attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.embedded_internal_link_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbeddedInternalLinkViewLayoutBinding bind(@NonNull View rootView) {
    // Each step writes its id here before searching, so after a break this still holds the id
    // whose lookup came back null.
    int id;
    missingId: {
      id = R.id.link_badge;
      BadgeView linkBadge = ViewBindings.findChildViewById(rootView, id);
      if (linkBadge == null) {
        break missingId;
      }

      id = R.id.link_border_bg;
      View linkBorderBg = ViewBindings.findChildViewById(rootView, id);
      if (linkBorderBg == null) {
        break missingId;
      }

      // Casting the root at this point means a root that is not a ConstraintLayout throws
      // ClassCastException before the remaining ids are checked.
      ConstraintLayout linkCard = (ConstraintLayout) rootView;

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

      return new EmbeddedInternalLinkViewLayoutBinding((ConstraintLayout) rootView, linkBadge,
          linkBorderBg, linkCard, linkContent, linkDescription, linkRemoveButton, linkThumbnail,
          linkTitle);
    }
    // Turns the numeric id into its resource name, so a missing title gives a message ending in
    // id/link_title rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
