/*
 * Binds container_full_fragment, a RelativeLayout root with thirteen required views under it.
 * These are background images, custom background and foreground frames, fixed and scrolling
 * bodies, pinned header, footer and informer rows, a floating action button, a floating toast and
 * a shadow view. bind looks them up by id in a fixed order and throws NullPointerException naming
 * the first absent id, so it returns a binding only once all thirteen are found. containerLayout
 * is the root itself.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.StickyToastView;

public final class ContainerFullFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView backgroundBlurredImage;

  @NonNull
  public final AsyncImageView backgroundImage;

  /**
   * Alias of rootView, taken from the cast root instead of an id lookup.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final FrameLayout customBackground;

  @NonNull
  public final FrameLayout customForeground;

  @NonNull
  public final LinearLayout fixedBody;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final StickyToastView floatingToast;

  @NonNull
  public final LinearLayout pinnedFooter;

  @NonNull
  public final LinearLayout pinnedHeader;

  @NonNull
  public final LinearLayout pinnedInformer;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final LinearLayout scrollingBody;

  /**
   * Typed as plain View, so any view class at the shadow id passes bind without a type mismatch.
   */
  @NonNull
  public final View shadow;

  /**
   * Assigns without validation; only bind checks that each view exists.
   */
  public ContainerFullFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView backgroundBlurredImage, @NonNull AsyncImageView backgroundImage,
      @NonNull RelativeLayout containerLayout, @NonNull FrameLayout customBackground,
      @NonNull FrameLayout customForeground, @NonNull LinearLayout fixedBody,
      @NonNull FloatingActionButton floatingActionButton, @NonNull StickyToastView floatingToast,
      @NonNull LinearLayout pinnedFooter, @NonNull LinearLayout pinnedHeader,
      @NonNull LinearLayout pinnedInformer, @NonNull NestedScrollView scrollContainer,
      @NonNull LinearLayout scrollingBody, @NonNull View shadow) {
    this.rootView = rootView;
    this.backgroundBlurredImage = backgroundBlurredImage;
    this.backgroundImage = backgroundImage;
    this.containerLayout = containerLayout;
    this.customBackground = customBackground;
    this.customForeground = customForeground;
    this.fixedBody = fixedBody;
    this.floatingActionButton = floatingActionButton;
    this.floatingToast = floatingToast;
    this.pinnedFooter = pinnedFooter;
    this.pinnedHeader = pinnedHeader;
    this.pinnedInformer = pinnedInformer;
    this.scrollContainer = scrollContainer;
    this.scrollingBody = scrollingBody;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerFullFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerFullFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if non-null, gives the root its layout params; attaching is deferred to addView so
    // the returned root is the layout's own.
    View root = inflater.inflate(R.layout.container_full_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With several views absent, only the first in lookup order is reported, starting from
   * background_blurred_image.
   */
  @NonNull
  public static ContainerFullFragmentBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.background_blurred_image;
      AsyncImageView backgroundBlurredImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundBlurredImage == null) {
        break missingId;
      }

      id = R.id.background_image;
      AsyncImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      // Sitting after the two image lookups, this cast throws ClassCastException for a root that
      // is not a RelativeLayout only once both images are found, and id still names
      // background_image.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.custom_background;
      FrameLayout customBackground = ViewBindings.findChildViewById(rootView, id);
      if (customBackground == null) {
        break missingId;
      }

      id = R.id.custom_foreground;
      FrameLayout customForeground = ViewBindings.findChildViewById(rootView, id);
      if (customForeground == null) {
        break missingId;
      }

      id = R.id.fixed_body;
      LinearLayout fixedBody = ViewBindings.findChildViewById(rootView, id);
      if (fixedBody == null) {
        break missingId;
      }

      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.floating_toast;
      StickyToastView floatingToast = ViewBindings.findChildViewById(rootView, id);
      if (floatingToast == null) {
        break missingId;
      }

      id = R.id.pinned_footer;
      LinearLayout pinnedFooter = ViewBindings.findChildViewById(rootView, id);
      if (pinnedFooter == null) {
        break missingId;
      }

      id = R.id.pinned_header;
      LinearLayout pinnedHeader = ViewBindings.findChildViewById(rootView, id);
      if (pinnedHeader == null) {
        break missingId;
      }

      id = R.id.pinned_informer;
      LinearLayout pinnedInformer = ViewBindings.findChildViewById(rootView, id);
      if (pinnedInformer == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.scrolling_body;
      LinearLayout scrollingBody = ViewBindings.findChildViewById(rootView, id);
      if (scrollingBody == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      // The root is cast again here; it matches containerLayout, so both fields reference one
      // view.
      return new ContainerFullFragmentBinding((RelativeLayout) rootView, backgroundBlurredImage,
          backgroundImage, containerLayout, customBackground, customForeground, fixedBody,
          floatingActionButton, floatingToast, pinnedFooter, pinnedHeader, pinnedInformer,
          scrollContainer, scrollingBody, shadow);
    }
    // For example, with floating_toast absent, bind has already found the six looked-up views
    // before it and exits with id set to R.id.floating_toast, so the message ends in
    // ":id/floating_toast".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
