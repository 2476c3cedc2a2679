/*
 * Builds calls into the page's M.MobileApps script object and runs them through
 * WebInterface.executeJavaScript. runScript fills one %s placeholder with String.format; text
 * arguments are escaped with escapeEcmaScript before going inside single quotes, and contacts are
 * sent as JSON. Most calls ignore the script's result, while handleBackButton and
 * handleHeaderButton act on it.
 */
package com.syrino.android.features.webui

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.presenters.utils.JsonConverter
import org.apache.commons.lang3.StringEscapeUtils
import org.apache.commons.lang3.StringUtils

class WebJSFunctions(val webInterface: WebInterface)
{
    companion object

    var headerButtonHandled = false

    fun runScript(
        script: String,
        arg: String?,
        consumer: MNConsumer<String>?
    ) = webInterface.let {
        val completeScript = when
        {
            // A null or empty arg leaves the script unformatted; confirmComplete(true) becomes
            // "M.MobileApps.confirmComplete(true)".
            StringUtils.isNotEmpty(arg) -> String.format(script, arg)
            else -> script
        }
        it.executeJavaScript(completeScript, consumer)
    }

    fun runScriptWithFormat(
        script: String,
        arg: String? = null
    ) {
        runScript(script, arg, null)
    }

    fun alertComplete() = runScriptWithFormat("M.MobileApps.alertComplete()")

    fun canClose() = runScriptWithFormat("!M ? true : M.MobileApps.canClose()")

    fun confirmComplete(selection: Boolean) = runScriptWithFormat("M.MobileApps.confirmComplete(%s)", selection.toString())

    /**
     * Escaping keeps a quote in the text from ending the string literal, so "it's" is sent as
     * 'it\'s'.
     */
    fun getContactsError(error: String) = runScriptWithFormat("M.MobileApps.getContactsError('%s')", StringEscapeUtils.escapeEcmaScript(error))

    fun getContactsSuccess(contacts: List<ContactBody>) = runScriptWithFormat("M.MobileApps.getContactsSuccess(%s)", JsonConverter.serializePhoneContacts(contacts))

    fun handleBackButton(onResult: MNConsumer<Boolean>?) {
        // toBoolean gives true only for "true" in any letter case; any other result, such as
        // "null", reports false.
        runScript("M.MobileApps.handleBackButton()", null, MNConsumer<String> { result ->
            onResult?.accept(result.toBoolean())
        })
    }

      fun handleHeaderButton()
    {
        // headerButtonHandled stays true from the call until the script's result arrives, so taps
        // in between are dropped instead of running the script again.
        if (headerButtonHandled)
        {
            return
        }
        headerButtonHandled = true
        runScript("!!M && M.MobileApps.handleHeaderButton()", null, MNConsumer<String> {
            headerButtonHandled = false
        })
    }

    fun multiMenuCancel() = runScriptWithFormat("M.MobileApps.multiMenuSelect()")

    fun multiMenuSelect(itemId: String) = runScriptWithFormat("M.MobileApps.multiMenuSelect('%s')", StringEscapeUtils.escapeEcmaScript(itemId))

    fun resetContactsStatus() = runScriptWithFormat("M.MobileApps.resetContactsInviteStatus()")
}
