/*
 * Binds the fragment_flex_space layout, whose RelativeLayout root holds an app bar, a background
 * image and several included components. Plain children are stored as views. Each included
 * component is first found as a View and then passed to its own binding class's bind, so those
 * fields hold nested bindings. All lookups run inside one labeled block in a fixed order, and the
 * first missing top-level view ends the block with its id. A nested bind may throw its own error
 * before later ids are checked.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncImageView;

public final class FragmentFlexSpaceBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AsyncImageView backgroundImageView;

  /**
   * Holds a nested binding built from the view found under floating_action_button, not the raw
   * view itself.
   */
  @NonNull
  public final ComponentFloatingActionButtonBinding floatingActionButton;

  @NonNull
  public final ComponentSpaceHeaderBinding spaceHeaderComponent;

  @NonNull
  public final ComponentButtonBinding spaceJoinButton;

  @NonNull
  public final ComponentTabLayoutBinding tabLayoutComponent;

  @NonNull
  public final ComponentTitleBinding titleComponent;

  /**
   * Plain ImageView, unlike the nested component bindings declared around it.
   */
  @NonNull
  public final ImageView titleComponentBackground;

  @NonNull
  public final ComponentViewPagerBinding viewPagerComponent;

  public FragmentFlexSpaceBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AsyncImageView backgroundImageView,
      @NonNull ComponentFloatingActionButtonBinding floatingActionButton,
      @NonNull ComponentSpaceHeaderBinding spaceHeaderComponent,
      @NonNull ComponentButtonBinding spaceJoinButton,
      @NonNull ComponentTabLayoutBinding tabLayoutComponent,
      @NonNull ComponentTitleBinding titleComponent, @NonNull ImageView titleComponentBackground,
      @NonNull ComponentViewPagerBinding viewPagerComponent) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backgroundImageView = backgroundImageView;
    this.floatingActionButton = floatingActionButton;
    this.spaceHeaderComponent = spaceHeaderComponent;
    this.spaceJoinButton = spaceJoinButton;
    this.tabLayoutComponent = tabLayoutComponent;
    this.titleComponent = titleComponent;
    this.titleComponentBackground = titleComponentBackground;
    this.viewPagerComponent = viewPagerComponent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlexSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlexSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind always works on this layout's root. Inflating with attach true would
    // return the parent instead.
    View root = inflater.inflate(R.layout.fragment_flex_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlexSpaceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.background_image_view;
      AsyncImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.floating_action_button;
      // Found as a plain View because the included layout's own binding does the typed lookups
      // beneath it.
      View floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup here. If it throws, the later top-level ids
      // are never checked, and the error comes from the included layout rather than from this
      // method.
      ComponentFloatingActionButtonBinding binding_floatingActionButton = ComponentFloatingActionButtonBinding.bind(floatingActionButton);

      id = R.id.space_header_component;
      View spaceHeaderComponent = ViewBindings.findChildViewById(rootView, id);
      if (spaceHeaderComponent == null) {
        break missingId;
      }
      // Same two-step pattern: first confirm the include exists, then bind inside it.
      ComponentSpaceHeaderBinding binding_spaceHeaderComponent = ComponentSpaceHeaderBinding.bind(spaceHeaderComponent);

      id = R.id.space_join_button;
      View spaceJoinButton = ViewBindings.findChildViewById(rootView, id);
      if (spaceJoinButton == null) {
        break missingId;
      }
      ComponentButtonBinding binding_spaceJoinButton = ComponentButtonBinding.bind(spaceJoinButton);

      id = R.id.tab_layout_component;
      View tabLayoutComponent = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutComponent == null) {
        break missingId;
      }
      ComponentTabLayoutBinding binding_tabLayoutComponent = ComponentTabLayoutBinding.bind(tabLayoutComponent);

      id = R.id.title_component;
      View titleComponent = ViewBindings.findChildViewById(rootView, id);
      if (titleComponent == null) {
        break missingId;
      }
      ComponentTitleBinding binding_titleComponent = ComponentTitleBinding.bind(titleComponent);

      // Looked up and stored directly, with no nested binding.
      id = R.id.title_component_background;
      ImageView titleComponentBackground = ViewBindings.findChildViewById(rootView, id);
      if (titleComponentBackground == null) {
        break missingId;
      }

      id = R.id.view_pager_component;
      View viewPagerComponent = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerComponent == null) {
        break missingId;
      }
      // This is the last nested binding. Once it is built, every required view and component has
      // been resolved.
      ComponentViewPagerBinding binding_viewPagerComponent = ComponentViewPagerBinding.bind(viewPagerComponent);

      // The RelativeLayout cast waits until here, so only a fully resolved tree reaches it. The
      // constructor gets the nested bindings, not the raw views found above.
      return new FragmentFlexSpaceBinding((RelativeLayout) rootView, appBarLayout,
          backgroundImageView, binding_floatingActionButton, binding_spaceHeaderComponent,
          binding_spaceJoinButton, binding_tabLayoutComponent, binding_titleComponent,
          titleComponentBackground, binding_viewPagerComponent);
    }
    // Reached only through a break, so id is one of the top-level ids checked above; for example,
    // it is view_pager_component if only that include is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
