/*
 * Gives typed, final references to the views of the ambassador_fragment layout, including a nested
 * binding for an included title bar. The inflate overloads inflate that layout, optionally add it
 * to a parent, and pass the root to bind. bind looks up each required child by ID in a fixed order
 * and binds the included title bar through ComponentTitleBinding as soon as its view is found. It
 * then builds the binding with the root cast to RelativeLayout. The first child that cannot be
 * found ends the lookup with an exception naming its ID, so no partly filled binding is returned.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.CustomTextView;

public final class AmbassadorFragmentBinding implements ViewBinding {
  /**
   * The inflated layout root, cast from the view given to bind and returned by getRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout ambassadorCodeLayout;

  @NonNull
  public final CustomTextView ambassadorCodeLink;

  @NonNull
  public final CustomTextView ambassadorCodeLinkCopyButton;

  @NonNull
  public final LinearLayout ambassadorCodeLinkLayout;

  @NonNull
  public final CustomTextView ambassadorCodeSubtitle;

  @NonNull
  public final CustomTextView ambassadorCodeTitle;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final AsyncImageView headerMedal;

  @NonNull
  public final ProgressBar headerProgress;

  @NonNull
  public final CustomTextView headerSubtitle;

  @NonNull
  public final CustomTextView headerTitle;

  @NonNull
  public final ConstraintLayout memberInfoLayout;

  @NonNull
  public final CustomTextView membersToNextLevelCountTextView;

  @NonNull
  public final CustomTextView membersToNextLevelTextView;

  @NonNull
  public final CustomTextView referredMembersCountTextView;

  @NonNull
  public final CustomTextView referredMembersTextView;

  @NonNull
  public final LinearLayout rewardsCollapsedLayout;

  @NonNull
  public final ImageView rewardsIcon;

  @NonNull
  public final LinearLayout rewardsLayout;

  @NonNull
  public final CustomTextView rewardsSubtitle;

  @NonNull
  public final CustomTextView rewardsTitle;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CustomTextView shareButton;

  @NonNull
  public final CustomTextView shareTitle;

  /**
   * Holds a nested binding rather than a view: bind wraps the top_bar_layout view with
   * ComponentTitleBinding.bind, so the included layout's children are reached through this field.
   */
  @NonNull
  public final ComponentTitleBinding topBarLayout;

  /**
   * Typed only as View, so bind accepts a view of any class under the ID view without a cast.
   */
  @NonNull
  public final View view;

  /**
   * Stores the arguments as given without checking them; bind is the path that ensures each one is
   * non-null and of its declared type.
   */
  public AmbassadorFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout ambassadorCodeLayout, @NonNull CustomTextView ambassadorCodeLink,
      @NonNull CustomTextView ambassadorCodeLinkCopyButton,
      @NonNull LinearLayout ambassadorCodeLinkLayout,
      @NonNull CustomTextView ambassadorCodeSubtitle, @NonNull CustomTextView ambassadorCodeTitle,
      @NonNull LinearLayout headerLayout, @NonNull AsyncImageView headerMedal,
      @NonNull ProgressBar headerProgress, @NonNull CustomTextView headerSubtitle,
      @NonNull CustomTextView headerTitle, @NonNull ConstraintLayout memberInfoLayout,
      @NonNull CustomTextView membersToNextLevelCountTextView,
      @NonNull CustomTextView membersToNextLevelTextView,
      @NonNull CustomTextView referredMembersCountTextView,
      @NonNull CustomTextView referredMembersTextView,
      @NonNull LinearLayout rewardsCollapsedLayout, @NonNull ImageView rewardsIcon,
      @NonNull LinearLayout rewardsLayout, @NonNull CustomTextView rewardsSubtitle,
      @NonNull CustomTextView rewardsTitle, @NonNull ScrollView scrollView,
      @NonNull CustomTextView shareButton, @NonNull CustomTextView shareTitle,
      @NonNull ComponentTitleBinding topBarLayout, @NonNull View view) {
    this.rootView = rootView;
    this.ambassadorCodeLayout = ambassadorCodeLayout;
    this.ambassadorCodeLink = ambassadorCodeLink;
    this.ambassadorCodeLinkCopyButton = ambassadorCodeLinkCopyButton;
    this.ambassadorCodeLinkLayout = ambassadorCodeLinkLayout;
    this.ambassadorCodeSubtitle = ambassadorCodeSubtitle;
    this.ambassadorCodeTitle = ambassadorCodeTitle;
    this.headerLayout = headerLayout;
    this.headerMedal = headerMedal;
    this.headerProgress = headerProgress;
    this.headerSubtitle = headerSubtitle;
    this.headerTitle = headerTitle;
    this.memberInfoLayout = memberInfoLayout;
    this.membersToNextLevelCountTextView = membersToNextLevelCountTextView;
    this.membersToNextLevelTextView = membersToNextLevelTextView;
    this.referredMembersCountTextView = referredMembersCountTextView;
    this.referredMembersTextView = referredMembersTextView;
    this.rewardsCollapsedLayout = rewardsCollapsedLayout;
    this.rewardsIcon = rewardsIcon;
    this.rewardsLayout = rewardsLayout;
    this.rewardsSubtitle = rewardsSubtitle;
    this.rewardsTitle = rewardsTitle;
    this.scrollView = scrollView;
    this.shareButton = shareButton;
    this.shareTitle = shareTitle;
    this.topBarLayout = topBarLayout;
    this.view = view;
  }

  /**
   * Returns RelativeLayout rather than View, narrowing the ViewBinding return type so callers can
   * use the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmbassadorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout root's own layout attributes have no parent to become
    // layout params, and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmbassadorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call: with false, the inflater returns the layout root
    // itself, which bind needs, and uses parent only for layout params. When attachToParent is
    // true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.ambassador_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view has been added, so a missing child throws while the root is already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static AmbassadorFragmentBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing child view.
    int id;
    // id is reassigned before every lookup, so on a break it still holds the ID that failed. For
    // example, if header_title and scroll_view are both missing, header_title is reported because
    // it is checked first.
    missingId: {
      id = R.id.ambassador_code_layout;
      // The lookup searches the children of rootView and their subtrees but never rootView itself,
      // returning null when none has the ID. A match of the wrong class fails the assignment with
      // ClassCastException instead of a break.
      LinearLayout ambassadorCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (ambassadorCodeLayout == null) {
        break missingId;
      }

      id = R.id.ambassador_code_link;
      CustomTextView ambassadorCodeLink = ViewBindings.findChildViewById(rootView, id);
      if (ambassadorCodeLink == null) {
        break missingId;
      }

      id = R.id.ambassador_code_link_copy_button;
      CustomTextView ambassadorCodeLinkCopyButton = ViewBindings.findChildViewById(rootView, id);
      if (ambassadorCodeLinkCopyButton == null) {
        break missingId;
      }

      id = R.id.ambassador_code_link_layout;
      LinearLayout ambassadorCodeLinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (ambassadorCodeLinkLayout == null) {
        break missingId;
      }

      id = R.id.ambassador_code_subtitle;
      CustomTextView ambassadorCodeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ambassadorCodeSubtitle == null) {
        break missingId;
      }

      id = R.id.ambassador_code_title;
      CustomTextView ambassadorCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (ambassadorCodeTitle == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.header_medal;
      AsyncImageView headerMedal = ViewBindings.findChildViewById(rootView, id);
      if (headerMedal == null) {
        break missingId;
      }

      id = R.id.header_progress;
      ProgressBar headerProgress = ViewBindings.findChildViewById(rootView, id);
      if (headerProgress == null) {
        break missingId;
      }

      id = R.id.header_subtitle;
      CustomTextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.header_title;
      CustomTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.member_info_layout;
      ConstraintLayout memberInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberInfoLayout == null) {
        break missingId;
      }

      id = R.id.members_to_next_level_count_text_view;
      CustomTextView membersToNextLevelCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (membersToNextLevelCountTextView == null) {
        break missingId;
      }

      id = R.id.members_to_next_level_text_view;
      CustomTextView membersToNextLevelTextView = ViewBindings.findChildViewById(rootView, id);
      if (membersToNextLevelTextView == null) {
        break missingId;
      }

      id = R.id.referred_members_count_text_view;
      CustomTextView referredMembersCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (referredMembersCountTextView == null) {
        break missingId;
      }

      id = R.id.referred_members_text_view;
      CustomTextView referredMembersTextView = ViewBindings.findChildViewById(rootView, id);
      if (referredMembersTextView == null) {
        break missingId;
      }

      id = R.id.rewards_collapsed_layout;
      LinearLayout rewardsCollapsedLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardsCollapsedLayout == null) {
        break missingId;
      }

      id = R.id.rewards_icon;
      ImageView rewardsIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardsIcon == null) {
        break missingId;
      }

      id = R.id.rewards_layout;
      LinearLayout rewardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardsLayout == null) {
        break missingId;
      }

      id = R.id.rewards_subtitle;
      CustomTextView rewardsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardsSubtitle == null) {
        break missingId;
      }

      id = R.id.rewards_title;
      CustomTextView rewardsTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardsTitle == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share_button;
      CustomTextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.share_title;
      CustomTextView shareTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareTitle == null) {
        break missingId;
      }

      id = R.id.top_bar_layout;
      // Looked up as a plain View because only its presence is required here; its contents are
      // checked by the nested bind call below.
      View topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }
      // Runs before the lookup of view, so an error inside the included title bar is raised before
      // a missing view ID would be. Any exception it throws propagates unchanged out of this bind.
      ComponentTitleBinding binding_topBarLayout = ComponentTitleBinding.bind(topBarLayout);

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all children and the nested binding are ready,
      // so a root of another class fails with ClassCastException at this point.
      return new AmbassadorFragmentBinding((RelativeLayout) rootView, ambassadorCodeLayout,
          ambassadorCodeLink, ambassadorCodeLinkCopyButton, ambassadorCodeLinkLayout,
          ambassadorCodeSubtitle, ambassadorCodeTitle, headerLayout, headerMedal, headerProgress,
          headerSubtitle, headerTitle, memberInfoLayout, membersToNextLevelCountTextView,
          membersToNextLevelTextView, referredMembersCountTextView, referredMembersTextView,
          rewardsCollapsedLayout, rewardsIcon, rewardsLayout, rewardsSubtitle, rewardsTitle,
          scrollView, shareButton, shareTitle, binding_topBarLayout, view);
    }
    // Reached only by a break. getResourceName turns the failed ID into its package:type/entry
    // name for the message, and a NullPointerException is thrown instead of returning a partial
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
