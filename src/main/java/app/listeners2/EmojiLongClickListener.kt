/*
 * Copies the emoji message's displayed text to the clipboard with a toast on long press, and
 * returns true so the long press counts as handled.
 */
package app.listeners2

import android.view.View
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent

class EmojiLongClickListener : View.OnLongClickListener {

    private var emojiComponent: ChatEmojiComponent

    override fun onLongClick(view: View): Boolean {
        AppUtil.setClipboardText(emojiComponent.b.messageText.text.toString(), showToast = true)
        return true
    }

    constructor(emojiComponent: ChatEmojiComponent) {
        this.emojiComponent = emojiComponent
    }
}
