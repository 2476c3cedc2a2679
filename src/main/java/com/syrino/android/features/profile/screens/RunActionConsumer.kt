/*
 * Serializable consumer that runs its captured action for one of three expected argument types,
 * with the integer choosing which type is checked: 0 a view component model, 1 a command error,
 * and any other value an icon gutter model.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import java.io.Serializable

class RunActionConsumer constructor(
    private val arity: Int,
    private val capture1: MNAction
) : MNConsumer<Any>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(obj: Any) {
        // The variant picks which captured callback this consumer stands for
        when (arity) {
            0 -> {
                obj as ViewComponentModel
                capture1.run()
            }
            1 -> {
                obj as CommandError
                capture1.run()
            }
            else -> {
                obj as IconGutterModel
                // Only this branch goes through MNCallback.safeInvoke; the other two call run
                // directly.
                MNCallback.safeInvoke(capture1)
            }
        }
    }
}
