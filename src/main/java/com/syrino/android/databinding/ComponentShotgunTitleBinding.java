/*
 * Binds a title layout made of a LinearLayout root, an image view and a text view. inflate builds
 * the layout from its resource and passes the root on to bind, which finds the two children by id,
 * image first and then title_textview. A binding is returned only when both exist and the root is
 * a LinearLayout; a missing child instead ends in an exception that names its id.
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

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentShotgunTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AsyncCircularImageView image;

  @NonNull
  public final CustomTextView titleTextview;

  public ComponentShotgunTitleBinding(@NonNull LinearLayout root,
      @NonNull AsyncCircularImageView image, @NonNull CustomTextView titleTextview) {
    this.root = root;
    this.image = image;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ComponentShotgunTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentShotgunTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, then adds to parent only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.component_shotgun_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentShotgunTitleBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.image;
      AsyncCircularImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title_textview;
      CustomTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ComponentShotgunTitleBinding((LinearLayout) rootView, image, titleTextview);
    }
    // For example, with image present and title_textview absent, id is R.id.title_textview, so the
    // message ends in a name of the form package:id/title_textview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
