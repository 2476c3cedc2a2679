/*
 * Serializable two-argument consumer whose kind picks the behaviour: kind 0 debounces a
 * three-argument callback that must release the debouncer itself, and any other kind saves an
 * edited settings value.
 */
package app.callbacks.dispatch

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.features.settings.components.SettingsEditModel
import app.dispatch.MultiStepConsumer
import java.io.Serializable

class SwitchBiConsumer(val kind: Int, val target: Any?, val arg: Any?) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(arg0: Any?, arg1: Any?) {
        when (kind) {
            0 -> {
                val debouncer = target as MNDebouncer
                val callback = arg as (Any?, Any?, Any?) -> Unit
                if (!debouncer.pending) {
                    debouncer.pending = true
                    // The debouncer stays blocked until the callback invokes the supplied
                    // unlock action.
                    callback(arg0, arg1, SwitchRunnable(debouncer, 0))
                }
            }
            else -> {
                // target is the model marked busy, while the edited text comes from arg0; onSave
                // receives that text and a MultiStepConsumer built from the model and onComplete.
                val model = target as SettingsEditModel
                val onSave = arg as MNBiConsumer<Any?, Any?>
                val editedModel = arg0 as SettingsEditModel
                val onComplete = arg1 as MNConsumer<Any?>
                model.markBusy()
                MNCallback.safeInvoke(onSave, editedModel.dirtyText, MultiStepConsumer(model, onComplete, 9))
            }
        }
    }
}
