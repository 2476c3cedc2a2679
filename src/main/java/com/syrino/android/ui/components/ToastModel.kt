/*
 * Holds the content and colours for a toast: its text, text colour and background colour, plus a
 * link-click handler. Clicks reach the handler only through signalLinkClicked, which passes this
 * model and the clicked url to it.
 */
package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.chat.fragments.AvatarOrLinkClickConsumer
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ToastModel : BaseComponentModel<ToastModel>()
{
    // region Getters and Setters
    // ---------------------------------------------------------------------------------------------
    var text: MNString = MNString.EMPTY
    var textColor: MNColor = MNColor.black_alpha0
    var backgroundColor: MNColor = MNColor.black_alpha0
    /**
     * Starts as an AvatarOrLinkClickConsumer built with 1. It can be replaced, or set to null, per
     * toast.
     */
    var onLinkClicked: MNBiConsumer<ToastModel, String>? = AvatarOrLinkClickConsumer(1)
    // endregion

    // region Callbacks
    // ---------------------------------------------------------------------------------------------
    fun signalLinkClicked(url: String) {
        // MNCallback.safeInvoke is handed the possibly-null handler along with this model and the
        // url.
        MNCallback.safeInvoke(onLinkClicked, this, url)
    }
    // endregion
}
