/*
 * Inflates or binds the component_presence_bar_item layout and keeps final, typed references to
 * its RelativeLayout root and nine child views. Both inflate overloads end in bind. bind resolves
 * each child by id in a fixed order and constructs the binding only when all nine are found.
 * Unlike some sibling bindings, no field here refers back to the root except rootView. The first
 * absent child ends binding with a NullPointerException naming its id.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IndicatorView;
import com.syrino.android.ui.views.SpinnerView;

public final class ComponentPresenceBarItemBinding implements ViewBinding {
  /**
   * bind fills this field by casting the given view. The cast runs only after every lookup has
   * passed, so a root of the wrong class fails with a ClassCastException only when all children
   * exist.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AsyncCircularImageView avatar;

  @NonNull
  public final RelativeLayout buttonLayout;

  @NonNull
  public final CustomTextView buttonText;

  @NonNull
  public final RelativeLayout detailLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final IndicatorView indicator;

  @NonNull
  public final SpinnerView spinner;

  @NonNull
  public final CustomTextView title;

  public ComponentPresenceBarItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncCircularImageView avatar, @NonNull RelativeLayout buttonLayout,
      @NonNull CustomTextView buttonText, @NonNull RelativeLayout detailLayout,
      @NonNull ImageView icon, @NonNull FrameLayout imageLayout, @NonNull IndicatorView indicator,
      @NonNull SpinnerView spinner, @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.buttonLayout = buttonLayout;
    this.buttonText = buttonText;
    this.detailLayout = detailLayout;
    this.icon = icon;
    this.imageLayout = imageLayout;
    this.indicator = indicator;
    this.spinner = spinner;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPresenceBarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes produce no layout params until the view
    // is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPresenceBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attaching happens below, so bind gets the inflated
    // root and not the parent.
    View root = inflater.inflate(R.layout.component_presence_bar_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPresenceBarItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if button_text and indicator are both absent, avatar and button_layout pass, id
    // becomes button_text, and that id is reported. indicator is never reached.
    missingId: {
      id = R.id.avatar;
      AsyncCircularImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.button_layout;
      RelativeLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.button_text;
      CustomTextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      RelativeLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image_layout;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.indicator;
      IndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.spinner;
      SpinnerView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Here the root is cast to RelativeLayout. This is the only point where the root's class is
      // checked.
      return new ComponentPresenceBarItemBinding((RelativeLayout) rootView, avatar, buttonLayout,
          buttonText, detailLayout, icon, imageLayout, indicator, spinner, title);
    }
    // getResourceName converts the id into its package:type/name form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
