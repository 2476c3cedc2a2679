/*
 * Binds the mini bio layout: a RelativeLayout root that holds a tagline text field and an included
 * top bar wrapped in its own ComponentTitleBinding. bind looks up the tagline first and the top
 * bar second. The first one that is missing ends the lookup with a NullPointerException naming its
 * resource.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomEditText;

public final class AddMiniBioFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomEditText taglineEdittext;

  @NonNull
  public final ComponentTitleBinding topBarLayout;

  public AddMiniBioFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomEditText taglineEdittext, @NonNull ComponentTitleBinding topBarLayout) {
    this.rootView = rootView;
    this.taglineEdittext = taglineEdittext;
    this.topBarLayout = topBarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddMiniBioFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddMiniBioFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, so bind always receives the layout root; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.add_mini_bio_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddMiniBioFragmentBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that a break leaves it naming the missing view.
    int id;
    missingId: {
      id = R.id.tagline_edittext;
      CustomEditText taglineEdittext = ViewBindings.findChildViewById(rootView, id);
      if (taglineEdittext == null) {
        break missingId;
      }

      id = R.id.top_bar_layout;
      View topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding, so callers reach the title's children
      // through topBarLayout.
      ComponentTitleBinding binding_topBarLayout = ComponentTitleBinding.bind(topBarLayout);

      // This cast succeeds only when the layout root is a RelativeLayout.
      return new AddMiniBioFragmentBinding((RelativeLayout) rootView, taglineEdittext,
          binding_topBarLayout);
    }
    // Reached only through a break; the numeric id is converted to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
