/*
 * Binds the component_ambassador layout: a LinearLayout root that also serves as ambassadorLayout,
 * an invite image and text, a second LinearLayout with its own text, and a ProgressBar. Both
 * inflate overloads hand the inflated root to bind. bind finds five children by id, casts the root
 * for ambassadorLayout partway through, and throws a NullPointerException with the resource name
 * of the first missing child.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentAmbassadorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AsyncImageView ambassadorInviteImageView;

  @NonNull
  public final CustomTextView ambassadorInviteTextView;

  @NonNull
  public final LinearLayout ambassadorLayout;

  @NonNull
  public final LinearLayout inviteAmbassadorLayout;

  @NonNull
  public final CustomTextView inviteAmbassadorTextView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * bind passes the root for both rootView and ambassadorLayout, so the two fields refer to one
   * view. Callers using the constructor directly may pass any views.
   */
  public ComponentAmbassadorBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView ambassadorInviteImageView,
      @NonNull CustomTextView ambassadorInviteTextView, @NonNull LinearLayout ambassadorLayout,
      @NonNull LinearLayout inviteAmbassadorLayout,
      @NonNull CustomTextView inviteAmbassadorTextView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.ambassadorInviteImageView = ambassadorInviteImageView;
    this.ambassadorInviteTextView = ambassadorInviteTextView;
    this.ambassadorLayout = ambassadorLayout;
    this.inviteAmbassadorLayout = inviteAmbassadorLayout;
    this.inviteAmbassadorTextView = inviteAmbassadorTextView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentAmbassadorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false, so parent only supplies layout params. The root is added to
   * parent here only on request, and then parent must be non-null.
   */
  @NonNull
  public static ComponentAmbassadorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_ambassador, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The two invite lookups run before the root is cast. So with a root that is not a LinearLayout,
   * a missing invite view is reported as a NullPointerException first, and the ClassCastException
   * appears only once both are found.
   */
  @NonNull
  public static ComponentAmbassadorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.ambassador_invite_image_view;
      AsyncImageView ambassadorInviteImageView = ViewBindings.findChildViewById(rootView, id);
      if (ambassadorInviteImageView == null) {
        break missingId;
      }

      id = R.id.ambassador_invite_text_view;
      CustomTextView ambassadorInviteTextView = ViewBindings.findChildViewById(rootView, id);
      if (ambassadorInviteTextView == null) {
        break missingId;
      }

      // The root view itself is the ambassador layout.
      LinearLayout ambassadorLayout = (LinearLayout) rootView;

      id = R.id.invite_ambassador_layout;
      LinearLayout inviteAmbassadorLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteAmbassadorLayout == null) {
        break missingId;
      }

      id = R.id.invite_ambassador_text_view;
      CustomTextView inviteAmbassadorTextView = ViewBindings.findChildViewById(rootView, id);
      if (inviteAmbassadorTextView == null) {
        break missingId;
      }

      // progress_bar is checked last. A layout missing only this view fails here, after all
      // earlier lookups and the cast have succeeded.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, and this cast always succeeds because the
      // earlier cast for ambassadorLayout did.
      return new ComponentAmbassadorBinding((LinearLayout) rootView, ambassadorInviteImageView,
          ambassadorInviteTextView, ambassadorLayout, inviteAmbassadorLayout,
          inviteAmbassadorTextView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
