package com.syrino.android.ui.utils

import com.syrino.android.app.callbacks.MNAction

/**
 * Content shown in a web view, whose height may change once the page's window has loaded;
 * onWebViewWindowLoaded runs at that point.
 */
interface HtmlDrivenContent
{
    var onWebViewWindowLoaded: MNAction?

    fun setOnWebViewWindowLoaded(action: () -> Unit)
    {
        onWebViewWindowLoaded = MNAction { action() }
    }
}
