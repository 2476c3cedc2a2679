/*
 * Binds message_item, the largest layout here, with eight required children: image views, several
 * CustomTextViews, a SpinnerView and two nested layouts. inflate turns the layout into views and
 * always routes through bind. bind finds each child by ID in declaration order, casts the root to
 * LinearLayout and exposes all of them as final fields. Any absent child aborts with a
 * NullPointerException carrying its resource name.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

public final class MessageItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AsyncCircularImageView avatarImageview;

  @NonNull
  public final CustomTextView dateTextView;

  @NonNull
  public final AsyncRoundedImageView imageView;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final LinearLayoutCompat messageLayout;

  @NonNull
  public final SpinnerView progressBar;

  @NonNull
  public final CustomTextView textView;

  @NonNull
  public final CustomTextView tryAgainButton;

  /**
   * Stores the given views exactly as passed, with no lookup or check, so only bind guarantees
   * that they come from one inflated tree.
   */
  public MessageItemBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncCircularImageView avatarImageview, @NonNull CustomTextView dateTextView,
      @NonNull AsyncRoundedImageView imageView, @NonNull RelativeLayout loadingLayout,
      @NonNull LinearLayoutCompat messageLayout, @NonNull SpinnerView progressBar,
      @NonNull CustomTextView textView, @NonNull CustomTextView tryAgainButton) {
    this.rootView = rootView;
    this.avatarImageview = avatarImageview;
    this.dateTextView = dateTextView;
    this.imageView = imageView;
    this.loadingLayout = loadingLayout;
    this.messageLayout = messageLayout;
    this.progressBar = progressBar;
    this.textView = textView;
    this.tryAgainButton = tryAgainButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller places the root in a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. When attachToParent is true, the root is
    // added with parent.addView afterward, so a null parent works only with false.
    View root = inflater.inflate(R.layout.message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the listed order and stop at the first null. id is set before every lookup so
    // the message reports the failing one; for example, a missing loading_layout is reported even
    // if message_layout is also missing.
    missingId: {
      id = R.id.avatar_imageview;
      AsyncCircularImageView avatarImageview = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageview == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      CustomTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AsyncRoundedImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      RelativeLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.message_layout;
      LinearLayoutCompat messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      SpinnerView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_view;
      CustomTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.try_again_button;
      CustomTextView tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      return new MessageItemBinding((LinearLayout) rootView, avatarImageview, dateTextView,
          imageView, loadingLayout, messageLayout, progressBar, textView, tryAgainButton);
    }
    // getResourceName turns the numeric ID back into its full package:type/name form for the
    // message. The failure surfaces as a NullPointerException, not a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
