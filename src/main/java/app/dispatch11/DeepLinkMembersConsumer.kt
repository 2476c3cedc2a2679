/*
 * Finishes a deep link that depends on fetching the current user's referred members. Scenario 0
 * gets the member list and either shows the first member or clears the ambassador flag and fails.
 * Every other scenario treats the value as a fetch error and passes it to the context.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment
import java.io.Serializable
import timber.log.Timber

/** Class created to use a deep link callback after async operation with [DeepLinkContext] as payload **/
class DeepLinkMembersConsumer(val ctx: DeepLinkContext, val scenarioID: Int) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(value: Any?){
    when (scenarioID) {
      0 -> {
        val result = value as ListData<MemberData>
        // Only the first member is shown. The default MemberData is used only if the list turns
        // out to have no first element.
        if (result.isNotEmpty()) {
          ReferredUserJoinedFragment.create(result.firstOrDefault(MemberData())).show()
          ctx.signalSuccess()
        } else {
          Timber.d("Current user doesn't have referred members")
          // With no referred members, the ambassador new-level flag is cleared before the deep
          // link fails, so the same empty check is not repeated.
          User.current().clearAmbassadorNewLevelReached()
          ctx.signalError()
        }
      }
      else -> {
        val error = value as CommandError
        ctx.signalError(error)
      }
    }
  }
}
