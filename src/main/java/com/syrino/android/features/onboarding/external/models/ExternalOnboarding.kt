package com.syrino.android.features.onboarding.external.models

import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.app.managers.App
import android.content.Intent
import androidx.annotation.StringRes
import app.consumers2.MultiStepConsumer
import app.onboarding.flow.TosDismissListener
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingContainerFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.dialogs.SmallDialog
import timber.log.Timber

/**
 * Process-wide holder for external onboarding data; clear() resets it between onboarding sessions.
 */
object ExternalOnboarding {
    val requestAccess = ExternalRequestAccess()
    val userCredentials = ExternalUserCredentials()
    val networkRegistration = ExternalNetworkRegistration()
    val navigator = ExternalOnboardingNavigator()

    /**
     * Hook run when the host approves the invite request; screens that react override
     * onInviteRequestAccepted in their model.
     */
    val onInviteRequestAccepted: MNConsumer<InviteRequestUpdateData>? = MNConsumer {
    }

    /**
     * The dismiss listener pops the strategy only while it is still the current one; otherwise
     * dismissing just closes the dialog. Tapping outside is disabled, so the gutter button must be
     * used to dismiss.
     */
    fun showDialog(strategy: ExternalOnboardingStrategy, @StringRes titleResId: Int, @StringRes buttonTextId: Int) {
        val dialog = SmallDialog()
        dialog.addOnDismissListener {
            if (navigator.currentStrategyType != strategy) return@addOnDismissListener

            navigator.popCurrentStrategy()
        }
        val builder = SmallDialog.SmallDialogBuilder(dialog)
        builder.withAutoDismissOnOutsideClick(false)
        builder.withTitle(titleResId)
        builder.withGutter(ActionWithTitle(buttonTextId))
        builder.show()
    }

    /**
     * Clears credentials, the strategy stack, request access, the network registration and the
     * session membership status together, so no data is carried into the next onboarding session.
     */
    @JvmStatic
    fun clear() {
        Timber.d("Cleaning Up Onboarding Data...")
        userCredentials.clear()
        navigator.clearStrategyStack()
        requestAccess.clear()
        networkRegistration.clear()
        AppSession.membershipStatus.clear()
    }

    /**
     * Counts as active while the container fragment is shown or any strategy is still stacked, so
     * it stays true between screens.
     */
    @JvmStatic
    val isActive: Boolean
        @JvmName("isActive")
        get() = FragmentNavigator.isShowingFragment(ExternalOnboardingContainerFragment::class.java) ||
            navigator.hasStrategy

    /**
     * Applies the choices made in the strict privacy popup. During onboarding they are kept with
     * the credentials of the user being signed up; in a session they are committed to the current
     * user. Either way the popup closes once done, reporting whether the terms were accepted.
     */
    fun acceptStrictPrivacy(
        popup: StrictPrivacyPopup,
        termsAccepted: Boolean,
        activityEmailsAccepted: Boolean,
        commercialEmailsAccepted: Boolean
    ) {
        if (popup.isBusy) return

        if (popup.type == StrictPrivacyPopup.Type.ONBOARDING) {
            if (popup.isHostOrModerator) userCredentials.privacyHostTermsAccepted = termsAccepted
            else userCredentials.privacyMemberTermsAccepted = termsAccepted
            userCredentials.privacyActivityEmailsAccepted = activityEmailsAccepted
            userCredentials.privacyCommercialEmailsAccepted = commercialEmailsAccepted
            closeStrictPrivacyPopup(popup, termsAccepted)
            return
        }

        popup.isBusy = true
        User.current().apply {
            if (popup.isHostOrModerator) acceptHostPrivacyPolicy(termsAccepted) else acceptMemberPrivacyPolicy(termsAccepted)
            setActivityEmailConsent(activityEmailsAccepted)
            setCommercialEmailConsent(commercialEmailsAccepted)
            commitChanges(popup, MNAction {
                popup.isBusy = false
                closeStrictPrivacyPopup(popup, termsAccepted)
            }, MNConsumer { error ->
                popup.isBusy = false
                DialogUtil.showError(error)
            })
        }
    }

    private fun closeStrictPrivacyPopup(popup: StrictPrivacyPopup, termsAccepted: Boolean) {
        FragmentNavigator.setReturnIntent(Intent().putExtra("Key::accepted_tos", termsAccepted))
        popup.canNavigate = true
        FragmentNavigator.handleBackPressed()
    }

    /**
     * Ends the current session so that another account can be signed in.
     */
    fun signInWithDifferentAccount(handler: SubscriptionHandler) {
        App.signOut(handler)
    }

    fun checkStrictPrivacy(
        onSuccess: MNAction,
        onError: MNAction
    ) {
        // Only sign-up strategies under strict privacy show the popup. The listener is given
        // onError first, then onSuccess, and returns before the direct success path is reached.
        if (AppConfig.hasStrictPrivacy() && navigator.currentPrimeStrategyType.isSignUpStrategy()) {
            FragmentNavigator.showFragment(
                StrictPrivacyPopup.create(1),
                dismissListener = TosDismissListener(onError, onSuccess)
            )
            return
        }

        onSuccess.run()
    }

    /**
     * The MultiStepConsumer is built with 3 and wraps both callbacks for the network creation
     * call.
     */
    fun createNetwork(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        AppSession.createNetwork(
            FragmentNavigator.getSubscriptionHandler(),
            userCredentials,
            networkRegistration,
            MultiStepConsumer(3, onSuccess, onError)
        )
    }

    fun fetchCreatorCategories(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        networkRegistration.fetchCreatorCategories(onSuccess, onError)
    }

    /**
     * CREATE_NETWORK checks the locally picked bitmap; other strategies check the current user's
     * non-default avatar, and always report false while Network.hasIntermediate() holds.
     */
    fun isUserAvatarPresent(strategy: ExternalOnboardingStrategy): Boolean {
        return if (strategy == ExternalOnboardingStrategy.CREATE_NETWORK) {
            userCredentials.hasAvatarBitmap()
        } else !Network.hasIntermediate() && !User.current().isDefaultAvatar
    }
}
