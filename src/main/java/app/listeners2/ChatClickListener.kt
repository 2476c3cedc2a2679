/*
 * Dispatches a view click by kind: 0 opens the chat message's link in a browser, 1 enlarges the
 * log text, and any other kind runs target as an MNAction. For those other kinds a null target
 * makes the click do nothing, while kinds 0 and 1 require a non-null target of the matching type.
 */
package app.listeners2

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment

class ChatClickListener : View.OnClickListener {

    private var target: Any?
    private var kind: Int

    override fun onClick(view: View) {
        when (kind) {
            0 -> AppUtil.launchBrowser((target as ChatLinkComponent).
                    getModel().message.link)
            1 -> (target as LogsFragment.LogsAdapter).increaseTextSize()
            else -> if (target != null) {
                (target as MNAction).run()
            }
        }
    }

    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }
}
