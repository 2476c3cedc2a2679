/*
 * Inflates or binds the component_post_navigation_card layout and exposes its views through final
 * fields. Both inflate overloads end in bind. bind performs ten id lookups in a fixed order and
 * builds the object only if each one finds a view. postNavigationCard is not a separate child: it
 * is the root itself, which must therefore be a RelativeLayout. The first id whose view is absent
 * ends binding with a NullPointerException that names it.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

public final class ComponentPostNavigationCardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout iconLayout;

  @NonNull
  public final ImageView messageIconImageview;

  @NonNull
  public final CustomTextView messageLabel;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final CustomTextView nextLabel;

  /**
   * Refers to the same RelativeLayout as rootView. It is filled from the root, not found by id.
   */
  @NonNull
  public final RelativeLayout postNavigationCard;

  @NonNull
  public final CustomTextView postTitle;

  @NonNull
  public final ImageView rightIconImageview;

  @NonNull
  public final SpinnerView spinner;

  @NonNull
  public final CustomTextView subtitle;

  @NonNull
  public final LinearLayout textLayout;

  public ComponentPostNavigationCardBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout iconLayout, @NonNull ImageView messageIconImageview,
      @NonNull CustomTextView messageLabel, @NonNull LinearLayout messageLayout,
      @NonNull CustomTextView nextLabel, @NonNull RelativeLayout postNavigationCard,
      @NonNull CustomTextView postTitle, @NonNull ImageView rightIconImageview,
      @NonNull SpinnerView spinner, @NonNull CustomTextView subtitle,
      @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.iconLayout = iconLayout;
    this.messageIconImageview = messageIconImageview;
    this.messageLabel = messageLabel;
    this.messageLayout = messageLayout;
    this.nextLabel = nextLabel;
    this.postNavigationCard = postNavigationCard;
    this.postTitle = postTitle;
    this.rightIconImageview = rightIconImageview;
    this.spinner = spinner;
    this.subtitle = subtitle;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPostNavigationCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes produce no layout params until the view
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPostNavigationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then adding the view by hand gives the root layout
    // params from parent. It also keeps the inflated root, rather than the parent, as the view
    // handed to bind.
    View root = inflater.inflate(R.layout.component_post_navigation_card, parent, false);
    // A true attachToParent requires a non-null parent; with a null parent this line throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPostNavigationCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned just before each lookup. For example, if message_label is absent,
    // icon_layout and message_icon_imageview have already passed, and the error reports
    // message_label.
    missingId: {
      id = R.id.icon_layout;
      FrameLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.message_icon_imageview;
      ImageView messageIconImageview = ViewBindings.findChildViewById(rootView, id);
      if (messageIconImageview == null) {
        break missingId;
      }

      id = R.id.message_label;
      CustomTextView messageLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.message_layout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.next_label;
      CustomTextView nextLabel = ViewBindings.findChildViewById(rootView, id);
      if (nextLabel == null) {
        break missingId;
      }

      // Obtained by a cast with no lookup, so id is not changed here. A root of another class
      // throws a ClassCastException at this point, before post_title is checked.
      RelativeLayout postNavigationCard = (RelativeLayout) rootView;

      id = R.id.post_title;
      CustomTextView postTitle = ViewBindings.findChildViewById(rootView, id);
      if (postTitle == null) {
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

      id = R.id.subtitle;
      CustomTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      // rootView and postNavigationCard both receive the same root view.
      return new ComponentPostNavigationCardBinding((RelativeLayout) rootView, iconLayout,
          messageIconImageview, messageLabel, messageLayout, nextLabel, postNavigationCard,
          postTitle, rightIconImageview, spinner, subtitle, textLayout);
    }
    // Converts the numeric id into its package:type/name resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
