/*
 * Wraps the component_reward_status layout so callers can reach each of its views through a final
 * field. The layout has a FrameLayout root holding a level icon and name, an earned message, a
 * curved progress view and an icon-with-text label. The two inflate overloads build the view tree
 * and hand the root to bind, which resolves all five children by id before it constructs the
 * binding. Every field is set once in the constructor and is final, so a binding stays tied to the
 * view tree it was built from.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.features.invite.views.CurvedProgressbarView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.IconWithTextView;

public final class ComponentRewardStatusBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final IconView currentLevelIcon;

  @NonNull
  public final CustomTextView currentLevelName;

  @NonNull
  public final CustomTextView earnedMessage;

  @NonNull
  public final CurvedProgressbarView nextLevelProgress;

  @NonNull
  public final IconWithTextView referralsToNextLevelText;

  public ComponentRewardStatusBinding(@NonNull FrameLayout rootView,
      @NonNull IconView currentLevelIcon, @NonNull CustomTextView currentLevelName,
      @NonNull CustomTextView earnedMessage, @NonNull CurvedProgressbarView nextLevelProgress,
      @NonNull IconWithTextView referralsToNextLevelText) {
    this.rootView = rootView;
    this.currentLevelIcon = currentLevelIcon;
    this.currentLevelName = currentLevelName;
    this.earnedMessage = earnedMessage;
    this.nextLevelProgress = nextLevelProgress;
    this.referralsToNextLevelText = referralsToNextLevelText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentRewardStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentRewardStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating with attach set to false lets the root take parent's layout
    // parameters without being added twice; the optional add happens next. With the one-argument
    // overload parent is null, so the root's layout attributes are not resolved against any
    // parent.
    View root = inflater.inflate(R.layout.component_reward_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentRewardStatusBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that, when a view is missing, the code after the block
    // can turn that id into its resource name.
    int id;
    missingId: {
      id = R.id.current_level_icon;
      // The lookup is generic, so a child with the right id but a different view class fails at
      // this assignment with a ClassCastException and never reaches the null check.
      IconView currentLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentLevelIcon == null) {
        break missingId;
      }

      id = R.id.current_level_name;
      CustomTextView currentLevelName = ViewBindings.findChildViewById(rootView, id);
      if (currentLevelName == null) {
        break missingId;
      }

      id = R.id.earned_message;
      CustomTextView earnedMessage = ViewBindings.findChildViewById(rootView, id);
      if (earnedMessage == null) {
        break missingId;
      }

      id = R.id.next_level_progress;
      CurvedProgressbarView nextLevelProgress = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelProgress == null) {
        break missingId;
      }

      id = R.id.referrals_to_next_level_text;
      IconWithTextView referralsToNextLevelText = ViewBindings.findChildViewById(rootView, id);
      if (referralsToNextLevelText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new ComponentRewardStatusBinding((FrameLayout) rootView, currentLevelIcon,
          currentLevelName, earnedMessage, nextLevelProgress, referralsToNextLevelText);
    }
    // Reached only through a break. For example, if earned_message is absent, the first two
    // lookups succeed, id is left at R.id.earned_message, and that id's resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
