/*
 * Event carrying a member private chat flag and a userId; userId falls back to -1 when left out.
 */
package com.syrino.android.features.chat.api.events

class ToggleMemberPrivateChatEvent(
    val memberPrivateChatEnabled: Boolean,
    val userId: Long = DEFAULT_USER_ID
) : PrivateChatEvent() {

    companion object {
        private const val DEFAULT_USER_ID: Long = -1
    }
}
