/*
 * Holds the state of the edit row. inputText is the committed value and dirtyText the unsaved
 * edit. dirtyText changes only through signalTextChanged and revertDirtyText. The two listeners
 * let an owner watch edits and decide whether a save succeeded.
 */
package com.syrino.android.features.settings.components

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SettingsEditModel : BaseComponentModel<SettingsEditModel?>() {
    var title: MNString = MNString.EMPTY
    var editorHint: MNString = MNString.EMPTY
    var inputText: String = ""
    var dirtyText: String = ""
        /**
         * External code cannot write dirtyText directly; it follows typing or is reset by a
         * revert.
         */
        private set

    var editorLimit = 0
    var toggled = false

    var onTextChanged: MNConsumer<SettingsEditModel>? = null
    var onEditSave: MNBiConsumer<SettingsEditModel, MNConsumer<Boolean>>? = null

    val hasEditorLimit: Boolean
        get() = editorLimit > 0

    /**
     * This is true while an edit differs from the committed text. Example: inputText "a" and
     * dirtyText "ab" give true.
     */
    fun isTextDirty(): Boolean {
        return inputText != dirtyText
    }

    fun commitDirtyText() {
        inputText = dirtyText
    }

    fun revertDirtyText() {
        dirtyText = inputText
    }

    fun signalEditSave(onSaveResult: MNConsumer<Boolean>) {
        // The owner's onEditSave receives this model and a consumer for the result.
        // SettingsEditComponent collapses and commits when that result is true.
        MNCallback.safeInvoke(onEditSave, this, onSaveResult)
    }

    fun signalTextChanged(text: String) {
        // dirtyText is updated before the listener runs, so onTextChanged already sees the new
        // text.
        dirtyText = text
        MNCallback.safeInvoke(onTextChanged, this)
    }

    fun setEditorHint(@StringRes stringId: Int) {
        editorHint = MNString.fromStringRes(stringId)
    }

    fun setTitle(@StringRes stringId: Int) {
        title = MNString.fromStringRes(stringId)
    }
}
