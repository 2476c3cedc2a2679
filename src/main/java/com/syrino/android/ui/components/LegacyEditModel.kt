/*
 * Holds the state for a text-entry component: input, title, hint and error text as MNString, an
 * optional length limit, a mask, icons, a badge and a compiled regex. Setters return the same
 * instance so calls can be chained, and the String and @StringRes overloads both wrap their
 * argument in MNString. The has* properties derive display flags from the stored values, so a view
 * can read them instead of testing fields itself. isPatternMatch stays false until setPattern has
 * compiled a regex.
 */
package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import java.util.regex.Pattern

class LegacyEditModel : BaseComponentModel<LegacyEditModel>() {

    companion object
    
    @Retention(AnnotationRetention.SOURCE)
    annotation class CannedMasks {
        companion object {
            const val CREDIT_CARD_CVC = "[0009]"
            const val CREDIT_CARD_NUMBER = "[0000] [0000] [0000] [0000]"
            const val DATE_MM_SLASH_YY = "[00]/[00]"
            const val POSTAL_CODE = "[___-------]"
            const val US_ZIP_CODE = "[00000]"
        }
    }
    
    @Retention(AnnotationRetention.SOURCE)
    annotation class CannedPatterns {
        companion object {
            /**
             * Accepts a two-digit month from 01 to 12, a slash and any two digits: "07/25"
             * matches, but "13/25" and "7/25" do not.
             */
            const val DATE_MM_SLASH_YY = "^(0[1-9]|1[0-2])\\/[0-9]{2}$"
        }
    }
    
    var inputText: MNString = MNString.EMPTY
    
    // Values of zero or below are stored as Int.MIN_VALUE and read back as 0 (no limit)
    var inputLimit: Int = Int.MIN_VALUE
        get() = field.coerceAtLeast(0)
        set(value) { field = if (value <= 0) Int.MIN_VALUE else value }
    
    /**
     * Reads as false whenever there is no limit, even if it was set to true: after inputLimit = 0
     * the getter returns 0, so hasInputLimit is false, and so is this.
     */
    var showInputLimit: Boolean = false
        get() = hasInputLimit && field
    
    var inputMask: MNString = MNString.EMPTY
    
    var titleText: MNString = MNString.EMPTY
    
    var hintText: MNString = MNString.EMPTY
    
    var errorText: MNString = MNString.EMPTY
    
    var badge: BadgeModel? = null
    
    /**
     * Zero means no icon, because hasLeftIcon and hasRightIcon test for a value above zero.
     */
    var leftIconResId: Int = 0
    
    var rightIconResId: Int = 0
    
    private var pattern: Pattern? = null
    
    val hasBadge: Boolean
        get() = badge != null
    
    /**
     * True only while the right icon is exactly close_16, which setClearButton assigns; setting
     * any other right icon turns this off.
     */
    val hasClearButton: Boolean
        get() = rightIconResId == R.drawable.close_16
    
    val hasErrorText: Boolean
        get() = errorText.isNotBlank()
    
    val hasHintText: Boolean
        get() = hintText.isNotBlank()
    
    val hasInputLimit: Boolean
        get() = inputLimit > 0
    
    val hasInputMask: Boolean
        get() = inputMask.isNotBlank()
    
    val hasInputText: Boolean
        get() = inputText.isNotBlank()
    
    val hasLeftIcon: Boolean
        get() = leftIconResId > 0
    
    val hasPattern: Boolean
        get() = pattern != null
    
    val hasRightIcon: Boolean
        get() = rightIconResId > 0
    
    val hasTitleText: Boolean
        get() = titleText.isNotBlank()
    
    fun clearErrorText(): LegacyEditModel { errorText = MNString.EMPTY; return this }
    fun clearInputText(): LegacyEditModel { inputText = MNString.EMPTY; return this }
    fun clearPattern(): LegacyEditModel { pattern = null; return this }
    /**
     * matches() needs the whole input to fit the regex, not just a substring.
     */
    fun isPatternMatch(input: String): Boolean = pattern?.matcher(input)?.matches() ?: false
    fun setClearButton() { rightIconResId = R.drawable.close_16 }
    fun setPattern(regex: String): LegacyEditModel = setPattern(regex, false, false)
    /**
     * Flags combine by bitwise or: multiline and caseInsensitive both true give MULTILINE or
     * CASE_INSENSITIVE, and both false give 0. Pattern.compile throws on an invalid regex before
     * the field is assigned, so the previous pattern stays in place.
     */
    fun setPattern(regex: String, multiline: Boolean, caseInsensitive: Boolean): LegacyEditModel {
        val flags = if (multiline) Pattern.MULTILINE else 0
        pattern = Pattern.compile(regex, if (caseInsensitive) flags or Pattern.CASE_INSENSITIVE else flags)
        return this
    }
    fun setErrorText(string: String): LegacyEditModel { errorText = MNString.fromString(string); return this }
    fun setHintText(string: String): LegacyEditModel { hintText = MNString.fromString(string); return this }
    fun setInputMask(string: String): LegacyEditModel { inputMask = MNString.fromString(string); return this }
    fun setInputText(string: String): LegacyEditModel { inputText = MNString.fromString(string); return this }
    fun setTitleText(string: String): LegacyEditModel { titleText = MNString.fromString(string); return this }
    
    fun setErrorText(@StringRes stringId: Int): LegacyEditModel { errorText = MNString.fromStringRes(stringId); return this }
    fun setHintText(@StringRes stringId: Int): LegacyEditModel { hintText = MNString.fromStringRes(stringId); return this }
    fun setInputMask(@StringRes stringId: Int): LegacyEditModel { inputMask = MNString.fromStringRes(stringId); return this }
    fun setInputText(@StringRes stringId: Int): LegacyEditModel { inputText = MNString.fromStringRes(stringId); return this }
    fun setTitleText(@StringRes stringId: Int): LegacyEditModel { titleText = MNString.fromStringRes(stringId); return this }
}
