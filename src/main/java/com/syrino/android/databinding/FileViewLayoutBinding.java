/*
 * Gives typed access to the icon, name, subtitle and remove button of the file_view_layout layout,
 * whose root is a FrameLayout. The inflate overloads feed bind, which checks the four children in
 * turn and throws on the first one absent. On success the views are wrapped in an instance whose
 * fields never change.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class FileViewLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final IconView fileIcon;

  @NonNull
  public final CustomTextView fileName;

  @NonNull
  public final IconView removeButton;

  @NonNull
  public final CustomTextView subtitle;

  public FileViewLayoutBinding(@NonNull FrameLayout rootView, @NonNull IconView fileIcon,
      @NonNull CustomTextView fileName, @NonNull IconView removeButton,
      @NonNull CustomTextView subtitle) {
    this.rootView = rootView;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
    this.removeButton = removeButton;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives the layout's own root. Inflating with attach true would
    // return the parent instead. If parent is null and attachToParent is true, addView throws.
    View root = inflater.inflate(R.layout.file_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileViewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Children are checked in the order icon, name, remove button, subtitle. If both name and
      // subtitle were absent, the error would name file_name, because the block is left at the
      // first null.
      id = R.id.file_icon;
      IconView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.file_name;
      CustomTextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.remove_button;
      IconView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      CustomTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after every lookup succeeds, so a root of another type
      // surfaces here as ClassCastException.
      return new FileViewLayoutBinding((FrameLayout) rootView, fileIcon, fileName, removeButton,
          subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
