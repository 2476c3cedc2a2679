/*
 * Finishes a deep link that waits on loading a space. Scenario 0 treats the value as a load error
 * and fails the context. Every other scenario opens a pinned feed for the loaded space, using the
 * context's pinned type, and then signals success.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.screens.PinnedFeedFragment
import java.io.Serializable

/** Class created to use a deep link callback after async operation with [DeepLinkContext] as payload **/
class DeepLinkSpaceConsumer2(val ctx: DeepLinkContext, val scenarioID: Int) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(value: Any?){
    when (scenarioID) {
      0 -> {
        val error = value as CommandError
        ctx.signalError(error)
      }
      else -> {
        val space = value as OwnableSpace
        // The screen is shown before success is signalled, so if creating or showing the screen
        // throws, the success signal is never sent.
        PinnedFeedFragment.create(space, ctx.pinnedType).show()
        ctx.signalSuccess()
      }
    }
  }
}
