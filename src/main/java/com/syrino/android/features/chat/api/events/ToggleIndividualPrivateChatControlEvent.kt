/*
 * Event carrying whether individual private chat control is enabled.
 */
package com.syrino.android.features.chat.api.events

class ToggleIndividualPrivateChatControlEvent(
    val individualPrivateChatControlEnabled: Boolean
) : PrivateChatEvent()
