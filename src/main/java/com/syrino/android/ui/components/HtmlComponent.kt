package com.syrino.android.ui.components

import android.annotation.SuppressLint
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.components.todo_base.BaseComponent
import timber.log.Timber

/**
 * Shows the model's html in a web view. The page talks back through the "MBAndroid" script
 * interface: onWindowLoaded runs the model's onWebViewWindowLoaded, openVideo hands the video's data
 * to the open-video handler. Tapped links go to the custom url handler first; links it leaves are
 * routed by the app (UrlUtil) instead of replacing the page.
 */
class HtmlComponent(model: HtmlModel) : BaseComponent<HtmlComponent, HtmlModel>(model)
{
    companion object
    {
        private const val JS_INTERFACE = "MBAndroid"

        /** Forgets every web view's cookies, cache and web storage (on sign-out). */
        @JvmStatic
        fun clearCacheAndCookies()
        {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            WebStorage.getInstance().deleteAllData()
            WebView(MBApplication.context).apply {
                clearCache(true)
                destroy()
            }
        }
    }

    private var customUrlRequestHandler: ((String) -> Boolean)? = null
    private var openVideoHandler: MNConsumer<JSVideoSourceData>? = null

    private val webView: WebView
        get() = rootView as WebView

    override fun getLayoutResource(): Int = R.layout.component_html

    /** handler returns true when it has dealt with the url. */
    fun setCustomUrlRequestHandler(handler: (String) -> Boolean): HtmlComponent = apply { customUrlRequestHandler = handler }

    fun setOpenVideoHandler(handler: MNConsumer<JSVideoSourceData>?): HtmlComponent = apply { openVideoHandler = handler }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onInitializeLayout(view: View)
    {
        webView.addJavascriptInterface(JsHooks(), JS_INTERFACE)
        webView.webViewClient = object : WebViewClient()
        {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean
            {
                val url = request.url.toString()
                if (customUrlRequestHandler?.invoke(url) != true) UrlUtil.handleUrl(url)
                return true
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onRenderLayout()
    {
        webView.settings.javaScriptEnabled = model.allowJavaScript
        webView.isVerticalScrollBarEnabled = model.scrollType == HtmlModel.DocumentScrolling.VerticalOnly ||
                                            model.scrollType == HtmlModel.DocumentScrolling.Both
        webView.isHorizontalScrollBarEnabled = model.scrollType == HtmlModel.DocumentScrolling.HorizontalOnly ||
                                              model.scrollType == HtmlModel.DocumentScrolling.Both
    }

    override fun onPopulateView()
    {
        // Reloading only on change keeps the page (and its scroll) across repopulates.
        if (!model.htmlDirty) return
        model.markHtmlClean()
        webView.loadDataWithBaseURL(
            model.baseUrl,
            model.html,
            if (model.hasMimeType()) model.mimeType else "text/html",
            if (model.hasTextEncoding()) model.textEncoding else "UTF-8",
            null
        )
    }

    private inner class JsHooks
    {
        @JavascriptInterface
        fun onWindowLoaded()
        {
            webView.post { MNCallback.safeInvoke(model.onWebViewWindowLoaded) }
        }

        @JavascriptInterface
        fun openVideo(json: String)
        {
            val data = try
            {
                JsonConverter.deserializeVideoSourceData(json)
            }
            catch (e: Exception)
            {
                Timber.w(e, "Unreadable video data from article")
                return
            }
            webView.post { MNCallback.safeInvoke(openVideoHandler, data) }
        }
    }
}
