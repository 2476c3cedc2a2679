/*
 * Backs the external onboarding screens with shared model logic. Header and footer models are
 * built when the object is constructed; each one gets its click handler and is then passed to an
 * overridable setup hook. Navigation goes to the current strategy held by
 * ExternalOnboarding.navigator and is read fresh on every access. The input, button and link
 * models it creates are themed from contextualNetwork. Sign-in or sign-up runs through AppSession,
 * chosen by the prime strategy. One field records whether the invite-request realtime listener is
 * registered, so starting and stopping that monitoring should be called in pairs.
 */
package com.syrino.android.features.onboarding.external.models

import androidx.annotation.CallSuper
import app.onboarding.flow.AuthResultConsumer
import app.onboarding.flow.CameraLaunchConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditComponentRightIconBehavior
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.realtime.events.InviteRequestUpdateEvent
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentFocusedStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentOnboardingStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentWarningStyle
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.views.StackedAvatarView
import timber.log.Timber

/**
 * Base model for external onboarding screens: header/footer setup, navigation, component
 * creation and user authorization.
 * */
abstract class BaseExternalOnboardingFragmentModel(
    val handler : SubscriptionHandler)
    : ExternalOnboardingFragmentModel
{
    // Maps the flag to a label: true gives the add-photo string and false gives the delete-photo
    // string.
    companion object {
        fun profilePhotoButtonText(isAdd : Boolean) : MNString
            = MNString.fromStringRes(when(isAdd) {
                true -> R.string.add_profile_photo
                false -> R.string.delete_profile_photo
            })
    }

    /* ---------------------------------------------------------------------------------------------
     * VARIABLES
     * ------------------------------------------------------------------------------------------ */
    private var inviteRequestUpdateEvent : InviteRequestUpdateEvent? = null

    // Handles realtime invite-request updates by matching the status string exactly, so case
    // matters. "approved" passes the payload to onInviteRequestAccepted, "rejected" shows the
    // rejection dialog, and any other status is only logged as a warning.
    internal val inviteRequestListener = { data : InviteRequestUpdateData ->
        when (data.status) {
            "approved" -> {
                // Logged before dispatch, so the log entry appears even if the handler throws.
                Timber.d("Invite Request Realtime Update: Approved!")
                onInviteRequestAccepted(data)
            }
            "rejected" -> {
                Timber.d("Invite Request Realtime Update: Rejected!")
                onInviteRequestRejected()
            }
            else -> Timber.w("Unexpected Realtime Status for Invite Request: ${data.status}")
        }
    }

    // Built in a property initializer, so onSetupHeaderModel runs while this base class is being
    // constructed, before any subclass properties are initialized; an override must not rely on
    // them. markDirty is called only after the hook has applied its changes.
    override val headerModel: ExternalOnboardingHeaderModel? =
        ExternalOnboardingHeaderModel().also { model ->
            model.setOnClickHandler { onHeaderClicked() }
            onSetupHeaderModel(model)

            model.markDirty()
        }
    // Built the same way as the header, but without a markDirty call after setup.
    override val footerModel: ExternalOnboardingFooterModel? =
        ExternalOnboardingFooterModel().also { model ->
            model.setOnBackClickHandler { onFooterBackClicked() }
            onSetupFooterModel(model)
        }

    /* ---------------------------------------------------------------------------------------------
     *  CALLBACKS/LISTENERS/EVENTS
     * ------------------------------------------------------------------------------------------ */
    fun launchProfilePhotoCamera(hasExistingUser : Boolean, dismissListener : OnDialogDismissListener) {
        // The camera opens only once the camera permission is granted; a denial does nothing.
        DevicePermissionHandler.handlePermission(
            CameraLaunchConsumer(hasExistingUser, dismissListener),
            DevicePermissionHandler.Permission.CAMERA)
    }

    /* ---------------------------------------------------------------------------------------------
     *  EXTERNAL CALLBACKS
     * ------------------------------------------------------------------------------------------ */

    open fun onHeaderClicked() {
        /** Optionally Implemented */
    }

    // By default the footer back button goes straight to the current strategy's goBack.
    open fun onFooterBackClicked() {
        strategy.goBack()
    }

    /**
     * Called once model generation has completed on the header. These customizations are then
     * accessible off the [headerModel] property.
     * */
    open fun onSetupHeaderModel(model : ExternalOnboardingHeaderModel) {
        // If no intermediate network is valid, the header shows the app name and bundled logo;
        // otherwise it shows that network's name and its light avatar URL.
        if (contextualNetwork.isNotValid()) {
            model.superTitle = MNString.fromString(AppUtil.getAppName())
            model.avatarResId = R.drawable.logo
        } else {
            val network = contextualNetwork
            model.superTitle = MNString.fromString(network.name)
            model.setAvatar(network.lightAvatarUrl)
        }
    }

    /**
     * Called once model generation has completed on the footer. These customizations are then
     * accessible off the [footerModel] property.
     * */
    @CallSuper
    open fun onSetupFooterModel(model : ExternalOnboardingFooterModel) {
        // Themes the footer from the contextual network; @CallSuper requires overrides to keep
        // this call.
        model.setThemeContext(contextualNetwork.theme, false)
    }

    // Forwards the payload to the consumer stored on ExternalOnboarding; if none is set, the safe
    // call does nothing.
    open fun onInviteRequestAccepted(payload : InviteRequestUpdateData) {
        ExternalOnboarding.onInviteRequestAccepted?.accept(payload)
    }

    open fun onInviteRequestRejected() {
        // Shows a dialog with Close and Check Status actions. Check Status goes back through
        // startInviteRequestUpdateMonitoring, which registers again only when no event is
        // currently held.
        SmallDialog.SmallDialogBuilder(SmallDialog()).apply {
            withTitle(R.string.alert_invite_request_updated_template)
            withGutters(
                ActionWithTitle(R.string.close),
                ActionWithTitle(R.string.check_status) {
                    startInviteRequestUpdateMonitoring()
                })
            show()
        }
    }

    /* ---------------------------------------------------------------------------------------------
     *  PUBLIC METHODS
     * ------------------------------------------------------------------------------------------ */
    fun goBack() {
        strategy.goBack()
    }

    fun goForward() {
        strategy.goForward()
    }

    // With the defaults, the strategy starts from NONE, without popping the current screen and
    // without de-duplication.
    fun beginStrategy(
        strategy : ExternalOnboardingStrategy,
        from : ExternalOnboardingScreen = ExternalOnboardingScreen.NONE,
        popCurrent : Boolean = false,
        deDup : Boolean = false)
    {
        ExternalOnboarding.navigator.beginStrategy(
            strategy,
            from,
            popCurrent,
            deDup)
    }

    // Unlike beginBypassStrategy, this takes no return screen or strategy, only the callback to
    // run when the bypass ends.
    fun beginBypassStrategyWithCallback(
        strategy : ExternalOnboardingStrategy,
        bypassFinishedCallback : MNAction)
    {
        ExternalOnboarding.navigator.beginBypassStrategyWithCallback(
            strategy,
            bypassFinishedCallback)
    }

    /**
     * Begins a strategy that will return control to a different strategy/screen once
     * finished.
     * */
    fun beginBypassStrategy(
        strategy : ExternalOnboardingStrategy,
        bypassToScreen : ExternalOnboardingScreen,
        bypassToStrategy : ExternalOnboardingStrategy = strategyType,
        bypassFinishedCallback : MNAction? = null)
    {
        // bypassToStrategy defaults to the strategy type current when the call is made, so control
        // comes back to the strategy in progress.
        ExternalOnboarding.navigator.beginBypassStrategy(
            strategy,
            bypassToScreen,
            bypassToStrategy,
            bypassFinishedCallback)
    }

    // The early return stops a second listener from being registered while one is already held.
    open fun startInviteRequestUpdateMonitoring() {
        if (inviteRequestUpdateEvent != null) return

        Timber.d("Registering Invite Request Update Realtime Event")

        val event = InviteRequestUpdateEvent(inviteRequestListener)
        // Registers on the private channel of whoever User.current() is at this moment.
        RealtimeSession.registerPrivateEventListener(User.current().channelName, event)

        inviteRequestUpdateEvent = event
    }

    // Unregisters from the current user's channel. If the user changed after registration, that
    // channel may not be the one the event was registered on.
    fun stopInviteRequestUpdateMonitoring() {
        inviteRequestUpdateEvent?.let { event ->
            Timber.d("Unregistering Invite Request Update Realtime Event")
            RealtimeSession.unregisterPrivateEventListener(
                User.current().channelName,
                event)
        }
        // Cleared even when nothing was registered, so calling stop twice is harmless.
        inviteRequestUpdateEvent = null
    }

    fun updateAddDeleteProfilePhotoButtonText(buttonModel: ButtonModel, isAddProfilePhoto: Boolean) {
        buttonModel.buttonText = profilePhotoButtonText(isAddProfilePhoto)
    }

    // Picks the avatar in this order: a picked bitmap, then the current user's non-default avatar
    // (only when canUseCurrentUser), otherwise no avatar. For example, no bitmap with an
    // intermediate network present falls to the last branch, and the button reads "add profile
    // photo".
    fun refreshAvatar(avatarModel: StackedAvatarModel, buttonModel: ButtonModel) {
        if (ExternalOnboarding.userCredentials.hasAvatarBitmap()) {
            buttonModel.buttonText = profilePhotoButtonText(false)

            // hasAvatarBitmap is checked first, but the bitmap can still be null here; in that
            // case only the button text changes.
            ExternalOnboarding.userCredentials.avatarBitmap?.let {
                avatarModel.setAvatar(
                    AvatarBitmapItem(it, StackedAvatarView.BorderStyle.NONE))
            }
        } else if (canUseCurrentUser) {
            if (!User.current().isDefaultAvatar) {
                buttonModel.buttonText = profilePhotoButtonText(false)
                avatarModel.setAvatar(
                    AvatarUrlItem(
                        User.current().avatarUrl,
                        StackedAvatarView.BorderStyle.NONE))
            } else {
                buttonModel.buttonText = profilePhotoButtonText(true)
            }
        } else {
            buttonModel.buttonText = profilePhotoButtonText(true)
        }

        // Both models are marked dirty on every path, including ones where the avatar was left
        // unchanged.
        avatarModel.markDirty()
        buttonModel.markDirty()
    }

    /* ---------------------------------------------------------------------------------------------
     *  BUTTON MODEL CREATION METHODS
     * ------------------------------------------------------------------------------------------ */
    fun createEmailEditComponentModel() : EditModel = EditModel().also { model ->
        model.defaultComponentStyle = ExternalEditComponentOnboardingStyle()
        // The email field gets focused and warning styles in addition to the default style.
        model.focusedComponentStyle = ExternalEditComponentFocusedStyle()
        model.errorComponentStyle = ExternalEditComponentWarningStyle()
        model.inputStyle = EditComponentInputStyle.EMAIL
        model.hintText = MNString.fromStringRes(R.string.email)

        model.setThemeContext(contextualNetwork.theme, false)
    }

    fun createPasswordEditComponentModel() : EditModel = EditModel().also { model ->
        model.defaultComponentStyle = ExternalEditComponentOnboardingStyle()
        model.inputStyle = EditComponentInputStyle.PASSWORD
        // The password field takes only the default style, plus a right icon that toggles password
        // visibility.
        model.rightIconBehavior = EditComponentRightIconBehavior.HIDE_PASSWORD
        model.hintText = MNString.fromStringRes(R.string.password)

        model.setThemeContext(contextualNetwork.theme, false)
    }

    // Primary and secondary buttons are set up the same way here: the given text plus the network
    // theme. Any difference between them comes from where they are used.
    fun createPrimaryActionButtonModel(
        text : MNString = MNString.EMPTY) : ButtonModel = ButtonModel().also { model ->
        model.buttonText = text

        model.setThemeContext(contextualNetwork.theme, false)
    }

    fun createSecondaryActionButtonModel(
        text : MNString = MNString.EMPTY) : ButtonModel = ButtonModel().also { model ->
        model.buttonText = text

        model.setThemeContext(contextualNetwork.theme, false)
    }

    // Link buttons are plain TextModels rather than ButtonModels, themed the same way.
    fun createLinkButtonModel(text : MNString = MNString.EMPTY) : TextModel
        = TextModel().also { model ->
            model.setText(text)

            model.setThemeContext(contextualNetwork.theme, false)
        }

    // The social sign-in models come from their own factories and, unlike the other models, get no
    // network theme here.
    fun createGoogleButtonModel() : ExternalSocialSignInButtonModel
        = ExternalSocialSignInButtonModel.createForGoogle()

    fun createFacebookButtonModel() : ExternalSocialSignInButtonModel
        = ExternalSocialSignInButtonModel.createForFacebook()

    fun createLinkedInButtonModel() : ExternalSocialSignInButtonModel
        = ExternalSocialSignInButtonModel.createForLinkedIn()


    /* ---------------------------------------------------------------------------------------------
     *  USER AUTHORIZATION METHODS
     * ------------------------------------------------------------------------------------------ */
    fun performUserAuthorization(
        bypassMembershipValidation : Boolean,
        onComplete                 : MNConsumer<AppSessionResult>,
        onRerouted                 : MNAction = MNAction {  })
    {
        // Invoked by the intermediate sign-in/sign-up call. A failed result is passed straight to
        // onComplete; a successful one is validated against the user's membership unless the
        // caller asks to skip it.
        val authCompleteCallback = AuthResultConsumer(bypassMembershipValidation, this, onComplete, onRerouted)

        // CREATE_NETWORK is checked first, so it fails with invalidState before the sign-in and
        // sign-up checks run. Sign-in is tested before sign-up.
        when {
            // Authorization is not available while a new network is being created.
            primeStrategyType == ExternalOnboardingStrategy.CREATE_NETWORK -> {
                Timber.e("User Authorization not available for a New Network!")
                onComplete.accept(AppSessionResult.invalidState())
            }
            primeStrategyType.isSignInStrategy() -> {
                Timber.d("Signing User In...")

                // The stored credentials and the subscription handler are passed in; the result
                // arrives through authCompleteCallback.
                AppSession.intermediateSignIn(
                    handler,
                    ExternalOnboarding.userCredentials,
                    authCompleteCallback)
            }
            primeStrategyType.isSignUpStrategy() -> {
                Timber.d("Signing User Up...")

                AppSession.intermediateSignUp(
                    handler,
                    ExternalOnboarding.userCredentials,
                    authCompleteCallback)
            }
            else -> {
                Timber.e("Attempted to authorize user without a known prime authorization flow.")
                onComplete.accept(AppSessionResult.invalidState())
            }
        }
    }

    /* ---------------------------------------------------------------------------------------------
     *  BASE QUERY UTILITY METHODS
     * ------------------------------------------------------------------------------------------ */
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
        get() = null

    // Read from the navigator on each access and never cached, so it follows strategy changes.
    val primeStrategyType: ExternalOnboardingStrategy
        get() = ExternalOnboarding.navigator.currentPrimeStrategyType

    // Derived from the live strategy object, so it changes once navigation moves to another
    // strategy.
    val strategyType : ExternalOnboardingStrategy
        get() = ExternalOnboardingStrategy.getEnumeratedType(strategy)

    val strategy : BaseExternalStrategy
        get() = ExternalOnboarding.navigator.currentStrategy

    val canGoForward : Boolean
        get() = strategy.canGoForward()

    val canGoBack : Boolean
        get() = strategy.canGoBack()

    // The signed-in user's data is used only when there is no intermediate network and no network
    // is being created; otherwise the entered credentials are used.
    val canUseCurrentUser : Boolean
        get() = !Network.hasIntermediate() && primeStrategyType != ExternalOnboardingStrategy.CREATE_NETWORK

    // Open so that subclasses can supply another network; header, footer and model theming all
    // read from it.
    open val contextualNetwork : Network
       get() = Network.intermediate(true)

    // Uses the first non-empty source: the membership bundle name, then the selected bundle in the
    // credentials, then the valid contextual network's name, then the app name.
    val fallbackHeaderSuperTitle : MNString
        get() = MNString.fromString(
            when {
                !AppSession.membershipStatus.bundleName.isBlank() -> AppSession.membershipStatus.bundleName
                ExternalOnboarding.userCredentials.isBundleSelected() -> ExternalOnboarding.userCredentials.bundle.name
                contextualNetwork.isValid -> contextualNetwork.name
                else -> AppUtil.getAppName()
            })

    // This and the two getters below pick between the current user and the onboarding credentials
    // using the same canUseCurrentUser rule.
    val userFirstName : MNString
        get() = MNString.fromString(when(canUseCurrentUser) {
            true -> User.current().firstName
            false -> ExternalOnboarding.userCredentials.firstName
        })

    val userLastName : MNString
        get() = MNString.fromString(when(canUseCurrentUser) {
            true -> User.current().lastName
            false -> ExternalOnboarding.userCredentials.lastName
        })

    val userEmailAddress : MNString
        get() = MNString.fromString(when(canUseCurrentUser) {
            true -> User.current().email
            false -> ExternalOnboarding.userCredentials.email
        })
}
