/*
 * Wraps the live-item layout so callers reach its views through typed final fields instead of
 * their own lookups. Either inflate builds the view tree from component_global_live_item and hands
 * its root to bind, or a caller passes an existing root to bind directly. bind looks up each
 * required child by ID in a fixed order and calls the constructor only once every one is found.
 * The first absent ID stops the lookups and is reported by resource name in a
 * NullPointerException. The instance keeps only these references and never reassigns them.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.R.id;
import com.syrino.android.features.live.views.ui.LiveVideoView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.IconWithTextView;
import com.syrino.android.ui.views.StackedAvatarView;

public final class ComponentGlobalLiveItemBinding implements ViewBinding {
  /**
   * The layout's outermost view; bind casts the root it receives, so that root has to be a
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * A ConstraintLayout helper found by the barrier ID; like every field here it is non-null once
   * bind returns, because a missing view throws instead of producing a binding.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final IconView collapsedChevronButton;

  @NonNull
  public final ConstraintLayout collapsedLayout;

  @NonNull
  public final IconWithTextView collapsedLivePresence;

  @NonNull
  public final CustomTextView collapsedLiveTitle;

  @NonNull
  public final StackedAvatarView collapsedStackedAvatar;

  @NonNull
  public final LinearLayout expandedBottomLayout;

  @NonNull
  public final IconView expandedChevronButton;

  @NonNull
  public final BadgeView expandedLiveIndicator;

  @NonNull
  public final IconWithTextView expandedLivePresence;

  @NonNull
  public final CustomTextView expandedLiveTitle;

  @NonNull
  public final CustomTextView expandedParentSpaceTitle;

  @NonNull
  public final ConstraintLayout expandedTopLayout;

  @NonNull
  public final LiveVideoView liveVideo;

  /**
   * Stores the given views as they are, with no lookups or checks, so nothing here confirms that
   * the views come from one tree; bind is the path that guarantees it.
   */
  public ComponentGlobalLiveItemBinding(@NonNull FrameLayout rootView, @NonNull Barrier barrier,
      @NonNull CardView cardContainer, @NonNull IconView collapsedChevronButton,
      @NonNull ConstraintLayout collapsedLayout, @NonNull IconWithTextView collapsedLivePresence,
      @NonNull CustomTextView collapsedLiveTitle, @NonNull StackedAvatarView collapsedStackedAvatar,
      @NonNull LinearLayout expandedBottomLayout, @NonNull IconView expandedChevronButton,
      @NonNull BadgeView expandedLiveIndicator, @NonNull IconWithTextView expandedLivePresence,
      @NonNull CustomTextView expandedLiveTitle, @NonNull CustomTextView expandedParentSpaceTitle,
      @NonNull ConstraintLayout expandedTopLayout, @NonNull LiveVideoView liveVideo) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cardContainer = cardContainer;
    this.collapsedChevronButton = collapsedChevronButton;
    this.collapsedLayout = collapsedLayout;
    this.collapsedLivePresence = collapsedLivePresence;
    this.collapsedLiveTitle = collapsedLiveTitle;
    this.collapsedStackedAvatar = collapsedStackedAvatar;
    this.expandedBottomLayout = expandedBottomLayout;
    this.expandedChevronButton = expandedChevronButton;
    this.expandedLiveIndicator = expandedLiveIndicator;
    this.expandedLivePresence = expandedLivePresence;
    this.expandedLiveTitle = expandedLiveTitle;
    this.expandedParentSpaceTitle = expandedParentSpaceTitle;
    this.expandedTopLayout = expandedTopLayout;
    this.liveVideo = liveVideo;
  }

  /**
   * Returns the object held in rootView, typed as FrameLayout so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ComponentGlobalLiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentGlobalLiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to the inflater even when attaching, so a non-null parent only supplies
    // layout parameters here and the attach happens in the explicit addView below.
    View root = inflater.inflate(R.layout.component_global_live_item, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child still throws while the root already sits in
    // parent.
    return bind(root);
  }

  /**
   * Checks the required IDs against the descendants of rootView in the order written; for example,
   * card_container is only looked up after barrier has been found.
   */
  @NonNull
  public static ComponentGlobalLiveItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path; id is assigned
    // before each lookup so that after a break it still holds the ID that failed.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.card_container;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.collapsed_chevron_button;
      IconView collapsedChevronButton = ViewBindings.findChildViewById(rootView, id);
      if (collapsedChevronButton == null) {
        break missingId;
      }

      id = R.id.collapsed_layout;
      ConstraintLayout collapsedLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsedLayout == null) {
        break missingId;
      }

      id = R.id.collapsed_live_presence;
      IconWithTextView collapsedLivePresence = ViewBindings.findChildViewById(rootView, id);
      if (collapsedLivePresence == null) {
        break missingId;
      }

      id = R.id.collapsed_live_title;
      CustomTextView collapsedLiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (collapsedLiveTitle == null) {
        break missingId;
      }

      id = R.id.collapsed_stacked_avatar;
      StackedAvatarView collapsedStackedAvatar = ViewBindings.findChildViewById(rootView, id);
      if (collapsedStackedAvatar == null) {
        break missingId;
      }

      id = R.id.expanded_bottom_layout;
      LinearLayout expandedBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedBottomLayout == null) {
        break missingId;
      }

      id = R.id.expanded_chevron_button;
      IconView expandedChevronButton = ViewBindings.findChildViewById(rootView, id);
      if (expandedChevronButton == null) {
        break missingId;
      }

      id = R.id.expanded_live_indicator;
      BadgeView expandedLiveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveIndicator == null) {
        break missingId;
      }

      id = R.id.expanded_live_presence;
      IconWithTextView expandedLivePresence = ViewBindings.findChildViewById(rootView, id);
      if (expandedLivePresence == null) {
        break missingId;
      }

      id = R.id.expanded_live_title;
      CustomTextView expandedLiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (expandedLiveTitle == null) {
        break missingId;
      }

      id = R.id.expanded_parent_space_title;
      CustomTextView expandedParentSpaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (expandedParentSpaceTitle == null) {
        break missingId;
      }

      id = R.id.expanded_top_layout;
      ConstraintLayout expandedTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedTopLayout == null) {
        break missingId;
      }

      id = R.id.live_video;
      LiveVideoView liveVideo = ViewBindings.findChildViewById(rootView, id);
      if (liveVideo == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast throws ClassCastException if the root is
      // not a FrameLayout.
      return new ComponentGlobalLiveItemBinding((FrameLayout) rootView, barrier, cardContainer,
          collapsedChevronButton, collapsedLayout, collapsedLivePresence, collapsedLiveTitle,
          collapsedStackedAvatar, expandedBottomLayout, expandedChevronButton,
          expandedLiveIndicator, expandedLivePresence, expandedLiveTitle, expandedParentSpaceTitle,
          expandedTopLayout, liveVideo);
    }
    // Turns the failing numeric ID into its resource name for the message; a layout lacking only
    // live_video passes every earlier step and reports live_video.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
