package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable

// Runs the wrapped action; [initialCategory] selects whether it is invoked safely or directly.
class ChoiceAction(
        val initialCategory: Int,
        val action: MNAction
): MNAction, Serializable {
    override fun runThrows() {
        // Only 1 runs the action directly so its exceptions propagate; 0 and every other value
        // fall back to the safe invocation.
        when(initialCategory) {
            0 -> {
                MNCallback.safeInvoke(action)
            }
            1 -> {
                action.run()
            }
            else -> {
                MNCallback.safeInvoke(action)
            }
        }
    }
}
