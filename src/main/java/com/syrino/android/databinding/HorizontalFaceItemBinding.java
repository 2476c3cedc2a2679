/*
 * Holds typed references to the root RelativeLayout and twelve descendant views of the
 * horizontal_face_item layout, so callers don't repeat id lookups. There are two ways in: inflate
 * builds the view tree from the layout resource and passes it to bind, or a caller runs bind on a
 * tree that already exists. bind looks up each child by id in a fixed order and throws at the
 * first one that is absent. An instance returned by bind therefore has every field pointing at a
 * real view.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;

public final class HorizontalFaceItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView actionImageview;

  @NonNull
  public final CustomTextView actionTextview;

  @NonNull
  public final AsyncCircularImageView avatarImageView;

  @NonNull
  public final CustomTextView bioTextview;

  @NonNull
  public final RelativeLayout detailLayout;

  @NonNull
  public final LinearLayout followLayout;

  @NonNull
  public final ImageView followedImageView;

  @NonNull
  public final CustomTextView jobTextview;

  @NonNull
  public final ImageView locImageview;

  @NonNull
  public final LinearLayout locLayout;

  @NonNull
  public final CustomTextView locTextview;

  @NonNull
  public final CustomTextView nameTextview;

  /**
   * Stores the views as given and checks none of them. Calling bind is what guarantees each one
   * exists before this constructor runs.
   */
  public HorizontalFaceItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actionImageview, @NonNull CustomTextView actionTextview,
      @NonNull AsyncCircularImageView avatarImageView, @NonNull CustomTextView bioTextview,
      @NonNull RelativeLayout detailLayout, @NonNull LinearLayout followLayout,
      @NonNull ImageView followedImageView, @NonNull CustomTextView jobTextview,
      @NonNull ImageView locImageview, @NonNull LinearLayout locLayout,
      @NonNull CustomTextView locTextview, @NonNull CustomTextView nameTextview) {
    this.rootView = rootView;
    this.actionImageview = actionImageview;
    this.actionTextview = actionTextview;
    this.avatarImageView = avatarImageView;
    this.bioTextview = bioTextview;
    this.detailLayout = detailLayout;
    this.followLayout = followLayout;
    this.followedImageView = followedImageView;
    this.jobTextview = jobTextview;
    this.locImageview = locImageview;
    this.locLayout = locLayout;
    this.locTextview = locTextview;
    this.nameTextview = nameTextview;
  }

  /**
   * Returns the outermost view of the layout, the one to place into a view hierarchy.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach. The root's layout attributes are therefore not
   * turned into LayoutParams, and the caller must supply them when adding the view.
   */
  @NonNull
  public static HorizontalFaceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalFaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build LayoutParams from the root's layout attributes.
    // attachToRoot is false, so the returned view is the layout root and not parent; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.horizontal_face_item, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is then called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalFaceItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // The block's normal path returns from inside it. The code after the block therefore runs only
    // when a break signals a missing view.
    missingId: {
      // id is set before each lookup so that a break leaves it holding exactly the resource that
      // was not found. The order of the lookups decides which id is reported when several views
      // are absent.
      id = R.id.action_imageview;
      ImageView actionImageview = ViewBindings.findChildViewById(rootView, id);
      if (actionImageview == null) {
        break missingId;
      }

      id = R.id.action_textview;
      CustomTextView actionTextview = ViewBindings.findChildViewById(rootView, id);
      if (actionTextview == null) {
        break missingId;
      }

      id = R.id.avatar_image_view;
      AsyncCircularImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.bio_textview;
      CustomTextView bioTextview = ViewBindings.findChildViewById(rootView, id);
      if (bioTextview == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      RelativeLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.follow_layout;
      LinearLayout followLayout = ViewBindings.findChildViewById(rootView, id);
      if (followLayout == null) {
        break missingId;
      }

      id = R.id.followed_image_view;
      ImageView followedImageView = ViewBindings.findChildViewById(rootView, id);
      if (followedImageView == null) {
        break missingId;
      }

      id = R.id.job_textview;
      CustomTextView jobTextview = ViewBindings.findChildViewById(rootView, id);
      if (jobTextview == null) {
        break missingId;
      }

      id = R.id.loc_imageview;
      ImageView locImageview = ViewBindings.findChildViewById(rootView, id);
      if (locImageview == null) {
        break missingId;
      }

      id = R.id.loc_layout;
      LinearLayout locLayout = ViewBindings.findChildViewById(rootView, id);
      if (locLayout == null) {
        break missingId;
      }

      id = R.id.loc_textview;
      CustomTextView locTextview = ViewBindings.findChildViewById(rootView, id);
      if (locTextview == null) {
        break missingId;
      }

      id = R.id.name_textview;
      CustomTextView nameTextview = ViewBindings.findChildViewById(rootView, id);
      if (nameTextview == null) {
        break missingId;
      }

      // The passed view must be a RelativeLayout. Any other type throws ClassCastException here,
      // after all child lookups have succeeded.
      return new HorizontalFaceItemBinding((RelativeLayout) rootView, actionImageview,
          actionTextview, avatarImageView, bioTextview, detailLayout, followLayout,
          followedImageView, jobTextview, locImageview, locLayout, locTextview, nameTextview);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, a
    // missing job_textview gives a message ending in ":id/job_textview".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
