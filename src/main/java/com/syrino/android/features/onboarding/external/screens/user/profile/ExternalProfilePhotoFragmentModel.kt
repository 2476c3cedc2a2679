/*
 * Drives the onboarding profile-photo screen by building the models for the avatar, the welcome
 * and explanation texts, the add/delete button and the signed-in row, and by adjusting the
 * inherited footer and header. Taps on the avatar or on the button with no photo set open the
 * camera through launchProfilePhotoCamera, then call refreshAvatar on the avatar model and the
 * button so both show the result. With a photo set, the button passes itself to one of two
 * handlers, chosen by whether the strategy is an ExternalNetworkCreationPrimeStrategy. A
 * primeStrategyType of CREATE_NETWORK shows and enables the back button and reports an empty
 * network.
 */
package com.syrino.android.features.onboarding.external.screens.user.profile

import app.dispatch.BootFlowConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.SimpleWhiteOutlineButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarDrawableResItem
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNetworkCreationPrimeStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.views.StackedAvatarView

class ExternalProfilePhotoFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingFragmentModel(handler) {
    internal val avatarModel: StackedAvatarModel
    internal val welcomeNameModel: TextModel
    internal val secondaryExplanationModel: TextModel
    internal val addDeleteProfilePhotoButtonModel: ButtonModel

    val signedInAsModel: ExternalSignedInAsModel
    private val createNetworkClickHandler: MNConsumer<ButtonModel> = MNConsumer<ButtonModel> {
        applyDefaultAvatar(avatarModel)
        updateAddDeleteProfilePhotoButtonText(it, true)
    }
    /**
     * Used outside network creation when a photo is already set. The photo is removed from the
     * user and committed, and the avatar and the button go back to add.
     */
    private val defaultClickHandler: MNConsumer<ButtonModel> = MNConsumer<ButtonModel> {
        // The button model goes to a BootFlowConsumer built with the subscription handler and this
        // model, and any exception from acceptThrows propagates to the click.
        BootFlowConsumer(8, handler, this).acceptThrows(it)
    }

    /**
     * During network creation the screen reports Network.EMPTY instead of the inherited network.
     */
    override val contextualNetwork: Network
        get() = when (primeStrategyType) {
            ExternalOnboardingStrategy.CREATE_NETWORK -> Network.EMPTY
            else -> super.contextualNetwork
        }
    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.PROFILE_PHOTO
    override val footerModel: ExternalOnboardingFooterModel?

    init {
        // Reuses the base footer and keeps null if the base supplies none, so every later use of
        // footerModel must allow null.
        footerModel = super.footerModel?.apply {
            // With a photo already set the footer moves on, otherwise it offers to skip
            if (ExternalOnboarding.isUserAvatarPresent(strategy.currentStrategyType)) {
                setNextButtonAsNext()
            } else {
                setNextButtonAsSkip()
            }
            isNextButtonVisible = true
            // Back is shown only for CREATE_NETWORK, and onFooterBackClicked applies the same
            // check, so a back click under any other strategy does nothing.
            isBackButtonVisible = primeStrategyType == ExternalOnboardingStrategy.CREATE_NETWORK
            setOnNextClickHandler {
                onFooterNextClicked()
            }
        }

        avatarModel = StackedAvatarModel().apply {
            setSize(StackedAvatarView.Size.HUGE)
            setOnClickHandler {
                // The avatar tap passes true to the camera unless the strategy is a
                // network-creation one. The lambda reads addDeleteProfilePhotoButtonModel only
                // when it runs, so it does not matter that the button is assigned later in init.
                launchProfilePhotoCamera(strategy !is ExternalNetworkCreationPrimeStrategy) {
                    refreshAvatar(this@apply, addDeleteProfilePhotoButtonModel)
                }
            }
        }
        // Shows the placeholder first, before refreshAvatar runs at the end of the button setup.
        Companion.applyDefaultAvatar(avatarModel)

        welcomeNameModel = createLinkButtonModel().apply {
            setText(MNString.fromStringRes(R.string.welcome_name_bang_template, userFirstName))
            setStyle(TextStyle.TEXT_STYLE_3_WHITE_MEDIUM)
        }

        secondaryExplanationModel = createLinkButtonModel().apply {
            setText(MNString.fromStringRes(R.string.profile_photo_secondary_explanation))
            setStyle(TextStyle.TEXT_STYLE_3_WHITE_MEDIUM)
        }

        // The button must be built after avatarModel, because its setup passes avatarModel to
        // refreshAvatar right away.
        addDeleteProfilePhotoButtonModel = ButtonModel().apply {
            setWrapContentWidth()
            horizontalAnchor = HorizontalAlignment.CENTER
            componentStyle = SimpleWhiteOutlineButtonStyle()
            // The first label follows the user's avatar state at construction time.
            updateAddDeleteProfilePhotoButtonText(this, User.current().isDefaultAvatar)
            setOnClickHandler {
                // The user's avatar state is read again on each click, so a photo taken after
                // construction moves the button into the else branch.
                if (User.current().isDefaultAvatar) {
                    launchProfilePhotoCamera(strategy !is ExternalNetworkCreationPrimeStrategy) {
                        refreshAvatar(avatarModel, this@apply)
                    }
                } else {
                    // Network creation keeps its own handler apart from the regular flow
                    val clickHandler = if (strategy is ExternalNetworkCreationPrimeStrategy) {
                        createNetworkClickHandler
                    } else {
                        defaultClickHandler
                    }
                    clickHandler.acceptThrows(this@apply)
                }
            }
            markEnabled(true)
            // Calls refreshAvatar once at construction with both models, the same call the camera
            // callbacks make, so the screen starts out matching the current user.
            refreshAvatar(avatarModel, this)
        }

        signedInAsModel = ExternalSignedInAsModel().apply {
            componentStyle = ExternalSignedInAsOnboardingStyle()
            email = User.current().email
            setOnClickHandler {
                onSignInClicked()
            }

            // The signed-in row is hidden during network creation.
            if (strategy is ExternalNetworkCreationPrimeStrategy) {
                gone()
            }
        }
    }

    /**
     * Public accessor for the internal property, so callers outside the module can reach it.
     */
    fun getAvatarModel(): StackedAvatarModel {
        return avatarModel
    }

    fun getWelcomeNameModel(): TextModel {
        return welcomeNameModel
    }

    fun getSecondaryExplanationModel(): TextModel {
        return secondaryExplanationModel
    }

    fun getAddDeleteProfilePhotoButtonModel(): ButtonModel {
        return addDeleteProfilePhotoButtonModel
    }

    // Next, or skip without a photo, moves the flow on.
    private fun onFooterNextClicked() = goForward()

    // The signed-in row opens account management.
    private fun onSignInClicked() = beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)

    /**
     * Calls the base back behaviour only for CREATE_NETWORK, matching the back button's
     * visibility.
     */
    override fun onFooterBackClicked() {
        if (primeStrategyType == ExternalOnboardingStrategy.CREATE_NETWORK) {
            super.onFooterBackClicked()
        }
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        // Keeps the base header setup and only replaces the subtitle.
        model.subTitle = MNString.fromStringRes(R.string.add_photo)
    }

    /**
     * The avatar tap, the same as the avatar's own click handler: opens the camera and afterwards
     * refreshes [avatarModel] and the add or delete button.
     */
    class AvatarSelectionAction(
        private val fragmentModel: ExternalProfilePhotoFragmentModel,
        private val avatarModel: StackedAvatarModel
    ) : () -> Unit, java.io.Serializable {
        override fun invoke() {
            // The strategy is read when the action is invoked, not when it is created, so the
            // camera flag follows the model's strategy at the time of the tap.
            fragmentModel.launchProfilePhotoCamera(fragmentModel.strategy !is ExternalNetworkCreationPrimeStrategy) {
                fragmentModel.refreshAvatar(avatarModel, fragmentModel.addDeleteProfilePhotoButtonModel)
            }
        }
    }

    companion object {
        internal fun applyDefaultAvatar(model: StackedAvatarModel) {
            // The placeholder uses the avatar_add_96 drawable, a colour picked by ifDarkLight
            // between white and semantic_placeholder, and no border.
            model.setAvatar(AvatarDrawableResItem(
                R.drawable.avatar_add_96,
                MNColor.white.ifDarkLight(MNColor.semantic_placeholder),
                StackedAvatarView.BorderStyle.NONE
            ))
            model.markDirty()
        }
    }
}
