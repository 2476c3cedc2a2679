/*
 * Adapts two unrelated two-argument callbacks to one serializable MNBiConsumer, picking the
 * behaviour from kind on each call. Kind 0 refreshes the current user. Any other kind treats the
 * handler as an info screen and the pair as a tapped presence bar and avatar item, and may open
 * that member's profile.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.LegacyAvatarBarModel
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.BaseInfoFragment
import java.io.Serializable
import timber.log.Timber

/** Bi-consumer whose behaviour is picked by [kind]. */
class BiConsumerSwitch (val handler: SubscriptionHandler, val kind:Int):MNBiConsumer<Any?, Any?>, Serializable {
	override fun accept(any1: Any?, any2: Any?) {
		when (kind) {
			// any1 must be the success action and any2 the CommandError consumer; if they are
			// swapped or of other types, the casts throw ClassCastException.
			0 -> User.current().refresh(handler, any1 as MNAction, any2 as MNConsumer<CommandError>)
			else -> {
				// the handler is the info screen whose member bar was tapped
				val fragment = handler as BaseInfoFragment<*>
				val component = any1 as LegacyPresenceBarComponent
				val item:LegacyAvatarBarModel.Item = any2 as LegacyAvatarBarModel.Item
				// Profiles open only from the full version of the screen, and never from plan
				// about screens; otherwise the tap does nothing.
				if (!fragment.isLiteVersion() && fragment !is BaseAboutPlanFragment<*>) {
					// The tag is cast to MemberData but held as PersonThinData, because only its
					// id is needed.
					val data: PersonThinData = item.dataTag as MemberData
					Timber.d("Launching Member Profile %s", data.id)
					FragmentNavigator.showFragment(ProfileFragment.createForUser(data.id))
				}
			}
		}
	}
}
