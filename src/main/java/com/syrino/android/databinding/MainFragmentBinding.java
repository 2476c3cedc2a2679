/*
 * Binds the main_fragment layout, a LinearLayout root with a TabLayout, a ViewPager2 and two
 * included sub-layouts. bind finds each child by ID in a fixed order. For the two included views
 * it passes the found view at once to the nested holder's own bind, so the fields expose those
 * holders rather than the raw views. Any missing ID ends the lookup with a NullPointerException
 * naming it.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.syrino.android.R;

public final class MainFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ComponentGlobalLiveGalleryBinding globalLivestreamBanner;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final CompositeContainerBinding welcomeChecklistProgress;

  public MainFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ComponentGlobalLiveGalleryBinding globalLivestreamBanner,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager,
      @NonNull CompositeContainerBinding welcomeChecklistProgress) {
    this.rootView = rootView;
    this.globalLivestreamBanner = globalLivestreamBanner;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.welcomeChecklistProgress = welcomeChecklistProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching; the explicit addView below does the attaching
    // instead and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.global_livestream_banner;
      // Looked up as a plain View because only its nested holder is stored; that holder is built
      // right after the null check.
      View globalLivestreamBanner = ViewBindings.findChildViewById(rootView, id);
      if (globalLivestreamBanner == null) {
        break missingId;
      }
      // Any exception thrown by this nested bind propagates before tab_layout and the later IDs
      // are checked.
      ComponentGlobalLiveGalleryBinding binding_globalLivestreamBanner = ComponentGlobalLiveGalleryBinding.bind(globalLivestreamBanner);

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.welcome_checklist_progress;
      View welcomeChecklistProgress = ViewBindings.findChildViewById(rootView, id);
      if (welcomeChecklistProgress == null) {
        break missingId;
      }
      // Bound the same way as the banner. This is the last lookup, so a failure here means all the
      // other children were already found.
      CompositeContainerBinding binding_welcomeChecklistProgress = CompositeContainerBinding.bind(welcomeChecklistProgress);

      // The root cast throws ClassCastException unless bind was given a LinearLayout.
      return new MainFragmentBinding((LinearLayout) rootView, binding_globalLivestreamBanner,
          tabLayout, viewPager, binding_welcomeChecklistProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
