/*
 * Tracks the avatars selected for a chat, starting from the given list, and reports full once
 * their count reaches the configured group-conversation member limit.
 */
package com.syrino.android.data.models.people

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.models.shared.Avatar

class ChatSelectedMemberPresence(injectedMemberList: List<Avatar>) : SelectedMemberPresence<Avatar>(injectedMemberList) {

    /**
     * Using >= means a list seeded above the limit also counts as full.
     */
    override fun isFull(): Boolean = count >= AppConfig.getMaxGroupConversationMembers()
}
