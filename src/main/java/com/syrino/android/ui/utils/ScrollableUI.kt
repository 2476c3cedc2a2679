package com.syrino.android.ui.utils

import android.view.View

/** A screen whose content scrolls and can bring a given view into sight. */
interface ScrollableUI
{
    fun scrollToView(view: View)

    fun scrollToTop()

    fun scrollToBottom()
}
