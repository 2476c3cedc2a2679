/*
 * Binds the video_upload_thumbnail_view_layout layout, a ConstraintLayout root, to typed fields
 * for the views beneath it: IconView buttons, a ThumbnailView, a ProgressBar with a label, two
 * LinearLayoutCompat containers, a status icon and a nested ConstraintLayout. The root itself is
 * exposed twice, as rootView and root. Both inflate overloads end in bind, which resolves eleven
 * child ids one after another. bind constructs the holder only when every lookup succeeds, and
 * otherwise throws, naming the first missing id. The holder only keeps final references; the views
 * belong to the inflated hierarchy.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.features.media.views.ThumbnailView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class VideoUploadThumbnailViewLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IconView closeButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomTextView progressLabel;

  @NonNull
  public final LinearLayoutCompat progressLayout;

  @NonNull
  public final IconView replaceThumbButton;

  /**
   * Same ConstraintLayout object as rootView; bind fills it by casting the argument instead of
   * looking it up.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final IconView settingsButton;

  @NonNull
  public final ThumbnailView thumbnail;

  @NonNull
  public final CustomTextView title;

  @NonNull
  public final LinearLayoutCompat topBar;

  @NonNull
  public final IconView videoProcessStatusImage;

  @NonNull
  public final ConstraintLayout videoProcessingView;

  /**
   * The constructor stores its arguments without checks. bind is the path that ensures each view
   * is non-null, so a direct caller must supply real views itself.
   */
  public VideoUploadThumbnailViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconView closeButton, @NonNull ProgressBar progressBar,
      @NonNull CustomTextView progressLabel, @NonNull LinearLayoutCompat progressLayout,
      @NonNull IconView replaceThumbButton, @NonNull ConstraintLayout root,
      @NonNull IconView settingsButton, @NonNull ThumbnailView thumbnail,
      @NonNull CustomTextView title, @NonNull LinearLayoutCompat topBar,
      @NonNull IconView videoProcessStatusImage, @NonNull ConstraintLayout videoProcessingView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.progressBar = progressBar;
    this.progressLabel = progressLabel;
    this.progressLayout = progressLayout;
    this.replaceThumbButton = replaceThumbButton;
    this.root = root;
    this.settingsButton = settingsButton;
    this.thumbnail = thumbnail;
    this.title = title;
    this.topBar = topBar;
    this.videoProcessStatusImage = videoProcessStatusImage;
    this.videoProcessingView = videoProcessingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoUploadThumbnailViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoUploadThumbnailViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so bind gets the layout root itself. The optional parent
    // only provides layout parameters until addView attaches it.
    View root = inflater.inflate(R.layout.video_upload_thumbnail_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoUploadThumbnailViewLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id and is reported if that view is missing.
    int id;
    // Lookups run in constructor-parameter order. The first one that returns null exits the block
    // with id left at that view's id, and the later views are never checked.
    missingId: {
      id = R.id.close_button;
      IconView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_label;
      CustomTextView progressLabel = ViewBindings.findChildViewById(rootView, id);
      if (progressLabel == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayoutCompat progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.replace_thumb_button;
      IconView replaceThumbButton = ViewBindings.findChildViewById(rootView, id);
      if (replaceThumbButton == null) {
        break missingId;
      }

      // This field is cast rather than looked up because findChildViewById searches beneath
      // rootView and never returns rootView itself. It needs no null check, since it is the bind
      // argument.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.settings_button;
      IconView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ThumbnailView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayoutCompat topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.video_process_status_image;
      IconView videoProcessStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (videoProcessStatusImage == null) {
        break missingId;
      }

      // This id is written in camelCase, so a missing-view message shows videoProcessingView
      // rather than a snake_case name.
      id = R.id.videoProcessingView;
      ConstraintLayout videoProcessingView = ViewBindings.findChildViewById(rootView, id);
      if (videoProcessingView == null) {
        break missingId;
      }

      return new VideoUploadThumbnailViewLayoutBinding((ConstraintLayout) rootView, closeButton,
          progressBar, progressLabel, progressLayout, replaceThumbButton, root, settingsButton,
          thumbnail, title, topBar, videoProcessStatusImage, videoProcessingView);
    }
    // For example, if thumbnail is missing, id holds R.id.thumbnail and the message names that
    // entry. title, top_bar and the later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
