/*
 * Supplies the bottom bar's chat tab. Its container is ChatContainerFragment, its title is the
 * localized "chat" string, and its badge is the current user's unread chat count, read again on
 * each redraw.
 */
package com.syrino.android.app.navigation.bottom

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.ChatContainerFragment
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.data.models.User
import com.syrino.android.features.bottomtabs.views.BottomTabView
import kotlin.reflect.KClass

/**
 * The conversations tab.
 */
class ChatTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : BottomNavigationTab(tab, bottomTabView) {

    override val containerClass: KClass<out ContainerFragment> = ChatContainerFragment::class

    /**
     * Resolved against the tab view's context on each call, so the title follows that context's
     * resources and locale.
     */
    override fun getTitle(): String = MNString.fromStringRes(R.string.chat).get(bottomTabView.context)

    override val iconDrawableResId: Int get() = R.drawable.chat_fill_24

    // The badge counts the conversations with unread messages.
    override val unreadCount: Int get() = User.current().unreadChatCount
}
