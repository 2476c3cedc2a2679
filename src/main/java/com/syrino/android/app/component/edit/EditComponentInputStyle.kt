package com.syrino.android.app.component.edit

import android.text.InputType

/**
 * Keyboard and text behaviour of an edit field; style is the InputType value set on the input.
 */
enum class EditComponentInputStyle(val style: Int)
{
    TEXT(InputType.TYPE_CLASS_TEXT),
    NAME(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_FLAG_CAP_WORDS),
    CAP_WORDS(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS),
    EMAIL(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
    PASSWORD(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD),
    MULTILINE(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES),
    NUMBER(InputType.TYPE_CLASS_NUMBER),
    /**
     * Digits typed through an input mask (card numbers, dates), so the mask adds the separators.
     */
    FORMATTED_NUMBER(InputType.TYPE_CLASS_PHONE),
}
