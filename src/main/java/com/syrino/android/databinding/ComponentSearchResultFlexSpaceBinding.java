/*
 * Binds the flex space search result layout, whose five children are two CustomTextViews, two
 * BadgeViews and an AvatarView held as spaceImage. inflate inflates the layout and passes its root
 * to bind. bind finds each child by id in a fixed order, throws a NullPointerException naming the
 * first one absent, and otherwise stores them all with the root.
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
import com.syrino.android.R.id;
import com.syrino.android.ui.views.AvatarView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentSearchResultFlexSpaceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView body;

  @NonNull
  public final CustomTextView description;

  @NonNull
  public final BadgeView joinedBadge;

  @NonNull
  public final BadgeView resultTypeBadge;

  @NonNull
  public final AvatarView spaceImage;

  /**
   * Only stores its arguments. bind passes them in this order, and body and description share a
   * type, as do the two badges, so swapping them still compiles.
   */
  public ComponentSearchResultFlexSpaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView body, @NonNull CustomTextView description,
      @NonNull BadgeView joinedBadge, @NonNull BadgeView resultTypeBadge,
      @NonNull AvatarView spaceImage) {
    this.rootView = rootView;
    this.body = body;
    this.description = description;
    this.joinedBadge = joinedBadge;
    this.resultTypeBadge = resultTypeBadge;
    this.spaceImage = spaceImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSearchResultFlexSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchResultFlexSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, not the parent. The
    // parent, if any, only provides layout params.
    View root = inflater.inflate(R.layout.component_search_result_flex_space, parent, false);
    // parent must be non-null here, since it is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSearchResultFlexSpaceBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    // Any null lookup breaks out of this block to the throw, leaving id set to the view that was
    // not found.
    missingId: {
      id = R.id.body;
      CustomTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.description;
      CustomTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.joined_badge;
      BadgeView joinedBadge = ViewBindings.findChildViewById(rootView, id);
      if (joinedBadge == null) {
        break missingId;
      }

      id = R.id.result_type_badge;
      BadgeView resultTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (resultTypeBadge == null) {
        break missingId;
      }

      id = R.id.space_image;
      AvatarView spaceImage = ViewBindings.findChildViewById(rootView, id);
      if (spaceImage == null) {
        break missingId;
      }

      // Reached once all five views are found. The cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new ComponentSearchResultFlexSpaceBinding((ConstraintLayout) rootView, body,
          description, joinedBadge, resultTypeBadge, spaceImage);
    }
    // Names the missing view as package:id/entry, for example a name ending in id/joined_badge
    // when joined_badge is the first one absent in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
