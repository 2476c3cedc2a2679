/*
 * RxJava consumer that passes each received value to the success handler.
 */
package threads.consumers

import io.reactivex.functions.Consumer

class AsyncFunctionConsumer(val callback: AsyncSuccessHandler) : Consumer<Any?> {
  override fun accept(value: Any?) {
    callback.invoke(value)
  }
}
