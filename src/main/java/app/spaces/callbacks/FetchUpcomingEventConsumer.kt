/*
 * Acts as a callback for an upcoming-event fetch, with the behaviour chosen by key. Key 0 reads
 * the first event instance from the returned list and stores it as the space's upcoming event in
 * IndicatorsRepository. Any other key logs a warning with the space id.
 */
package app.spaces.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.features.indicators.api.IndicatorsRepository
import timber.log.Timber
import java.io.Serializable

// key 0 stores the space's upcoming event, any other key logs a fetch failure
class FetchUpcomingEventConsumer(val spaceId: Long, val key: Int) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(data: Any?) {
    when (key) {
      0 -> {
        @Suppress("UNCHECKED_CAST")
        val instance = (data as ListData<EventInstanceData>).items.firstOrElse(EventInstanceData())
        // Only a non-null instance reaches the repository; a null one is skipped.
        if (instance != null) {
          IndicatorsRepository.updateUpcomingEvent(spaceId, Event(instance.event))
        }
      }
      else -> {
        Timber.w("Failed fetching Space $spaceId for fetchTopFeedItems()!")
      }
    }
  }
}
