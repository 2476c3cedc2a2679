/*
 * Binds a single poll choice row: a vote bar view, a choice image, a title, a detail row with
 * percent and vote counts, and a stacked avatar view, all under a RelativeLayout root. inflate
 * builds the tree and passes it to bind. bind looks up the seven children in order and returns a
 * binding only when all are present; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.StackedAvatarView;

/**
 * Holds the views of R.layout.component_poll_choice_individual.
 */
public final class ComponentPollChoiceIndividualBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Held as a plain View, so this binding gives it no narrower type than that.
   */
  @NonNull
  public final View pollVoteProgressBar;

  @NonNull
  public final AsyncCircularImageView pollImageView;

  @NonNull
  public final CustomTextView pollTitle;

  @NonNull
  public final LinearLayout pollDetailLayout;

  @NonNull
  public final CustomTextView pollPercentCount;

  @NonNull
  public final CustomTextView pollVoteCount;

  @NonNull
  public final StackedAvatarView pollStackedAvatar;

  /**
   * Assigns the fields without checking them. bind is the path that checks each view for null
   * before calling this.
   */
  public ComponentPollChoiceIndividualBinding(@NonNull RelativeLayout rootView, @NonNull View pollVoteProgressBar, @NonNull AsyncCircularImageView pollImageView, @NonNull CustomTextView pollTitle, @NonNull LinearLayout pollDetailLayout, @NonNull CustomTextView pollPercentCount, @NonNull CustomTextView pollVoteCount, @NonNull StackedAvatarView pollStackedAvatar) {
    this.rootView = rootView;
    this.pollVoteProgressBar = pollVoteProgressBar;
    this.pollImageView = pollImageView;
    this.pollTitle = pollTitle;
    this.pollDetailLayout = pollDetailLayout;
    this.pollPercentCount = pollPercentCount;
    this.pollVoteCount = pollVoteCount;
    this.pollStackedAvatar = pollStackedAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPollChoiceIndividualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPollChoiceIndividualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Adding to it happens below, and
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.component_poll_choice_individual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPollChoiceIndividualBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup and breaks out on null, so the code after this block
    // sees the id of the first view that could not be found.
    missingId: {
      id = R.id.poll_vote_progress_bar;
      View pollVoteProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pollVoteProgressBar == null) {
        break missingId;
      }

      id = R.id.poll_image_view;
      AsyncCircularImageView pollImageView = ViewBindings.findChildViewById(rootView, id);
      if (pollImageView == null) {
        break missingId;
      }

      id = R.id.poll_title;
      CustomTextView pollTitle = ViewBindings.findChildViewById(rootView, id);
      if (pollTitle == null) {
        break missingId;
      }

      id = R.id.poll_detail_layout;
      LinearLayout pollDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (pollDetailLayout == null) {
        break missingId;
      }

      id = R.id.poll_percent_count;
      CustomTextView pollPercentCount = ViewBindings.findChildViewById(rootView, id);
      if (pollPercentCount == null) {
        break missingId;
      }

      id = R.id.poll_vote_count;
      CustomTextView pollVoteCount = ViewBindings.findChildViewById(rootView, id);
      if (pollVoteCount == null) {
        break missingId;
      }

      // The last lookup. If only this view were missing, the first six views would already be
      // found, but no binding would be returned.
      id = R.id.poll_stacked_avatar;
      StackedAvatarView pollStackedAvatar = ViewBindings.findChildViewById(rootView, id);
      if (pollStackedAvatar == null) {
        break missingId;
      }

      // Every field is non-null here. The cast throws a ClassCastException if the root is not a
      // RelativeLayout.
      return new ComponentPollChoiceIndividualBinding((RelativeLayout) rootView, pollVoteProgressBar, pollImageView, pollTitle, pollDetailLayout, pollPercentCount, pollVoteCount, pollStackedAvatar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
