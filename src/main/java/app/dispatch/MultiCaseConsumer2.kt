/*
 * Sends an accepted value to one of five reactions chosen by caseId. These cover reporting a
 * sign-in failure, processing a user update, fetching an event's next instance, opening the
 * bundled-product about popup and syncing a button with a checkbox. first and second carry each
 * case's collaborators and are cast per case, so wrong types fail only when accept runs.
 */
package app.dispatch

import app.handlers4.DispatchingAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.realtime.data.UserUpdatedData
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.user.api.UserUpdatedAffectedEntities
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LinkModel
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

// Serializable consumer whose behaviour is picked by caseId; first and second hold the captured values.
class MultiCaseConsumer2(val caseId: Int, val first: Any?, val second: Any?): MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(t: Any?)
    {
        when (caseId)
        {
            0 ->
            {
                Timber.e("Failed to fetch user from provided credentials: ${(t as CommandError).message}")
                // The failure result carries the error together with both credential flags read
                // from second.
                MNCallback.safeInvoke(
                    (first as MNConsumer<Any?>),
                    AppSessionResult.signInFailure
                    (
                        (t as CommandError),
                        ((second as ExternalUserCredentials)).hasPassword(),
                        second.hasExternalCredentials(),
                    )
                )

            }
            // Processing runs inside a coroutine launched in the event's own scope, not directly
            // on the caller's stack.
            1 -> {
                ((first as UserActivityEvent)).scope.launch {

                    (first as UserActivityEvent).processUserEvent(second as UserUpdatedData, (t as UserUpdatedAffectedEntities))

                }

            }
            2 ->
        {
            // Returns early when the link is already busy or the event has no next instance.
            // Because of ||, second is not cast when the link is busy.
            if((first as LinkModel).isBusy || (second as EventInfoComposite).event.hasNextInstance.not()) return
            first.setSpinnerAlignmentStyle(2)
            // Marking the link busy before the fetch makes any later call return early at the
            // check above while it stays busy.
            first.markBusy()

            (second as EventInfoComposite).event.fetchNextInstance(second,
                DispatchingAction(0, first, second),MultiActionConsumer(4, second, first)
            )


        }
            3 ->
            {
                // Only multi-product bundles continue; for any other bundle this case does
                // nothing.
                if (!((first as ExternalPlanAboutFragment).bundle.isMultiProductBundle)) return
                Timber.d("Showing Space About UI (Bundled Product Mode)...")

                // Both builder options are set before go() opens the popup for the given network.
                ContentController.selectSpaceForAboutPopup((second as Network))
                    .withForceSkipPlanAboutPage(true)
                    .withBundledProductMode(true)
                    .go()
            }
            else ->
            {
                ((first as LegacyButtonComponent).model).markEnabled(((second as CheckBoxComponent).model).isChecked)
            }
        }

    }
}
