/*
 * Handles the result of an indicator feed request, choosing its job from the kind passed at
 * construction. Kind 0 takes a page of upcoming event instances and stores each event on its
 * space's indicator in IndicatorsRepository, then asks for the next page with the same callbacks.
 * It stops when an event is too far off or a page comes back empty. Any other kind handles a
 * failed bundle purchase command. Both branches end by running the shared action, directly or
 * through a later call.
 */
package app.events.indicators

import app.network.consumers.ResponseActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Event
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import onboarding.external.callbacks.NetworkRefreshConsumer
import timber.log.Timber
import java.io.Serializable
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The meaning of argument and secondary depends on kind: for 0 they are a String? cursor and an
 * MNConsumer for errors, and for other kinds an MBFragment and an ExternalPaymentFragmentModel.
 */
class IndicatorFetchConsumer(
    private val kind: Int,
    private val action: MNAction,
    private val argument: Any?,
    private val secondary: Any?,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val cursor = argument as String?
                val onError = secondary as MNConsumer<Any?>
                val response = value as ListData<EventInstanceData>
                val repo = IndicatorsRepository
                if (!response.isEmpty()) {
                    for (item in response.items) {
                        val event = Event(item.event)
                        // The time between now and the event start is compared in milliseconds
                        // with the configured time to live; for example, 30 minutes gives
                        // 1,800,000 ms.
                        val elapsed = TimeWizard.epochTimeDifference(1L, System.currentTimeMillis(), event.eventStart.toInstant().toEpochMilli(), false)
                        if (elapsed >= AppConfig.getEventIndicatorFetchTimeToLiveMinutes().toDuration(DurationUnit.MINUTES).inWholeMilliseconds) {
                            // Returning here skips the rest of the page and fetchUpcomingEvents,
                            // so paging ends at the first event that reaches the limit.
                            action.run()
                            return
                        }
                        // pendingFeedIds lets only the first event seen for a space update its
                        // indicator; later events for that space, in this page or in later ones,
                        // are skipped while its id stays in the set.
                        val pending = IndicatorsRepository.pendingFeedIds
                        if (!pending.contains(event.spaceTag.id)) {
                            pending.add(event.spaceTag.id)
                            repo.updateIndicator(event.spaceTag.id, false, IndicatorEventCopier(event))
                        }
                    }
                    // The last item's index becomes the cursor for the next request, so paging
                    // repeats until an empty page or the time limit ends it.
                    val lastIndex = response.items.last().index
                    repo.fetchUpcomingEvents(lastIndex, action, onError)
                } else {
                    // Only an empty first request, where the cursor is null, clears the event from
                    // every stored indicator; an empty later page just finishes.
                    if (cursor == null) {
                        val map = IndicatorsRepository.indicatorsById
                        for (entry in map.values) {
                            val adapted = IndicatorEventCopier(Event.EMPTY)
                            map.put(entry.spaceId, adapted(entry))
                        }
                    }
                    action.run()
                }
            }
            else -> {
                val fragment = argument as MBFragment
                val model = secondary as ExternalPaymentFragmentModel
                val error = value as CommandError
                // A 410 status reloads the current network. NetworkRefreshConsumer handles success
                // and ResponseActionConsumer(1, action) handles failure, so the action runs later
                // rather than here.
                if (error.status == 410) {
                    Timber.w("Selected Plan is no longer valid. Redirecting Onboarding...")
                    NetworkPresenter.getNetwork(
                        fragment, Network.current().id, false,
                        NetworkRefreshConsumer(fragment, model, action),
                        ResponseActionConsumer(1, action),
                    )
                } else {
                    Timber.w("Buy Bundle Failed with Error: %s", error.message)
                    // Other errors run the action at once and then show the error dialog.
                    MNCallback.safeInvoke(action)
                    DialogUtil.showError(error)
                }
            }
        }
    }
}
