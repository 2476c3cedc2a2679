package app.analytics2

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Forwards a task's success result to [callback].
 */
class SuccessCallbackListener(private val callback: (Any?) -> Unit) : OnSuccessListener<Any?> {

  /**
   * The result, which may be null, is passed through unchanged.
   */
  override fun onSuccess(result: Any?) {
    this.callback.invoke(result)
  }
}
