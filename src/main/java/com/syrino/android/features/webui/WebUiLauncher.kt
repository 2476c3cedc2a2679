package com.syrino.android.features.webui

import android.net.Uri
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.webui.screens.WebFragment
import timber.log.Timber

/**
 * Opens the page a [WebUiNavigator] targets in a [WebFragment], carrying its title, space, post
 * and exit behaviour, plus any extra query parameters.
 */
class WebUiLauncher private constructor(private val navigator: WebUiNavigator)
{
   private val queryParameters = LinkedHashMap<String, List<String>>()

   fun withQueryParameters(parameters: Map<String, List<String>>): WebUiLauncher
   {
      queryParameters.putAll(parameters)
      return this
   }

   /**
    * A navigator without a target address opens nothing and reports through onError.
    */
   @JvmOverloads
   fun show(onSuccess: MNAction? = null, onError: MNConsumer<CommandError>? = null)
   {
      if (navigator.uri.isBlank())
      {
         Timber.w("No web page targeted")
         onError?.accept(CommandError.genericError())
         return
      }
      val url = Uri.parse(navigator.uri).buildUpon().apply {
         queryParameters.forEach { (key, values) -> values.forEach { appendQueryParameter(key, it) } }
      }.build().toString()
      val payload = WebPayload.create(url, navigator.external).apply {
         titleText = navigator.title
         refreshDataOnExit = navigator.refreshDataOnExit
         callerExpectingResult = navigator.forResult
         navigator.space?.let { spaceContext = it }
         navigator.postCard?.let { contentContext = it }
      }
      val fragment = WebFragment.create(payload).apply { isSkipOnBack = navigator.skipBack }
      if (navigator.forResult)
      {
         FragmentNavigator.showFragmentForResult(fragment)
      }
      else
      {
         fragment.show()
      }
      onSuccess?.run()
   }

   /**
    * Opens the page for a result and returns the request id the result comes back under; with no
    * page targeted nothing opens and the id is empty.
    */
   fun showForResult(): String
   {
      if (navigator.uri.isBlank())
      {
         Timber.w("No web page targeted")
         return ""
      }
      val url = Uri.parse(navigator.uri).buildUpon().apply {
         queryParameters.forEach { (key, values) -> values.forEach { appendQueryParameter(key, it) } }
      }.build().toString()
      val payload = WebPayload.create(url, navigator.external).apply {
         titleText = navigator.title
         refreshDataOnExit = navigator.refreshDataOnExit
         callerExpectingResult = true
         navigator.space?.let { spaceContext = it }
         navigator.postCard?.let { contentContext = it }
      }
      val fragment = WebFragment.create(payload).apply { isSkipOnBack = navigator.skipBack }
      return FragmentNavigator.showFragmentForResult(fragment)
   }

   companion object
   {
      @JvmStatic
      fun create(navigator: WebUiNavigator): WebUiLauncher = WebUiLauncher(navigator)

      @JvmStatic
      fun show(launcher: WebUiLauncher) = launcher.show()
   }
}
