/*
 * Holds typed references to the views of the component_navigation_button layout, so callers can
 * reach them without repeated lookups. Both inflate overloads build the layout and pass the new
 * root to bind. bind finds each required child, casts the root to LinearLayout and hands
 * everything to the constructor. A binding is returned only when all eleven children are present;
 * otherwise bind throws instead of returning a partial object. The fields are final and set once,
 * so a binding stays tied to the view tree it was built from.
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
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;
import com.syrino.android.ui.views.StackedAvatarView;

public final class ComponentNavigationButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final StackedAvatarView avatars;

  @NonNull
  public final BadgeView badge;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout iconLayout;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final SpinnerView spinner;

  @NonNull
  public final CustomTextView subtitle;

  @NonNull
  public final CustomTextView title;

  @NonNull
  public final BadgeView titleBadge;

  @NonNull
  public final LinearLayout titleContainer;

  /**
   * Parameters are stored as given with no checks. A caller building the binding directly must
   * pass views from one inflated tree, in this parameter order.
   */
  public ComponentNavigationButtonBinding(@NonNull LinearLayout rootView,
      @NonNull StackedAvatarView avatars, @NonNull BadgeView badge,
      @NonNull RelativeLayout container, @NonNull View divider, @NonNull FrameLayout iconLayout,
      @NonNull ImageView rightIcon, @NonNull SpinnerView spinner, @NonNull CustomTextView subtitle,
      @NonNull CustomTextView title, @NonNull BadgeView titleBadge,
      @NonNull LinearLayout titleContainer) {
    this.rootView = rootView;
    this.avatars = avatars;
    this.badge = badge;
    this.container = container;
    this.divider = divider;
    this.iconLayout = iconLayout;
    this.rightIcon = rightIcon;
    this.spinner = spinner;
    this.subtitle = subtitle;
    this.title = title;
    this.titleBadge = titleBadge;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, typed more narrowly than the View the
    // ViewBinding interface declares.
    return rootView;
  }

  @NonNull
  public static ComponentNavigationButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentNavigationButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent is used only to build fitting layout
    // parameters and the addView below does the attaching. When attachToParent is true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.component_navigation_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a child is missing, the exception comes after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ComponentNavigationButtonBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup jump past the return. Because id is assigned
    // before every lookup, it still holds the missing child's id when control reaches the
    // exception. For example, if avatars is found but badge is not, id equals R.id.badge at the
    // break.
    missingId: {
      id = R.id.avatars;
      // The lookup searches the views under rootView and gives null when none has this id. A view
      // with the id but of another type fails this typed assignment with a ClassCastException.
      StackedAvatarView avatars = ViewBindings.findChildViewById(rootView, id);
      if (avatars == null) {
        break missingId;
      }

      id = R.id.badge;
      BadgeView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      FrameLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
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

      id = R.id.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_badge;
      BadgeView titleBadge = ViewBindings.findChildViewById(rootView, id);
      if (titleBadge == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // The root itself is cast, so bind throws a ClassCastException for a root that is not a
      // LinearLayout, even when all children were found.
      return new ComponentNavigationButtonBinding((LinearLayout) rootView, avatars, badge,
          container, divider, iconLayout, rightIcon, spinner, subtitle, title, titleBadge,
          titleContainer);
    }
    // getResourceName gives the full package:id/name form, so the message names the missing view
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
