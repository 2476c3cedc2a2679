package com.syrino.android.features.webui

import android.net.Uri
import android.webkit.ValueCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.empty
import com.syrino.android.ui.components.headers.TitleComponent

/**
 * What the web page's JavaScript hooks and chrome client need from the screen hosting the web
 * view: its title bars, exits, script execution, file choosing and swipe lock.
 */
interface WebInterface {
    val primaryTitle: TitleComponent
    val secondaryTitle: TitleComponent

    fun attachJsHooks()
    fun clearDeferredBackAction()
    fun exitBack(json: String = String.empty())
    fun exitForward(link: String)
    fun executeJavaScript(code: String, result: MNConsumer<String>?)
    fun invokeFileCallback(uris: Array<Uri>? = null)
    fun setFileCallback(callback: ValueCallback<Array<Uri>>? = null)
    fun showFileChooser(allowMultiple: Boolean, acceptedMimeType: String)
    fun showFileChooser(allowMultiple: Boolean, acceptedMimeTypes: Array<String>)
    fun toggleSwipeLock(lock: Boolean)
}
