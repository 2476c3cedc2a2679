/*
 * Keeps a stack of onboarding strategy objects and publishes the active one through a state flow,
 * so observers see each change of strategy. Most begin entry points check a session or network
 * precondition, show the onboarding container fragment, then push a newly created strategy. The
 * bypass variants also record where to return and a handler to run when the bypass ends. Popping
 * removes the top strategy and resumes the one beneath it, or starts an abort strategy when
 * nothing is left. Failed preconditions are logged and throw only in debug builds.
 */
package com.syrino.android.features.onboarding.external.models

import android.content.Intent
import app.dispatch7.SwitchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.features.onboarding.external.strategy.ExternalNoOpStrategy
import com.syrino.android.features.onboarding.external.strategy.exit.ExternalAbortStrategy
import com.syrino.android.features.onboarding.external.strategy.exit.ExternalPointOfNoReturnStrategy
import com.syrino.android.features.payments.PlanAboutLauncher
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

class ExternalOnboardingNavigator {

  /**
   * The last element is the top. The clear methods empty this list without touching
   * currentStrategyState, so the published strategy can outlive its stack entry.
   */
  private val strategyStack      = mutableListOf<BaseExternalStrategy>()
  val currentStrategy: BaseExternalStrategy
    get() = currentStrategyState.value
  /**
   * Starts as a no-op strategy, so currentStrategy has a value before any begin call.
   */
  private val currentStrategyState      = MutableStateFlow<BaseExternalStrategy>(ExternalNoOpStrategy())
  val currentStrategyFlow get() = currentStrategyState
  val currentStrategyType get() = ExternalOnboardingStrategy.getEnumeratedType(currentStrategy)
  /**
   * Searches from the top for the newest strategy whose type is a prime strategy, and gives NONE
   * when the stack holds none.
   */
  val currentPrimeStrategyType
    get() = strategyStack.lastOrNull { ExternalOnboardingStrategy.getEnumeratedType(it).isPrimeStrategy() }
      ?.let { ExternalOnboardingStrategy.getEnumeratedType(it) } ?: ExternalOnboardingStrategy.NONE
  @get:JvmName("hasStrategy")
  val hasStrategy         get() = strategyStack.isNotEmpty()
  /**
   * With a depth of 2, takeLast(2).first() is the entry just below the top. For example, [A, B, C]
   * yields B's currentStrategyType, while a stack with fewer than two entries yields NONE.
   */
  val previousStrategy    get() = strategyStack.size.let { size ->
    if (size < previousStrategyDepth) ExternalOnboardingStrategy.NONE else strategyStack.takeLast(previousStrategyDepth).first().currentStrategyType
  }
  /**
   * Collects the prime strategies in stack order, drops the newest, and reports the next newest.
   * For example, primes [P1, P2] give P1, and a single prime gives NONE.
   */
  val previousPrimeStrategyType
    get() = strategyStack.filter { ExternalOnboardingStrategy.getEnumeratedType(it).isPrimeStrategy() }.toMutableList().apply {
      removeLastOrNull()
    }.lastOrNull()?.let { ExternalOnboardingStrategy.getEnumeratedType(it) } ?: ExternalOnboardingStrategy.NONE
  /**
   * True when more than one strategy is stacked, or when the current strategy can step back within
   * its own screens.
   */
  val hasNavigationHistory get() = strategyStack.size > 1 || currentStrategy.canGoBack()

  /**
   * The default return strategy is evaluated at call time, before the push, so it names the type
   * that was current beforehand. The flow is updated only after begin() runs.
   */
  fun beginBypassStrategy(
    strategy: ExternalOnboardingStrategy,
    bypassToScreen: ExternalOnboardingScreen,
    bypassToStrategy: ExternalOnboardingStrategy = currentStrategyType,
    bypassFinishedCallback: MNAction? = null
  ) {
    timber.log.Timber.d("Beginning New Bypass Strategy: $strategy...")
    val newStrategy = strategy.createStrategyInstance()
    strategyStack.add(newStrategy)
    newStrategy.apply {
      bypassReturnTargetScreen = bypassToScreen
      this.bypassReturnTargetStrategy = bypassToStrategy
      bypassFinishedHandler = bypassFinishedCallback
    }
    newStrategy.begin()
    currentStrategyState.value = newStrategy
  }

  /**
   * Both return targets are NONE, so the callback is the only signal that the bypass has finished.
   */
  fun beginBypassStrategyWithCallback(
    strategy: ExternalOnboardingStrategy,
    bypassFinishedCallback: MNAction
  ) {
    timber.log.Timber.d("Beginning New Bypass with Callback Strategy: $strategy")
    val newStrategy = strategy.createStrategyInstance()
    strategyStack.add(newStrategy)
    newStrategy.apply {
      bypassReturnTargetScreen = ExternalOnboardingScreen.NONE
      bypassReturnTargetStrategy = ExternalOnboardingStrategy.NONE
      bypassFinishedHandler = bypassFinishedCallback
    }
    newStrategy.begin()
    currentStrategyState.value = newStrategy
  }

  /**
   * Only logs in release builds; nothing is pushed and the current strategy stays as it is.
   */
  fun beginChooser() {
    timber.log.Timber.e("Cannot join a different network on a single-tenant build!")

    if (Config.isDebug()) {
      throw IllegalStateException("Multi-Tenant Build Required!")
    }
  }


  /**
   * Without a current network, release builds return without showing the container or changing the
   * stack.
   */
  fun beginCompletion() {
    Timber.d("Starting Completion Strategy...")
    if (AppSession.hasCurrentNetwork) {
      showOnboardingContainer(true, withAnimation = true)
      beginStrategy(ExternalOnboardingStrategy.COMPLETION)
    } else {
      Timber.e("Begin Completion invoked without having a current network set!")
      if (Config.isDebug()) {
        throw IllegalStateException("Current Network Required!")
      }
    }
  }

  /**
   * Has no precondition. Passing newStack false makes the container use animation type 0.
   */
  fun beginLaunch() {
    showOnboardingContainer(false, withAnimation = true)
    Timber.d("Starting Onboarding (Single-Tenant)...")
    beginStrategy(ExternalOnboardingStrategy.LAUNCH_SINGLE_TENANT)
  }

  fun beginMembershipStatus() {
    Timber.d("Starting Membership Status Strategy...")
    if (AppSession.hasCurrentUser) {
      showOnboardingContainer(true, withAnimation = true)
      beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
    } else {
      Timber.e("Begin Membership Status invoked without having a current user!")
      if (Config.isDebug()) {
        throw IllegalStateException("Current User Required!")
      }
    }
  }

  fun beginNetworkCreate() {
    timber.log.Timber.w("Begin Network Create was invoked from a single tenant build!")

    if (Config.isDebug()) {
      throw IllegalStateException("Multi-Tenant Build Required!")
    }
  }

  /**
   * Requires an intermediate network to be set before the sign-in strategy can start.
   */
  fun beginNetworkSignIn() {
    if (Network.hasIntermediate()) {
      Timber.d("Launching Network Back In...")
      showOnboardingContainer(true, withAnimation = true)
      beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN)
    } else {
      timber.log.Timber.w("Begin Network Sign In was invoked without an intermediate network set!")
      if (Config.isDebug()) {
        throw IllegalStateException("Intermediate Network Required!")
      }
    }
  }

  fun beginNetworkSignUp() {
    if (Network.hasIntermediate()) {
      Timber.d("Launching Network Sign Up...")
      showOnboardingContainer(true, withAnimation = true)
      beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
    } else {
      timber.log.Timber.w("Begin Network Sign Up was invoked without an intermediate network set!")
      if (Config.isDebug()) {
        throw IllegalStateException("Intermediate Network Required!")
      }
    }
  }

  /**
   * The bundle and plan are stored first, so both paths below see the new selection.
   */
  fun beginOrContinuePlanSelection(
    bundleFull: BundleData,
    plan: PlanData,
    onSuccess: MNAction,
    onFailure: MNConsumer<CommandError>
  ) {
    ExternalOnboarding.userCredentials.setBundleAndPlan(bundleFull, plan)
    // Only a paid intermediate network with a signed-in user can take the refresh path. Every
    // other case advances one step and reports success at once.
    if (Network.intermediate(true).isPaid && AppSession.hasCurrentUser) {
      // When switching bundles, onSuccess or onFailure runs once the refresh result arrives.
      if (ExternalOnboarding.userCredentials.isSwitchingBundles ||
        AppSession.membershipStatus.isSwitchingBundles ||
        ExternalOnboarding.navigator.currentStrategyType == ExternalOnboardingStrategy.PLAN_MODIFICATION) {
        AppSession.membershipStatus.refreshMembershipStatus(
          FragmentNavigator.subscriptionHandler,
          { onSuccess.run() },
          { error -> onFailure.accept(error) }
        )
      } else {
        // Goes through the shared ExternalOnboarding.navigator instance rather than this object.
        ExternalOnboarding.navigator.currentStrategy.goForward()
        onSuccess.run()
      }
    } else {
      ExternalOnboarding.navigator.currentStrategy.goForward()
      onSuccess.run()
    }
  }

  /**
   * Clearing first makes plan modification the only stacked strategy.
   */
  fun beginPaymentRecovery() {
    Timber.d("Beginning Payment Recovery Flow...")
    showOnboardingContainer(true, withAnimation = true)
    clearStrategyStack()
    beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
  }

  /**
   * Empties the stack before the push, so sign-in becomes the only entry.
   */
  fun beginRelaunch() {
    strategyStack.clear()
    showOnboardingContainer(false, withAnimation = true)
    Timber.d("Restarting Onboarding (Single-Tenant)...")
    beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN)
  }

  fun beginStrategy(strategy: ExternalOnboardingStrategy,
                    from: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE,
                    popCurrentStrategy: Boolean = false,
                    deDupeIfIdentical: Boolean = false
  ) {
    timber.log.Timber.d("Beginning New Strategy: $strategy...")
    val newStrategy = strategy.createStrategyInstance()
    // Replaces the top entry instead of stacking on top of it.
    if (popCurrentStrategy) {
      strategyStack.removeLastOrNull()
    }
    strategyStack.add(newStrategy)
    // Publishing before begin(from) makes the new strategy current while it begins.
    currentStrategyState.value = newStrategy
    newStrategy.begin(from)

    // Looks two entries below the new top. For example, in [A, B, A'] lastIndex is 2, so index 0
    // gives A. If A has the same type as A' and already holds A's current screen in its screen
    // stack, A is removed, leaving [B, A']. With fewer than three entries, getOrNull returns null
    // and nothing is removed.
    if (deDupeIfIdentical) {
      val indexToCheck = strategyStack.lastIndex - previousStrategyDepth
      val previousStrategyToRemove = strategyStack.getOrNull(indexToCheck)

      if (previousStrategyToRemove != null) {
        val prevStrategyEnum = ExternalOnboardingStrategy.getEnumeratedType(previousStrategyToRemove)

        if (prevStrategyEnum == currentStrategyType &&
          previousStrategyToRemove.hasScreenTypeInStack(currentStrategy.currentScreenType)) {
          strategyStack.removeAt(indexToCheck)
        }
      }


    }
  }

  /**
   * Leaves currentStrategyState unchanged.
   */
  fun clearStrategyStack() {
    Timber.d("Cleaning up the Strategy stack")
    strategyStack.clear()
  }

  fun launchPlanAbout(onResult: MNConsumer<Boolean>, bundle: BundleThinData) {
    timber.log.Timber.d("Launching Plan About UI...")
    // A non-external bundle is reported as true without launching any UI.
    if (!bundle.isExternalBundle) {
      Timber.w("Launch Plan About invoked with a non-external bundle type!")
      onResult.accept(true)
      return
    }

    // An error reports false; dismissal is routed through a SwitchConsumer built with this
    // navigator and onResult.
    PlanAboutLauncher.forBundle(bundle)
      .withErrorHandler { onResult.accept(false) }
      .withDismissHandler(SwitchConsumer<Intent>(5, this, onResult))
      .go()
  }

  /**
   * Inserts the marker just below the top entry. For example, [A, B] becomes [A, Marker, B], so
   * popping B exposes the marker. On an empty stack this does nothing.
   */
  fun markPointOfNoReturn() {
    if (strategyStack.isNotEmpty()) {
      Timber.d("Marking point of no return in strategy stack...")
      strategyStack.add(strategyStack.size - 1, ExternalPointOfNoReturnStrategy())
    }
  }

  fun popCurrentStrategy() {
    popCurrentStrategySilent()
    strategyStack.lastOrNull()?.let {
      currentStrategyState.value = it
      it.resume()
    }
    // The abort strategy becomes current but is not pushed, so hasStrategy stays false.
    if (strategyStack.isEmpty()) {
      ExternalAbortStrategy().apply {
        begin()
        currentStrategyState.value = this
      }
    }
  }

  /**
   * Removes the top entry without updating the flow or resuming anything. Callers must set the
   * current strategy themselves, as popCurrentStrategy does.
   */
  fun popCurrentStrategySilent() {
    strategyStack.removeLastOrNull()
  }

  companion object {
    /**
     * Counts the top entry as 1, so 2 names the entry directly beneath it.
     */
    private const val previousStrategyDepth       = 2

    /**
     * Always clears the fragment stack. Animation type is 1 only when both withAnimation and
     * newStack are true, otherwise 0.
     */
    private fun showOnboardingContainer(newStack: Boolean, withAnimation: Boolean) {
      timber.log.Timber.d("Launching Onboarding Container...")
      FragmentNavigator.showFragment(
        ExternalOnboardingContainerFragment(),
        clearStack = true,
        animationType = if (withAnimation && newStack) 1 else 0
      )
    }

  }

}
