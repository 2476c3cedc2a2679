/*
 * Builds the onboarding header from an ExternalOnboardingHeaderModel: an avatar stack plus up to
 * three title lines. onPopulateView gives the avatar either the model's URLs, with a border style
 * chosen by ifDarkLight, or the model's single drawable. It shows each title view only when the
 * model's text for it is non-blank. invisible() hides all four views at once.
 */
package com.syrino.android.features.onboarding.external.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentExternalOnboardingHeaderBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.StackedAvatarView

class ExternalOnboardingHeaderComponent(val model: ExternalOnboardingHeaderModel) :

    BaseComponent<ExternalOnboardingHeaderComponent, ExternalOnboardingHeaderModel>(model) {

    /**
     * The binding is built from rootView, the view inflated from getLayoutResource, so it should
     * only be read once that view exists.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentExternalOnboardingHeaderBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.component_external_onboarding_header

    override fun onInitializeLayout(view: View) {
    }

    override fun onPopulateView() {
        with(binding.avatar) {
            // avatarCount is the size of the URL list, so it is 0 when the drawable branch below
            // runs.
            originalAvatarCount = model.avatarCount
            spacing = StackedAvatarView.Spacing.MEDIUM
            layout = StackedAvatarView.Layout.CIRCULAR
            size = StackedAvatarView.Size.MEDIUM
            // This is true as soon as setAvatar or setAvatars has stored at least one URL.
            if (model.hasAvatarUrl) {
                setAvatarUrls(
                    model.avatarUrls,
                    ifDarkLight(
                        StackedAvatarView.BorderStyle.GREY_0,
                        StackedAvatarView.BorderStyle.ONBOARDING_AVATAR_OUTLINE
                    ),
                )
            } else {
                // With no URLs the avatar shows a single drawable, which is R.drawable.logo unless
                // the model sets another.
                setAvatarRes(model.avatarResId)
            }
        }

        // The setText action belongs to the toggle call, so it goes with a non-blank check such as
        // superTitle "Welcome", and blank text leaves the view hidden.
        binding.superTitleTextview.toggleVisibilityWithAction(model.hasSuperTitleText(), {
            setText(model.superTitle)
        })

        binding.subTitleTextview.toggleVisibilityWithAction(model.hasSubTitleText(), {
            setText(model.subTitle)
        })

        // The secondary title is usually filled by formatSecondaryTitleAsFraction and is shown
        // only when it is non-blank.
        binding.secondaryTitleTextview.toggleVisibilityWithAction(
            model.hasSecondaryTitleText() && model.hasSecondaryTitleText(), {
                setText(model.secondaryTitle)
            })
    }

    override fun onRenderLayout() {
    }
    /**
     * Hides the avatar and all three text views together.
     */
    fun invisible() {
        listOf(
            binding.avatar,
            binding.superTitleTextview,
            binding.subTitleTextview,
            binding.secondaryTitleTextview
        ).forEach { it.invisible() }
    }
}
