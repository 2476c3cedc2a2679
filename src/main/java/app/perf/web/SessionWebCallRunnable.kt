/*
 * Runs one of two deferred calls, picked by type, using the three stored arguments.
 */
package app.perf.web

import android.content.Context
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager

class SessionWebCallRunnable(
	val arg0: Any,
	val arg1: Any,
	val type: Int,
	val arg2: Any
) : Runnable {
	override fun run() {
		when (type) {
			0 -> {
				SessionManager.a(arg0 as SessionManager, arg1 as Context, arg2 as PerfSession)
			}
			else -> {
				// Calls the named JavaScript function with the list elements joined by commas,
				// each element used as its toString. For name f and list [1, 2], it loads
				// javascript:f(1,2).
				val view = arg0 as android.webkit.WebView;
				val javascriptActionMethodName = arg1 as String;
				val list = arg2 as List<*>;
				val formattedVar = list.joinToString(",")
				val js = "javascript:$javascriptActionMethodName($formattedVar)"
				view.loadUrl(js)
			}
		}
	}
}
