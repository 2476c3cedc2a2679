/*
 * RxJava consumer that passes each received value to the failure handler.
 */
package threads.consumers

import io.reactivex.functions.Consumer

class AsyncFunctionConsumerAlt(val callback: AsyncFailureHandler) : Consumer<Any?> {
  override fun accept(value: Any?) {
    callback.invoke(value)
  }
}
