/*
 * Binds the view_skeleton_hashtag_list_item layout, a ConstraintLayout root with three children,
 * to typed fields. Each child is typed only as View, so the holder gives access to generic View
 * methods and nothing widget-specific. Both inflate overloads end in bind. bind requires all three
 * ids beneath the root and throws, naming the first one missing, when any is absent.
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

public final class ViewSkeletonHashtagListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as a plain View; the layout's actual widget type for this id does not show through in
   * the field.
   */
  @NonNull
  public final View skeletonIcon;

  @NonNull
  public final View skeletonIndicator;

  @NonNull
  public final View skeletonText;

  public ViewSkeletonHashtagListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View skeletonIcon, @NonNull View skeletonIndicator, @NonNull View skeletonText) {
    this.rootView = rootView;
    this.skeletonIcon = skeletonIcon;
    this.skeletonIndicator = skeletonIndicator;
    this.skeletonText = skeletonText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSkeletonHashtagListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSkeletonHashtagListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so bind receives the layout root itself. A non-null parent
    // only determines the layout parameters before the optional addView.
    View root = inflater.inflate(R.layout.view_skeleton_hashtag_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSkeletonHashtagListItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id and is reported if that view is missing.
    int id;
    // Ids are checked in the order icon, indicator, text. The first missing one exits the block,
    // and the views after it are not looked up.
    missingId: {
      id = R.id.skeleton_icon;
      View skeletonIcon = ViewBindings.findChildViewById(rootView, id);
      if (skeletonIcon == null) {
        break missingId;
      }

      id = R.id.skeleton_indicator;
      View skeletonIndicator = ViewBindings.findChildViewById(rootView, id);
      if (skeletonIndicator == null) {
        break missingId;
      }

      id = R.id.skeleton_text;
      View skeletonText = ViewBindings.findChildViewById(rootView, id);
      if (skeletonText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view passed to bind is not a ConstraintLayout,
      // even if all three children were found.
      return new ViewSkeletonHashtagListItemBinding((ConstraintLayout) rootView, skeletonIcon,
          skeletonIndicator, skeletonText);
    }
    // For example, if skeleton_icon and skeleton_indicator are found but skeleton_text is not, id
    // holds R.id.skeleton_text. The message then names it in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
