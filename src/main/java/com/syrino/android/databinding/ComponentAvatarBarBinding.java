/*
 * Holds the views of the avatar bar layout, a recycler and two arrow images, as typed final
 * fields. Inflating and binding an existing root both run through bind. bind finds the three
 * children by ID and throws a NullPointerException naming the first one it cannot find.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

public final class ComponentAvatarBarBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout. bind casts the given view to that type, so any other root type
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView leftArrow;

  @NonNull
  public final MNRecyclerView recycler;

  @NonNull
  public final ImageView rightArrow;

  public ComponentAvatarBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView leftArrow, @NonNull MNRecyclerView recycler,
      @NonNull ImageView rightArrow) {
    this.rootView = rootView;
    this.leftArrow = leftArrow;
    this.recycler = recycler;
    this.rightArrow = rightArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentAvatarBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentAvatarBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off and added afterwards only when asked, which requires a non-null
    // parent in that case.
    View root = inflater.inflate(R.layout.component_avatar_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentAvatarBarBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so the break leaves the ID that failed. left_arrow is
    // checked first, then recycler, then right_arrow.
    missingId: {
      id = R.id.left_arrow;
      ImageView leftArrow = ViewBindings.findChildViewById(rootView, id);
      if (leftArrow == null) {
        break missingId;
      }

      id = R.id.recycler;
      MNRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      return new ComponentAvatarBarBinding((ConstraintLayout) rootView, leftArrow, recycler,
          rightArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
