/*
 * Copies the text message's displayed text to the clipboard with a toast on long press, and
 * returns true so the long press counts as handled.
 */
package app.listeners2

import android.view.View
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent

class TextLongClickListener : View.OnLongClickListener {

    private var textComponent: ChatTextComponent

    override fun onLongClick(view: View): Boolean {
        AppUtil.setClipboardText(textComponent.b.messageText.text.toString(), showToast = true)
        return true
    }

    constructor(textComponent: ChatTextComponent) {
        this.textComponent = textComponent
    }
}
