/*
 * Writes how many characters are left under the composer model's input limit into the given edit
 * text: the limit minus the editable's length.
 */
package com.syrino.android.features.content.composer.component

import android.text.Editable
import com.syrino.android.ui.views.CustomEditText

class CharacterCountUpdater (
    private val component: ComposerComponent,
    private val editable: Editable,
) : (CustomEditText) -> Unit {
    override fun invoke(editText: CustomEditText) {
        editText.setText("${component.model.inputLimit - editable.length}")
    }
}
