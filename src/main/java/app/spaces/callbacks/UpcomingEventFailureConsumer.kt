/*
 * Ignores the data it receives and logs a warning that names the space id.
 */
package app.spaces.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import timber.log.Timber
import java.io.Serializable

class UpcomingEventFailureConsumer(val spaceId: Long) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(data: Any?) {
    Timber.w("Failed to fetch upcoming Event for Space $spaceId")
  }
}
