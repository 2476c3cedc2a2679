package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable
import timber.log.Timber

/**
 * Action that runs [action], logging a warning first unless [branch] is 0.
 */
class TaggedAction2(@JvmField val branch: Int, @JvmField val action: MNAction) : MNAction, Serializable {
    /**
     * Both branches run the action. The only difference is the warning logged first for branch
     * numbers other than 0.
     */
    override fun runThrows() {
        when (branch) {
            0 -> {
                action.run()
            }

            else -> {
                Timber.w("Event Link button was visible when it should not have been!")
                action.run()
            }
        }
    }
}
