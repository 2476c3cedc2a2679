/*
 * Binds the component_item_preview_card layout, a RelativeLayout root with texts, badges, an image
 * and a nested checklist item, to typed fields. inflate builds the tree, optionally attaches it,
 * and calls bind. bind finds checkbox_layout first and wraps it in a ComponentChecklistItemBinding
 * before running the eleven remaining lookups. Any missing ID ends in a NullPointerException that
 * names it. The root RelativeLayout fills both rootView and content.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IndicatorView;

public final class ComponentItemPreviewCardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * This field holds a nested binding rather than a view; it is built in bind from the view found
   * under checkbox_layout.
   */
  @NonNull
  public final ComponentChecklistItemBinding checkboxLayout;

  /**
   * This field is not looked up by ID: bind fills it by casting the root, so it is always the same
   * object as rootView.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final CustomTextView contentTextview;

  @NonNull
  public final IndicatorView indicatorBadge;

  @NonNull
  public final BadgeView infoBadge;

  @NonNull
  public final CustomTextView infoTextview;

  @NonNull
  public final AsyncCircularImageView itemImageview;

  @NonNull
  public final RelativeLayout itemImageviewLayout;

  @NonNull
  public final LinearLayout itemTextLayout;

  @NonNull
  public final BadgeView membershipTag;

  @NonNull
  public final ImageView sidebarImageview;

  @NonNull
  public final CustomTextView titleTextview;

  public ComponentItemPreviewCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ComponentChecklistItemBinding checkboxLayout, @NonNull RelativeLayout content,
      @NonNull RelativeLayout contentLayout, @NonNull CustomTextView contentTextview,
      @NonNull IndicatorView indicatorBadge, @NonNull BadgeView infoBadge,
      @NonNull CustomTextView infoTextview, @NonNull AsyncCircularImageView itemImageview,
      @NonNull RelativeLayout itemImageviewLayout, @NonNull LinearLayout itemTextLayout,
      @NonNull BadgeView membershipTag, @NonNull ImageView sidebarImageview,
      @NonNull CustomTextView titleTextview) {
    this.rootView = rootView;
    this.checkboxLayout = checkboxLayout;
    this.content = content;
    this.contentLayout = contentLayout;
    this.contentTextview = contentTextview;
    this.indicatorBadge = indicatorBadge;
    this.infoBadge = infoBadge;
    this.infoTextview = infoTextview;
    this.itemImageview = itemImageview;
    this.itemImageviewLayout = itemImageviewLayout;
    this.itemTextLayout = itemTextLayout;
    this.membershipTag = membershipTag;
    this.sidebarImageview = sidebarImageview;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentItemPreviewCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the card with no parent, so no layout parameters are taken from a container and the
    // result is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentItemPreviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the card's own root instead of the parent, which bind
    // requires; the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.component_item_preview_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentItemPreviewCardBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that a break leaves it naming the view that was not found;
    // for checkbox_layout, that happens before its nested binding is built.
    missingId: {
      id = R.id.checkbox_layout;
      // The included layout is first found as a plain View, because its binding is created from
      // that view in the next step.
      View checkboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, so it is created before the
      // remaining lookups run, and any exception it throws surfaces ahead of this card's own
      // missing-ID checks.
      ComponentChecklistItemBinding binding_checkboxLayout = ComponentChecklistItemBinding.bind(checkboxLayout);

      // content needs no lookup because it is the root cast to RelativeLayout; a root of another
      // type fails here with ClassCastException.
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_textview;
      CustomTextView contentTextview = ViewBindings.findChildViewById(rootView, id);
      if (contentTextview == null) {
        break missingId;
      }

      id = R.id.indicator_badge;
      IndicatorView indicatorBadge = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBadge == null) {
        break missingId;
      }

      id = R.id.info_badge;
      BadgeView infoBadge = ViewBindings.findChildViewById(rootView, id);
      if (infoBadge == null) {
        break missingId;
      }

      id = R.id.info_textview;
      CustomTextView infoTextview = ViewBindings.findChildViewById(rootView, id);
      if (infoTextview == null) {
        break missingId;
      }

      id = R.id.item_imageview;
      AsyncCircularImageView itemImageview = ViewBindings.findChildViewById(rootView, id);
      if (itemImageview == null) {
        break missingId;
      }

      id = R.id.item_imageview_layout;
      RelativeLayout itemImageviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemImageviewLayout == null) {
        break missingId;
      }

      id = R.id.item_text_layout;
      LinearLayout itemTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemTextLayout == null) {
        break missingId;
      }

      id = R.id.membership_tag;
      BadgeView membershipTag = ViewBindings.findChildViewById(rootView, id);
      if (membershipTag == null) {
        break missingId;
      }

      id = R.id.sidebar_imageview;
      ImageView sidebarImageview = ViewBindings.findChildViewById(rootView, id);
      if (sidebarImageview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      CustomTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      return new ComponentItemPreviewCardBinding((RelativeLayout) rootView, binding_checkboxLayout, content,
          contentLayout, contentTextview, indicatorBadge, infoBadge, infoTextview, itemImageview,
          itemImageviewLayout, itemTextLayout, membershipTag, sidebarImageview, titleTextview);
    }
    // For example, if membership_tag is absent, id still holds R.id.membership_tag and the message
    // ends with its resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
