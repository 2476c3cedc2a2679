/*
 * Binds the component_bullet_text layout: a LinearLayout root with an ImageView bullet icon and
 * two CustomTextViews. inflate creates the tree and calls bind. bind resolves the three children
 * by id, in declaration order, and throws a NullPointerException naming the first id it cannot
 * find. Callers then reach the views through the public final fields.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentBulletTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconBullet;

  /**
   * Both text and textBullet are the same view type, so only their ids tell them apart.
   */
  @NonNull
  public final CustomTextView text;

  @NonNull
  public final CustomTextView textBullet;

  public ComponentBulletTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconBullet, @NonNull CustomTextView text,
      @NonNull CustomTextView textBullet) {
    this.rootView = rootView;
    this.iconBullet = iconBullet;
    this.text = text;
    this.textBullet = textBullet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentBulletTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentBulletTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent, the inflater uses it only to create layout params here; the explicit
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.component_bullet_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentBulletTextBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup sets id and leaves the block, skipping the constructor. For example, a
    // layout lacking text_bullet gets past icon_bullet and text, then fails with text_bullet's
    // name.
    missingId: {
      ImageView iconBullet = ViewBindings.findChildViewById(rootView, R.id.icon_bullet);
      if (iconBullet == null) {
        id = R.id.icon_bullet;
        break missingId;
      }

      CustomTextView text = ViewBindings.findChildViewById(rootView, R.id.text);
      if (text == null) {
        id = R.id.text;
        break missingId;
      }

      CustomTextView textBullet = ViewBindings.findChildViewById(rootView, R.id.text_bullet);
      if (textBullet == null) {
        id = R.id.text_bullet;
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the given root is another kind of
      // view, even when all children were found.
      return new ComponentBulletTextBinding((LinearLayout) rootView, iconBullet, text, textBullet);
    }
    // Turns the stored id into a resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
