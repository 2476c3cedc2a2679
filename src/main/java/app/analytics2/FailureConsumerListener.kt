/*
 * Adapts OnFailureListener to an MNConsumer: each task failure's exception goes to the consumer
 * unchanged.
 */
package app.analytics2

import com.google.android.gms.tasks.OnFailureListener
import com.syrino.android.app.callbacks.MNConsumer

class FailureConsumerListener(private val consumer: MNConsumer<Any?>) : OnFailureListener {

  override fun onFailure(exception: Exception) {
    consumer.accept(exception)
  }
}
