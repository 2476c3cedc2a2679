/*
 * A Serializable consumer that branches on a fixed caseIndex. For index 2 the incoming value must
 * be a CommandError, which goes to DialogUtil.showError. Every other index, negatives included,
 * accepts the value and does nothing.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class ErrorDisplayConsumer(@JvmField val caseIndex: Int) : MNConsumer<Any?>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(value: Any?) {
        // Only case 2 reports the error; the other cases ignore the value
        when (caseIndex) {
            0 -> {
            }
            1 -> {
            }
            2 -> {
                val error = value as CommandError
                DialogUtil.showError(error)
            }
            3 -> {
            }
            4 -> {
            }
            5 -> {
            }
            else -> {
            }
        }
    }

}
