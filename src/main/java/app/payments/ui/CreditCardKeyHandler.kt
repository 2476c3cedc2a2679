/*
 * Maps IME editor actions on a credit card field to a focus move or a form submit, and returns
 * whether it consumed the action.
 */
package app.payments.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.ui.components.todo_base.BaseComponent

class CreditCardKeyHandler(
        private val editKeyListenerCallback: BaseComponent<*, *>?,
        private val billingAddressComposite: CreditCardComposite
) : MNTriResponder<Boolean, Any?, Any?, Any?> {
    override fun accept(`val`: Any?, keyCode: Any?, keyEvent: Any?): Boolean {
        val editModel = `val` as EditModel
        // keyCode carries the editor action id and must be an Int, while the key event may be
        // null. Any action other than Next or Done returns false and is left to default handling.
        val actionId = keyCode as Int
        val key = keyEvent as KeyEvent?
        return when (actionId) {
            EditorInfo.IME_ACTION_NEXT -> {
                // Next is reported as consumed even when no next component or model is set.
                editKeyListenerCallback?.model?.requestFocus()
                true
            }
            EditorInfo.IME_ACTION_DONE -> {
                // Done hides the keyboard before signalling submit on the card model.
                AppUtil.hideKeyboard()
                billingAddressComposite.creditCardModel.signalFormSubmit()
                true
            }
            else -> false
        }
    }
}
