/*
 * EditModel holds the state of a single edit field: its text, labels, input limit, mask, optional
 * compiled regex, per-state styles and event callbacks. The view side reports events through the
 * signal* methods. These update state such as focus and error flags, then forward the event to
 * whichever handler was registered through the matching setter. componentStyle picks one of four
 * styles from the current flags. Pattern checks follow a fixed order: setPattern compiles the
 * regex, isPatternMatchTest tests input against it, and markInputPatternValidationChanged records
 * the result and notifies the handler.
 */
package com.syrino.android.app.component.edit

import android.view.KeyEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.edit.styles.EditComponentEmptyStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import java.util.regex.Pattern

class EditModel : BaseComponentModel<EditModel>()
{
    /**
     * signalEditorAction reads this handler and returns its result.
     */
    internal var editorActionHandler   : MNTriResponder<Boolean, EditModel, Int, KeyEvent?>? = null
    /**
     * Called last in signalFocusChanged, so the handler sees focus and error state already
     * updated.
     */
    private var focusChangedHandler   : MNBiConsumer<EditModel, Boolean>? = null

    // Non-positive limits are stored as Integer.MIN_VALUE and read back as 0 (no limit)
    var inputLimit                                                       = Integer.MIN_VALUE
        get() = field.coerceAtLeast(0)
        set(value)
        {
            // Example: inputLimit = -5 stores MIN_VALUE and reads back 0, so hasInputLimit and
            // showInputLimit are both false; inputLimit = 120 is stored and read as 120.
            field = when
            {
                value <= 0 -> Integer.MIN_VALUE
                else       -> value
            }
        }
    var inputMask                                                        = MNString.EMPTY
    private var inputPatternValidationChangedHandler: MNBiConsumer<EditModel, Boolean>? = null
    var inputStyle                                                       = EditComponentInputStyle.EMAIL
    /**
     * Null means no pattern; only the setPattern overloads set it, and clearPattern resets it.
     */
    private var pattern                                                  : Pattern? = null
    internal var textChangeHandler     : MNBiConsumer<EditModel, String>? = null
    var autoTrim                                                         = true
    var hasError                                                         = false
    /**
     * Only signalFocusChanged writes this flag.
     */
    var hasFocus                                                         = false
        private set
    /**
     * Starts true, so input counts as matched until markInputPatternValidationChanged reports
     * otherwise.
     */
    var inputPatternMatched                                              = true
        private set
    /**
     * Setting this to true while inputLimit is 0 still reads false, because the getter ANDs it
     * with hasInputLimit.
     */
    var showInputLimit                                                   : Boolean = false
        get() = hasInputLimit && field
    /**
     * signalFocusChanged resets this on every focus change; while true it outranks every other
     * flag in componentStyle.
     */
    var isSuccessfullyValidated                                          = false
    var errorComponentStyle                                              : EditComponentStyle = EditComponentEmptyStyle()
    var focusedComponentStyle                                            : EditComponentStyle = EditComponentEmptyStyle()
    var imeOptions                                                       = EditComponentImeOptions.NONE
    var keepMaskFormat                                                   = true
    var leftMessageText                                                  = MNString.EMPTY
    var defaultComponentStyle                                            : EditComponentStyle = EditComponentEmptyStyle()
    var rightIconBehavior                                                = EditComponentRightIconBehavior.NONE
    internal var rightMessageHandler   : MNAction? = null
    var rightMessageText                                                 = MNString.EMPTY
    var successComponentStyle                                            : EditComponentStyle = EditComponentEmptyStyle()
    var hintText                                                         = MNString.EMPTY
    var inputText                                                        = MNString.EMPTY
    var titleText                                                        = MNString.EMPTY

    fun clearInputText()
    {
        inputText = MNString.EMPTY
    }

    fun clearLeftMessageErrorAndSignal()
    {
        setLeftMessageErrorAndSignal(MNString.EMPTY, false)
    }

    fun clearLeftMessageText()
    {
        leftMessageText = MNString.EMPTY
    }

    fun clearPattern()
    {
        pattern = null
    }

    fun clearRightIconBehaviour()
    {
        rightIconBehavior = EditComponentRightIconBehavior.NONE
    }

    /**
     * Flags are checked in priority order. Example: with hasError and hasFocus both true and no
     * success flag, errorComponentStyle is returned.
     */
    val componentStyle: EditComponentStyle get() = when
    {
        isSuccessfullyValidated -> successComponentStyle
        hasError                -> errorComponentStyle
        hasFocus                -> focusedComponentStyle
        else                    -> defaultComponentStyle
    }

    /**
     * isNotBlank treats whitespace-only text as absent, and the other has*Text checks below do the
     * same.
     */
    val hasHintText: Boolean get() =
        hintText.isNotBlank()

    val hasInputLimit: Boolean get() =
        inputLimit > 0

    val hasInputMask: Boolean get() =
        inputMask.isNotBlank()

    val hasInputText: Boolean get() =
        inputText.isNotBlank()

    val hasLeftMessageText: Boolean get() =
        leftMessageText.isNotBlank()

    val hasPattern: Boolean get() =
        pattern != null

    val hasRightIconBehavior: Boolean get() =
        rightIconBehavior != EditComponentRightIconBehavior.NONE

    val hasRightMessageText: Boolean get() =
        rightMessageText.isNotBlank()

    val hasTitleText: Boolean get() =
        titleText.isNotBlank()

    /**
     * With no pattern set this reports no match rather than a pass, so callers check
     * hasPattern first when an absent pattern should mean valid.
     */
    fun isPatternMatchTest(input: String): Boolean =
        pattern?.matcher(input)?.matches() ?: false

    /**
     * The value is stored before the handler runs, so the handler reads the new
     * inputPatternMatched. It fires even when the result equals the previous one.
     */
    fun markInputPatternValidationChanged(matches: Boolean)
    {
        inputPatternMatched = matches

        inputPatternValidationChangedHandler?.accept(this, matches)
    }

    fun setEditorActionHandler(callback: MNTriResponder<Boolean, EditModel, Int, KeyEvent?>?)
    {
        editorActionHandler = callback
    }

    fun setInputPatternValidationChangedHandler(callback: MNBiConsumer<EditModel, Boolean>?)
    {
        inputPatternValidationChangedHandler = callback
    }

    fun setOnFocusChangedHandler(handler: MNBiConsumer<EditModel, Boolean>?)
    {
        focusChangedHandler = handler
    }

    fun setRightMessageHandler(callback: MNAction?)
    {
        rightMessageHandler = callback
    }

    fun setTextChangeHandler(callback: MNBiConsumer<EditModel, String>?)
    {
        textChangeHandler = callback
    }

    /**
     * A call with only the text sets an error and signals. clearLeftMessageErrorAndSignal passes
     * hasError = false but keeps signalChange at its default of true, so clearing still signals.
     */
    fun setLeftMessageErrorAndSignal(
        leftMessageText: MNString,
        hasError: Boolean     = true,
        signalChange: Boolean = true
    ) {
        this.leftMessageText = leftMessageText

        this.hasError = hasError

        // With signalChange false the fields change but markPropertyChanged is not called, so
        // observers of PROPERTY_LEFT_MESSAGE are not told.
        if (!signalChange)
        {
            return
        }

        markPropertyChanged(PROPERTY_LEFT_MESSAGE)
    }

    fun setPattern(cannedPattern: EditComponentCannedPatterns)
    {
        setPattern(cannedPattern.pattern)
    }

    fun setPattern(regex: String)
    {
        setPattern(regex, multiline = false, caseInsensitive = false)
    }

    fun setPattern(
        regex: String,
        multiline: Boolean,
        caseInsensitive: Boolean
    ) {
        // Example: multiline = true and caseInsensitive = false give just Pattern.MULTILINE. If
        // the regex is invalid, Pattern.compile throws PatternSyntaxException and the previous
        // pattern stays.
        val flags = 0 or
                (if (multiline      ) Pattern.MULTILINE        else 0) or
                (if (caseInsensitive) Pattern.CASE_INSENSITIVE else 0)

        pattern = Pattern.compile(regex, flags)
    }

    fun signalEditorAction(actionId: Int, keyEvent: KeyEvent?): Boolean
    {
        // With no handler registered this returns false.
        return editorActionHandler?.accept(this, actionId, keyEvent) ?: false
    }

    fun signalFocusChanged(hasFocus: Boolean)
    {
        // Must be set first because componentStyle reads hasFocus. isSuccessfullyValidated is not
        // reset until later, so a field that is still marked validated takes its clear-on-focus
        // flags from successComponentStyle.
        this.hasFocus = hasFocus

        val clearErrorMsgOnFocusGained =
            hasFocus && componentStyle.clearLeftMessageOnFocusGain
        val clearErrorMsgOnFocusLeft =
            hasFocus.not() && componentStyle.clearLeftMessageOnFocusLost

        if (clearErrorMsgOnFocusGained || clearErrorMsgOnFocusLeft)
        {
            // These are cleared directly, so unlike setLeftMessageErrorAndSignal no property
            // change is signalled.
            leftMessageText = MNString.EMPTY
            hasError        = false
        }

        // The reset comes after the style check, so the success style decides whether the message
        // clears but no longer applies once this method returns.
        isSuccessfullyValidated = false

        focusChangedHandler?.accept(this, hasFocus)
    }

    fun signalRightMessageClicked()
    {
        // Does nothing when no handler is registered.
        rightMessageHandler?.run()
    }

    fun signalTextChanged(text: String)
    {
        // The text is only forwarded; inputText is not updated here.
        textChangeHandler?.accept(this, text)
    }

    companion object
    {
        // setLeftMessageErrorAndSignal passes this key to markPropertyChanged.
        const val PROPERTY_LEFT_MESSAGE = "LEFT_MESSAGE"
    }
}
