/*
 * Receives the result of a member lookup for a deep link. Type 0 treats the data as the found
 * member and opens that member's profile. Any other type treats it as a CommandError, logs it and
 * reports the failure to the context.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.profile.screens.ProfileFragment
import java.io.Serializable
import timber.log.Timber

class DeepLinkMemberConsumer(
	val context: DeepLinkContext,
	val type: Int
) : MNConsumer<Any?>, Serializable {
	override fun acceptThrows(data: Any?) {
		when (type) {
			0 -> {
				val member = data as MemberData
				Timber.d("Launching Member Profile %s", member.id)
				FragmentNavigator.showFragment(
					ProfileFragment.createForUser(
						member.id,
						9
					)
				)
				// Success is signalled only after the profile fragment has been shown.
				context.signalSuccess()
			}
			else -> {
				val error = data as CommandError
				Timber.e("Could not fetch space: %s", error.message)
				context.signalError(error)
			}
		}
	}
}
