/*
 * Backs the alert shown after a magic-link email is sent. The alert shows the user's email and a
 * Verify button. Sign-in starts either when the button is pressed or when the installation channel
 * reports back while monitoring is on. Both paths run intermediateSignIn with the stored
 * credentials: success moves the onboarding flow forward, and failure shows an error dialog.
 * realtimeMonitoring records whether this model has the channel registered, so begin, end and the
 * channel callback all agree on whether unregistering is still needed.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

@StabilityInferred(parameters = 0)
class ExternalAlertPasswordSentFragmentModel(handler: SubscriptionHandler) : BaseExternalAlertFragmentModel(handler)
{
    /**
     * Set by beginRealtimeMonitoring and cleared by endRealtimeMonitoring or by
     * SignInOnChannelCallback before it signs in.
     */
    private var realtimeMonitoring: Boolean = false
    /**
     * Built once and returned by the getter below, so every read yields the same model and
     * listener.
     */
    private val primaryCallToAction = ExternalCallToActionModel(
        title = MNString.fromStringRes(R.string.verify),
        listener = MNConsumer { performSignIn() }
    )

    override val screen: ExternalOnboardingScreen get() = ExternalOnboardingScreen.ALERT_FORGOT_PASSWORD_SENT

    override val title: MNString get() = MNString.fromStringRes(R.string.send_magic_link)
    override val sectionTitle: MNString get() = MNString.fromStringRes(R.string.email_sent)
    /**
     * Evaluated on each read, so it shows whatever email the shared credentials hold at that
     * moment.
     */
    override val sectionDescription: MNString get() = MNString.fromStringRes(R.string.email_sent_description, ExternalOnboarding.userCredentials.email)

    override val primaryCallToActionModel: ExternalCallToActionModel get() {
        return primaryCallToAction
    }

    override val secondaryCallToActionModel: ExternalCallToActionModel? get() {
        return null
    }

    fun beginRealtimeMonitoring()
    {
        // A second resume without a stop in between does not register the channel again.
        if (realtimeMonitoring) return

        realtimeMonitoring = true
        // Signs in once the installation channel reports back
        AppConfig.registerInstallationChannel { SignInOnChannelCallback(this).invoke() }
    }

    /**
     * Unregisters the channel when the screen stops, so a later report cannot sign in and move a
     * flow the user has left; the next resume registers it again.
     */
    fun endRealtimeMonitoring()
    {
        if (!realtimeMonitoring) return

        realtimeMonitoring = false
        AppConfig.unregisterInstallationChannel()
    }

    private fun performSignIn()
    {
        // The Verify button and the channel callback both end up here, and the result goes to
        // handleSignInComplete.
        AppSession.intermediateSignIn(handler, ExternalOnboarding.userCredentials) { handleSignInComplete(it) }
    }

    /**
     * Only a successful sign-in moves the flow forward; otherwise the user stays here and sees the
     * magic-link error.
     */
    private fun handleSignInComplete(result: AppSessionResult)
    {
        if (result.isSuccess()) {
            strategy.goForward()
        } else {
            DialogUtil.showInfo(MNString.fromStringRes(R.string.send_magic_link_error_title),
                MNString.fromStringRes(R.string.send_magic_link_error_message))
        }
    }

    /**
     * The callback clears the flag and unregisters before signing in, so a later
     * endRealtimeMonitoring returns early instead of unregistering again. A fresh instance is
     * built on each channel report.
     */
    private class SignInOnChannelCallback(private val model: ExternalAlertPasswordSentFragmentModel) : Function0<Unit>
    {
        override fun invoke()
        {
            model.realtimeMonitoring = false
            AppConfig.unregisterInstallationChannel()
            model.performSignIn()
        }
    }
}
