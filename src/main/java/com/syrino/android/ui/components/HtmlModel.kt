/*
 * Holds the content and settings for an HTML document view as a chainable model, where each setter
 * returns the same instance. Every setter compares the new value with the current one and raises
 * the dirty flag only on a real change, so a consumer can read htmlDirty, reload when it is true,
 * then call markHtmlClean. The has* checks treat null, empty and whitespace-only strings as
 * absent.
 */
package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.utils.HtmlDrivenContent
import org.apache.commons.lang3.StringUtils

class HtmlModel : BaseComponentModel<HtmlModel>(), HtmlDrivenContent
{
    val allowJavaScript: Boolean get() = _allowJavaScript
    val baseUrl: String? get() = _baseUrl
    val htmlDirty: Boolean get() = _htmlDirty
    // Assigning this callback does not touch the dirty flag, because only the setters below raise
    // it.
    override var onWebViewWindowLoaded: MNAction? = null
    // Expected to hold one of the DocumentScrolling constants, 0 to 3. It defaults to None.
    @DocumentScrolling
    val scrollType: Int get() = _scrollType

    val mimeType: String get() = _mimeType
    val textEncoding: String get() = _textEncoding
    val html: String get() = _html

    private var _baseUrl: String? = null
    // Mime type and encoding start empty, so hasMimeType and hasTextEncoding stay false until a
    // setter stores a non-blank value.
    private var _mimeType = ""
    private var _textEncoding = ""
    private var _html = ""
    private var _allowJavaScript = false
    private var _scrollType = DocumentScrolling.None
    // Set by any setter that changes a value, cleared by markHtmlClean()
    private var _htmlDirty = false

    fun markHtmlClean() { _htmlDirty = false }

    // isNotBlank makes a URL of "  " count as missing, the same as null or "".
    fun hasBaseUrl(): Boolean { return StringUtils.isNotBlank(_baseUrl) }
    fun hasHtml(): Boolean { return StringUtils.isNotBlank(_html) }
    fun hasMimeType(): Boolean { return StringUtils.isNotBlank(_mimeType) }
    fun hasTextEncoding(): Boolean { return StringUtils.isNotBlank(_textEncoding) }

    // Calling this twice with the same URL leaves the flag as it was. The non-null parameter means
    // the URL can never be reset to null once set.
    fun setBaseUrl(url: String): HtmlModel {
        if (_baseUrl != url) {
            _htmlDirty = true
            _baseUrl = url
        }
        return this
    }

    fun setHtml(html: String): HtmlModel {
        if (_html != html) {
            _htmlDirty = true
            _html = html
        }
        return this
    }

    fun setJSEnabled(enabled: Boolean): HtmlModel {
        if (_allowJavaScript != enabled) {
            _htmlDirty = true
            _allowJavaScript = enabled
        }
        return this
    }

    // Delegates so that the change check and the dirty flag work the same as a direct setMimeType
    // call.
    fun setMimeTextHtml(): HtmlModel {
        return setMimeType("text/html")
    }

    fun setMimeType(type: String): HtmlModel {
        if (_mimeType != type) {
            _htmlDirty = true
            _mimeType = type
        }
        return this
    }

    fun setScrollType(scrollType: Int): HtmlModel {
        if (_scrollType != scrollType) {
            _htmlDirty = true
            _scrollType = scrollType
        }
        return this
    }

    fun setTextEncoding(encoding: String): HtmlModel {
        if (_textEncoding != encoding) {
            _htmlDirty = true
            _textEncoding = encoding
        }
        return this
    }

    fun setTextEncodingUtf8(): HtmlModel {
        return setTextEncoding("UTF-8")
    }

    // SOURCE retention keeps this annotation out of the compiled classes, so it only guides source
    // checks. At runtime setScrollType(7) is stored unchanged.
    @Retention(AnnotationRetention.SOURCE)
    annotation class DocumentScrolling {
        companion object {
            const val None = 0
            const val VerticalOnly = 1
            const val HorizontalOnly = 2
            const val Both = 3
        }
    }
}
