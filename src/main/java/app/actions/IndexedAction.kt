package app.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.RxUtil
import java.io.Serializable

/**
 * Serializable action over a captured [target]; [kind] selects which action runs.
 */
class IndexedAction(val target: Any, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            // Blocks the reported member; a failure shows the error from User.blockMember.
            15 -> {
                val person = target as Person
                User.current().blockMember(person.id, RxUtil.getEmptyAction())
            }
        }
    }
}
