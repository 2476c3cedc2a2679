/*
 * Holds typed references to the views of the loading_button_layout resource, which has a
 * RelativeLayout root with a text view, two image views and a progress bar. Both inflate overloads
 * end in bind, or a caller can pass an already inflated view straight to bind. bind looks up each
 * required child by ID and builds the holder only when all four are found, so every field is set
 * once an instance exists.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LoadingButtonLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomTextView contentTextView;

  @NonNull
  public final CircleImageView iconCircularImage;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ProgressBar progressBar;

  public LoadingButtonLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView contentTextView, @NonNull CircleImageView iconCircularImage,
      @NonNull ImageView iconImageView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.contentTextView = contentTextView;
    this.iconCircularImage = iconCircularImage;
    this.iconImageView = iconImageView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout parameters are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters; attaching stays off
    // here and is done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.loading_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingButtonLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that after a break out of the block the exception
    // names the first child that was not found.
    int id;
    missingId: {
      id = R.id.content_text_view;
      CustomTextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.icon_circular_image;
      CircleImageView iconCircularImage = ViewBindings.findChildViewById(rootView, id);
      if (iconCircularImage == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout; it runs only after
      // all four children were found.
      return new LoadingButtonLayoutBinding((RelativeLayout) rootView, contentTextView,
          iconCircularImage, iconImageView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
