/*
 * Scroll callback that hides the conversation's floating badge once the recycler reaches the
 * bottom. The scroll deltas are cast but never read, and scrolling anywhere else leaves the badge
 * as it is.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.ui.components.recycler.RecyclerModel
import java.io.Serializable

public class BottomScrollBadgeListener(
    val fragment: BaseConversationDetailFragment
) : MNTriConsumer<Any?, Any?, Any?>, Serializable {
    override fun accept(recyclerModel: Any?, dx: Any?, dy: Any?) {
        recyclerModel as RecyclerModel?
        dx as Int?
        dy as Int?
        if (fragment.recycler.isScrolledToBottom()) {
            fragment.setShouldShowFloatingBadge(false)
        }
    }
}
