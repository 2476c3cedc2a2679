/*
 * Dispatches on type. 0 opens editing of a comment, with an optional parent comment, on a post
 * detail screen. Any other type handles the billing address selector of a payment confirmation
 * screen. first, second and third must be of the types the chosen branch casts them to.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.payments.components.BillingSelectorComposite
import com.syrino.android.features.payments.components.BillingSelectorModel
import com.syrino.android.features.payments.screens.PaymentConfirmFragment

import java.io.Serializable

/**
 * Action shared by several screens; [type] selects which one runs and what [first], [second] and [third] hold.
 */
class PostDetailAction(
    val first: Any?,
    val second: Any,
    val type: Int,
    val third: Any?
) : MNAction, Serializable {

    override fun runThrows() {
        when (type) {
            0 -> {
                val postDetailFragment = first as PostDetailFragment
                val comment = second as Comment
                // third may be null, and editComment then gets a null parent.
                val parentComment = third as Comment?
                postDetailFragment.editComment(comment, parentComment)
            }
            else -> {
                val billingSelectorModel = first as BillingSelectorModel
                val billingSelectorComposite = second as BillingSelectorComposite
                val paymentConfirmFragment = third as PaymentConfirmFragment
                // When expanded, validation is rerun only if a header error is already flagged and
                // no saved address is selected.
                if (billingSelectorModel.isExpanded) {
                    if (billingSelectorModel.hasHeaderError && !billingSelectorModel.savedAddressSelected()) {
                        billingSelectorComposite.performValidation()
                    }
                    // Replaces whatever new address the model held with the fragment's
                    // emptyAddress.
                    billingSelectorComposite.model.newAddress = paymentConfirmFragment.emptyAddress
                    // The payment section summary is updated with false and the billing section
                    // with true, in that order.
                    paymentConfirmFragment.updateSectionSummary(paymentConfirmFragment.paymentSelector, false)
                    paymentConfirmFragment.updateSectionSummary(billingSelectorComposite, true)
                } else {
                    // When collapsed, the header error flag becomes true exactly when the selected
                    // address is not full. For example, isFull false gives hasHeaderError true.
                    billingSelectorModel.hasHeaderError = !billingSelectorComposite.currentlySelectedAddress.isFull
                }
            }
        }
    }
}
