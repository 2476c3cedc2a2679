/*
 * Builds the external onboarding account management screen. The body holds a split row of first
 * and last name inputs, an email input, a split row of avatar and photo button, and a
 * delete-account text. The save and sign-out buttons sit in a separate informer container. Every
 * component is bound to a model owned by the view model, which the strategy creates for the
 * ACCOUNT_MANAGEMENT screen. Invite request monitoring is started in onResume and stopped in
 * onStop.
 */
package com.syrino.android.features.onboarding.external.screens.user.profile

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.data.constants.ColumnWidth
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.utils.KeyboardHandler

class ExternalAccountManagementFragment : BaseExternalOnboardingFragment<ExternalAccountManagementFragmentModel>() {
    private lateinit var firstNameInput: EditComponent
    private lateinit var lastNameInput: EditComponent
    private lateinit var avatarComponent: StackedAvatarComponent
    private lateinit var addDeleteProfilePhotoButton: ButtonComponent
    private lateinit var signOutButton: ButtonComponent
    private lateinit var saveButton: ButtonComponent
    /**
     * This field is internal rather than private, so other code in the same module can reach the
     * container that holds the save and sign-out buttons.
     */
    internal lateinit var informerContainer: ContainerComponent

    override fun onResume() {
        super.onResume()
        // Paired with stopInviteRequestUpdateMonitoring in onStop.
        viewModel.startInviteRequestUpdateMonitoring()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // Each input gets a pixel_4dp margin only on its inner edge, which leaves a gap between
        // the two halves of the name row.
        firstNameInput = EditComponent(viewModel.firstName)
            .withRightMarginRes(R.dimen.pixel_4dp)
        lastNameInput = EditComponent(viewModel.lastName)
            .withLeftMarginRes(R.dimen.pixel_4dp)

        HorizontalSplitContainerComponent(HorizontalSplitContainerModel()).apply {
            model.setColumnWidth(ColumnWidth.SPLIT_EVEN)
            setLeftComponent(firstNameInput)
            setRightComponent(lastNameInput)
            withBottomMarginRes(R.dimen.pixel_4dp)
        }.also { addBodyComponent(it) }

        EditComponent(viewModel.emailModel)
            .withBottomMarginRes(R.dimen.pixel_8dp)
            .also { addBodyComponent(it) }

        avatarComponent = StackedAvatarComponent(viewModel.avatarModel).apply {
            setHorizontalAlignment(HorizontalAlignmentStyle.LEFT)
            withRightMarginRes(R.dimen.pixel_8dp)
        }
        addDeleteProfilePhotoButton = ButtonComponent(viewModel.addDeleteProfilePhotoButtonModel)
            .withBottomMarginRes(R.dimen.pixel_18dp).apply {
                // Sets the photo button's label immediately from whether the current user has the
                // default avatar. It acts on the view model's button model, not on the
                // ButtonComponent being built.
                viewModel.updateAddDeleteProfilePhotoButtonText(
                    viewModel.addDeleteProfilePhotoButtonModel,
                    User.current().isDefaultAvatar
                )
            }

        HorizontalSplitContainerComponent(HorizontalSplitContainerModel()).apply {
            model.setColumnWidth(4)
            setLeftComponent(avatarComponent)
            setRightComponent(addDeleteProfilePhotoButton)
            withBottomMarginRes(R.dimen.pixel_8dp)
        }.also { addBodyComponent(it) }

        TextComponent(viewModel.deleteAccountTextModel).apply {
            withBottomMarginRes(R.dimen.pixel_80dp)
            setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
        }.also { addBodyComponent(it) }

        saveButton = ButtonComponent(viewModel.saveButtonModel)
            .withHorizontalMarginsRes(R.dimen.pixel_15dp)
        signOutButton = ButtonComponent(viewModel.signOutButtonModel)
            .withHorizontalMarginsRes(R.dimen.pixel_15dp)
            .withVerticalMarginRes(R.dimen.pixel_15dp)

        // The two buttons are grouped in one container and added through addInformerComponent
        // instead of addBodyComponent, keeping them out of the body list.
        informerContainer = ContainerComponent(ContainerModel()).apply {
            addChild(saveButton)
            addChild(signOutButton)
        }
        addInformerComponent(informerContainer)

        // The keyboard callback is bound to rootView and calls signalClick on the save button's
        // model, so the keyboard action has the same effect as tapping save.
        KeyboardHandler.bindKeyboardListener(rootView, this) {
            saveButton.model.signalClick()
        }

        // Runs last, after avatarComponent has been built on viewModel.avatarModel.
        viewModel.refreshAvatar()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopInviteRequestUpdateMonitoring()
    }

    override fun onSetupViewModel(): ExternalAccountManagementFragmentModel {
        // The cast throws ClassCastException if the strategy returns another model type for
        // ACCOUNT_MANAGEMENT.
        return strategy.createViewModel(this, ExternalOnboardingScreen.ACCOUNT_MANAGEMENT) as ExternalAccountManagementFragmentModel
    }
}
