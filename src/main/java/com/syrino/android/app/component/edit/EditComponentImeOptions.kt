/*
 * Maps the edit field's keyboard action choices to EditorInfo IME action constants.
 */
package com.syrino.android.app.component.edit

import android.view.inputmethod.EditorInfo

enum class EditComponentImeOptions(val action: Int)
{
    NONE(EditorInfo.IME_ACTION_NONE),
    ACTION_NEXT(EditorInfo.IME_ACTION_NEXT),
    ACTION_DONE(EditorInfo.IME_ACTION_DONE)
}
