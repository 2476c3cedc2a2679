/*
 * Plays two roles for billing address fields. As a responder it turns IME Next and Done into a
 * focus move or a form submit. As a runnable it passes the stored composite to the stored
 * callback. Both fields are untyped, so each role casts them to the class it needs at call time.
 */
package app.payments.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import org.apache.commons.lang3.function.FailableConsumer
import org.apache.commons.lang3.function.FailableRunnable

class EditKeyFocusHandler(
        private val editKeyListenerCallback: Any?,
        private val billingAddressComposite: Any?
) : MNTriResponder<Boolean, Any?, Any?, Any?>, FailableRunnable<Throwable> {
    override fun accept(`val`: Any?, keyCode: Any?, keyEvent: Any?): Boolean {
        val nextComponent = editKeyListenerCallback as BaseComponent<*, *>?
        val composite = billingAddressComposite as BillingAddressComposite
        val component = `val` as LegacyEditComponent
        val actionId = keyCode as Int
        val key = keyEvent as KeyEvent?
        return when (actionId) {
            // Next counts as consumed even when no next component was given.
            EditorInfo.IME_ACTION_NEXT -> {
                nextComponent?.requestFocus()
                true
            }
            EditorInfo.IME_ACTION_DONE -> {
                // The keyboard is hidden first, then submit is signalled on the composite's model.
                AppUtil.hideKeyboard()
                composite.model.signalFormSubmit()
                true
            }
            else -> false
        }
    }

    /**
     * For run, editKeyListenerCallback must be a FailableConsumer, and anything it throws
     * propagates out of run.
     */
    @Throws(Throwable::class)
    override fun run() {
        (editKeyListenerCallback as FailableConsumer<Any?, Throwable>)
                .accept(billingAddressComposite)
    }
}
