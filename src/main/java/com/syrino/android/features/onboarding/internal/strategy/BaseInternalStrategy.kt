/*
 * Strategies move between screens through navigateForwardTo and goBack, which edit screenStack and
 * then write a new ScreenState into currentScreen, tagged FORWARD or BACKWARD. Work beyond a
 * single strategy goes to InternalOnboarding.navigator, which begins, bypasses and pops
 * strategies. When a back step or resume finds the stack empty, the strategy asks the navigator to
 * pop it. The three bypass fields hold where to go once a bypass strategy is done, and
 * finishBypass acts on them.
 */
package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.ScreenTransition
import com.syrino.android.extensions.simpleName
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.InternalEmptyOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

/**
 * Base for an internal onboarding flow; it keeps its own stack of screens and publishes the
 * visible one through currentScreen, the stack's last entry being the current screen.
 */
abstract class BaseInternalStrategy
{
    // The defaults are what currentScreen holds until a screen is first set.
    data class ScreenState(val screen: InternalOnboardingScreen = InternalOnboardingScreen.NONE, val transition: ScreenTransition = ScreenTransition.FORWARD)

    // Run by finishBypass after its navigation step, in both of its branches.
    var bypassFinishedHandler: MNAction? = null
    // Left at NONE, finishBypass pops this strategy silently instead of beginning a return
    // strategy at bypassReturnTargetScreen.
    var bypassReturnTargetStrategy: InternalOnboardingStrategy = InternalOnboardingStrategy.NONE
    var bypassReturnTargetScreen: InternalOnboardingScreen = InternalOnboardingScreen.NONE

    val screenStack: MutableList<InternalOnboardingScreen> = ArrayList()

    // A StateFlow skips a value equal to its current one, so setting the same screen with the same
    // transition again emits nothing.
    val currentScreen = MutableStateFlow(ScreenState())

    val currentScreenType: InternalOnboardingScreen
        get() = currentScreen.value.screen

    val currentStrategyType: InternalOnboardingStrategy
        get() = InternalOnboardingStrategy.getEnumeratedType(this)

    // Overrides inherit this default, so a call to begin() passes NONE.
    abstract fun begin(from: InternalOnboardingScreen = InternalOnboardingScreen.NONE)
    abstract fun canGoForward(): Boolean

    open fun canGoBack() = true

    // Subclasses that move forward override this; reaching the base version is a fatal failure.
    open fun goForward()
    {
        App.beginTerminalFailure()
    }

    open fun goBack()
    {
        if (canGoBack())
        {
            navigateBackToPrevious()
        }
    }

    open fun resume()
    {
        // With an empty stack there is nothing to show again, so the strategy is popped instead of
        // emitting a screen.
        if (screenStack.isEmpty())
        {
            popStrategy()
        }
        else
        {
            currentScreen.value = ScreenState(screenStack.last(), ScreenTransition.BACKWARD)
        }
    }

    fun popStrategy() = InternalOnboarding.navigator.popCurrentStrategy()

    fun beginStrategy(strategy: InternalOnboardingStrategy, from: InternalOnboardingScreen = InternalOnboardingScreen.NONE, popCurrent: Boolean = false, deDup: Boolean = false)
    {
        InternalOnboarding.navigator.beginStrategy(strategy, from, popCurrent, deDup)
    }

    // bypassToStrategy defaults to the navigator's current strategy type, read at the moment of
    // the call.
    fun beginBypassStrategy(strategy: InternalOnboardingStrategy, bypassToScreen: InternalOnboardingScreen, bypassToStrategy: InternalOnboardingStrategy = InternalOnboarding.navigator.currentStrategyType)
    {
        InternalOnboarding.navigator.beginBypassStrategy(strategy, bypassToScreen, bypassToStrategy)
    }

    // With removeCurrentFromStack the current screen is replaced rather than stacked.
    fun navigateForwardTo(screen: InternalOnboardingScreen, removeCurrentFromStack: Boolean = false)
    {
        Timber.d("Pushing $screen to ${simpleName()} Screen Stack")

        if (removeCurrentFromStack)
        {
            // Example: with [A, B], navigating to C with true gives [A, C]; on an empty stack the
            // removal does nothing and the result is [C].
            screenStack.removeLastOrNull()
        }

        screenStack.add(screen)

        currentScreen.value = ScreenState(screen, ScreenTransition.FORWARD)
    }

    // Pops the current screen; once the stack is empty the whole strategy is popped.
    fun navigateBackToPrevious()
    {
        // The keyboard is hidden before the screen changes, including when the whole strategy is
        // popped.
        AppUtil.hideKeyboard()

        // Example: [A, B] becomes [A] and A is shown going BACKWARD; [A] becomes empty and the
        // strategy is popped; an empty stack stays empty and also pops.
        screenStack.removeLastOrNull()

        if (screenStack.isEmpty())
        {
            Timber.d("Ending Strategy ${simpleName()}; Screen Stack Empty")
            popStrategy()
        }
        else
        {
            Timber.d("Navigating Strategy ${simpleName()} Screen Back to ${screenStack.last()}")

            currentScreen.value = ScreenState(screenStack.last(), ScreenTransition.BACKWARD)
        }
    }

    // Keeps only the current screen and marks the navigator, so back ends the flow.
    fun clearNavigationHistory()
    {
        // Example: [A, B, C] becomes [C]; with zero or one entries the stack is left unchanged,
        // but the navigator is still marked.
        if (screenStack.count() > 1)
        {
            val startScreen = screenStack.removeLast()

            screenStack.clear()
            screenStack.add(startScreen)
        }

        InternalOnboarding.navigator.markPointOfNoReturn()
    }

    fun hasScreenTypeInStack(screenType: InternalOnboardingScreen): Boolean
    {
        return screenStack.contains(screenType)
    }

    // Strategies override this; the empty model is returned only after the terminal failure has
    // begun.
    open fun createViewModel(handler: SubscriptionHandler, targetScreen: InternalOnboardingScreen): BaseInternalOnboardingFragmentModel
    {
        App.beginTerminalFailure()

        return InternalEmptyOnboardingFragmentModel(handler)
    }

    fun finishBypass()
    {
        if (bypassReturnTargetStrategy != InternalOnboardingStrategy.NONE)
        {
            // The third argument passes true as popCurrent, and deDup is left false.
            beginStrategy(bypassReturnTargetStrategy, bypassReturnTargetScreen, true)
            bypassFinishedHandler?.run()
        }
        else
        {
            InternalOnboarding.navigator.popCurrentStrategySilent()
            bypassFinishedHandler?.run()
        }
    }
}
