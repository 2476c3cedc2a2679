/*
 * Holds one onboarding strategy's screen history and publishes which screen to show. Moving
 * forward pushes onto screenStack and emits a FORWARD ScreenState through currentScreen. Moving
 * back pops the stack and emits BACKWARD, and once the stack is empty,
 * ExternalOnboarding.navigator pops this strategy. The bypass fields record where to return after
 * a detour strategy, and finishBypass reads them.
 */
package com.syrino.android.features.onboarding.external.strategy

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.ScreenTransition
import com.syrino.android.extensions.simpleName
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalEmptyOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

abstract class BaseExternalStrategy
{
    data class ScreenState(val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE, val transition: ScreenTransition = ScreenTransition.FORWARD)

    var bypassFinishedHandler: MNAction? = null
    // Set together with bypassReturnTargetScreen; if this stays NONE, finishBypass pops this
    // strategy silently instead of starting a return strategy.
    var bypassReturnTargetStrategy: ExternalOnboardingStrategy = ExternalOnboardingStrategy.NONE
    var bypassReturnTargetScreen: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE

    // Ordered oldest first, and the last entry is the screen on display, which resume and
    // navigateBackToPrevious both rely on.
    val screenStack: MutableList<ExternalOnboardingScreen> = ArrayList()

    // A new ScreenState is emitted only when it differs from the current value, because
    // MutableStateFlow drops equal values.
    val currentScreen = MutableStateFlow(ScreenState())

    val currentScreenType: ExternalOnboardingScreen
        get() = currentScreen.value.screen

    val currentStrategyType: ExternalOnboardingStrategy
        get() = ExternalOnboardingStrategy.getEnumeratedType(this)

    abstract fun begin(from: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE)
    abstract fun canGoForward(): Boolean
    
    open fun canGoBack() = true

    open fun goForward()
    {
        App.beginTerminalFailure()
    }

    open fun goBack()
    {
        if(canGoBack())
        {
            navigateBackToPrevious()
        }
    }

    open fun resume()
    {
        // Shows the top of the stack again with a BACKWARD transition without removing it, and an
        // empty stack pops the strategy.
        if(screenStack.isEmpty())
        {
            popStrategy()
        }
        else
        {
            val screenState = ScreenState(screenStack.last(), ScreenTransition.BACKWARD)

            currentScreen.value = screenState
        }
    }

    fun popStrategy() = ExternalOnboarding.navigator.popCurrentStrategy()

    fun beginStrategy(strategy: ExternalOnboardingStrategy, from: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE, popCurrent: Boolean = false, deDup: Boolean = false)
    {
        ExternalOnboarding.navigator.beginStrategy(strategy, from, popCurrent, deDup)
    }

    fun beginBypassStrategy(strategy: ExternalOnboardingStrategy, bypassToScreen: ExternalOnboardingScreen, bypassToStrategy: ExternalOnboardingStrategy = ExternalOnboarding.navigator.currentStrategyType)
    {
        ExternalOnboarding.navigator.beginBypassStrategy(strategy, bypassToScreen, bypassToStrategy)
    }

    fun navigateForwardTo(screen: ExternalOnboardingScreen, removeCurrentFromStack: Boolean = false)
    {
        Timber.d("Pushing $screen to ${simpleName()} Screen Stack")

        // Replaces the current screen instead of stacking: with [A, B], navigateForwardTo(C, true)
        // gives [A, C], and on an empty stack the removal does nothing.
        if(removeCurrentFromStack)
        {
            screenStack.removeLastOrNull()
        }

        screenStack.add(screen)

        val screenState = ScreenState(screen, ScreenTransition.FORWARD)

        currentScreen.value = screenState
    }

    fun navigateBackToPrevious()
    {
        // The keyboard is hidden first, even when the whole strategy is about to be popped.
        AppUtil.hideKeyboard()

        screenStack.removeLastOrNull()

        // With one entry, e.g. [A], the pop leaves the stack empty, so going back from the first
        // screen leaves the strategy.
        if(screenStack.isEmpty())
        {
            Timber.d("Ending Strategy ${simpleName()}; Screen Stack Empty")
            popStrategy()
        }
        else
        {
            Timber.d("Navigating Strategy ${simpleName()} Screen Back to ${screenStack.last()}")

            val screenState = ScreenState(screenStack.last(), ScreenTransition.BACKWARD)

            currentScreen.value = screenState
        }
    }

    fun clearNavigationHistory()
    {
        Timber.d("Clearing Navigation History...")

        if(screenStack.count() > 1)
        {
            Timber.d("Clearing Screen History (${screenStack.count() - 1} Screens)...")

            // Only the current (last) screen is kept
            val startScreen = screenStack.removeLast()

            // For [A, B, C] this leaves [C], so going back from C ends the strategy.
            screenStack.clear()
            screenStack.add(startScreen)
        }

        // Runs even when the stack held one entry or none.
        ExternalOnboarding.navigator.markPointOfNoReturn()
    }

    fun hasScreenTypeInStack(screenType: ExternalOnboardingScreen): Boolean
    {
        return screenStack.contains(screenType)
    }

    open fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): BaseExternalOnboardingFragmentModel
    {
        // The base version still returns an ExternalEmptyOnboardingFragmentModel bound to the
        // given handler after beginning a terminal failure.
        App.beginTerminalFailure()

        return ExternalEmptyOnboardingFragmentModel(handler)
    }

    fun finishBypass()
    {
        if(bypassReturnTargetStrategy != ExternalOnboardingStrategy.NONE)
        {
            Timber.d("Finishing Bypass and returning to $bypassReturnTargetStrategy : $bypassReturnTargetScreen")

            // Passes popCurrent as true so the navigator pops this bypass strategy while starting
            // the return target at bypassReturnTargetScreen; the handler runs after this call in
            // both branches.
            beginStrategy(bypassReturnTargetStrategy, bypassReturnTargetScreen, true)
            bypassFinishedHandler?.run()
        }
        else
        {
            Timber.d("Finishing Bypass and invoking callback...")

            ExternalOnboarding.navigator.popCurrentStrategySilent()
            bypassFinishedHandler?.run()
        }
    }
}
