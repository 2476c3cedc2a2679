/*
 * Binds the add intro layout: a RelativeLayout root with a generator button, an intro text field,
 * and an included top bar that gets its own ComponentTitleBinding. bind finds each child in a
 * fixed order and stops at the first one that is missing, reporting its resource name in a
 * NullPointerException.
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
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.CustomEditText;

public final class AddIntroFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ButtonView aiGeneratorButton;

  @NonNull
  public final CustomEditText introEdittext;

  /**
   * Holds the nested binding of the included title component, not the raw top bar view.
   */
  @NonNull
  public final ComponentTitleBinding topBarLayout;

  public AddIntroFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ButtonView aiGeneratorButton, @NonNull CustomEditText introEdittext,
      @NonNull ComponentTitleBinding topBarLayout) {
    this.rootView = rootView;
    this.aiGeneratorButton = aiGeneratorButton;
    this.introEdittext = introEdittext;
    this.topBarLayout = topBarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddIntroFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddIntroFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_intro_fragment, parent, false);
    // parent must be non-null when attachToParent is true, because the root is added to it by hand
    // after a detached inflate.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddIntroFragmentBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a break, the error message names the view that was
    // absent.
    int id;
    missingId: {
      id = R.id.ai_generator_button;
      ButtonView aiGeneratorButton = ViewBindings.findChildViewById(rootView, id);
      if (aiGeneratorButton == null) {
        break missingId;
      }

      id = R.id.intro_edittext;
      CustomEditText introEdittext = ViewBindings.findChildViewById(rootView, id);
      if (introEdittext == null) {
        break missingId;
      }

      id = R.id.top_bar_layout;
      View topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }
      // The top bar is first found as a plain View and then wrapped by ComponentTitleBinding.bind,
      // so its inner views are reached through the nested binding.
      ComponentTitleBinding binding_topBarLayout = ComponentTitleBinding.bind(topBarLayout);

      // This cast succeeds only when the layout root is a RelativeLayout.
      return new AddIntroFragmentBinding((RelativeLayout) rootView, aiGeneratorButton,
          introEdittext, binding_topBarLayout);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
