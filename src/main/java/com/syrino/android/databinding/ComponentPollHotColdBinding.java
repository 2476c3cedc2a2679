/*
 * Binds the hot/cold poll layout: a chart, a marker line and avatar, a balloon with its position
 * view, negative and positive labels, and a no-vote view, under a ConstraintLayout root. inflate
 * creates the tree and hands it to bind. bind looks up the eight children by id in a fixed order
 * and returns a binding only when all eight exist; otherwise it throws a NullPointerException
 * naming the first missing id.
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
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.ChartView;
import com.syrino.android.ui.views.CustomTextView;

/**
 * Holds the views of R.layout.component_poll_hot_cold.
 */
public final class ComponentPollHotColdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Each field is non-null once it is built through bind, because bind throws before reaching the
   * constructor if any lookup fails.
   */
  @NonNull
  public final ChartView chartView;

  /**
   * Held as a plain View, like balloonPositionView and noVoteView. The binding gives these three
   * no narrower type.
   */
  @NonNull
  public final View markerLine;

  @NonNull
  public final AsyncCircularImageView markerAvatar;

  @NonNull
  public final View balloonPositionView;

  @NonNull
  public final ImageView balloonImageview;

  @NonNull
  public final CustomTextView negativeTextview;

  @NonNull
  public final CustomTextView positiveTextview;

  @NonNull
  public final View noVoteView;

  /**
   * Stores the views unchecked. Direct callers must supply non-null views themselves to keep the
   * promise made by the NonNull fields.
   */
  public ComponentPollHotColdBinding(@NonNull ConstraintLayout rootView, @NonNull ChartView chartView, @NonNull View markerLine, @NonNull AsyncCircularImageView markerAvatar, @NonNull View balloonPositionView, @NonNull ImageView balloonImageview, @NonNull CustomTextView negativeTextview, @NonNull CustomTextView positiveTextview, @NonNull View noVoteView) {
    this.rootView = rootView;
    this.chartView = chartView;
    this.markerLine = markerLine;
    this.markerAvatar = markerAvatar;
    this.balloonPositionView = balloonPositionView;
    this.balloonImageview = balloonImageview;
    this.negativeTextview = negativeTextview;
    this.positiveTextview = positiveTextview;
    this.noVoteView = noVoteView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPollHotColdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPollHotColdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot set to false, so the root of this layout is returned
    // and added to the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.component_poll_hot_cold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPollHotColdBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still holding that lookup's resource id.
    missingId: {
      id = R.id.chart_view;
      ChartView chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = R.id.marker_line;
      View markerLine = ViewBindings.findChildViewById(rootView, id);
      if (markerLine == null) {
        break missingId;
      }

      id = R.id.marker_avatar;
      AsyncCircularImageView markerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (markerAvatar == null) {
        break missingId;
      }

      id = R.id.balloon_position_view;
      View balloonPositionView = ViewBindings.findChildViewById(rootView, id);
      if (balloonPositionView == null) {
        break missingId;
      }

      id = R.id.balloon_imageview;
      ImageView balloonImageview = ViewBindings.findChildViewById(rootView, id);
      if (balloonImageview == null) {
        break missingId;
      }

      id = R.id.negative_textview;
      CustomTextView negativeTextview = ViewBindings.findChildViewById(rootView, id);
      if (negativeTextview == null) {
        break missingId;
      }

      id = R.id.positive_textview;
      CustomTextView positiveTextview = ViewBindings.findChildViewById(rootView, id);
      if (positiveTextview == null) {
        break missingId;
      }

      // The last required view. If only chart_view were missing, the block would already have
      // ended at the first lookup and the message would name chart_view.
      id = R.id.no_vote_view;
      View noVoteView = ViewBindings.findChildViewById(rootView, id);
      if (noVoteView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast throws a ClassCastException if the
      // root is not a ConstraintLayout.
      return new ComponentPollHotColdBinding((ConstraintLayout) rootView, chartView, markerLine, markerAvatar, balloonPositionView, balloonImageview, negativeTextview, positiveTextview, noVoteView);
    }
    // Converts the id left by the break into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
