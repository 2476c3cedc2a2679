/*
 * Binds the progress button layout, giving typed access to its image, play icon, spinner, progress
 * bar, title and subtitle text, two image views and the layouts grouping them. Callers inflate
 * through either inflate overload or pass an existing root to bind. bind checks eleven child IDs
 * in turn and fails on the first missing one with an exception naming it. The root is exposed
 * twice, as rootView and progressButtonComponent, so both names refer to the same LinearLayout.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;

public final class ComponentProgressButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout iconSpinnerLayout;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final ImageView moreMenuButton;

  @NonNull
  public final IconView playIcon;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Same object as rootView; bind fills it with the root itself instead of a child lookup.
   */
  @NonNull
  public final LinearLayout progressButtonComponent;

  @NonNull
  public final AsyncRoundedImageView progressButtonImage;

  @NonNull
  public final ImageView rightIconImageview;

  @NonNull
  public final SpinnerView spinner;

  @NonNull
  public final CustomTextView subtitleTextview;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final CustomTextView titleTextview;

  /**
   * Stores the given views as they are with no checks; only bind verifies that each one was found.
   */
  public ComponentProgressButtonBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout iconSpinnerLayout, @NonNull FrameLayout imageLayout,
      @NonNull ImageView moreMenuButton, @NonNull IconView playIcon,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout progressButtonComponent,
      @NonNull AsyncRoundedImageView progressButtonImage, @NonNull ImageView rightIconImageview,
      @NonNull SpinnerView spinner, @NonNull CustomTextView subtitleTextview,
      @NonNull LinearLayout textLayout, @NonNull CustomTextView titleTextview) {
    this.rootView = rootView;
    this.iconSpinnerLayout = iconSpinnerLayout;
    this.imageLayout = imageLayout;
    this.moreMenuButton = moreMenuButton;
    this.playIcon = playIcon;
    this.progressBar = progressBar;
    this.progressButtonComponent = progressButtonComponent;
    this.progressButtonImage = progressButtonImage;
    this.rightIconImageview = rightIconImageview;
    this.spinner = spinner;
    this.subtitleTextview = subtitleTextview;
    this.textLayout = textLayout;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentProgressButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching is done only by the addView below; a true
    // attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.component_progress_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentProgressButtonBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id before searching, so any break leaves id naming the first missing
    // view, which the throw after this block reports.
    missingId: {
      id = R.id.icon_spinner_layout;
      FrameLayout iconSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconSpinnerLayout == null) {
        break missingId;
      }

      id = R.id.image_layout;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.more_menu_button;
      ImageView moreMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuButton == null) {
        break missingId;
      }

      id = R.id.play_icon;
      IconView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // progress_button_component is the layout root itself, so it is cast rather than searched
      // for and needs no null check; a root that is not a LinearLayout throws ClassCastException
      // here.
      LinearLayout progressButtonComponent = (LinearLayout) rootView;

      // Lookups resume after the root cast; their order only decides which ID is reported when
      // several are missing.
      id = R.id.progress_button_image;
      AsyncRoundedImageView progressButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (progressButtonImage == null) {
        break missingId;
      }

      id = R.id.right_icon_imageview;
      ImageView rightIconImageview = ViewBindings.findChildViewById(rootView, id);
      if (rightIconImageview == null) {
        break missingId;
      }

      id = R.id.spinner;
      SpinnerView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.subtitle_textview;
      CustomTextView subtitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextview == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.title_textview;
      CustomTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      // rootView and progressButtonComponent are passed separately although they are the same
      // object.
      return new ComponentProgressButtonBinding((LinearLayout) rootView, iconSpinnerLayout,
          imageLayout, moreMenuButton, playIcon, progressBar, progressButtonComponent,
          progressButtonImage, rightIconImageview, spinner, subtitleTextview, textLayout,
          titleTextview);
    }
    // For example, a layout lacking spinner reaches here with id equal to R.id.spinner, and the
    // message ends with id/spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
