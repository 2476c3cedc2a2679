/*
 * Routes an incoming value to a wrapped callback in one of three ways chosen by the selector: the
 * error is checked through ConsumerUtil, a failed bundle fetch is logged and turned into an empty
 * list, or the error is handed on through MNCallback.safeInvoke.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import app.dispatch.ConsumerUtil
import timber.log.Timber
import java.io.Serializable

// Forwards a result to [callback] in the way chosen by [selector].
class CallbackConsumer(
  val selector: Int,
  val callback: MNConsumer<Any?>,
) : MNConsumer<Any?>, Serializable {

  override fun acceptThrows(o: Any?) {
    when (selector) {
      0 -> ConsumerUtil.acceptChecked(callback, "\$onError", o as CommandError, "it", o)
      1 -> {
        val e = o as CommandError
        Timber.w("Could not obtain bundle list: ${e.message}")
        // The failure becomes an empty list, so the callback gets a list result rather than the
        // error.
        callback.accept(ArrayList<Any?>())

      }
      else -> {
        val e = o as CommandError

        MNCallback.safeInvoke(callback, e)
      }
    }
  }
}
