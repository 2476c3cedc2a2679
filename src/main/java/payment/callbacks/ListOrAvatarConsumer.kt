/*
 * Forwards a value to a wrapped consumer based on the type code. Type 0 unwraps a ListData and
 * passes on its items. Any other type passes an AvatarGutterModel unchanged.
 */
package payment.callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import java.io.Serializable

class ListOrAvatarConsumer(
    private val type: Int,
    private val callback: MNConsumer<Any>
) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(value: Any) {
    when (type) {
      0 -> {
        val listData = value as ListData<*>
        callback.accept(listData.items)
      }

      else -> {
        val avatarGutterModel = value as AvatarGutterModel
        // This branch calls through MNCallback.safeInvoke, while the list branch calls accept
        // directly.
        MNCallback.safeInvoke(callback, avatarGutterModel)
      }
    }
  }
}
