/*
 * Holds the state and actions of an account-editing screen: first name, last name and email fields
 * filled from the current user, an avatar with an add/remove photo button, and Save,
 * delete-account and sign-out actions. Any text change in the three fields re-checks whether Save
 * is enabled. Save, or Done on the email keyboard, runs saveProfile, which checks the names and
 * then the email, copies the values onto the current user and commits them, keeping Save busy
 * until the commit reports back. The photo button hands off to ProfilePhotoButtonAction, which
 * either launches the camera and then calls refreshAvatar, or clears the avatar and commits.
 */
package com.syrino.android.features.onboarding.external.screens.user.profile

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnDarkOutlineButtonStyle
import com.syrino.android.app.component.button.style.outline.SimpleWhiteOutlineButtonStyle
import com.syrino.android.app.component.edit.EditComponentImeOptions
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentFocusedStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentOnboardingStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentWarningStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.views.StackedAvatarView
import timber.log.Timber

class ExternalAccountManagementFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingFragmentModel(handler)
{

    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.ACCOUNT_MANAGEMENT

    /**
     * Reuses the base footer model with its Next button hidden, and stays null when the base
     * returns null.
     */
    override val footerModel: ExternalOnboardingFooterModel? =
        super.footerModel?.also {
            it.isNextButtonVisible = false
        }

    /**
     * The field is filled from the current user's first name when this model is built. Each text
     * change and each editor action re-runs updateSaveButtonState, and the editor action then
     * returns false.
     */
    val firstName : EditModel =
        EditModel().apply {
            hintText = MNString.fromStringRes(R.string.first_name)
            inputStyle = EditComponentInputStyle.NAME
            defaultComponentStyle = ExternalEditComponentOnboardingStyle()
            hintText = MNString.fromStringRes(R.string.first_name)
            inputStyle = EditComponentInputStyle.NAME
            focusedComponentStyle = ExternalEditComponentFocusedStyle()
            errorComponentStyle = ExternalEditComponentWarningStyle()
            inputText = MNString.fromString(User.current().firstName)
            textChangeHandler = MNBiConsumer { _, _ -> updateSaveButtonState() }
            imeOptions = EditComponentImeOptions.ACTION_NEXT
            editorActionHandler = MNTriResponder { _, _, _ -> updateSaveButtonState(); false }
        }

    /**
     * Set up the same way as firstName, but filled from the current user's last name.
     */
    val lastName : EditModel =
        EditModel().apply {
            hintText = MNString.fromStringRes(R.string.last_name)
            inputStyle = EditComponentInputStyle.NAME
            defaultComponentStyle = ExternalEditComponentOnboardingStyle()
            hintText = MNString.fromStringRes(R.string.last_name)
            inputStyle = EditComponentInputStyle.NAME
            focusedComponentStyle = ExternalEditComponentFocusedStyle()
            errorComponentStyle = ExternalEditComponentWarningStyle()
            inputText = MNString.fromString(User.current().lastName)
            textChangeHandler = MNBiConsumer { _, _ -> updateSaveButtonState() }
            imeOptions = EditComponentImeOptions.ACTION_NEXT
            editorActionHandler = MNTriResponder { _, _, _ -> updateSaveButtonState(); false }
        }

    /**
     * The keyboard shows Done, and that action calls saveProfile directly, so pressing Done runs
     * the same checks and commit as tapping Save.
     */
    val emailModel : EditModel =
        createEmailEditComponentModel().apply {
            inputText = MNString.fromString(User.current().email)
            textChangeHandler = MNBiConsumer { _, _ -> updateSaveButtonState() }
            imeOptions = EditComponentImeOptions.ACTION_DONE
            editorActionHandler = MNTriResponder { _, _, _ -> saveProfile(); false }
        }

    val avatarModel : StackedAvatarModel =
        StackedAvatarModel().apply {
            setSize(StackedAvatarView.Size.SMALL)
        }

    /**
     * Starts with empty text. updateAddDeleteProfilePhotoButtonText sets the label from
     * refreshAvatar and after a removal. Each click builds a new ProfilePhotoButtonAction that is
     * given this button.
     */
    val addDeleteProfilePhotoButtonModel : ButtonModel =
        createPrimaryActionButtonModel(MNString.EMPTY).apply {
            height = MNDimen.fromDimensionRes(R.dimen.pixel_40dp)
            componentStyle = SimpleWhiteOutlineButtonStyle()
            setOnClickHandler { ProfilePhotoButtonAction(this@ExternalAccountManagementFragmentModel, this, handler).invoke() }
        }

    /**
     * The text is rendered as HTML with link clicks turned off, so a tap on the text as a whole
     * starts the DELETE_ACCOUNT strategy.
     */
    val deleteAccountTextModel: TextModel =
        createLinkButtonModel().apply {
            setTextAsHtml(MNString.fromStringRes(R.string.delete_account))
            setStyle(TextStyle.TEXT_STYLE_3_GREY_6_MEDIUM)
            setHtmlLinkClickEnabled(false)
            setOnClickHandler {
                beginStrategy(ExternalOnboardingStrategy.DELETE_ACCOUNT)
            }
        }

    val saveButtonModel : ButtonModel =
        createPrimaryActionButtonModel(MNString.fromStringRes(R.string.save)).apply {
            componentStyle = FillButtonStyle()
            setOnClickHandler { saveProfile() }
        }

    val signOutButtonModel : ButtonModel =
        createSecondaryActionButtonModel(MNString.fromStringRes(R.string.sign_out)).apply {
            componentStyle = OnDarkOutlineButtonStyle()
            setOnClickHandler {
                App.signOut(handler)
            }
        }

    fun updateSaveButtonState() {
        saveButtonModel.markEnabled(firstName.inputText.isNotBlank()
                && lastName.inputText.isNotBlank()
                && emailModel.inputText.isNotBlank())
    }

    fun saveProfile() {
        // The first name is checked before the last name. Each field has its message and error
        // flag reset before the test, so an earlier error disappears once the field is filled. At
        // the first blank field the method sets the required-field message and returns, so the
        // remaining fields are not checked and nothing is saved.
        for (model in listOf(firstName, lastName)) {
            model.leftMessageText = MNString.EMPTY
            model.hasError = false
            model.markDirty()
            if (model.inputText.isBlank()) {
                model.apply {
                    leftMessageText = MNString.fromStringRes(R.string.required_field)
                    hasError = true
                    markDirty()
                }
                Timber.e("Required field not filled out")
                return
            }
        }
        // The email is checked only after both names pass. An invalid address sets the error
        // message and returns before the user object is changed.
        emailModel.apply {
            /* Check if email address entered is valid*/
            hasError = false
            markDirty()
            if (!StringUtil.isValidEmailAddress(inputText.get(handler))) {
                leftMessageText = MNString.fromStringRes(R.string.error_email_invalid)
                hasError = true
                markDirty()
                Timber.e("Invalid Email Address")
                return
            }
        }
        // Values reach User.current() only after every check passes, and commitChanges below
        // persists them.
        User.current().apply {
            setFirstName(this@ExternalAccountManagementFragmentModel.firstName.inputText.get(handler))
            setLastName(this@ExternalAccountManagementFragmentModel.lastName.inputText.get(handler))
            setEmail(emailModel.inputText.get(handler))
        }
        // Save stays busy until the commit finishes. On success it becomes ready again; on failure
        // the error is shown and the button becomes ready again.
        saveButtonModel.markBusy(true)
        User.current().commitChanges(handler, { saveButtonModel.markIdle() }, { error ->
            DialogUtil.showError(error)
            saveButtonModel.markIdle()
        })
    }

    /**
     * Keeps the base header setup and replaces only the subtitle with the edit-account text.
     */
    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.apply {
            subTitle = MNString.fromStringRes(R.string.edit_account)
        }
    }

    /**
     * Asks, for the current strategy type, whether the user has an uploaded avatar. If so, it
     * passes false to the label update and shows the avatar. If not, it passes true and hides the
     * avatar view.
     */
    fun refreshAvatar() {
        //Check if there is a user-uploaded avatar currently associated to the user
        if (ExternalOnboarding.isUserAvatarPresent(strategy.currentStrategyType)) {
            updateAddDeleteProfilePhotoButtonText(addDeleteProfilePhotoButtonModel, false)
            showCurrentAvatar()
        } else {
            updateAddDeleteProfilePhotoButtonText(addDeleteProfilePhotoButtonModel, true)
            avatarModel.gone()
        }
    }

    /**
     * Shows the avatar view with the current avatar URL and no border. It then passes the view and
     * the photo button to the two-argument refreshAvatar, which is a different method from the
     * no-argument one in this class.
     */
    fun showCurrentAvatar() {
        avatarModel.apply {
            show()
            setAvatar(AvatarUrlItem(User.current().avatarUrl, StackedAvatarView.BorderStyle.NONE))
            refreshAvatar(this, addDeleteProfilePhotoButtonModel)
        }
    }

    /**
     * A function object used as the photo button's click handler. It holds the screen model, the
     * button it updates and the handler used for the commit.
     */
    class ProfilePhotoButtonAction(
        private val fragmentModel: ExternalAccountManagementFragmentModel,
        private val model : ButtonModel,
        private val handler: SubscriptionHandler
    ) : () -> Unit
    {
        override fun invoke()
        {
            // With the default avatar it launches the camera, and the completion callback
            // refreshes the avatar and redraws the button. Otherwise it runs the removal path
            // below.
            if (User.current().isDefaultAvatar) {
                fragmentModel.launchProfilePhotoCamera(true,
                    {
                        fragmentModel.refreshAvatar()
                        model.markDirty()
                    }
                )
            } else {
                // Removal hides the avatar view and clears the avatar before committing. The label
                // switches to the add state and the button is redrawn at once, without waiting for
                // the commit. A failed commit shows an error dialog and makes the button idle
                // again.
                fragmentModel.apply {
                    avatarModel.gone()
                    User.current().run {
                        //clear avatar and update user
                        clearAvatar()
                        // The button stays busy until the success or error callback calls
                        // markIdle.
                        model.markBusy()
                        commitChanges(
                            this@ProfilePhotoButtonAction.handler,
                            { model.markIdle() },
                            { error ->
                                DialogUtil.showError(error)
                                model.markIdle()
                            }
                        )
                    }
                    updateAddDeleteProfilePhotoButtonText(model, true)
                    model.markDirty()
                }
            }
        }
    }

}
