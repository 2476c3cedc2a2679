/*
 * Packs several unrelated actions into one serializable MNAction: kind selects the branch, and
 * target and arg are cast to whatever that branch needs, so each kind must be created with
 * matching objects. Kind 0 is a synchronous debounce of a no-argument callback; the other kinds
 * store a device token, repopulate a space fragment, close an accordion, forward an Intent, or run
 * work and dismiss a dialog.
 */
package app.callbacks.dispatch

import android.content.Intent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.AccordionHostComponent
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable
import timber.log.Timber

class SwitchAction(val kind: Int, val target: Any?, val arg: Any?) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                val debouncer = target as MNDebouncer
                val callback = arg as () -> Unit
                if (!debouncer.pending) {
                    debouncer.pending = true
                    callback()
                    debouncer.unlock()
                }
            }
            // The token is stored before onSuccess runs through MNCallback.safeInvoke.
            1 -> {
                val token = target as String
                val onSuccess = arg as MNAction
                Timber.d("Successfully updated the device token")
                AppConfig.setDeviceToken(token)
                MNCallback.safeInvoke(onSuccess)
            }
            2 -> {
                val fragment = target as FlexSpaceFragment
                val model = arg as ButtonModel
                ToastUtil.showDefault(R.string.joined)
                fragment.repopulateSpaceDependentComponents()
                model.markIdle()
                model.gone()
            }
            // Children are cleared and open is set false before closedListener receives the
            // component, and the extra action runs last.
            3 -> {
                val component = target as AccordionHostComponent<AccordionHostComponent<*, *>, *>
                val action = arg as MNAction
                component.clearChildrenViews()
                component.open = false
                MNCallback.safeInvoke(component.closedListener, component)
                MNCallback.safeInvoke(action)
            }
            4 -> (target as MBFragment).onUpdateFragmentView(arg as Intent)
            // Kind 5 and the fallback both dismiss the dialog after their work; the fallback
            // covers every kind other than 0 to 5 and passes 4 to the consumer.
            5 -> {
                (target as MNAction).run()
                (arg as SmallDialog).dismiss()
            }
            else -> {
                (target as MNConsumer<Int>).accept(4)
                (arg as SmallDialog).dismiss()
            }
        }
    }
}
