/*
 * Holds a deferred UI action and its arguments so it can be stored and run later. runThrows
 * switches on kind and casts each argument to the type that branch needs, so a kind paired with
 * the wrong arguments throws ClassCastException when run. The constructor order is firstArg,
 * thirdArg, secondArg, so positional callers must follow it.
 */
package app.callbacks8

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.webui.JSMenuItemData
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import java.io.Serializable
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Action whose behaviour on its arguments is selected by [kind].
 */
class MultiAction(private val kind: Int,
                  private val firstArg: Serializable,
                  private val thirdArg: Serializable,
                  private val secondArg: Any?): MNAction, Serializable {
    override fun runThrows() {
        when(kind) {
            // Kind 0 takes the space id from the fragment passed as secondArg and the query
            // options from thirdArg.
            0 -> FragmentNavigator.showFragment(
                GeneralMembersListFragment.forSpaceMembersFiltered(
                    firstArg as String,
                    (secondArg as AboutNetworkFragment).space.id,
                    thirdArg as MemberQueryOptions
                )
            )
            else -> {
                val data = firstArg as JSMenuItemData
                Timber.d("Item \"${data.text}\" [${data.id}] Clicked")
                (secondArg as Ref.BooleanRef).element = true
                MNCallback.safeInvoke(thirdArg as MNConsumer<Any?>, data.id)
            }
        }
    }
}
