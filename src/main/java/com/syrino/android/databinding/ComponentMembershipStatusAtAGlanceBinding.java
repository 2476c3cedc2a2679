/*
 * Holds typed references to the four child views of the membership status summary layout. inflate
 * builds component_membership_status_at_a_glance and passes the root to bind. bind finds chevron,
 * divider, membership_status and status_label in that order and throws on the first one missing.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentMembershipStatusAtAGlanceBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView chevron;

  /**
   * Typed as a plain View, so only View methods are available on the divider without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final CustomTextView membershipStatus;

  @NonNull
  public final CustomTextView statusLabel;

  public ComponentMembershipStatusAtAGlanceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView chevron, @NonNull View divider, @NonNull CustomTextView membershipStatus,
      @NonNull CustomTextView statusLabel) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.divider = divider;
    this.membershipStatus = membershipStatus;
    this.statusLabel = statusLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMembershipStatusAtAGlanceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMembershipStatusAtAGlanceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params. Attaching is done by hand just
    // below, so the returned binding always wraps the layout root.
    View root = inflater.inflate(R.layout.component_membership_status_at_a_glance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMembershipStatusAtAGlanceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, skipping the return, with id naming the view that
    // was not found.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.membership_status;
      CustomTextView membershipStatus = ViewBindings.findChildViewById(rootView, id);
      if (membershipStatus == null) {
        break missingId;
      }

      id = R.id.status_label;
      CustomTextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null.
      return new ComponentMembershipStatusAtAGlanceBinding((RelativeLayout) rootView, chevron,
          divider, membershipStatus, statusLabel);
    }
    // Example: a layout without status_label fails on the last lookup, so the message names
    // status_label even though the other three views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
