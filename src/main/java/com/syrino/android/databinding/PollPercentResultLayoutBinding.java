/*
 * Holds typed references to the views of poll_percent_result_layout under its LinearLayout root.
 * The inflate overloads build the layout and pass its root to bind. bind looks up all seven
 * children in a fixed order and either returns a holder or throws for the first id it cannot find.
 * The only state is the final fields, which the constructor sets once.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;

public final class PollPercentResultLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView contentTextview;

  @NonNull
  public final AsyncCircularImageView indicatorImageview;

  @NonNull
  public final RelativeLayout percentGraphLayout;

  @NonNull
  public final CustomTextView percentSymbol;

  @NonNull
  public final CustomTextView percentTextview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarBackground;

  /**
   * Stores the given views unchanged and does no lookup or null check, so direct callers must
   * supply matching views themselves.
   */
  public PollPercentResultLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView contentTextview,
      @NonNull AsyncCircularImageView indicatorImageview,
      @NonNull RelativeLayout percentGraphLayout, @NonNull CustomTextView percentSymbol,
      @NonNull CustomTextView percentTextview, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBarBackground) {
    this.rootView = rootView;
    this.contentTextview = contentTextview;
    this.indicatorImageview = indicatorImageview;
    this.percentGraphLayout = percentGraphLayout;
    this.percentSymbol = percentSymbol;
    this.percentTextview = percentTextview;
    this.progressBar = progressBar;
    this.progressBarBackground = progressBarBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PollPercentResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes from XML are not turned into layout params
    // until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PollPercentResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so that root stays the inflated view rather than the parent. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.poll_percent_result_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PollPercentResultLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    // If progress_bar is absent, the first five lookups pass and id is left as R.id.progress_bar
    // when the break runs. In that case progress_bar_background is never looked up.
    missingId: {
      id = R.id.content_textview;
      CustomTextView contentTextview = ViewBindings.findChildViewById(rootView, id);
      if (contentTextview == null) {
        break missingId;
      }

      id = R.id.indicator_imageview;
      AsyncCircularImageView indicatorImageview = ViewBindings.findChildViewById(rootView, id);
      if (indicatorImageview == null) {
        break missingId;
      }

      id = R.id.percent_graph_layout;
      RelativeLayout percentGraphLayout = ViewBindings.findChildViewById(rootView, id);
      if (percentGraphLayout == null) {
        break missingId;
      }

      id = R.id.percent_symbol;
      CustomTextView percentSymbol = ViewBindings.findChildViewById(rootView, id);
      if (percentSymbol == null) {
        break missingId;
      }

      id = R.id.percent_textview;
      CustomTextView percentTextview = ViewBindings.findChildViewById(rootView, id);
      if (percentTextview == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_background;
      ProgressBar progressBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBackground == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast still throws ClassCastException if
      // bind is given a root that is not a LinearLayout.
      return new PollPercentResultLayoutBinding((LinearLayout) rootView, contentTextview,
          indicatorImageview, percentGraphLayout, percentSymbol, percentTextview, progressBar,
          progressBarBackground);
    }
    // getResourceName gives the package:type/entry form, so in the case above the message ends in
    // id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
