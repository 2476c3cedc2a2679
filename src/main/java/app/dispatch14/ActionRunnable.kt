/*
 * Holds three unrelated deferred actions in one Runnable: type picks the action, and target and
 * argument are cast to whatever that action needs, so a mismatched pair throws ClassCastException
 * only when run.
 */
package app.dispatch14

import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment
import com.pusher.client.connection.websocket.WebSocketConnection

// Runs one of several deferred actions, selected by [type].
class ActionRunnable(private val type: Int, 
                     private val target: Any,
                     private val argument: Any) : Runnable {
  override fun run() {
    when (type) {
      0 -> {
        val source = target as AdsMediaSource
        source.m.stop(source, argument as AdsMediaSource.c_2)
      }
      1 -> {
        val fragment = target as LogsFragment
        val adapter = argument as LogsFragment.LogsAdapter
        // Scrolls to the adapter's last item; an empty adapter gives position -1.
        fragment.recyclerView.scrollToPosition(adapter.itemCount - 1)
      }
      else -> {
        WebSocketConnection.g(target as WebSocketConnection, argument as String)
      }
    }
  }
}
