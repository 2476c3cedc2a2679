/*
 * Keeps a stack of onboarding strategy instances and publishes the active one through a state flow
 * that observers can collect. The launch, resume, completion, membership status and payment
 * recovery entry points show the container fragment and then push a strategy through
 * beginStrategy, which creates the instance, pushes it, publishes it and calls begin. Bypass
 * strategies are pushed with either return targets or a completion handler. Popping removes the
 * top entry and resumes the one below, or begins an abort strategy once the stack is empty. The
 * derived properties read the stack to report the current, previous and prime strategy types.
 */
package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalNoOpStrategy
import com.syrino.android.features.onboarding.internal.strategy.exit.InternalAbortStrategy
import com.syrino.android.features.onboarding.internal.strategy.exit.InternalPointOfNoReturnStrategy
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

class InternalOnboardingNavigator
{
    // The top of the stack is the last element. Point-of-no-return markers may also sit here,
    // directly beneath the entry that was on top when they were inserted.
    private val strategyStack = ArrayList<BaseInternalStrategy>()
    // Starts with a no-op strategy, so currentStrategy always has a value before anything begins.
    // The flow value can differ from the stack top: silent pops and clearStrategyStack leave it
    // unchanged.
    private val strategyStateFlow = MutableStateFlow<BaseInternalStrategy>(InternalNoOpStrategy())

    val currentStrategyFlow get() = strategyStateFlow
    val currentStrategy get() = strategyStateFlow.value
    val currentStrategyType get() = InternalOnboardingStrategy.getEnumeratedType(currentStrategy)
    // Scans from the top for the nearest prime strategy. For example, with a stack of [A (prime),
    // B (not prime)], this gives A's type; with no prime entries it gives NONE.
    val currentPrimeStrategyType get() = strategyStack.lastOrNull { InternalOnboardingStrategy.getEnumeratedType(it).isPrimeStrategy() }?.let { InternalOnboardingStrategy.getEnumeratedType(it) } ?: InternalOnboardingStrategy.NONE
    // Collects the prime entries, drops the topmost one and returns the next one down. With fewer
    // than two prime entries, the result is NONE.
    val previousPrimeStrategyType get() = strategyStack.filter { InternalOnboardingStrategy.getEnumeratedType(it).isPrimeStrategy() }.toMutableList()
        .also { it.removeLastOrNull() }.lastOrNull()?.let { InternalOnboardingStrategy.getEnumeratedType(it) } ?: InternalOnboardingStrategy.NONE
    // True when more than one entry is stacked, including any point-of-no-return marker, or when
    // the current strategy can step back internally.
    val hasNavigationHistory get() = (strategyStack.size > 1) or currentStrategy.canGoBack()
    // With a depth of 2, this reads the second-to-last entry. For example, a stack of [A, B, C]
    // gives takeLast(2) = [B, C], so the result is B's currentStrategyType. With fewer than two
    // entries, the result is NONE.
    val previousStrategy get() = strategyStack.size.let { size ->
        return@let if (size < previousStrategyDepth) InternalOnboardingStrategy.NONE else strategyStack.takeLast(previousStrategyDepth).first().currentStrategyType
    }
    // The JvmName gives Java callers hasStrategy() instead of the default getter name.
    @get:JvmName("hasStrategy")
    val hasStrategy get() = strategyStack.isNotEmpty()

    // The container is shown before the stack is cleared, so plan modification ends up as the only
    // stacked entry.
    fun beginPaymentRecovery() {
        Timber.d("Beginning Internal Payment Recovery Flow...")
        showContainer(animated = true, addToBackStack = true)
        clearStrategyStack()
        beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION)
    }

    fun beginBypassStrategyWithCallback(
        strategy: InternalOnboardingStrategy,
        bypassFinishedCallback: MNAction // Must have a Callback occurring on completion!
    ) {
        Timber.d("Beginning New Bypass with Callback Strategy: $strategy")

        // The flow is updated only after begin() returns, so currentStrategy still refers to the
        // previous strategy while begin runs. Both return targets are NONE, which leaves the
        // callback as the only completion signal.
        val bypassStrategy = strategy.createStrategyInstance()
            .apply Strategy@ {
                strategyStack.add(this@Strategy)
                bypassReturnTargetScreen = InternalOnboardingScreen.NONE
                bypassReturnTargetStrategy = InternalOnboardingStrategy.NONE
                bypassFinishedHandler = bypassFinishedCallback
                begin()
            }

        strategyStateFlow.value = bypassStrategy
    }

    fun beginBypassStrategy(
        strategy: InternalOnboardingStrategy,
        bypassToScreen: InternalOnboardingScreen,
        bypassToStrategy: InternalOnboardingStrategy = currentStrategyType,
        bypassFinishedCallback: MNAction? = null
    ) {
        Timber.d("Beginning New Bypass Strategy: $strategy...")

        // bypassToStrategy defaults to currentStrategyType as it is at call time, which is the
        // strategy that was active before this bypass is pushed.
        val bypassStrategy = strategy.createStrategyInstance()
            .apply Strategy@ {
                strategyStack.add(this@Strategy)
                bypassReturnTargetScreen = bypassToScreen
                bypassReturnTargetStrategy = bypassToStrategy
                bypassFinishedHandler = bypassFinishedCallback
                begin()
            }

        strategyStateFlow.value = bypassStrategy
    }

    fun beginCompletion() {
        Timber.d("Starting Completion Strategy...")

        // In debug builds, a missing network throws. In other builds, it only logs and returns
        // before the container is shown.
        if (!AppSession.hasCurrentNetwork) {
            Timber.e("Begin Completion invoked without having a current network set!")
            if (Config.isDebug()) throw IllegalStateException("Current Network Required!")
            return
        }
        showContainer(animated = true, addToBackStack = true)
        beginStrategy(InternalOnboardingStrategy.COMPLETION)
    }

    fun beginMembershipStatus() {
        Timber.d("Starting Internal Membership Status Strategy...")

        // The user check follows the same pattern: it throws in debug builds and only logs
        // otherwise, without showing the container.
        if (AppSession.hasCurrentUser) {
            showContainer(animated = true, addToBackStack = true)
            beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
        } else {
            Timber.e("Begin Membership Status invoked without having a current user!")
            if (Config.isDebug()) throw IllegalStateException("Current User Required!")
        }
    }

    fun beginOrContinuePlanSelection(
        bundleFull : BundleData,
        plan   : PlanData,
        onSuccess : MNAction,
        onFailure : MNConsumer<CommandError>
    ) {
        // The bundle and plan are stored before any check, so they remain set even if the later
        // refresh fails.
        InternalOnboarding.paymentInfo.setBundleAndPlan(bundleFull, plan)

        val isPaidNetwork = Network.intermediate(true).isPaid
        // When the network is not paid or no user is signed in, the flow advances and succeeds
        // without any server call.
        if(!isPaidNetwork || !AppSession.hasCurrentUser) {
            InternalOnboarding.navigator.currentStrategy.goForward()
            onSuccess.run()
            return
        }

        // While switching bundles or during plan modification, the membership status is refreshed
        // instead of advancing. Its success callback is empty, so the strategy does not move
        // forward here.
        if(InternalOnboarding.isSwitchingBundles || AppSession.membershipStatus.isSwitchingBundles
            || InternalOnboarding.navigator.currentStrategyType == InternalOnboardingStrategy.PLAN_MODIFICATION) {
            AppSession.membershipStatus.refreshMembershipStatus(FragmentNavigator.getSubscriptionHandler(),
                {},
                {
                    onFailure.accept(it)
                }
            )
        } else {
            InternalOnboarding.navigator.currentStrategy.goForward()
        }

        // Runs right after the refresh is started, not when it completes, so onFailure can still
        // fire after onSuccess has already run.
        onSuccess.run()
    }

    fun beginResume() {
        // Clearing the stack first makes the resume strategy the only stacked entry.
        strategyStack.clear()
        showContainer(animated = false, addToBackStack = true)

        Timber.d("Resuming Internal Onboarding ...")
        beginStrategy(InternalOnboardingStrategy.RESUME_INTERNAL_ONBOARDING)
    }

    fun beginLaunch() {
        showContainer(animated = false, addToBackStack = true)
        beginStrategy(InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING)
    }

    fun beginStrategy(
        strategy: InternalOnboardingStrategy,
        from: InternalOnboardingScreen = InternalOnboardingScreen.NONE,
        popCurrent: Boolean = false,
        deDup : Boolean = false // If TRUE, will do a 3 strategy look-back to remove strategy & screen combo duplicates
    ) {
        Timber.d("Beginning New Strategy: $strategy...")
        // popCurrent replaces the top entry instead of stacking on it. The flow is published
        // before begin(from), so begin already sees the new strategy as current.
        val newStrategy = strategy.createStrategyInstance()
            .apply Strategy@ {
                if (popCurrent) strategyStack.removeLastOrNull()

                strategyStack.add(this@Strategy)
                strategyStateFlow.value = this@Strategy

                begin(from)
            }

        // lookBackIndex = lastIndex - 2. For example, with 5 entries (lastIndex 4), it checks
        // index 2, which is two below the new top. That entry is removed if it has the same
        // strategy type and already holds the new strategy's current screen. With fewer than 3
        // entries, the index is negative and getOrNull returns null.
        if(deDup) {
            val lookBackIndex = strategyStack.lastIndex - previousStrategyDepth
            val lookbackStrategy = strategyStack.getOrNull(lookBackIndex)

            if (lookbackStrategy != null
                && InternalOnboardingStrategy.getEnumeratedType(lookbackStrategy) == currentStrategyType
                && lookbackStrategy.hasScreenTypeInStack(currentStrategy.currentScreenType)) {
                strategyStack.removeAt(lookBackIndex)
            }
        }
    }

    // Inserts a marker directly beneath the top entry, and does nothing when the stack is empty.
    // Popping the top afterwards publishes and resumes the marker.
    fun markPointOfNoReturn() {
        if (strategyStack.isNotEmpty()) {
            Timber.d("Marking point of no return in strategy stack...")
            strategyStack.add(
                strategyStack.size - 1,
                InternalPointOfNoReturnStrategy()
            )
        }
    }

    // When the stack empties, an abort strategy is begun and published but never pushed onto the
    // stack.
    fun popCurrentStrategy() {
        popCurrentStrategySilent()

        val previousStrategy = strategyStack.lastOrNull()
        if (previousStrategy != null) {
            strategyStateFlow.value = previousStrategy
            previousStrategy.resume()
        } else {
            val abortStrategy = InternalAbortStrategy().apply { begin() }
            strategyStateFlow.value = abortStrategy
        }
    }

    // Does not touch the flow and does not resume anything, so currentStrategy keeps referring to
    // the removed instance.
    fun popCurrentStrategySilent() { strategyStack.removeLastOrNull() }

    fun clearStrategyStack() {
        Timber.d("Cleaning up the Strategy stack")
        strategyStack.clear()
    }

    companion object {
        /**
         * The look-back distance shared by previousStrategy and the de-duplication in
         * beginStrategy.
         */
        private const val previousStrategyDepth = 2

        private fun showContainer(
            animated: Boolean,
            addToBackStack: Boolean
        ) {
            Timber.d("Launching Internal Onboarding Fragment Container, shell for all Internal Onboarding screens...")

            // Maps animated to animationType 1 or 0, and sets skipOnBack as the inverse of
            // addToBackStack. Every caller passes addToBackStack = true.
            FragmentNavigator.showFragment(
                InternalOnboardingContainerFragment(),
                animationType = if (animated) 1 else 0,
                skipOnBack = !addToBackStack
            )
        }
    }
}
