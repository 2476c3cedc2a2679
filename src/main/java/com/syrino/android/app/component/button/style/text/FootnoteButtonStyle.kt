/*
 * A text button style that changes only the button size.
 */
package com.syrino.android.app.component.button.style.text

class FootnoteButtonStyle : PlainTextButtonStyle()
{
    override val buttonSize: Int get() = 0
}
