/*
 * Bottom-tab container for the chat tab: its child stack opens on a new ConversationListFragment,
 * and on resume it takes queued fragments matching ChatNavigation.
 */
package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.ChatNavigation
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.chat.fragments.ConversationListFragment

@NavigationType(ChatNavigation::class)
class ChatContainerFragment: ContainerFragment() {
    override val initialFragment: InitialFragment = InitialFragment(fragment = ConversationListFragment())
}
