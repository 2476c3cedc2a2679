/*
 * Binds the selectable_category_item layout to typed fields for an edit field, a description, a
 * remaining-character counter and two images named for the selected and unselected states. bind
 * searches the root's children for all five IDs in a fixed order and throws a NullPointerException
 * naming the first one absent, so a partly bound item never results. Which image shows and what
 * the counter reads are left to callers; this class only holds the references.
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
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.CustomTextView;

public final class SelectableCategoryItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomEditText customEdittext;

  @NonNull
  public final CustomTextView descriptionTextview;

  @NonNull
  public final CustomTextView remainingCharCountTextview;

  /**
   * Both state images are always bound, whichever one is currently shown.
   */
  @NonNull
  public final ImageView selectImageview;

  @NonNull
  public final ImageView unselectImageview;

  public SelectableCategoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditText customEdittext, @NonNull CustomTextView descriptionTextview,
      @NonNull CustomTextView remainingCharCountTextview, @NonNull ImageView selectImageview,
      @NonNull ImageView unselectImageview) {
    this.rootView = rootView;
    this.customEdittext = customEdittext;
    this.descriptionTextview = descriptionTextview;
    this.remainingCharCountTextview = remainingCharCountTextview;
    this.selectImageview = selectImageview;
    this.unselectImageview = unselectImageview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectableCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectableCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root can take layout parameters from it, while attachment stays
    // under attachToParent.
    View root = inflater.inflate(R.layout.selectable_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectableCategoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the constructor's field order. For example, if both images are missing, the
    // error names select_imageview because the block exits at the first failure.
    missingId: {
      id = R.id.custom_edittext;
      CustomEditText customEdittext = ViewBindings.findChildViewById(rootView, id);
      if (customEdittext == null) {
        break missingId;
      }

      id = R.id.description_textview;
      CustomTextView descriptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextview == null) {
        break missingId;
      }

      id = R.id.remaining_char_count_textview;
      CustomTextView remainingCharCountTextview = ViewBindings.findChildViewById(rootView, id);
      if (remainingCharCountTextview == null) {
        break missingId;
      }

      id = R.id.select_imageview;
      ImageView selectImageview = ViewBindings.findChildViewById(rootView, id);
      if (selectImageview == null) {
        break missingId;
      }

      id = R.id.unselect_imageview;
      ImageView unselectImageview = ViewBindings.findChildViewById(rootView, id);
      if (unselectImageview == null) {
        break missingId;
      }

      return new SelectableCategoryItemBinding((LinearLayout) rootView, customEdittext,
          descriptionTextview, remainingCharCountTextview, selectImageview, unselectImageview);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
