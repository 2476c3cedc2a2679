/*
 * Binds the percentage poll layout: two included result sections, one for the user's own result
 * and one for the community's, plus a number row with text, a percent symbol and a SeekBar.
 * inflate builds the tree and passes it to bind. bind wraps each included section in its own
 * nested binding and looks up the remaining views in a fixed order. It throws a
 * NullPointerException naming the first missing id.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

/**
 * Holds the views of R.layout.component_poll_percentage_layout.
 */
public final class ComponentPollPercentageLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This field and communityResultLayout are two bindings of the same type, one for each included
   * copy. They differ only in the id each was found under.
   */
  @NonNull
  public final ComponentPollPercentageResultBinding selfResultLayout;

  @NonNull
  public final ComponentPollPercentageResultBinding communityResultLayout;

  @NonNull
  public final LinearLayout percentNumLayout;

  @NonNull
  public final CustomTextView percentageTextview;

  @NonNull
  public final CustomTextView percentageSymbol;

  @NonNull
  public final SeekBar percentageBar;

  /**
   * Stores the views unchecked. bind makes sure each one is present before calling this.
   */
  public ComponentPollPercentageLayoutBinding(@NonNull LinearLayout rootView, @NonNull ComponentPollPercentageResultBinding selfResultLayout, @NonNull ComponentPollPercentageResultBinding communityResultLayout, @NonNull LinearLayout percentNumLayout, @NonNull CustomTextView percentageTextview, @NonNull CustomTextView percentageSymbol, @NonNull SeekBar percentageBar) {
    this.rootView = rootView;
    this.selfResultLayout = selfResultLayout;
    this.communityResultLayout = communityResultLayout;
    this.percentNumLayout = percentNumLayout;
    this.percentageTextview = percentageTextview;
    this.percentageSymbol = percentageSymbol;
    this.percentageBar = percentageBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPollPercentageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPollPercentageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_poll_percentage_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPollPercentageLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.self_result_layout;
      // Found as a plain View because it is the root of an included layout. The typed access to
      // its children comes from the nested binding on the next line.
      View selfResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (selfResultLayout == null) {
        break missingId;
      }
      // Built before the later lookups, so it is already created even when a later id is missing
      // and this bind throws.
      ComponentPollPercentageResultBinding binding_selfResultLayout = ComponentPollPercentageResultBinding.bind(selfResultLayout);

      id = R.id.community_result_layout;
      View communityResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (communityResultLayout == null) {
        break missingId;
      }
      // A second, independent binding of the same result layout type. Mixing up the two ids would
      // swap the self and community sections.
      ComponentPollPercentageResultBinding binding_communityResultLayout = ComponentPollPercentageResultBinding.bind(communityResultLayout);

      // For example, if percent_num_layout and percentage_bar were both missing, the break here
      // would leave id naming percent_num_layout, and only that id would be reported.
      id = R.id.percent_num_layout;
      LinearLayout percentNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (percentNumLayout == null) {
        break missingId;
      }

      id = R.id.percentage_textview;
      CustomTextView percentageTextview = ViewBindings.findChildViewById(rootView, id);
      if (percentageTextview == null) {
        break missingId;
      }

      id = R.id.percentage_symbol;
      CustomTextView percentageSymbol = ViewBindings.findChildViewById(rootView, id);
      if (percentageSymbol == null) {
        break missingId;
      }

      id = R.id.percentage_bar;
      SeekBar percentageBar = ViewBindings.findChildViewById(rootView, id);
      if (percentageBar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root cast throws a ClassCastException for
      // any root that is not a LinearLayout.
      return new ComponentPollPercentageLayoutBinding((LinearLayout) rootView, binding_selfResultLayout, binding_communityResultLayout, percentNumLayout, percentageTextview, percentageSymbol, percentageBar);
    }
    // getResourceName converts the id left by the break into its package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
