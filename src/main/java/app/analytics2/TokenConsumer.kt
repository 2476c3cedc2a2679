package app.analytics2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.json.ListData
import java.io.Serializable
import timber.log.Timber

/**
 * Kind 0 registers the received FCM token; any other kind checks a list of member IDs
 * that are not in the target space.
 */
class TokenConsumer(val kind: Int, val action: MNAction, val consumer: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {
  /**
   * Any non-zero kind expects a ListData. An empty list means every ID is inside the target space,
   * so only action runs; otherwise consumer gets a copied ArrayList of the outside IDs.
   */
  override fun acceptThrows(value: Any?) {
    if (kind != 0) {
      val memberIds = value as ListData<*>
      if (memberIds.isEmpty()) {
        Timber.d("Member ID(s) mentioned are within the target space. Skipping...")
        MNCallback.safeInvoke(action)
      } else {
        Timber.d("Found ${memberIds.size()} member ID(s) that are not in target space!")
        MNCallback.safeInvoke(consumer, ArrayList(memberIds.items as Collection<*>))
      }
    } else {
      // Kind 0 expects the token as a String and passes action and consumer on for the
      // registration result.
      RegistrationIntentService.updateFCMInstallation(value as String, action, consumer)
    }
  }
}
