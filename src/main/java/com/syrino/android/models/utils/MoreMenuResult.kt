package com.syrino.android.models.utils

class MoreMenuResult {
    /**
     * Setters are private so values are set only through create.
     */
    var menuAction: Int = 0
        private set
    var requestId: String = ""
        private set

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(action: Int, fragmentRequestId: String = ""): MoreMenuResult {
            return MoreMenuResult().apply {
                menuAction = action
                requestId = fragmentRequestId
            }
        }

        // Result codes as the menu's readers switch on them: 1 redraws the card, 2 goes to the
        // comments, 6 opens the post for editing, 7 and 8 take the card away, 11 moves a processing
        // post back to draft, 12 opens the video upload help. The card (a PostCard) is not kept: the
        // readers still hold it.
        @JvmStatic fun dismissed() = create(0)
        @JvmStatic fun toggleCheer(card: Any) = create(1)
        @JvmStatic fun comment(card: Any, feedContext: Int) = create(2)
        @JvmStatic fun toggleMute(card: Any) = create(4)
        @JvmStatic fun share(card: Any) = create(5)
        @JvmStatic fun edit(card: Any, isRecurringEvent: Boolean) = create(6)
        @JvmStatic fun delete(card: Any) = create(7)
        @JvmStatic fun blocked() = create(8)
        @JvmStatic fun cancelUpload() = create(11)
        @JvmStatic fun editPost() = create(6)
        @JvmStatic fun deletePost() = create(7)
        @JvmStatic fun cancelDueToHelp() = create(12)
    }
}
