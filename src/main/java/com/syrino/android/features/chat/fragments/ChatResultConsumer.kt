/*
 * Routes one incoming value by a fixed id: id 0 forwards only image file info, id 1 logs and
 * forwards a command error, and any other id forwards a Boolean, negative ids included.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.media.data.LocalFileInfo
import timber.log.Timber
import java.io.Serializable

// Forwards a result to [callback] in one of several ways, chosen by [consumerId].
class ChatResultConsumer(val consumerId: Int, val callback: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(input: Any?) {
        when (consumerId) {
            0 -> {
                val optionalLocalInfo = input as MNOptional<Any?>
                (optionalLocalInfo.value as LocalFileInfo?)?.also {
                    // A null optional value or a non-image file produces no callback at all.
                    if (it.isImage) MNCallback.safeInvoke(callback, it)
                }
            }
            1 -> {
                val error = input as CommandError
                Timber.e("Root comments fetch failure: ${error.message}")
                MNCallback.safeInvoke(callback, error)
            }
            else -> {
                // A non-null input that is not a Boolean makes this cast throw ClassCastException.
                callback.accept(input as Boolean?)
            }
        }
    }
}
