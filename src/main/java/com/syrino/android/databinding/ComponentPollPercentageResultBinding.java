/*
 * Wraps an inflated poll result row. It holds typed references to its root RelativeLayout and six
 * children: a circular image, three custom text views and two progress bars. inflate turns the
 * layout resource into a view tree, optionally adds it to a parent, and hands it to bind. bind
 * finds each child by id in a fixed order and builds the binding only when all six exist.
 * Otherwise it throws, naming the first absent id.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;

/**
 * Holds the views of R.layout.component_poll_percentage_result.
 */
public final class ComponentPollPercentageResultBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout there.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AsyncCircularImageView indicatorImageview;

  @NonNull
  public final CustomTextView contentTextview;

  @NonNull
  public final ProgressBar progressBarBackground;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomTextView percentTextview;

  @NonNull
  public final CustomTextView percentSymbol;

  public ComponentPollPercentageResultBinding(@NonNull RelativeLayout rootView, @NonNull AsyncCircularImageView indicatorImageview, @NonNull CustomTextView contentTextview, @NonNull ProgressBar progressBarBackground, @NonNull ProgressBar progressBar, @NonNull CustomTextView percentTextview, @NonNull CustomTextView percentSymbol) {
    this.rootView = rootView;
    this.indicatorImageview = indicatorImageview;
    this.contentTextview = contentTextview;
    this.progressBarBackground = progressBarBackground;
    this.progressBar = progressBar;
    this.percentTextview = percentTextview;
    this.percentSymbol = percentSymbol;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPollPercentageResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params come from its own attributes only, and it stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPollPercentageResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout params. The addView below does
    // the attaching, and throws NullPointerException if attachToParent is true while parent is
    // null.
    View root = inflater.inflate(R.layout.component_poll_percentage_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPollPercentageResultBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id still holding the failing id, which the
    // message below names. A view of the wrong class instead throws ClassCastException at the
    // assignment.
    missingId: {
      id = R.id.indicator_imageview;
      AsyncCircularImageView indicatorImageview = ViewBindings.findChildViewById(rootView, id);
      if (indicatorImageview == null) {
        break missingId;
      }

      id = R.id.content_textview;
      CustomTextView contentTextview = ViewBindings.findChildViewById(rootView, id);
      if (contentTextview == null) {
        break missingId;
      }

      id = R.id.progress_bar_background;
      ProgressBar progressBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBackground == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.percent_textview;
      CustomTextView percentTextview = ViewBindings.findChildViewById(rootView, id);
      if (percentTextview == null) {
        break missingId;
      }

      id = R.id.percent_symbol;
      CustomTextView percentSymbol = ViewBindings.findChildViewById(rootView, id);
      if (percentSymbol == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a RelativeLayout, even if all six children
      // are present.
      return new ComponentPollPercentageResultBinding((RelativeLayout) rootView, indicatorImageview, contentTextview, progressBarBackground, progressBar, percentTextview, percentSymbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
