/*
 * Holds typed references to the views of the member list item layout, so callers reach them
 * without repeated lookups. The inflate methods build the tree from component_member_list_item and
 * pass its root to bind. bind finds each required child by id in a fixed order, wraps the
 * attribution child in its own binding, and hands everything to the constructor. A binding is
 * built only when every lookup succeeds; otherwise bind throws and returns nothing. All fields are
 * final, so a binding keeps pointing at the views it was built with.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomButton;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.ProgressCircleView;

/**
 * Instances only hold references, so changing a view through a field changes that view inside the
 * tree under rootView.
 */
public final class ComponentMemberListItemBinding implements ViewBinding {
  /**
   * Set from the View passed to bind after a cast, so a root that is not a LinearLayout fails
   * there with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView bioTextview;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final CustomButton chatButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ProgressCircleView courseProgress;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final CustomButton followButton;

  @NonNull
  public final ImageView locationImageview;

  @NonNull
  public final CustomTextView locationTextview;

  /**
   * Holds a nested binding instead of a raw view, so the included attribution layout's children
   * are reached through that binding's own fields.
   */
  @NonNull
  public final ComponentAttributionBinding memberAttribution;

  @NonNull
  public final CustomTextView moreButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomTextView progressTextview;

  /**
   * Stores the arguments without checking them; only the bind path ensures that each one was
   * actually found under the root.
   */
  public ComponentMemberListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView bioTextview, @NonNull LinearLayout buttonsLayout,
      @NonNull CustomButton chatButton, @NonNull LinearLayout contentLayout,
      @NonNull ProgressCircleView courseProgress, @NonNull LinearLayout detailLayout,
      @NonNull CustomButton followButton, @NonNull ImageView locationImageview,
      @NonNull CustomTextView locationTextview,
      @NonNull ComponentAttributionBinding memberAttribution, @NonNull CustomTextView moreButton,
      @NonNull ProgressBar progressBar, @NonNull CustomTextView progressTextview) {
    this.rootView = rootView;
    this.bioTextview = bioTextview;
    this.buttonsLayout = buttonsLayout;
    this.chatButton = chatButton;
    this.contentLayout = contentLayout;
    this.courseProgress = courseProgress;
    this.detailLayout = detailLayout;
    this.followButton = followButton;
    this.locationImageview = locationImageview;
    this.locationTextview = locationTextview;
    this.memberAttribution = memberAttribution;
    this.moreButton = moreButton;
    this.progressBar = progressBar;
    this.progressTextview = progressTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // When built by bind, this is the view every other field was found under.
    return rootView;
  }

  @NonNull
  public static ComponentMemberListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's own layout_* attributes get no container to build params
    // from, and the root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMemberListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attaching. The parent then only supplies
    // matching layout params, and inflate returns the layout root rather than parent.
    View root = inflater.inflate(R.layout.component_member_list_item, parent, false);
    if (attachToParent) {
      // Adds the root as parent's last child, so parent must be non-null whenever attachToParent
      // is true.
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing child throws only after the root is already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static ComponentMemberListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the return. It lands on the
    // error path with id still holding the resource that failed.
    missingId: {
      id = R.id.bio_textview;
      CustomTextView bioTextview = ViewBindings.findChildViewById(rootView, id);
      if (bioTextview == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.chat_button;
      CustomButton chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.course_progress;
      ProgressCircleView courseProgress = ViewBindings.findChildViewById(rootView, id);
      if (courseProgress == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.follow_button;
      CustomButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.location_imageview;
      ImageView locationImageview = ViewBindings.findChildViewById(rootView, id);
      if (locationImageview == null) {
        break missingId;
      }

      id = R.id.location_textview;
      CustomTextView locationTextview = ViewBindings.findChildViewById(rootView, id);
      if (locationTextview == null) {
        break missingId;
      }

      id = R.id.member_attribution;
      // Looked up as a plain View because its children are bound separately by
      // ComponentAttributionBinding.bind.
      View memberAttribution = ViewBindings.findChildViewById(rootView, id);
      if (memberAttribution == null) {
        break missingId;
      }
      // Binds the nested layout right after it is found, so its own lookups run before more_button
      // and the later views are checked.
      ComponentAttributionBinding binding_memberAttribution = ComponentAttributionBinding.bind(memberAttribution);

      id = R.id.more_button;
      CustomTextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_textview;
      CustomTextView progressTextview = ViewBindings.findChildViewById(rootView, id);
      if (progressTextview == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null. The root is cast here, so a
      // non-LinearLayout root fails after every lookup has passed.
      return new ComponentMemberListItemBinding((LinearLayout) rootView, bioTextview, buttonsLayout,
          chatButton, contentLayout, courseProgress, detailLayout, followButton, locationImageview,
          locationTextview, binding_memberAttribution, moreButton, progressBar, progressTextview);
    }
    // Example: if chat_button is absent, id was last set to R.id.chat_button, so the resolved name
    // ends in id/chat_button. Only the first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception that bind does not declare, so a layout lacking a required id
    // surfaces only at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
