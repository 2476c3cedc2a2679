/*
 * Hosts the external onboarding flow, swapping child screens in one container as
 * ExternalOnboarding.navigator directs. It collects the navigator's current-strategy flow, and for
 * each strategy follows that strategy's screen flow. Each screen state either commits a new child
 * fragment with the requested animation or exits onboarding, backward or forward. Back presses go
 * first to an open drawer, then to the current strategy, and then to the navigator's strategy
 * stack. Drawer open/closed state is tracked through a listener registered in onResume and removed
 * in onStop.
 */
package com.syrino.android.features.onboarding.external.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.OnBackInterceptListener
import com.syrino.android.app.managers.App
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.ScreenTransition
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.databinding.ContainerExternalOnboardingBinding
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

@SingleInstanceNavigation
class ExternalOnboardingContainerFragment : MBFragment(),
    OnBackInterceptListener,
    MainActivity.DrawerEventListener,
    DisableSpaceContext {

    /**
     * Assigned in onCreateView; its container id is the target of every screen transaction.
     */
    private lateinit var b: ContainerExternalOnboardingBinding
    /**
     * Job following the current strategy's screens; cancelled when a newer strategy arrives.
     */
    private var strategyJob: Job? = null
    /**
     * Written only by the drawer callbacks and read by onBackPressed.
     */
    private var drawerOpen = false

    /**
     * Returns true when the press is handled here. The order is: close an open drawer, let the
     * strategy step back, pop the strategy when the previous one is ABORT, otherwise return false.
     */
    override fun onBackPressed(): Boolean {
        return if (drawerOpen) {
            MBApplication.mainActivity.closeDrawer(true)
            true
        } else {
            return if (ExternalOnboarding.navigator.hasNavigationHistory) {
                if (ExternalOnboarding.navigator.currentStrategy.canGoBack()) {
                    ExternalOnboarding.navigator.currentStrategy.goBack()
                    true
                } else {
                    // Only an ABORT predecessor causes the current strategy to be popped here. Any
                    // other predecessor returns false, so the press is left to the caller.
                    if (ExternalOnboarding.navigator.previousStrategy == ExternalOnboardingStrategy.ABORT) {
                        ExternalOnboarding.navigator.popCurrentStrategy()
                        return true
                    }
                    false
                }
            } else {
                // With no navigation history, the activity is finished and false is still
                // returned.
                MBApplication.mainActivity.finish()
                false
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.container_external_onboarding, container, false).also {
            b = ContainerExternalOnboardingBinding.bind(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Launched in the fragment's lifecycleScope, so the strategy collection and every inner
        // screen job end with that scope.
        lifecycleScope.launch {
            ExternalOnboarding.navigator.currentStrategyFlow.collect { strategy ->
                // Only the latest strategy's screens are followed
                strategyJob?.cancel()
                // A separate job leaves the outer collect free to receive the next strategy while
                // this one's screens are followed.
                strategyJob = lifecycleScope.launch {
                    strategy.currentScreen.collect { state ->
                        when(state.screen) {
                            ExternalOnboardingScreen.NONE -> Timber.w("No Onboarding UI Requested")
                            // A backward exit is passed on to FragmentNavigator's back handling. A
                            // forward exit clears the onboarding state, then launches the app
                            // core.
                            ExternalOnboardingScreen.EXIT -> if (state.transition == ScreenTransition.BACKWARD) {
                                Timber.d("Onboarding Exit (Back) Requested")
                                FragmentNavigator.handleBackPressed()
                            } else {
                                Timber.d("Onboarding Exit (Forward) Requested")
                                ExternalOnboarding.clear()
                                App.launchAppCore(false)
                            }
                            // A screen asked for once the container's state is saved (a dialog dismissed as the
                            // activity goes) is not committed; the strategy keeps it for the container that follows.
                            else -> if (!childFragmentManager.isStateSaved) Timber.d("Screen Transition: ${strategy.currentStrategyType}::${state.screen}::${state.transition}").apply {
                                // The transaction runs inside apply on the log call, so it happens
                                // right after logging and only when the state is not saved.
                                childFragmentManager.beginTransaction().also { transaction ->
                                    AnimationHelper.setFragmentAnimation(transaction, state.transition.animation)
                                    // A fresh instance is created for each emission, so emitting
                                    // the same screen again rebuilds it.
                                    transaction.replace(b.container.id, state.screen.createScreenInstance())
                                    transaction.commit()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The drawer is disabled on each resume. The listener added here is removed in onStop, and
        // while it is registered its callbacks keep drawerOpen current for onBackPressed.
        MBApplication.mainActivity.disableDrawer()
        MBApplication.mainActivity.addDrawerEventListener(this)
    }

    override fun onStop() {
        super.onStop()
        MBApplication.mainActivity.removeDrawerEventListener(this)
    }

    override fun onDrawerOpened() {
        drawerOpen = true
    }

    override fun onDrawerClosed() {
        drawerOpen = false
    }
}
