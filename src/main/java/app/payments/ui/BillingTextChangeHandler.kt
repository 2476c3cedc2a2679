/*
 * Handles a text change on a billing address field. It clears a stale error once non-blank text
 * arrives, forwards the text, and then refreshes the address form's completion.
 */
package app.payments.ui

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import java.io.Serializable

class BillingTextChangeHandler(
        private val fieldComponent: LegacyEditComponent,
        private val textChangeHandler: MNConsumer<String>,
        private val billingAddressComposite: BillingAddressComposite
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(`val`: Any?, value: Any?) {
        val component = `val` as LegacyEditComponent
        val s = value as String
        // Blank or whitespace-only text keeps the error. The error cleared belongs to
        // fieldComponent from construction, not to the component passed into the call.
        if (!s.isBlank() && (fieldComponent.model as LegacyEditModel).hasErrorText) {
            val fieldModel = fieldComponent.model as LegacyEditModel
            fieldModel.errorText = MNString.EMPTY
            fieldModel.markDirty()
        }
        // The text is forwarded whether or not an error was cleared, and the completion check runs
        // only after the forwarding handler returns.
        textChangeHandler.accept(s)
        billingAddressComposite.updateFormCompletion()
    }
}
