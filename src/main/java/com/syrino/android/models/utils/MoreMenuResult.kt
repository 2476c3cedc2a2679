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
    }
}
