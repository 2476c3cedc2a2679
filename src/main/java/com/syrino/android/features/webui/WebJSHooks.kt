/*
 * Bridges calls from a web page to the native screen and sends answers back. Each method marked
 * @JavascriptInterface logs its input, parses JSON input into a data object where needed, and
 * hands the UI work to AppUtil.runOnUiThread, because the WebView calls these methods off the main
 * thread. The work lands on webInterface: its primary and secondary title models, its exit and
 * back-action methods, and its swipe lock. Answers go the other way through jsFunctions, which the
 * internal handle methods call with a dialog choice, a header tap or a menu pick.
 */
package com.syrino.android.features.webui

import app.dispatch11.SwitchConsumer
import android.webkit.JavascriptInterface
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.data.json.doIfValid
import com.syrino.android.data.json.webui.JSConfirmDialogData
import com.syrino.android.data.json.webui.JSHeaderButtonData
import com.syrino.android.data.json.webui.JSHeaderThemeData
import com.syrino.android.data.json.webui.JSMultiItemMenuData
import com.syrino.android.data.json.webui.JSReturnToAppData
import com.syrino.android.data.json.webui.JSToastData
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

class WebJSHooks(ui: WebInterface, internal val jsFunctions: WebJSFunctions)
{
    internal val webInterface = ui

    /** The page's functions, which the hooks answer through. */
    internal val listener: WebJSFunctions get() = jsFunctions

    // Answers from the native dialogs and the header button, passed back to the page.
    internal fun handleConfirmationResponse(selection: Boolean?) = jsFunctions.confirmComplete(selection == true)

    /**
     * The clicked item is ignored, so every click sends the same handleHeaderButton call to the
     * page.
     */
    internal fun handleHeaderButtonClick(item: Any?) = jsFunctions.handleHeaderButton()

    // A menu that could not be shown counts as cancelled for the page.
    internal fun handleFailedLoad() = jsFunctions.multiMenuCancel()

    internal fun handleMenuActionResponse(itemId: String?) {
        // A null id means no item was chosen, so the page gets a cancel instead of a selection,
        // the same answer as a menu that failed to load.
        if (itemId == null) jsFunctions.multiMenuCancel() else jsFunctions.multiMenuSelect(itemId)
    }

    @JavascriptInterface
    fun canCloseResult(flag: String)
    {
        Timber.d("JS Hook: canCloseResult($flag)")

        AppUtil.runOnUiThread {
            // String.toBoolean is true only for "true" in any letter case, so "1", "yes" or ""
            // clear the deferred back action instead of exiting the screen.
            if (flag.toBoolean())
                webInterface.exitBack()
            else
                webInterface.clearDeferredBackAction()
        }
    }

    @JavascriptInterface
    fun clearHeaderButton()
    {
        Timber.d("JS Hook: clearHeaderButton()")

        AppUtil.runOnUiThread {
            // markDirty follows the change to the title model here, as it does in
            // updateSecondaryHeaderText and updateTitle.
            webInterface.primaryTitle.model.apply {
                removePrimaryRightItem()
                markDirty()
            }
        }
    }

    @JavascriptInterface
    fun getContacts(filter: String)
    {
        Timber.d("JS Hook: getContacts($filter)")

        AppUtil.runOnUiThread {
            // Asks for the contacts permission and passes this object wrapped in a SwitchConsumer.
            DevicePermissionHandler.handlePermission(
                SwitchConsumer(this@WebJSHooks, 14),
                DevicePermissionHandler.Permission.CONTACTS
            )
        }
    }

    @JavascriptInterface
    fun handleAlert(htmlMessage: String)
    {
        Timber.d("JS Hook: handleAlert($htmlMessage)")

        AppUtil.runOnUiThread {
            // The page's HTML goes through HtmlUtil.stripInvalidHtml before it becomes the dialog
            // text.
            val sanitizedMessage = HtmlUtil.stripInvalidHtml(htmlMessage)

            // Notify the page once the alert has been dismissed
            DialogUtil.showInfo(
                MNString.fromString(sanitizedMessage),
                onDismissed = { jsFunctions.alertComplete() }
            )
        }
    }

    @JavascriptInterface
    fun handleConfirm(json: String)
    {
        Timber.d("JS Hook: handleConfirm($json)")

        // Inside doIfValid the parsed data is the receiver, so the invoker gets the dialog data as
        // this and the hooks as this@WebJSHooks. Nothing is posted when doIfValid does not run the
        // block.
        json.deserializeInto(JSConfirmDialogData::class.java).doIfValid {
            AppUtil.runOnUiThread(ConfirmDialogInvoker(this, this@WebJSHooks))
        }
    }

    @JavascriptInterface
    fun handleMultiItemMenu(json: String)
    {
        Timber.d("JS Hook: handleMultiItemMenu($json)")

        json.deserializeInto(JSMultiItemMenuData::class.java).doIfValid {
            AppUtil.runOnUiThread(MultiItemMenuInvoker(this, this@WebJSHooks))
        }
    }

    @JavascriptInterface
    fun lockPopup(flag: String)
    {
        Timber.d("JS Hook: lockPopup($flag)")

        AppUtil.runOnUiThread {
            // Any flag other than "true" (ignoring case) turns the swipe lock off.
            webInterface.toggleSwipeLock(flag.toBoolean())
        }
    }

    @JavascriptInterface
    fun openInBrowser(url: String)
    {
        Timber.d("JS Hook: openInBrowser($url)")

        AppUtil.runOnUiThread {
            AppUtil.launchBrowser(url)
        }
    }

    @JavascriptInterface
    fun requestFinish()
    {
        Timber.d("JS Hook: requestFinish()")

        AppUtil.runOnUiThread {
            // Nothing counts requests here: two requestStart calls followed by one requestFinish
            // still end with a false call.
            webInterface.primaryTitle.model.togglePrimaryLeftBusy(false)
        }
    }

    @JavascriptInterface
    fun requestStart()
    {
        Timber.d("JS Hook: requestStart()")

        AppUtil.runOnUiThread {
            webInterface.primaryTitle.model.togglePrimaryLeftBusy(true)
        }
    }

    @JavascriptInterface
    fun returnToApp(json: String)
    {
        Timber.d("JS Hook: returnToApp($json)")

        // Unlike the other JSON hooks, this one uses ?.let instead of doIfValid, so only a null
        // parse result is dropped and no validity check runs.
        json.deserializeInto(JSReturnToAppData::class.java)?.let {
            AppUtil.runOnUiThread {
                // Branches are tried in order, so an empty directive exits back even if isLink or
                // isData would also hold. A directive that matches none of them also exits back,
                // with a warning.
                when
                {
                    it.isEmpty ->
                    {
                        Timber.d("Navigating Back...")
                        webInterface.exitBack()
                    }
                    it.isLink ->
                    {
                        Timber.d("Navigating Forward with Deep Link...")
                        webInterface.exitForward(it.asLink())
                    }
                    it.isData ->
                    {
                        Timber.d("Navigating Back with Result Payload...")
                        webInterface.exitBack(it.asDataJson())
                    }
                    else ->
                    {
                        Timber.w("Unknown Return To App Directive. Navigating Back...")
                        webInterface.exitBack()
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun setClipboardText(text: String)
    {
        Timber.d("JS Hook: setClipboardText($text)")

        AppUtil.runOnUiThread {
            AppUtil.setClipboardText(text)
        }
    }

    @JavascriptInterface
    fun showToast(json: String)
    {
        Timber.d("JS Hook: showToast($json)")

        json.deserializeInto(JSToastData::class.java).doIfValid {
            AppUtil.runOnUiThread(ToastInvoker(this))
        }
    }

    @JavascriptInterface
    fun triggerShareSheet(link: String)
    {
        Timber.d("JS Hook: triggerShareSheet($link)")

        // Runs directly on the calling thread, not through runOnUiThread, and shares with
        // whichever fragment FragmentNavigator reports as current.
        ExternalServiceHelper.share(FragmentNavigator.getCurrentFragment(), link)
    }

    @JavascriptInterface
    fun updateHeaderButton(json: String)
    {
        Timber.d("JS Hook: updateHeaderButton($json)")

        // Unlike the invokers, the updaters take the hooks first and the parsed data second.
        json.deserializeInto(JSHeaderButtonData::class.java).doIfValid {
            AppUtil.runOnUiThread(HeaderButtonUpdater(this@WebJSHooks, this))
        }
    }

    @JavascriptInterface
    fun updateHeaderTheme(json: String)
    {
        Timber.d("JS Hook: updateHeaderTheme($json)")

        json.deserializeInto(JSHeaderThemeData::class.java).doIfValid {
            AppUtil.runOnUiThread(HeaderThemeUpdater(this@WebJSHooks, this))
        }
    }

    @JavascriptInterface
    fun updateSecondaryHeaderText(text: String)
    {
        Timber.d("JS Hook: updateSecondaryHeaderText($text)")

        AppUtil.runOnUiThread {
            webInterface.secondaryTitle.model.apply {
                when
                {
                    // Blank text, such as "" or "   ", hides the secondary title instead of
                    // setting it. markDirty runs in either case.
                    !text.isBlank() ->
                    {
                        setTitle(text)
                        show()
                    }
                    else -> gone()
                }

                markDirty()
            }
        }
    }

    @JavascriptInterface
    fun updateTitle(text: String)
    {
        Timber.d("JS Hook: updateTitle($text)")

        AppUtil.runOnUiThread {
            webInterface.primaryTitle.model.apply {
                setTitle(text)
                markDirty()
            }
        }
    }

    companion object
    {
        const val JS_INTERFACE = "MBAndroid"
    }
}
