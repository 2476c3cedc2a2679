/*
 * Renders an onboarding header from an InternalOnboardingHeaderModel: a stacked avatar view plus
 * three optional text lines. onPopulateView copies model data into the bound views. It shows
 * remote avatar URLs when the model has any and a drawable resource otherwise, and toggles each
 * text view on whether its model text is non-blank. onRenderLayout applies text colours picked
 * through ifDarkLight, separate from the content step.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentInternalOnboardingHeaderBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.StackedAvatarView

class InternalOnboardingHeaderComponent(
    model: InternalOnboardingHeaderModel,
) : BaseComponent<InternalOnboardingHeaderComponent, InternalOnboardingHeaderModel>(model) {
  val headerModel: InternalOnboardingHeaderModel = model

  val b: ComponentInternalOnboardingHeaderBinding by AutoComponentViewBinding(this) {
    ComponentInternalOnboardingHeaderBinding.bind(rootView)
  }

  override fun getLayoutResource() = R.layout.component_internal_onboarding_header

  override fun onInitializeLayout(view: View) = Unit

  override fun onPopulateView() = with(b) {
    avatar.originalAvatarCount = headerModel.originalAvatarCount
    avatar.spacing = StackedAvatarView.Spacing.MEDIUM
    avatar.layout = StackedAvatarView.Layout.CIRCULAR
    avatar.size = StackedAvatarView.Size.MEDIUM

    // An empty URL list falls back to avatarResId, which the model defaults to the app logo
    // drawable.
    if (headerModel.hasAvatarUrl) {
      // The border style is WHITE or ONBOARDING_AVATAR_OUTLINE, picked through ifDarkLight.
      avatar.setAvatarUrls(
        headerModel.avatarUrls,
        StackedAvatarView.BorderStyle.WHITE.ifDarkLight(StackedAvatarView.BorderStyle.ONBOARDING_AVATAR_OUTLINE)
      )
    } else {
      avatar.setAvatarRes(headerModel.avatarResId)
    }

    superTitleTextview.toggleVisibilityWithAction(headerModel.hasSuperTitleText()) {
      setText(headerModel.superTitle)
    }
    subTitleTextview.toggleVisibilityWithAction(headerModel.hasSubTitleText()) {
      setText(headerModel.subTitle)
    }
    secondaryTitleTextview.toggleVisibilityWithAction(headerModel.hasSecondaryTitleText() && headerModel.hasSecondaryTitleText()) {
      setText(headerModel.secondaryTitle)
    }
  }

  override fun onRenderLayout() = with(b) {
    superTitleTextview.setTextColorRes(R.color.grey_1.ifDarkLight(R.color.semantic_placeholder))
    subTitleTextview.setTextColorRes(R.color.grey_1.ifDarkLight(R.color.semantic_placeholder))
    // Unlike the other two lines, the secondary title uses the theme's button colour as one
    // option, passed as an MNColor rather than a colour resource.
    secondaryTitleTextview.setTextColor(themeContext.buttonColor.ifDarkLight(MNColor.fromColorRes(R.color.semantic_placeholder)))
  }

  fun invisible() = with(b) {
    // Hides the avatar and all three text views, including any that onPopulateView has already
    // hidden.
    listOf<View>(avatar, superTitleTextview, subTitleTextview, secondaryTitleTextview).forEach { it.invisible() }
  }
}
