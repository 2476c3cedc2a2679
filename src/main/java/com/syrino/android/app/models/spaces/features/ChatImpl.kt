package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Chat
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.FlexSpaceData

class ChatImpl(data: FlexSpaceData) : Chat<FlexSpaceData> {
    private var data = data

    /**
     * Captured once at construction; later updateData calls do not change this id, and -1 means no
     * chat tab.
     */
    private val id = Chat.Id(chatTab?.id ?: -1L)

    val chatTab: FeatureTabData?
        get() = data.navigationTabs.firstOrNull { it.feature == "chat" }

    override fun getId(): Chat.Id {
        return id
    }

    override fun getName(): MNString {
        return chatTab?.displayName?.toMNString()
            ?: MNString.fromStringRes(R.string.chat)
    }

    override fun getParentId(): Long = data.id

    /**
     * -1 when the space has no chat tab.
     */
    override fun getPosition(): Int = chatTab?.position ?: -1

    override fun isEnabled(): Boolean = chatTab != null

    override fun updateData(data: FlexSpaceData) {
        this.data = data
    }
}
