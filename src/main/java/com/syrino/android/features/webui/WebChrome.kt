/*
 * Connects a WebView's load progress and file-input requests to a WebInterface. While progress is
 * under 100 the title shows a busy state; when it reaches 100 the busy state is cleared and JS
 * hooks are attached. A file request first stores the page's callback in the interface, then picks
 * a media dialog, an image dialog or the interface's own chooser from the accepted types. The
 * companion handlers take the dialog result, invoke the stored callback and then call
 * setFileCallback() with no argument.
 */
package com.syrino.android.features.webui

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.data.constants.MimeType
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.utils.DialogUtil

class WebChrome(private val ui: WebInterface) : WebChromeClient()
{
    companion object
    {
        private const val PROGRESS_COMPLETE = 100

        // Result of the media chooser: passes the chosen file's URI, if it has one, back to the page
        internal fun handleFileChoiceByUri(
            chrome: WebChrome,
            file: MNOptional<LocalFileInfo?>?
        ) {
            val uri = file?.value?.uri
            // Both branches call invokeFileCallback, so the page's request is answered even when
            // the chosen file has no URI or nothing was chosen.
            if (uri != null) chrome.ui.invokeFileCallback(arrayOf(uri)) else chrome.ui.invokeFileCallback()
            chrome.ui.setFileCallback()
        }

        // Result of the image chooser: only an image file is passed back to the page
        internal fun handleFileChoiceByType(
            chrome: WebChrome,
            file: MNOptional<LocalFileInfo?>?
        ) {
            // A non-image choice is treated like no choice, so the callback is invoked without a
            // URI.
            val uri = file?.value?.takeIf { info -> info.isImage }?.uri
            if (uri != null) chrome.ui.invokeFileCallback(arrayOf(uri)) else chrome.ui.invokeFileCallback()
            chrome.ui.setFileCallback()
        }
    }

    override fun onProgressChanged(
        view: WebView?,
        progress: Int
    ) = when
    {
        // For example, progress 60 turns the busy state on; 100 turns it off and calls
        // attachJsHooks, which happens each time a value of 100 or more is reported.
        progress < PROGRESS_COMPLETE ->
        {
            ui.primaryTitle.model.togglePrimaryLeftBusy(true)
        }
        else ->
        {
            ui.primaryTitle.model.togglePrimaryLeftBusy(false)
            ui.attachJsHooks()
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean
    {
        // Null params count as single selection.
        val isMultiple = fileChooserParams != null && fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE
        val types = fileChooserParams?.acceptTypes
        val accept = types?.firstOrNull()?.takeIf { it.isNotBlankOrNull() } ?: "*/*"
        val acceptTypes =
            types?.filter { type -> type.isNotBlankOrNull() }
                ?.toTypedArray() ?: arrayOf(accept)
        val imagesOnly = types?.any { MimeType.isImageType(it) } ?: (accept == "*/*")
        val videoOnly = types?.any { MimeType.isVideoType(it) } ?: (accept == "*/*")

        // Remember the callback that receives the chosen file.
        ui.setFileCallback(filePathCallback)

        when
        {
            accept == "*/*" || (imagesOnly && videoOnly) -> DialogUtil.showMediaChooserDialog(acceptTypes) { file ->
                handleFileChoiceByUri(this, file)
            }
            imagesOnly -> DialogUtil.showImageChooserDialog { file -> handleFileChoiceByType(this, file) }
            else -> ui.showFileChooser(isMultiple, accept)
        }

        // Returning true tells the WebView the app took over the request.
        return true
    }
}
