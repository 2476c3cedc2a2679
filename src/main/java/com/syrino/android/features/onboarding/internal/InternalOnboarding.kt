/*
 * Singleton that holds the shared state of an internal onboarding flow: the navigator, payment
 * information, request access, membership status and the caller's result callback. A launch
 * function stores the callback and the chosen bundle and plan, then hands off to membership
 * status. launchOnboarding diagnoses the membership and passes the outcome to
 * OnboardingResultCallback. launchCancelProgress only refreshes the status. clear resets all of
 * this state.
 */
package com.syrino.android.features.onboarding.internal

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.onboarding.internal.data.PaymentInformation
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.InternalOnboardingNavigator
import com.syrino.android.features.onboarding.internal.models.InternalRequestAccess
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.screens.InternalOnboardingContainerFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

object InternalOnboarding {
    /**
     * Holds the caller's callback between a launch and its outcome. Both launch functions set it,
     * and clear resets it to null.
     */
    var onBuyBundleResult: MNBiConsumer<InternalOnboardingResultStatus, CommandError>? = null
    val navigator: InternalOnboardingNavigator = InternalOnboardingNavigator()
    val paymentInfo: PaymentInformation = PaymentInformation()
    val requestAccess: InternalRequestAccess = InternalRequestAccess()
    val membershipStatus: InternalMembershipStatus = InternalMembershipStatus()
    val onInviteRequestAccepted: MNConsumer<InviteRequestUpdateData> = MNConsumer {
    }

    /**
     * Clears each shared object in place instead of replacing it. The vals keep pointing at the
     * same instances, so references held elsewhere stay usable.
     */
    @JvmStatic
    fun clear() {
        Timber.d("Cleaning Up Onboarding Data...")
        paymentInfo.clear()
        navigator.clearStrategyStack()
        requestAccess.clear()
        membershipStatus.clear()
        onBuyBundleResult = null
    }

    /**
     * Onboarding counts as active when its container fragment is showing or when the navigator
     * reports a strategy, so it is active even when only one of the two holds.
     */
    @JvmStatic
    val isActive: Boolean
        @JvmName("isActive")
        get() {
            return FragmentNavigator.isShowingFragment(InternalOnboardingContainerFragment::class.java) || navigator.hasStrategy
        }

    /**
     * The feature flag is checked on the current network each time this is read. With the flag
     * off, the array is empty; with it on, it holds two gate types.
     */
    val supportedGateTypes : Array<String>
        get() {
            return if(Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.INTERNAL_PAID_PLAN_GATES)){
                arrayOf(
                    BundleQueryOptions.InternalBundleGateType.PROFILE_QUESTIONS.gateType,
                    BundleQueryOptions.InternalBundleGateType.APPROVAL.gateType
                )
            } else {
                arrayOf()
            }
        }

    val isSwitchingBundles : Boolean
        get() {
            return false
        }

    /**
     * Stores the callback and the bundle and plan just as launchOnboarding does, but refreshes
     * membership status instead of diagnosing it. The success and error handlers passed to the
     * refresh do nothing.
     */
    fun launchCancelProgress(
        handler : SubscriptionHandler,
        bundle: BundleData,
        plan: PlanData,
        onResult: MNBiConsumer<InternalOnboardingResultStatus, CommandError> = MNBiConsumer { _, _ ->
        }
    ) {
        onBuyBundleResult = onResult
        paymentInfo.setBundleAndPlan(bundle,plan)
        membershipStatus.refreshMembershipStatus(
            handler = handler,
            bundleId = bundle.id,
            onSuccess = {},
            onError = {}
        )
    }

    fun launchOnboarding(
        handler : SubscriptionHandler,
        coroutineScope: CoroutineScope,
        bundle: BundleData,
        plan: PlanData,
        onResult: MNBiConsumer<InternalOnboardingResultStatus, CommandError> = MNBiConsumer { _, _ ->
        }
    ) {
        // Set before diagnosing, so the error lambda below and any later reader of
        // onBuyBundleResult see this caller's callback.
        onBuyBundleResult = onResult

        //store the bundle so we can reference later!
        paymentInfo.setBundleAndPlan(bundle,plan)

        // The result is handled by OnboardingResultCallback; a failed diagnosis goes to the stored
        // result callback as ERROR.
        membershipStatus.diagnose(handler, OnboardingResultCallback(handler, bundle, coroutineScope), {
            onBuyBundleResult?.accept(InternalOnboardingResultStatus.ERROR, it)
        })
    }

}
