/*
 * Shared base for internal onboarding screen models. At construction it builds a header from the
 * bundle in InternalOnboarding.paymentInfo and a themed footer, and subclasses adjust both through
 * onSetupHeaderModel and onSetupFooterModel. Navigation is passed to the current strategy or to
 * InternalOnboarding.navigator. It can also listen on the current user's private realtime channel
 * for invite request updates, which InviteRequestUpdateAction sends back to
 * onInviteRequestAccepted or onInviteRequestRejected. Start and stop monitoring in pairs, because
 * the held listener is the only record of the registration.
 */
package com.syrino.android.features.onboarding.internal.models

import androidx.annotation.CallSuper
import com.syrino.android.R
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.realtime.events.InviteRequestUpdateEvent
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

abstract class BaseInternalOnboardingFragmentModel(
    val handler: SubscriptionHandler
) : InternalOnboardingFragmentModel
{
    // Non-null only while a listener is registered. This blocks double registration and lets stop
    // unregister the same instance.
    private var inviteRequestUpdateEvent : InviteRequestUpdateEvent? = null

    // Dispatches realtime invite request updates according to their status
    private val inviteRequestUpdateCallback =
        MNConsumer<InviteRequestUpdateData> { InviteRequestUpdateAction(it, this).invoke() }

    // This initializer runs inside this constructor, so any override of onSetupHeaderModel runs
    // before a subclass's own properties are initialized.
    override val headerModel : InternalOnboardingHeaderModel? = InternalOnboardingHeaderModel().also()
        {
            it.avatarUrls = InternalOnboarding.paymentInfo.bundle.avatarUrls
            it.setOnClickHandler { onHeaderClicked() }
            onSetupHeaderModel(it)
            // Marked dirty after all setup, including subclass changes, so the final values are
            // the ones flagged.
            it.markDirty()
        }

    override val footerModel : InternalOnboardingFooterModel? = InternalOnboardingFooterModel().also()
        {
            it.setOnBackClickHandler { onFooterBackClicked() }
            onSetupFooterModel(it)
        }

    // Read from the current network on every access, not captured once.
    open val theme : ThemeData
        get() = Network.current().theme

    // No screen view event unless a subclass overrides this.
    override val viewScreenAnalyticsEventModel : ViewScreenAnalyticsEventModel?
        get() = null

    // Looked up on every access, so it follows the navigator when the strategy changes.
    val strategy : BaseInternalStrategy
        get() = InternalOnboarding.navigator.currentStrategy

    val strategyType
        get() = InternalOnboardingStrategy.getEnumeratedType(strategy)

    val primeStrategyType
        get() = InternalOnboarding.navigator.currentPrimeStrategyType

    val canGoBack : Boolean
        get() = strategy.canGoBack()

    val canGoForward : Boolean
        get() = strategy.canGoForward()

    // Falls back when the membership bundle name is blank; for example, "" or "  " gives the app
    // name and "Gold" gives "Gold".
    val fallbackBundleTitle : MNString
        get() = MNString.fromString(
            if (InternalOnboarding.membershipStatus.bundleName.isNotBlank()) InternalOnboarding.membershipStatus.bundleName
            else AppUtil.getAppName()
        )

    // bypassToStrategy defaults to this screen's current strategy type; all arguments go to the
    // navigator unchanged.
    fun beginBypassStrategy(
        strategy: InternalOnboardingStrategy,
        bypassToScreen: InternalOnboardingScreen,
        bypassToStrategy: InternalOnboardingStrategy = strategyType,
        bypassFinishedCallback: MNAction? = null
    )
    {
        InternalOnboarding.navigator.beginBypassStrategy(
            strategy,
            bypassToScreen,
            bypassToStrategy,
            bypassFinishedCallback
        )
    }

    fun beginBypassStrategyWithCallback(
        strategy: InternalOnboardingStrategy,
        bypassFinishedCallback: MNAction
    )
    {
        InternalOnboarding.navigator.beginBypassStrategyWithCallback(
            strategy,
            bypassFinishedCallback
        )
    }

    // The defaults start from no screen, keep the current entry and skip de-duplication.
    fun beginStrategy(
        strategy: InternalOnboardingStrategy,
        from: InternalOnboardingScreen = InternalOnboardingScreen.NONE,
        popCurrent: Boolean = false,
        deDup: Boolean = false
    )
    {
        InternalOnboarding.navigator.beginStrategy(strategy, from, popCurrent, deDup)
    }

    /**
     * Shows a failed request: a command error with its own message, anything else as the generic
     * error.
     */
    fun onNetworkError(handler: SubscriptionHandler, throwable: Throwable) {
        Timber.w(throwable, "Onboarding request failed")
        if (throwable is CommandError) DialogUtil.showError(throwable) else DialogUtil.showError()
    }

    // Each factory returns a new model themed with the current theme. The primary and secondary
    // factories are identical here, so callers set the style, as the alert base does.
    fun createLinkButtonModel(text: MNString = MNString.EMPTY): TextModel =
        TextModel().also {
            it.text = text
            it.setThemeContext(theme, false)
        }

    fun createPrimaryActionButtonModel(text: MNString = MNString.EMPTY): ButtonModel =
        ButtonModel().also {
            it.buttonText = text
            it.setThemeContext(theme, false)
        }

    fun createSecondaryActionButtonModel(text: MNString = MNString.EMPTY): ButtonModel =
        ButtonModel().also {
            it.buttonText = text
            it.setThemeContext(theme, false)
        }

    fun goBack()
    {
        strategy.goBack()
    }

    fun goForward()
    {
        strategy.goForward()
    }

    // Open so that a screen can replace footer back behavior; by default it does the same as
    // goBack.
    open fun onFooterBackClicked()
    {
        strategy.goBack()
    }

    open fun onHeaderClicked()
    { /* Noop */
    }

    // Passes the realtime payload to the shared onboarding consumer.
    open fun onInviteRequestAccepted(payload: InviteRequestUpdateData)
    {
        InternalOnboarding.onInviteRequestAccepted.accept(payload)
    }

    open fun onInviteRequestRejected()
    {
        // The title names the bundle from paymentInfo; the "check status" button moves the current
        // strategy forward.
        SmallDialog.SmallDialogBuilder(SmallDialog())
            .withTitle(
                MNString.fromStringRes(
                    R.string.alert_invite_space_request_updated_template,
                    InternalOnboarding.paymentInfo.bundle.name
                )
            )
            .withGutters(
                ActionWithTitle(R.string.close),
                ActionWithTitle(R.string.check_status) { goForward() }
            )
            .show()
    }

    // Overrides must call super, or the footer never gets the theme context.
    @CallSuper
    open fun onSetupFooterModel(model: InternalOnboardingFooterModel)
    {
        model.setThemeContext(theme, false)
    }

    open fun onSetupHeaderModel(model: InternalOnboardingHeaderModel)
    {
        // Reads the bundle at setup time, which is during construction, so later bundle changes
        // are not reflected.
        val bundle = InternalOnboarding.paymentInfo.bundle
        model.superTitle = MNString.fromString(bundle.name)
        model.avatarUrls = bundle.avatarUrls
        model.originalAvatarCount = bundle.totalProductCount
    }

    open fun startInviteRequestUpdateMonitoring()
    {
        // Makes repeated calls no-ops while a listener is already registered.
        if(inviteRequestUpdateEvent != null) return

        Timber.d("Registering Invite Request Update Realtime Event")

        // Registers on the channel of the user who is current at start time.
        inviteRequestUpdateEvent = InviteRequestUpdateEvent(inviteRequestUpdateCallback)
            .also()
            {
                RealtimeSession.registerPrivateEventListener(
                    User.current().channelName,
                    it
                )
            }
    }

    fun stopInviteRequestUpdateMonitoring()
    {
        // Unregisters using the channel name at stop time, so the current user must still be the
        // one who started monitoring; when nothing is registered this only resets the field.
        inviteRequestUpdateEvent?.let()
        {
            Timber.d("Unregistering Invite Request Update Realtime Event")

            RealtimeSession.unregisterPrivateEventListener(
                User.current().channelName,
                it
            )
        }

        // Cleared so that a later start registers again.
        inviteRequestUpdateEvent = null
    }
}
