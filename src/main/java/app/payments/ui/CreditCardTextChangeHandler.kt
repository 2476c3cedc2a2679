/*
 * Handles a text change on a credit card field. It clears the field's error, forwards the text,
 * and then refreshes the card form's completion.
 */
package app.payments.ui

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.payments.components.CreditCardComposite
import java.io.Serializable

class CreditCardTextChangeHandler(
        private val editModel: EditModel,
        private val textChangeHandler: MNConsumer<String>,
        private val billingAddressComposite: CreditCardComposite
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(`val`: Any?, value: Any?) {
        val changedModel = `val` as EditModel
        val s = value as String
        // Any change, even to blank text, clears the error. The error cleared is only the one on
        // the editModel given at construction.
        if (editModel.hasError) {
            editModel.clearLeftMessageErrorAndSignal()
        }
        textChangeHandler.accept(s)
        billingAddressComposite.updateFormCompleted()
    }
}
