/*
 * Binds the full-size embedded plan link layout to eight typed fields, adding a button and a
 * content LinearLayout to the avatar stack, border, price, remove button, thumbnail and title.
 * Callers either use one of the two inflate overloads or hand an existing root to bind; both
 * routes run the same ordered lookups. A lookup that returns null stops the sequence and produces
 * a NullPointerException carrying the missing resource name, so bind never returns a partly bound
 * instance.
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
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.StackedAvatarView;

public final class EmbeddedPlanLinkViewLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final StackedAvatarView linkAvatars;

  @NonNull
  public final View linkBorderBg;

  @NonNull
  public final ButtonView linkButton;

  @NonNull
  public final LinearLayout linkContent;

  @NonNull
  public final CustomTextView linkPrice;

  @NonNull
  public final IconView linkRemoveButton;

  @NonNull
  public final ThumbnailView linkThumbnail;

  @NonNull
  public final CustomTextView linkTitle;

  public EmbeddedPlanLinkViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull StackedAvatarView linkAvatars, @NonNull View linkBorderBg,
      @NonNull ButtonView linkButton, @NonNull LinearLayout linkContent,
      @NonNull CustomTextView linkPrice, @NonNull IconView linkRemoveButton,
      @NonNull ThumbnailView linkThumbnail, @NonNull CustomTextView linkTitle) {
    this.rootView = rootView;
    this.linkAvatars = linkAvatars;
    this.linkBorderBg = linkBorderBg;
    this.linkButton = linkButton;
    this.linkContent = linkContent;
    this.linkPrice = linkPrice;
    this.linkRemoveButton = linkRemoveButton;
    this.linkThumbnail = linkThumbnail;
    this.linkTitle = linkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root view that bind cast to ConstraintLayout, not a separate container.
    return rootView;
  }

  @NonNull
  public static EmbeddedPlanLinkViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmbeddedPlanLinkViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees the parent only for layout params; the root joins the parent solely
    // through the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.embedded_plan_link_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmbeddedPlanLinkViewLayoutBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the error path after the block can report exactly which id
    // was missing.
    int id;
    missingId: {
      id = R.id.link_avatars;
      StackedAvatarView linkAvatars = ViewBindings.findChildViewById(rootView, id);
      if (linkAvatars == null) {
        break missingId;
      }

      id = R.id.link_border_bg;
      View linkBorderBg = ViewBindings.findChildViewById(rootView, id);
      if (linkBorderBg == null) {
        break missingId;
      }

      id = R.id.link_button;
      // findChildViewById is generic, so a view under link_button that is not a ButtonView throws
      // ClassCastException on this assignment instead of taking the missing-id path.
      ButtonView linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }

      id = R.id.link_content;
      LinearLayout linkContent = ViewBindings.findChildViewById(rootView, id);
      if (linkContent == null) {
        break missingId;
      }

      id = R.id.link_price;
      CustomTextView linkPrice = ViewBindings.findChildViewById(rootView, id);
      if (linkPrice == null) {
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

      // The root cast is checked only here, so a root of another class fails after all eight
      // lookups succeed.
      return new EmbeddedPlanLinkViewLayoutBinding((ConstraintLayout) rootView, linkAvatars,
          linkBorderBg, linkButton, linkContent, linkPrice, linkRemoveButton, linkThumbnail,
          linkTitle);
    }
    // For example, if link_content were absent, the checks stop right after link_button and the
    // message ends with id/link_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
