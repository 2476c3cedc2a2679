/*
 * Binds the horizontal_community_item layout: a RelativeLayout holding a background image, a
 * circular logo image and five text views. The inflate overloads feed bind, which looks up all
 * seven children by id in a set order. bind then builds one instance whose final fields never
 * change, and callers can bind a view that already exists by calling bind directly. Any absent
 * child stops bind with a NullPointerException naming the first id it could not find.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.CustomTextView;

public final class HorizontalCommunityItemBinding implements ViewBinding {
  /**
   * Root of the item layout and the view getRoot returns; the seven child fields lie beneath it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView bgImageview;

  /**
   * Typed as AsyncCircularImageView, unlike the AsyncImageView used for the background, so a
   * layout change to this view's class must match.
   */
  @NonNull
  public final AsyncCircularImageView logoImageview;

  @NonNull
  public final CustomTextView memberNumTextview;

  @NonNull
  public final CustomTextView memberTextview;

  @NonNull
  public final CustomTextView subtitleTextview;

  @NonNull
  public final CustomTextView titleTextview;

  @NonNull
  public final CustomTextView updatedTimeTextview;

  public HorizontalCommunityItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView bgImageview, @NonNull AsyncCircularImageView logoImageview,
      @NonNull CustomTextView memberNumTextview, @NonNull CustomTextView memberTextview,
      @NonNull CustomTextView subtitleTextview, @NonNull CustomTextView titleTextview,
      @NonNull CustomTextView updatedTimeTextview) {
    this.rootView = rootView;
    this.bgImageview = bgImageview;
    this.logoImageview = logoImageview;
    this.memberNumTextview = memberNumTextview;
    this.memberTextview = memberTextview;
    this.subtitleTextview = subtitleTextview;
    this.titleTextview = titleTextview;
    this.updatedTimeTextview = updatedTimeTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalCommunityItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalCommunityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives this layout's root rather than the parent that an attaching
    // inflate would return.
    View root = inflater.inflate(R.layout.horizontal_community_item, parent, false);
    if (attachToParent) {
      // The root is added at the end of the parent's children. A null parent with attachToParent
      // true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalCommunityItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bg_imageview;
      // Lookups go background, logo, then the five text views. If the logo and the title are both
      // absent, only logo_imageview is reported, since the block ends at the first null.
      AsyncImageView bgImageview = ViewBindings.findChildViewById(rootView, id);
      if (bgImageview == null) {
        break missingId;
      }

      id = R.id.logo_imageview;
      AsyncCircularImageView logoImageview = ViewBindings.findChildViewById(rootView, id);
      if (logoImageview == null) {
        break missingId;
      }

      id = R.id.member_num_textview;
      CustomTextView memberNumTextview = ViewBindings.findChildViewById(rootView, id);
      if (memberNumTextview == null) {
        break missingId;
      }

      id = R.id.member_textview;
      CustomTextView memberTextview = ViewBindings.findChildViewById(rootView, id);
      if (memberTextview == null) {
        break missingId;
      }

      id = R.id.subtitle_textview;
      CustomTextView subtitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      CustomTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      id = R.id.updated_time_textview;
      // This is the last lookup; passing it means all seven children exist.
      CustomTextView updatedTimeTextview = ViewBindings.findChildViewById(rootView, id);
      if (updatedTimeTextview == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after every lookup has passed, so a root of another type
      // fails here with ClassCastException.
      return new HorizontalCommunityItemBinding((RelativeLayout) rootView, bgImageview,
          logoImageview, memberNumTextview, memberTextview, subtitleTextview, titleTextview,
          updatedTimeTextview);
    }
    // Converts the id left by the failing step into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
