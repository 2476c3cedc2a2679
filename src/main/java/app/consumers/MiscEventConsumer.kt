/*
 * Maps caseIndex to one of fourteen handlers. Some log or show CommandError failures, some open
 * the drawer or an invite screen, one checks a space's feed and one re-renders a component, and
 * several only cast the value. Each cast throws ClassCastException when the value sent does not
 * match its index, so callers must keep index and value type paired.
 */
package app.consumers

import dispatch2.DismissCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

/**
 * Consumer that runs one of several handlers, chosen by [caseIndex].
 */
class MiscEventConsumer(@JvmField val caseIndex: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(it: Any?) {
        when (caseIndex) {
            0 -> {
                val e = it as CommandError
                Timber.e("Send Advertisement Click Failed: ${e.message}")
            }
            1 -> {
                // Index 1 only checks for an Int, just as indices 2 and 6 check for a CommandError
                // and 10 for a LegacyButtonModel.
                it as Int
            }
            2 -> {
                it as CommandError
            }
            3 -> {
                DialogUtil.showError((it as CommandError))
            }
            4 -> {
                it as IconGutterModel
                // The icon model is only type-checked, and the drawer is opened on the main
                // activity that MBApplication holds.
                MBApplication.mainActivity.openDrawer(true)
            }
            5 -> {
                (it as OwnableSpace).feedFeature.checkFeedForNewActivity()
            }
            6 -> {
                it as CommandError
            }
            7 -> {
                it as IconGutterModel
                // The invite screen uses the current network's id, not anything taken from the
                // value.
                InviteFragment.createForSpace(Network.current().id).show()
            }
            8 -> {
                DialogUtil.showError((it as CommandError))
            }
            9 -> {
                val e = it as CommandError
                Timber.w("Could not un-follow user: ${e.message}")
            }
            10 -> {
                it as LegacyButtonModel
            }
            11 -> {
                val e = it as CommandError
                Timber.e("Could not fetch space notification settings: ${e.message}")
                // Unlike index 0, this failure is both logged and shown to the user, with
                // DismissCallback(0) passed to the dialog.
                DialogUtil.showError(e, DismissCallback(0))
            }
            // Index 12 only checks for an Int, and every index past it casts the value to a
            // BaseComponent and calls renderAndPopulate.
            12 -> {
                it as Int
            }
            else -> {
                (it as BaseComponent<*, *>).renderAndPopulate()
            }
        }
    }
}
