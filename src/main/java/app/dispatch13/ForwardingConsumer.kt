/*
 * Runs the wrapped action for each accepted value, using the value only for a type check. Kind 0
 * expects an Intent and other kinds expect an Int, so a null or differently typed value throws
 * before the action runs.
 */
package app.dispatch13

import android.content.Intent

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer

import java.io.Serializable

class ForwardingConsumer(
    val kind: Int,
    val action: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                value as Intent
                action.run()
            }
            else -> {
                value as Int
                action.run()
            }
        }
    }
}
