/*
 * Turns the membership problem found by diagnosis into the next onboarding step. With no problem,
 * it starts the completion strategy. A new onboarding session adds the bundle to the current
 * user's pending bundles, sends an update event for each space in the bundle, and refreshes
 * membership status. Any other problem begins a launch on the shared navigator and then starts the
 * membership status strategy.
 */
package com.syrino.android.features.onboarding.internal

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.midetec.api.SpaceUpdatedEvent
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnboardingResultCallback(private val handler: SubscriptionHandler,
                                        private val bundle: BundleData,
                                        private val coroutineScope: CoroutineScope) : MNConsumer<InternalMembershipProblem> {
    override fun acceptThrows(membershipProblem: InternalMembershipProblem) {
        when(membershipProblem) {
            InternalMembershipProblem.NONE -> {
                InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.COMPLETION)
            }

            InternalMembershipProblem.STARTING_NEW_INTERNAL_ONBOARDING_SESSION -> {
                // Called before the events are launched and before the refresh starts.
                User.current().appendPendingBundle(bundle.id)

                // Notify listeners that every space in the bundle has changed
                coroutineScope.launch {
                    // Each product is cast to Space, so every product in the bundle must be a
                    // Space for the cast to succeed; the events are sent inside the given
                    // coroutine scope.
                    for (space in bundle.getProducts()) {
                        // Here, this is the scope of the launched coroutine, passed as the event's
                        // second argument.
                        MBApplication.eventBus.send(SpaceUpdatedEvent(space as Space), this)
                    }
                }

                InternalOnboarding.membershipStatus.refreshMembershipStatus(
                    handler = handler,
                    bundleId = bundle.id,
                    onSuccess = {},
                    onError = {}
                )
            }

            else -> {
                InternalOnboarding.navigator.apply {
                    // Covers every problem other than the two above, calling beginLaunch before
                    // beginStrategy on the same navigator.
                    beginLaunch()
                    beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
                }
            }
        }
    }
}
