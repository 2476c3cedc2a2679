package com.syrino.android.features.profile.screens

import com.syrino.android.data.json.PromptData
import com.syrino.android.ui.fragments.MBFragment

/**
 * Base of the screens that answer one profile prompt. Whoever opens the screen decides whether the
 * answer is saved on the server right away or kept as a pending edit of the user.
 */
abstract class PromptFragment : MBFragment() {
    @JvmField
    var mSaveOnServer: Boolean = false

    /**
     * The prompt being answered; null when the screen was opened outside a prompt card.
     */
    @JvmField
    var mPrompt: PromptData? = null

    fun setSaveOnServer(saveOnServer: Boolean) {
        mSaveOnServer = saveOnServer
    }

    fun setPrompt(prompt: PromptData) {
        mPrompt = prompt
    }
}
