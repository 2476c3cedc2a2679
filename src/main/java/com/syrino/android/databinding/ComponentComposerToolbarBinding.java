/*
 * Binds the composer toolbar layout, which has a ConstraintLayout root holding the attachment
 * buttons, a hashtag button with its coachmark and frame, makeItBetterButton, an option menu area,
 * and a suggestions list with its shadow. inflate builds the tree from
 * R.layout.component_composer_toolbar and passes it to bind. bind looks up each child in a fixed
 * order and throws NullPointerException naming the first missing id. As soon as the option_menu
 * child is found, it is wrapped in ComponentComposerToolbarOptionMenuBinding, so the toolbar
 * exposes that sub-layout as a binding rather than a raw view.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public final class ComponentComposerToolbarBinding implements ViewBinding {
  /**
   * bind casts its argument to ConstraintLayout, so the layout's top element must be of that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final LinearLayout composerTopMenuLayout;

  /**
   * Typed as ImageView here, while the composer bar binding types its file_button as IconView;
   * each binding resolves the id only within its own tree.
   */
  @NonNull
  public final ImageView fileButton;

  @NonNull
  public final ImageView gifButton;

  @NonNull
  public final ImageView hashtagButton;

  /**
   * Looked up separately from hashtagButton and hashtagButtonFrame, so all three ids must exist in
   * the layout.
   */
  @NonNull
  public final PulsatorLayout hashtagButtonCoachmark;

  @NonNull
  public final FrameLayout hashtagButtonFrame;

  @NonNull
  public final ButtonView makeItBetterButton;

  @NonNull
  public final ImageView mediaButton;

  /**
   * This is a nested binding for the option_menu child, not the view itself.
   */
  @NonNull
  public final ComponentComposerToolbarOptionMenuBinding optionMenu;

  @NonNull
  public final LinearLayout optionMenuLayout;

  /**
   * Typed as plain View, so any view class under option_menu_shadow passes the lookup.
   */
  @NonNull
  public final View optionMenuShadow;

  @NonNull
  public final ImageView photoButton;

  @NonNull
  public final LinearLayout suggestionsLayout;

  @NonNull
  public final MNRecyclerView suggestionsRecycler;

  @NonNull
  public final View suggestionsShadow;

  /**
   * Assigns every argument unchanged, with no null or type checks.
   */
  public ComponentComposerToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull LinearLayout composerTopMenuLayout,
      @NonNull ImageView fileButton, @NonNull ImageView gifButton,
      @NonNull ImageView hashtagButton, @NonNull PulsatorLayout hashtagButtonCoachmark,
      @NonNull FrameLayout hashtagButtonFrame, @NonNull ButtonView makeItBetterButton,
      @NonNull ImageView mediaButton, @NonNull ComponentComposerToolbarOptionMenuBinding optionMenu,
      @NonNull LinearLayout optionMenuLayout, @NonNull View optionMenuShadow,
      @NonNull ImageView photoButton, @NonNull LinearLayout suggestionsLayout,
      @NonNull MNRecyclerView suggestionsRecycler, @NonNull View suggestionsShadow) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.composerTopMenuLayout = composerTopMenuLayout;
    this.fileButton = fileButton;
    this.gifButton = gifButton;
    this.hashtagButton = hashtagButton;
    this.hashtagButtonCoachmark = hashtagButtonCoachmark;
    this.hashtagButtonFrame = hashtagButtonFrame;
    this.makeItBetterButton = makeItBetterButton;
    this.mediaButton = mediaButton;
    this.optionMenu = optionMenu;
    this.optionMenuLayout = optionMenuLayout;
    this.optionMenuShadow = optionMenuShadow;
    this.photoButton = photoButton;
    this.suggestionsLayout = suggestionsLayout;
    this.suggestionsRecycler = suggestionsRecycler;
    this.suggestionsShadow = suggestionsShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentComposerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes from XML are not applied until a caller gives
    // it layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentComposerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the view is added to it only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.component_composer_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentComposerToolbarBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it identifies the view that was not found.
    int id;
    missingId: {
      id = R.id.buttons_layout;
      // The generic result of findChildViewById is cast on assignment, so a view of another class
      // under this id throws ClassCastException instead of taking the missing-id path.
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.composer_top_menu_layout;
      LinearLayout composerTopMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (composerTopMenuLayout == null) {
        break missingId;
      }

      id = R.id.file_button;
      ImageView fileButton = ViewBindings.findChildViewById(rootView, id);
      if (fileButton == null) {
        break missingId;
      }

      id = R.id.gif_button;
      ImageView gifButton = ViewBindings.findChildViewById(rootView, id);
      if (gifButton == null) {
        break missingId;
      }

      id = R.id.hashtag_button;
      ImageView hashtagButton = ViewBindings.findChildViewById(rootView, id);
      if (hashtagButton == null) {
        break missingId;
      }

      id = R.id.hashtag_button_coachmark;
      PulsatorLayout hashtagButtonCoachmark = ViewBindings.findChildViewById(rootView, id);
      if (hashtagButtonCoachmark == null) {
        break missingId;
      }

      id = R.id.hashtag_button_frame;
      FrameLayout hashtagButtonFrame = ViewBindings.findChildViewById(rootView, id);
      if (hashtagButtonFrame == null) {
        break missingId;
      }

      id = R.id.make_it_better_button;
      ButtonView makeItBetterButton = ViewBindings.findChildViewById(rootView, id);
      if (makeItBetterButton == null) {
        break missingId;
      }

      id = R.id.media_button;
      ImageView mediaButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaButton == null) {
        break missingId;
      }

      id = R.id.option_menu;
      // Fetched as plain View because it is handed to the nested binding's bind instead of being
      // stored directly.
      View optionMenu = ViewBindings.findChildViewById(rootView, id);
      if (optionMenu == null) {
        break missingId;
      }
      // The nested binding is built here, before option_menu_layout and the later ids are checked.
      // It has already been built even if one of those later lookups then fails.
      ComponentComposerToolbarOptionMenuBinding binding_optionMenu = ComponentComposerToolbarOptionMenuBinding.bind(optionMenu);

      id = R.id.option_menu_layout;
      LinearLayout optionMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionMenuLayout == null) {
        break missingId;
      }

      id = R.id.option_menu_shadow;
      View optionMenuShadow = ViewBindings.findChildViewById(rootView, id);
      if (optionMenuShadow == null) {
        break missingId;
      }

      id = R.id.photo_button;
      ImageView photoButton = ViewBindings.findChildViewById(rootView, id);
      if (photoButton == null) {
        break missingId;
      }

      id = R.id.suggestions_layout;
      LinearLayout suggestionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsLayout == null) {
        break missingId;
      }

      id = R.id.suggestions_recycler;
      MNRecyclerView suggestionsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsRecycler == null) {
        break missingId;
      }

      id = R.id.suggestions_shadow;
      View suggestionsShadow = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsShadow == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast throws ClassCastException for a
      // root that is not a ConstraintLayout.
      return new ComponentComposerToolbarBinding((ConstraintLayout) rootView, buttonsLayout,
          composerTopMenuLayout, fileButton, gifButton, hashtagButton, hashtagButtonCoachmark,
          hashtagButtonFrame, makeItBetterButton, mediaButton, binding_optionMenu, optionMenuLayout,
          optionMenuShadow, photoButton, suggestionsLayout, suggestionsRecycler, suggestionsShadow);
    }
    // Converts the failing id to its resource name. For example, if media_button is absent, the
    // message ends with a name ending in id/media_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
