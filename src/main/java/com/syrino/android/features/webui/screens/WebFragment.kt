/*
 * Hosts a web page inside a full-screen component fragment, configured by a WebPayload read from
 * the fragment arguments. onSetupComponents builds the WebView and both titles, then loads the
 * target URL either directly or after an access token fetch. Pages that are not external get a
 * themed title, a language header, a custom user agent and the MBAndroid JavaScript bridge. The
 * page drives the screen through the WebInterface methods: closing it, opening a file chooser
 * whose picks come back through onActivityResult, or locking swipe dismissal. Back navigation
 * takes two steps: the page is asked first, and backPressed and deferredBackAction hold its answer
 * for a later onBack call.
 */
package com.syrino.android.features.webui.screens

import android.annotation.SuppressLint
import dispatch2.MultiDispatchConsumer
import app.consumers2.MultiRunAction
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.isNull
import com.syrino.android.features.webui.WebChrome
import com.syrino.android.features.webui.WebInterface
import com.syrino.android.features.webui.WebJSFunctions
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.features.webui.WebPayload
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.presenters.utils.NetworkUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

@SuppressLint("SetJavaScriptEnabled")
class WebFragment : FullComponentFragment(), OnFragmentBackListener, WebInterface, DisableSpaceContext {
    /**
     * Its left icon is the back or close control; updateBackIcon swaps the drawable and the
     * initial load marks it busy.
     */
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))
    /**
     * Styled like the primary title but hidden right after setup.
     */
    override val secondaryTitle = TitleComponent(TitleModel())

    internal lateinit var webView: WebView
    private lateinit var webContainer: ViewComponent<WebView>
    internal lateinit var payload: WebPayload

    /**
     * Shared with jsHooks, so calls from the page and calls into the page go through the same
     * object.
     */
    internal val jsFunctions = WebJSFunctions(this)
    private val jsHooks = WebJSHooks(this, jsFunctions)
    /**
     * Set through setFileCallback; onActivityResult hands it the picked URIs, or null on cancel.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Request codes issued by showFileChooser; onActivityResult ignores any result whose code is
     * not listed here.
     */
    private val pendingRequestCodes = mutableListOf<Int>()
    /**
     * While false, onBack only asks the page whether it may close. exitBack and an empty payload
     * set it, so the next onBack actually leaves.
     */
    internal var backPressed = false
    /** Set once a forward link has been handled by the app. */
    internal var deepLinkHandled = false
    /**
     * The continuation from an onBack call that was held back while the page decided; onBack runs
     * it in preference to a newly passed one.
     */
    private var deferredBackAction: MNAction? = null

    //region Web Interface Overrides
    override fun attachJsHooks() {
        // Removing first ensures the name maps to the current jsHooks object, even when
        // attachJsHooks is called more than once.
        this.webView.removeJavascriptInterface("MBAndroid")
        this.webView.addJavascriptInterface(this.jsHooks, "MBAndroid")
    }

    /**
     * Scrolling is left to the WebView itself, so the body reports that it cannot scroll.
     */
    override fun canBodyScroll(): Boolean = false

    override fun canScrollDown(): Boolean {
        // Direction 1 asks whether content remains below the current position, and -1 asks the
        // same for above.
        return this.webView.canScrollVertically(1)
    }

    override fun canScrollUp(): Boolean {
        return this.webView.canScrollVertically(-1)
    }

    override fun clearDeferredBackAction() {
        // Only when an action was stored does it cancel a pending dismissal of the container
        // dialog; otherwise the call does nothing.
        if (this.deferredBackAction.isNotNull()) {
            this.deferredBackAction = null
            FullScreenContainerDialog.cancelDismissIfShowing()
        }
    }

    override fun exitBack(json: String) {
        Timber.d("Exiting Web UI - Back Navigation")
        // A non-empty JSON string is always posted. An empty one is posted only if the caller
        // waits for a result; otherwise the request is cancelled. For example, "" with
        // callerExpectingResult true still posts "".
        if (json.isNotEmpty()) {
            MBFragment.postOrUpdateResult(this.requestID, json)
        } else {
            if (!this.payload.callerExpectingResult) {
                MBFragment.cancelPendingRequest(this.requestID)
            } else {
                MBFragment.postOrUpdateResult(this.requestID, json)
            }
        }

        // Set before navigating so the onBack call that may follow skips the page query and goes
        // straight to leaving.
        this.backPressed = true
        FragmentNavigator.handleBackPressed()
    }

    override fun exitForward(link: String) {
        Timber.d("Exiting Web UI - Forward Navigation")
        if (link.isNotEmpty() && !this.payload.callerExpectingResult) {
            MBFragment.cancelPendingRequest(this.requestID)
            refreshThenRun { DeepLinkManager.handleLink(link, true) {} }
        } else {
            Timber.d("Forward Navigation Bypass - No Link or Caller Expecting Result...")
            this.exitBack("")
        }
    }

    override fun executeJavaScript(code: String, result: MNConsumer<String>?) {
        // The WebView delivers the script's value as a JSON-encoded string; with a null consumer
        // the value is simply dropped.
        this.webView.evaluateJavascript(code) { value -> result?.accept(value) }
    }

    override fun invokeFileCallback(uris: Array<Uri>?) {
        this.fileCallback?.onReceiveValue(uris)
    }

    override fun isPopupNavigation(): Boolean = true

    override fun setFileCallback(callback: ValueCallback<Array<Uri>>?) {
        this.fileCallback = callback
    }

    override fun showFileChooser(allowMultiple: Boolean,
                              acceptedMimeType: String) {
        // Recording the code lets onActivityResult tell this chooser's result apart from others.
        val requestCode = IdFactory.generateActivityResultRequestCode()
        this.pendingRequestCodes.add(requestCode)
        val getPictureIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            if (allowMultiple) {
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
            // With a single MIME type the intent type does the filtering.
            type = acceptedMimeType
        }
        val intent = Intent.createChooser(getPictureIntent, this.resolveString(R.string.select_file))
        this.startActivityForResult(intent, requestCode)
    }

    override fun showFileChooser(allowMultiple: Boolean,
                              acceptedMimeTypes: Array<String>) {
        val requestCode = IdFactory.generateActivityResultRequestCode()
        this.pendingRequestCodes.add(requestCode)
        val getPictureIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            if (allowMultiple) {
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
            // Here the intent type stays unset and the allowed types travel as an extra array.
            putExtra(Intent.EXTRA_MIME_TYPES, acceptedMimeTypes)
        }
        val intent = Intent.createChooser(getPictureIntent, this.resolveString(R.string.select_file))
        this.startActivityForResult(intent, requestCode)
    }

    override fun toggleSwipeLock(lock: Boolean) {
        // Locking means swipe dismissal is turned off, so the flag is the inverse of lock.
        this.canSwipeToDismiss = !lock
    }
    //endregion

    //region Helpers
    internal fun loadUrl(url: String) {
        // Only pages that are not external get the language header; external URLs load with no
        // extra headers.
        this.webView.loadUrl(
            url,
            if (!this.payload.isExternalUrl) {
                val headers: MutableMap<String, String> = mutableMapOf()
                headers["X-Mighty-Accept-Language"] = LocaleUtil.getEffectiveLanguageTag()
                headers
            } else {
                emptyMap()
            }
        )
    }

    // Refreshes user, space, branding and content data first when the payload asks for it
    private fun refreshThenRun(function: () -> Unit) {
        // Without refreshDataOnExit the function runs at once, with no loading dialog and no
        // network calls.
        if (!this.payload.refreshDataOnExit) {
            function()
            return
        }
        LoadingDialog.showDark()
        val parallelExecutor = ParallelExecutor()
        parallelExecutor.addTask(ParallelExecutor.ParallelTask(TASK_USER, false) { done, failed ->
            User.current().refresh(this, done, failed)
        })
        // The space the page was opened for is the current one here.
        parallelExecutor.addTask(ParallelExecutor.ParallelTask(TASK_SPACE, false) { done, failed ->
            this.payload.spaceContext.refresh(this, done, failed)
        })
        // Branding (theme and logos) comes with the network.
        parallelExecutor.addTask(ParallelExecutor.ParallelTask(TASK_BRANDING, false) { done, failed ->
            Network.current().refresh(this, done, failed)
        })
        // This task passes only the done callback, so a content refresh failure is never reported
        // as failed.
        parallelExecutor.addTask(ParallelExecutor.ParallelTask(TASK_CONTENT, false) { done, _ ->
            Feed.refreshMainFeed(this, done)
        })
        // The function runs, with the loading dialog closed, only after the executor has finished
        // all four refresh tasks.
        parallelExecutor.execute(MultiRunAction(0) { function() })
    }

    internal fun updateBackIcon() {
        // A back arrow appears while the WebView has history or the container dialog has a
        // backstack; otherwise a close icon.
        val canGoBack = this.webView.canGoBack() || FullScreenContainerDialog.hasBackstack()
        this.primaryTitle.model.updatePrimaryLeftIcon(if (canGoBack) R.drawable.arrow_back_24 else R.drawable.close_24)
    }
    //endregion

    //region Fragment Overrides
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for requests this fragment did not start through showFileChooser are ignored and
        // leave the file callback untouched.
        if (!this.pendingRequestCodes.contains(requestCode)) {
            return
        }
        this.pendingRequestCodes.remove(requestCode)

        when {
            resultCode == Activity.RESULT_OK && data.isNotNull() -> {
                try {
                    // A single pick arrives as the data string; multiple picks arrive as clip
                    // data, and each item's URI is collected in order.
                    if (data?.dataString.isNotNull() ) {
                        invokeFileCallback(arrayOf(Uri.parse(data?.dataString)))
                    } else if (data?.clipData.isNotNull()) {
                        val count = data?.clipData!!.itemCount
                        val uris = mutableListOf<Uri>()
                        for (i in 0 until count) {
                            val item = data.clipData?.getItemAt(i)!!
                            uris.add(item.uri)
                        }
                        invokeFileCallback(uris.toTypedArray())
                        setFileCallback(null)
                    }
                } catch (e: Exception) {}
            }
            else -> {
                // A cancelled or empty result still answers the callback with null, then drops it.
                invokeFileCallback(null)
                setFileCallback(null)
            }
        }
    }

    override fun onBack(onContinueBack: MNAction?) {
        // A later call, once backPressed is set, refreshes data if the payload asks for it and
        // then continues the back navigation.
        if (this.backPressed) {
            refreshThenRun {
                if (this.deferredBackAction.isNull()) {
                    MNCallback.safeInvoke(onContinueBack)
                } else {
                    this.deferredBackAction?.run()
                    this.deferredBackAction = null
                }
            }
        } else {
            // The page is asked whether it may close, and the navigation continuation is kept
            // until that exchange finishes.
            this.jsFunctions.canClose()
            this.deferredBackAction = onContinueBack
        }
    }

    fun onBackPressed() {
        // The page's answer decides: true exits the screen with an empty result, false steps the
        // WebView one entry back in its history.
        this.jsFunctions.handleBackButton(MNConsumer { canGoBack ->
            if (canGoBack) {
                exitBack("")
            }
            else {
                this.webView.goBack()
            }
        })
    }

    override fun onDestroyView() {
        // The chrome client and bridge are detached before destroy so the WebView holds no
        // references back to this fragment, then the base class tears down the view.
        this.webView.webChromeClient = null
        this.webView.removeJavascriptInterface("MBAndroid")
        this.webView.destroy()
        super.onDestroyView()
    }

    override fun onSetupComponents() {
        this.webView = WebView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        this.webContainer = ViewComponent(this.webView).apply {
            model.setMatchParentHeight()
        }
        // If the arguments hold no payload, an empty one is used, which the check below turns into
        // an immediate exit.
        this.payload = getArgumentSafe(PARAM_PAYLOAD, WebPayload.empty())
        if (this.payload.isEmpty) {
            // The flag is set so the resulting onBack leaves at once instead of querying a page
            // that was never loaded.
            this.backPressed = true
            FragmentNavigator.handleBackPressed()
            return
        }

        this.primaryTitle.model.apply {
            setTitle(this@WebFragment.payload.titleText)
            if (this@WebFragment.payload.isExternalUrl) {
                colorStyle = TitleColorStyle.DEFAULT_LIGHT
            } else {
                colorStyle = TitleColorStyle.THEME_BUTTON
                // The cast throws a ClassCastException if the space context of a page that is not
                // external is not a Space.
                setThemeContext(this@WebFragment.payload.spaceContext as Space)
            }
            cornerStyle = 1
            // The back or dismiss control routes through onBackPressed so the page is consulted
            // first; returning true marks the click as handled.
            setPrimaryLeftAsBackOrDismiss(this@WebFragment) { this@WebFragment.onBackPressed(); true }
        }
        this.primaryTitle.attachToFragment(this)

        this.secondaryTitle.model.apply {
            if (this@WebFragment.payload.isExternalUrl) {
                colorStyle = TitleColorStyle.DEFAULT_LIGHT
            } else {
                colorStyle = TitleColorStyle.THEME_BUTTON
                setThemeContext(this@WebFragment.payload.spaceContext as Space)
            }
            gone()
        }
        addHeaderComponent(this.secondaryTitle)

        this.webView.apply {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Runs after each page load, so the icon follows the WebView history.
                    updateBackIcon()
                }
            }
            webChromeClient = WebChrome(this@WebFragment)
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT

            // The custom user agent and the JavaScript bridge are only given to pages that are not
            // external.
            if (!this@WebFragment.payload.isExternalUrl) {
                NetworkUtil.setWebUIUserAgent(this)
                this@WebFragment.attachJsHooks()
            }
            requestFocus()
        }
        // This is a static WebView setting, so it turns off remote debugging for every WebView in
        // the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false)

        addBodyComponent(this.webContainer)

        LegacyAnalytics.sendGAScreen("Web UI")

        Timber.d("Initial Load [${this.payload.targetUrl}] - Authentication: ${this.payload.requiresAuthentication}")
        // The left icon stays busy during the load; resetOnError clears it on failure.
        this.primaryTitle.model.togglePrimaryLeftBusy(true)
        if (this.payload.requiresAuthentication) {
            // When authentication is required the URL is loaded, with the access token in place of
            // its placeholder, only after the token fetch succeeds; failure resets the screen and
            // shows an error.
            User.current().fetchMobileUserAccessToken(
                this,
                MultiDispatchConsumer(this, 15),
                { resetOnError(this) }
            )
        } else {
            // Without authentication the target URL is loaded as is.
            loadUrl(this.payload.targetUrl)
        }
    }

    override fun onStop() {
        // Hides any keyboard the page opened before the fragment stops.
        AppUtil.hideKeyboard()
        super.onStop()
    }
    //endregion

    companion object {
        private const val PARAM_PAYLOAD = "payload"

        private const val TASK_USER = "User Refresh"
        private const val TASK_SPACE = "Space Refresh"
        private const val TASK_BRANDING = "Branding Refresh"
        private const val TASK_CONTENT = "Content Refresh"

        @JvmStatic
        fun create(payload: WebPayload): WebFragment {
            return WebFragment().apply {
                // Reuses an existing argument bundle if present and stores the payload as a
                // Serializable under PARAM_PAYLOAD, where onSetupComponents reads it back.
                arguments = (arguments ?: Bundle()).also { it.putSerializable(PARAM_PAYLOAD, payload) }
            }
        }

        /**
         * A forward link the app could not handle: the web screen is left the normal back way.
         */
        @JvmStatic
        fun onDeepLinkFailed(fragment: WebFragment) {
            fragment.exitBack("")
        }

        @JvmStatic
        fun resetOnError(fragment: WebFragment) {
            // Clears the busy icon and cancels the caller's request, then shows an error with an
            // empty message; dismissing it navigates back.
            fragment.primaryTitle.model.togglePrimaryLeftBusy(false)
            MBFragment.cancelPendingRequest(fragment.requestID)
            DialogUtil.showError("") { FragmentNavigator.handleBackPressed() }
        }
    }
}
