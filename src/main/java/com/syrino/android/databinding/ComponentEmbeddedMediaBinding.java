/*
 * Binds the embedded media card to typed fields. The card is a ConstraintLayout holding a close
 * button, an info icon, a favicon image and text with its background, a title, a description, a
 * main image and a border background. The inflate methods produce a root and hand it to bind. bind
 * performs nine lookups and returns a binding only when every one succeeds; otherwise it throws
 * with the missing view's resource name. componentContentMedia and rootView are the same root
 * object.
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
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class ComponentEmbeddedMediaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IconView closeButton;

  /**
   * Same object as rootView, taken from the cast in bind rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout componentContentMedia;

  @NonNull
  public final CustomTextView descriptionTextview;

  @NonNull
  public final View embeddedLinkBorderBg;

  @NonNull
  public final View faviconBg;

  @NonNull
  public final AsyncImageView faviconImageview;

  @NonNull
  public final CustomTextView faviconTextview;

  @NonNull
  public final AsyncRoundedImageView imageView;

  @NonNull
  public final IconView infoIcon;

  @NonNull
  public final CustomTextView titleTextview;

  /**
   * Assigns the eleven fields as given and validates nothing; bind is the path that guarantees
   * each one came from component_embedded_media.
   */
  public ComponentEmbeddedMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconView closeButton, @NonNull ConstraintLayout componentContentMedia,
      @NonNull CustomTextView descriptionTextview, @NonNull View embeddedLinkBorderBg,
      @NonNull View faviconBg, @NonNull AsyncImageView faviconImageview,
      @NonNull CustomTextView faviconTextview, @NonNull AsyncRoundedImageView imageView,
      @NonNull IconView infoIcon, @NonNull CustomTextView titleTextview) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.componentContentMedia = componentContentMedia;
    this.descriptionTextview = descriptionTextview;
    this.embeddedLinkBorderBg = embeddedLinkBorderBg;
    this.faviconBg = faviconBg;
    this.faviconImageview = faviconImageview;
    this.faviconTextview = faviconTextview;
    this.imageView = imageView;
    this.infoIcon = infoIcon;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentEmbeddedMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached even when attaching, then calls addView itself, so bind always gets the
   * layout root it expects. The parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ComponentEmbeddedMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_embedded_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentEmbeddedMediaBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup and read only after a break, where it names the child that
    // was not found.
    int id;
    missingId: {
      // Unlike the other views, the close button is looked up before the root is cast. The order
      // decides which error is reported first when the close button is missing and the root is
      // also of the wrong type.
      id = R.id.close_button;
      IconView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      ConstraintLayout componentContentMedia = (ConstraintLayout) rootView;

      id = R.id.description_textview;
      CustomTextView descriptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextview == null) {
        break missingId;
      }

      id = R.id.embedded_link_border_bg;
      View embeddedLinkBorderBg = ViewBindings.findChildViewById(rootView, id);
      if (embeddedLinkBorderBg == null) {
        break missingId;
      }

      id = R.id.favicon_bg;
      View faviconBg = ViewBindings.findChildViewById(rootView, id);
      if (faviconBg == null) {
        break missingId;
      }

      id = R.id.favicon_imageview;
      AsyncImageView faviconImageview = ViewBindings.findChildViewById(rootView, id);
      if (faviconImageview == null) {
        break missingId;
      }

      id = R.id.favicon_textview;
      CustomTextView faviconTextview = ViewBindings.findChildViewById(rootView, id);
      if (faviconTextview == null) {
        break missingId;
      }

      id = R.id.image_view;
      AsyncRoundedImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.info_icon;
      IconView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      // Worked case: with every earlier child present and no title_textview, id equals
      // R.id.title_textview when the break runs, and the exception text is the fixed prefix
      // followed by that ID's resource name.
      id = R.id.title_textview;
      CustomTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      return new ComponentEmbeddedMediaBinding((ConstraintLayout) rootView, closeButton,
          componentContentMedia, descriptionTextview, embeddedLinkBorderBg, faviconBg,
          faviconImageview, faviconTextview, imageView, infoIcon, titleTextview);
    }
    // Resolves the failing numeric ID to a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
