/*
 * Hosts the internal onboarding flow as a popup container: it follows
 * InternalOnboarding.navigator's stream of strategies and, for each strategy, that strategy's
 * stream of screen transitions, swapping child fragments into binding.container. Each new strategy
 * cancels the job watching the previous one, so only the latest strategy drives the screens. Back
 * presses are consumed and handed to the current strategy's goBack. An EXIT screen reports
 * completion, navigates back and clears InternalOnboarding.
 */
package com.syrino.android.features.onboarding.internal.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.OnBackInterceptListener
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.ScreenTransition
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.app.network.CommandError
import com.syrino.android.databinding.ContainerInternalOnboardingBinding
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import timber.log.Timber

@SingleInstanceNavigation
@StabilityInferred(parameters = 0)
class InternalOnboardingContainerFragment : MBFragment(), OnBackInterceptListener,
  DisableSpaceContext {

  lateinit var binding: ContainerInternalOnboardingBinding
  /**
   * Job collecting the current strategy's screens; kept so the next strategy emission can cancel
   * it before starting its own collection.
   */
  private var strategyJob: Job? = null

  override fun isPopupNavigation() = true

  /**
   * Returns true so the back press counts as handled here; the strategy decides which screen to
   * show next or whether to exit.
   */
  override fun onBackPressed(): Boolean {
    InternalOnboarding.navigator.currentStrategy.goBack()
    return true
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val layout = inflater.inflate(R.layout.container_internal_onboarding, container, false)
    binding = ContainerInternalOnboardingBinding.bind(layout)
    return layout
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    FullScreenContainerDialog.getInstance()?.removeTitleComponent()

    // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
    // restarts with the next onViewCreated.
    viewLifecycleOwner.lifecycleScope.launch {
      InternalOnboarding.navigator.currentStrategyFlow.collect(StrategyCollector(this@InternalOnboardingContainerFragment))
    }
  }

  private fun setCurrentFragment(screen: InternalOnboardingScreen, transition: ScreenTransition) {
    val transaction = childFragmentManager.beginTransaction()
    AnimationHelper.setFragmentAnimation(transaction, transition.animation)
    // Replace rather than add, so the container holds one screen at a time and the transition
    // animation set just above applies to the swap.
    transaction.replace(binding.container.id, screen.createScreenInstance())
    transaction.commit()
  }

  private class StrategyCollector(private val fragment: InternalOnboardingContainerFragment) :
    FlowCollector<BaseInternalStrategy> {
    override suspend fun emit(value: BaseInternalStrategy) {
      // Each new strategy replaces the collection of the previous strategy's screens
      fragment.strategyJob?.cancel()
      // Launched separately rather than collected inline, because collecting here would suspend
      // emit and block later strategy emissions from arriving.
      fragment.strategyJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
        value.currentScreen.collect { screenTransition ->
          when (screenTransition.screen) {
            // NONE only logs, leaving whatever screen is already shown in place.
            InternalOnboardingScreen.NONE -> {
              Timber.w("No Internal Onboarding UI Requested")
            }

            InternalOnboardingScreen.EXIT -> {
              // The completion callback is called before the container navigates away and
              // InternalOnboarding is cleared.
              InternalOnboarding.onBuyBundleResult?.accept(
                InternalOnboardingResultStatus.COMPLETED, CommandError.NONE)
              Timber.d("Exit Requested. InternalOnboardingContainerFragment is shutting down...")
              FragmentNavigator.handleBackPressed()
              InternalOnboarding.clear()
            }

            else -> {
              Timber.d("Screen Transition: ${value.currentStrategyType}::${screenTransition.screen}::${screenTransition.transition}")

              val screen = screenTransition.screen
              val transition = screenTransition.transition
              // Every other screen value becomes a child fragment via createScreenInstance,
              // animated with the transition emitted alongside it.
              fragment.setCurrentFragment(screen, transition)
            }
          }
        }
      }
    }
  }
}
