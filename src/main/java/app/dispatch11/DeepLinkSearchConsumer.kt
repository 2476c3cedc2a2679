/*
 * Consumes a fetched result for a deep link, opens the matching screen and then signals success on
 * the shared DeepLinkContext. Type 0 expects a member list, and any other type expects an
 * OwnableSpace.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.MemberList
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.search.screens.SearchFragment
import java.io.Serializable
import timber.log.Timber

class DeepLinkSearchConsumer(
	val context: DeepLinkContext,
	val type: Int
) : MNConsumer<Any?>, Serializable {
	override fun acceptThrows(data: Any?) {
		when (type) {
			0 -> {
				val list = data as ListData<*>
				// The list's items are cast to member data without checking each element, so a
				// wrong element type fails only when that item is read.
				FragmentNavigator.showFragment(
					GeneralMembersListFragment.fromPreFetchedList(
						MemberList(list.items as List<com.syrino.android.data.json.MemberData>),
						""
					)
				)
				context.signalSuccess()
			}
			else -> {
				val space = data as OwnableSpace
				// The search is built from the context's spaceId and searchParam. The fetched
				// space is read only for its name in the log line below.
				SearchFragment.create(
					context.spaceId,
					context.searchParam
				).show()
				context.signalSuccess()
				Timber.d(
					"Launching Search for space %s with optional search term %s",
					space.name,
					context.searchParam
				)
			}
		}
	}
}
