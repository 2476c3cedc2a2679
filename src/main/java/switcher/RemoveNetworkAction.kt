package switcher

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.ui.components.todo_base.BaseComponent
import java.io.Serializable

/**
 * "Remove" of the network switcher's confirmation dialog: forgets the saved [network] and takes its
 * row [item] out of the [owner] page's list, after which another network can be long-pressed.
 */
class RemoveNetworkAction(
    val owner: Any,
    val network: Any,
    val kind: Int,
    val item: Any?
) : MNAction, Serializable {

    override fun runThrows() {
        val page = owner as SwitcherPageFragment
        AppConfig.removeSavedNetwork((network as Network).id)
        (item as? BaseComponent<*, *>)?.let { page.networkList.removeChild(it) }
        page.pendingSelection = false
    }
}
