/*
 * Forwards a flex-space membership result to the wrapped consumer. When kind is 0 it first syncs
 * the current user's host, moderator and member flags from the list. Any other kind treats the
 * value as a CommandError, logs it with userId and forwards it unchanged.
 */
package app.network.consumers

import app.compose.MiscUtils

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.User
import com.syrino.android.features.midetec.data.FlexSpaceMicroWithRoleData

import java.io.Serializable

import timber.log.Timber

class FlexSpaceMembershipConsumer<T>(@JvmField val userId: Long, @JvmField val consumer: MNConsumer<T>, @JvmField val kind: Int) : MNConsumer<T>, Serializable {
  override fun acceptThrows(obj: T) {
    when (this.kind) {
      0 -> {
        val flexSpaceTinyDataList = obj as ListData<*>
        // Only the current user's own memberships update the local role flags
        if (User.current().id == userId) {
          for (item in flexSpaceTinyDataList.items as List<FlexSpaceMicroWithRoleData>) {
            // Each role flag is set, not only raised: an item with role "moderator" clears host,
            // sets moderator and sets member to true.
            User.current().toggleFlexSpaceHost(item.id, item.role == "host")
            User.current().toggleFlexSpaceModerator(item.id, item.role == "moderator")
            User.current().toggleFlexSpaceMember(item.id, true)
          }
        }
        // Runs for any userId, after any flag updates.
        consumer.accept(obj)
      }

      else -> {
        val error = obj as CommandError
        Timber.e(MiscUtils.concat("Failed to cancel Internal Membership Status for bundleId: ", userId))
        consumer.accept(obj)
      }
    }
  }
}
