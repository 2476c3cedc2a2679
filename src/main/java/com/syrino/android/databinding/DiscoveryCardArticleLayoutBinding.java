/*
 * Wraps the article card's view tree and keeps direct references to its eight named child views,
 * so callers can fill them without repeated lookups. Both inflate overloads inflate
 * R.layout.discovery_card_article_layout and pass the result to bind. bind resolves each child by
 * id and builds the instance, and it can also be called on a tree that is already inflated. The
 * lookups run in a fixed order, and the first one that fails stops construction with a
 * NullPointerException naming that resource.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.features.carousel.views.DiscoveryBottomView;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomTextView;

public final class DiscoveryCardArticleLayoutBinding implements ViewBinding {
  /**
   * Top-level card view: the same object getRoot returns and the view bind received, cast to
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AsyncCircularImageView articleAvatarImageView;

  @NonNull
  public final View articleDarkView;

  @NonNull
  public final CustomTextView articleDescriptionTextView;

  @NonNull
  public final AsyncRoundedImageView articleImageView;

  @NonNull
  public final RelativeLayout articleLayout;

  @NonNull
  public final CustomTextView articleNameTextView;

  @NonNull
  public final CustomTextView articleTextView;

  @NonNull
  public final DiscoveryBottomView bottomLayout;

  public DiscoveryCardArticleLayoutBinding(@NonNull RelativeLayout root,
      @NonNull AsyncCircularImageView articleAvatarImageView, @NonNull View articleDarkView,
      @NonNull CustomTextView articleDescriptionTextView,
      @NonNull AsyncRoundedImageView articleImageView, @NonNull RelativeLayout articleLayout,
      @NonNull CustomTextView articleNameTextView, @NonNull CustomTextView articleTextView,
      @NonNull DiscoveryBottomView bottomLayout) {
    this.root = root;
    this.articleAvatarImageView = articleAvatarImageView;
    this.articleDarkView = articleDarkView;
    this.articleDescriptionTextView = articleDescriptionTextView;
    this.articleImageView = articleImageView;
    this.articleLayout = articleLayout;
    this.articleNameTextView = articleNameTextView;
    this.articleTextView = articleTextView;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DiscoveryCardArticleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater would otherwise
    // return the parent instead of the card root; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.discovery_card_article_layout, parent, false);
    // This branch dereferences parent, so parent may be null only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryCardArticleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryCardArticleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a null result breaks out of this block with id
    // naming the first missing view in this order; for example, if the avatar is found but
    // article_dark_view is not, the error names article_dark_view.
    missingId: {
      id = R.id.article_avatar_image_view;
      AsyncCircularImageView articleAvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (articleAvatarImageView == null) {
        break missingId;
      }

      id = R.id.article_dark_view;
      View articleDarkView = ViewBindings.findChildViewById(rootView, id);
      if (articleDarkView == null) {
        break missingId;
      }

      id = R.id.article_description_text_view;
      CustomTextView articleDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.article_image_view;
      AsyncRoundedImageView articleImageView = ViewBindings.findChildViewById(rootView, id);
      if (articleImageView == null) {
        break missingId;
      }

      id = R.id.article_layout;
      RelativeLayout articleLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleLayout == null) {
        break missingId;
      }

      id = R.id.article_name_text_view;
      CustomTextView articleNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleNameTextView == null) {
        break missingId;
      }

      id = R.id.article_text_view;
      CustomTextView articleTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleTextView == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      DiscoveryBottomView bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new DiscoveryCardArticleLayoutBinding((RelativeLayout) rootView, articleAvatarImageView, articleDarkView, articleDescriptionTextView, articleImageView, articleLayout, articleNameTextView, articleTextView, bottomLayout);
    }
    // Reached only through a break; the numeric id becomes its full resource name for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
