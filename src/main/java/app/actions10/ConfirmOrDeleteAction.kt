/*
 * Runs the wrapped action directly when type is CONFIRMED_OPTION and through MNCallback.safeInvoke
 * for any other type. Both branches run the same action and differ only in how it is called.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable

class ConfirmOrDeleteAction(
        val type: Int,
        val consumer: MNAction) : MNAction, Serializable {
    override fun runThrows() {
        when (type) {
            CONFIRMED_OPTION -> {
                consumer.run()
            }
            else -> {
                MNCallback.safeInvoke(consumer)
            }
        }
    }

    companion object {

        const val CONFIRMED_OPTION = 0

    }
}
