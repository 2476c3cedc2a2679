/*
 * Binds the component_live_video_prompt layout, rooted in a FrameLayout, to typed fields for a
 * card container, a live indicator badge, a presence view, a live video view and two title texts.
 * Each inflate overload builds the tree and passes its root to bind. bind resolves all six
 * children by id before constructing the binding, so callers get either a complete set of non-null
 * views or an exception naming the first id that was missing.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.features.live.views.ui.LiveVideoView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconWithTextView;

public final class ComponentLiveVideoPromptBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Every field is found by searching from the root, never from another bound view, so which
   * container a view sits in does not affect its lookup.
   */
  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final BadgeView liveIndicator;

  @NonNull
  public final IconWithTextView livePresence;

  @NonNull
  public final CustomTextView liveTitle;

  /**
   * The binding only holds this reference; nothing here configures or starts the video.
   */
  @NonNull
  public final LiveVideoView liveVideo;

  @NonNull
  public final CustomTextView parentSpaceTitle;

  public ComponentLiveVideoPromptBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardContainer, @NonNull BadgeView liveIndicator,
      @NonNull IconWithTextView livePresence, @NonNull CustomTextView liveTitle,
      @NonNull LiveVideoView liveVideo, @NonNull CustomTextView parentSpaceTitle) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.liveIndicator = liveIndicator;
    this.livePresence = livePresence;
    this.liveTitle = liveTitle;
    this.liveVideo = liveVideo;
    this.parentSpaceTitle = parentSpaceTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentLiveVideoPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentLiveVideoPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root its layout params while still
    // returning the root itself for bind.
    View root = inflater.inflate(R.layout.component_live_video_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentLiveVideoPromptBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Six ids are checked in alphabetical order. If live_title and parent_space_title are both
      // absent, the message names live_title and the lookup stops there.
      id = R.id.card_container;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.live_indicator;
      BadgeView liveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (liveIndicator == null) {
        break missingId;
      }

      id = R.id.live_presence;
      IconWithTextView livePresence = ViewBindings.findChildViewById(rootView, id);
      if (livePresence == null) {
        break missingId;
      }

      id = R.id.live_title;
      CustomTextView liveTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveTitle == null) {
        break missingId;
      }

      id = R.id.live_video;
      LiveVideoView liveVideo = ViewBindings.findChildViewById(rootView, id);
      if (liveVideo == null) {
        break missingId;
      }

      id = R.id.parent_space_title;
      CustomTextView parentSpaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (parentSpaceTitle == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after every child was found; a root of another type throws
      // ClassCastException at this point.
      return new ComponentLiveVideoPromptBinding((FrameLayout) rootView, cardContainer, liveIndicator,
          livePresence, liveTitle, liveVideo, parentSpaceTitle);
    }
    // getResourceName yields the full name, package:id/entry, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
