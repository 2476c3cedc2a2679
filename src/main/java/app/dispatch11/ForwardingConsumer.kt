/*
 * Adapts a callback value before handing it to a wrapped consumer, and caseId picks both the
 * adaptation and the expected input type. Some cases pass the value straight through, one turns a
 * feed page into cards, and the error cases log before forwarding. Cases 0, 1, 3, 5 and the
 * default assert that the wrapped consumer is non-null and throw NullPointerException if it is
 * not. Cases 2 and 4 hand a possibly null consumer to MNCallback.safeInvoke.
 */
package app.dispatch11

import android.content.Intent
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import timber.log.Timber
import java.io.Serializable

class ForwardingConsumer(val caseId: Int, val consumer: MNConsumer<Any?>?) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(t: Any?) {
    when (caseId) {
      0 -> dispatch0(consumer!!, t as OwnableSpace)
      1 -> dispatch1(consumer!!, t as ListData<FeedData>)
      2 -> dispatch2(consumer, t as CommandError)
      3 -> dispatch3(consumer!!, t as CommandError)
      4 -> dispatch4(consumer, t as CommandError?)
      5 -> dispatch5(consumer!!, t as Intent)
      else -> dispatch6(consumer!!, t as BadgeGutterModel)
    }
  }

  companion object {
    @JvmStatic
    private fun dispatch0(consumer: MNConsumer<Any?>, t: OwnableSpace) {
      consumer.accept(t)
    }

    @JvmStatic
    private fun dispatch1(consumer: MNConsumer<Any?>, t: ListData<FeedData>) {
      // Builds a new list with one FeedCard per item, in the same order, so an empty page forwards
      // an empty list.
      consumer.accept(t.items.map(FeedCard.Companion::createFromFeedData))
    }

    @JvmStatic
    private fun dispatch2(consumer: MNConsumer<Any?>?, t: CommandError) {
      Timber.w("Failed to refresh the user data: ${t.message}")
      MNCallback.safeInvoke(consumer, t)
    }

    @JvmStatic
    private fun dispatch3(consumer: MNConsumer<Any?>, t: CommandError) {
      Timber.e("Target comment fetch failure: ${t.message}")
      MNCallback.safeInvoke(consumer, t)
    }

    @JvmStatic
    private fun dispatch4(consumer: MNConsumer<Any?>?, t: CommandError?) {
      // Here the error itself may also be null, because this case casts to CommandError?.
      MNCallback.safeInvoke(consumer, t)
    }

    @JvmStatic
    private fun dispatch5(consumer: MNConsumer<Any?>, t: Intent) {
      consumer.accept(t)
    }

    @JvmStatic
    private fun dispatch6(consumer: MNConsumer<Any?>, t: BadgeGutterModel) {
      MNCallback.safeInvoke(consumer, t)
    }
  }
}
