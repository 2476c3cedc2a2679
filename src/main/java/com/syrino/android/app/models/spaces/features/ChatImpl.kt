/*
 * Exposes a flex space's chat feature by reading, from the current data, the navigation tab whose
 * feature is "chat". The name, position and enabled state follow that tab, and updateData can
 * replace the data it comes from.
 */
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
     * Evaluated once at construction, so updateData does not change it; with no chat tab, the id
     * wraps -1.
     */
    override val id = Chat.Id(chatTab?.id ?: -1L)

    val chatTab: FeatureTabData?
        get() = data.navigationTabs.firstOrNull { it.feature == "chat" }

    override val name: MNString get() {
        return chatTab?.displayName?.toMNString()
            ?: MNString.fromStringRes(R.string.chat)
    }

    override val parentId: Long get() = data.id

    override val position: Int get() = chatTab?.position ?: -1

    override val isEnabled: Boolean get() = chatTab != null

    override fun updateData(data: FlexSpaceData) {
        this.data = data
    }
}
