/*
 * Binds the component_internal_onboarding_header layout, a ConstraintLayout root with a stacked
 * avatar and three text views, to typed fields. The inflate overloads build the tree, attach it to
 * a parent only on request, and pass the new root to bind. bind looks up avatar, then the
 * secondary, sub and super title views. On the first one that is absent, it throws a
 * NullPointerException whose message holds that view's resource name; otherwise it casts the root
 * and returns the binding.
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
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.StackedAvatarView;

public final class ComponentInternalOnboardingHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final StackedAvatarView avatar;

  @NonNull
  public final CustomTextView secondaryTitleTextview;

  @NonNull
  public final CustomTextView subTitleTextview;

  @NonNull
  public final CustomTextView superTitleTextview;

  public ComponentInternalOnboardingHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull StackedAvatarView avatar, @NonNull CustomTextView secondaryTitleTextview,
      @NonNull CustomTextView subTitleTextview, @NonNull CustomTextView superTitleTextview) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.secondaryTitleTextview = secondaryTitleTextview;
    this.subTitleTextview = subTitleTextview;
    this.superTitleTextview = superTitleTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentInternalOnboardingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // This is equivalent to inflating with no parent and no attachment, so the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentInternalOnboardingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_internal_onboarding_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentInternalOnboardingHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block by break skips the return and falls through to the error below
    // with id still set to the failed lookup; for example, a missing subTitle_textview leaves id
    // as R.id.subTitle_textview.
    missingId: {
      id = R.id.avatar;
      StackedAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.secondaryTitle_textview;
      CustomTextView secondaryTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTitleTextview == null) {
        break missingId;
      }

      id = R.id.subTitle_textview;
      CustomTextView subTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextview == null) {
        break missingId;
      }

      id = R.id.superTitle_textview;
      CustomTextView superTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (superTitleTextview == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ComponentInternalOnboardingHeaderBinding((ConstraintLayout) rootView, avatar,
          secondaryTitleTextview, subTitleTextview, superTitleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
