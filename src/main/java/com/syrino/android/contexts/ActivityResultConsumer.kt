/*
 * Filters activity results by request code. accept forwards a result to the wrapped resultHandler
 * only when its code equals the one stored at construction, and it logs mismatched results instead
 * of forwarding them.
 */
package com.syrino.android.contexts

import android.content.Intent
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.extensions.IntentUtil
import com.syrino.android.models.utils.StringUtil
import timber.log.Timber
import java.io.Serializable

class ActivityResultConsumer(
  val requestCode: Int,
  val resultHandler: MNTriConsumer<Int, Int, Intent?>
) : MNTriConsumer<Int, Int, Intent?>, Serializable {

  override fun accept(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    // The parameter shadows the property, so this.requestCode is the stored value. For example, a
    // stored 5 and an incoming 7 take the else branch, and the handler is never called.
    if (requestCode == this.requestCode) {
      Timber.d("Got Result from Activity: ${IntentUtil.toDebugString(data)}, notifying handler: ${StringUtil.toStringOrNullText(resultHandler)}")
      MNCallback.safeInvoke(resultHandler, this.requestCode, resultCode, data)
    } else {
      Timber.d("Got Result from activity: ${IntentUtil.toDebugString(data)}, for handler: $resultHandler, but the request codes don't match: ${this.requestCode}, $requestCode")
    }
  }
}
