/*
 * Holds the text for the disabled composer bar as an MNString. It starts as MNString.EMPTY. Every
 * setter returns this, so calls can be chained, and clearMessage simply goes through setMessage
 * with EMPTY.
 */
package com.syrino.android.features.chat.component

import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ComposerBarDisabledModel : BaseComponentModel<ComposerBarDisabledModel>() {

    private var message: MNString = MNString.EMPTY

    fun getMessage(): MNString {
        return message
    }

    /**
     * The resource id is wrapped with fromStringRes here.
     */
    fun setMessageRes(@StringRes stringId: Int): ComposerBarDisabledModel {
        this.message = MNString.fromStringRes(stringId)

        return this
    }

    fun setMessage(text: String): ComposerBarDisabledModel {
        this.message = MNString.fromString(text)

        return this
    }

    fun setMessage(text: MNString): ComposerBarDisabledModel {
        this.message = text

        return this
    }

    fun clearMessage(): ComposerBarDisabledModel {
        return setMessage(MNString.EMPTY)
    }
}
