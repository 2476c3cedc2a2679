/*
 * Ready-made mask patterns, written in the input-mask syntax that EditComponent passes to Mask.
 */
package com.syrino.android.app.component.edit

enum class EditComponentCannedMasks(val mask: String)
{
    CREDIT_CARD_NUMBER("[0000] [0000] [0000] [0000]"),
    CREDIT_CARD_CVC("[0009]"),
    US_ZIP_CODE("[00000]"),
    POSTAL_CODE("[___-------]"),
    DATE_MM_SLASH_YY("[00]/[00]")
}
