/*
 * Exposes the views of the attribution layout as typed final fields. Both inflate overloads
 * inflate the layout and delegate to bind. bind finds nine child views by ID in a fixed order and
 * builds the binding, or throws naming the first ID that is missing. The root is also exposed
 * under a second name, so two fields point to the same LinearLayout.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentAttributionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView, because bind uses the root view for this field instead of looking up
   * a child. Changes made through either field affect one view.
   */
  @NonNull
  public final LinearLayout attributionTitleComponent;

  @NonNull
  public final BadgeView badgeView;

  @NonNull
  public final AsyncCircularImageView image;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView moreMenuButton;

  @NonNull
  public final AsyncCircularImageView secondImage;

  @NonNull
  public final CustomTextView subtitleTextview;

  @NonNull
  public final CustomTextView tagTextview;

  @NonNull
  public final AsyncCircularImageView thirdImage;

  @NonNull
  public final CustomTextView titleTextview;

  public ComponentAttributionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout attributionTitleComponent, @NonNull BadgeView badgeView,
      @NonNull AsyncCircularImageView image, @NonNull FrameLayout imageContainer,
      @NonNull ImageView moreMenuButton, @NonNull AsyncCircularImageView secondImage,
      @NonNull CustomTextView subtitleTextview, @NonNull CustomTextView tagTextview,
      @NonNull AsyncCircularImageView thirdImage, @NonNull CustomTextView titleTextview) {
    this.rootView = rootView;
    this.attributionTitleComponent = attributionTitleComponent;
    this.badgeView = badgeView;
    this.image = image;
    this.imageContainer = imageContainer;
    this.moreMenuButton = moreMenuButton;
    this.secondImage = secondImage;
    this.subtitleTextview = subtitleTextview;
    this.tagTextview = tagTextview;
    this.thirdImage = thirdImage;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentAttributionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the returned root carries no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentAttributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards lets the parent shape layout parameters
    // during inflation while attachment follows the caller's flag. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.component_attribution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentAttributionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than looked up by ID. A root that is not a LinearLayout throws
      // ClassCastException here, before any lookup.
      LinearLayout attributionTitleComponent = (LinearLayout) rootView;

      // Lookups run in a fixed order from badge_view to title_textview, and id is set before each
      // one. Breaking out of the block therefore leaves the ID of the first missing view.
      id = R.id.badge_view;
      BadgeView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.image;
      AsyncCircularImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.more_menu_button;
      ImageView moreMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuButton == null) {
        break missingId;
      }

      id = R.id.second_image;
      AsyncCircularImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.subtitle_textview;
      CustomTextView subtitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextview == null) {
        break missingId;
      }

      id = R.id.tag_textview;
      CustomTextView tagTextview = ViewBindings.findChildViewById(rootView, id);
      if (tagTextview == null) {
        break missingId;
      }

      id = R.id.third_image;
      AsyncCircularImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.title_textview;
      CustomTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      return new ComponentAttributionBinding((LinearLayout) rootView, attributionTitleComponent,
          badgeView, image, imageContainer, moreMenuButton, secondImage, subtitleTextview,
          tagTextview, thirdImage, titleTextview);
    }
    // Converts the numeric ID to its resource name for the message. For example, if only
    // tag_textview is absent, the first six lookups pass, id holds R.id.tag_textview, and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
