/*
 * Every public entry point turns its argument into an MNString and funnels into the private show,
 * which posts the work to the main looper, so callers on any thread end up in showOnMainThread.
 * That method first dismisses whatever popup is up, then either falls back to a system Toast when
 * the main activity is missing, finishing, destroyed or not attached to a window, or builds a
 * ToastComponent inside a PopupWindow anchored to the activity's decor view. toastWindow is the
 * state shared between calls: it links the popup on screen to the next call that must replace it.
 * The onDismissed action runs once per toast on either path.
 */
package com.syrino.android.models.utils

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast
import androidx.annotation.StringRes
import com.syrino.android.BuildConfig
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.components.ToastComponent
import com.syrino.android.ui.components.ToastModel

/**
 * Short messages shown as the app's toast (a ToastComponent in a popup at the top of the main
 * activity), coloured by style: default, neutral, success, warning or error. Without a visible
 * activity it falls back to a system Toast. Only one toast shows at a time.
 */
class ToastUtil
{
    companion object
    {
        // A popup closes this long (3.5 s) after it shows, unless a tap or a newer toast closes it
        // first.
        private const val DURATION_MS = 3500L

        // Lazy, so it is only made on first use; tied to the main looper, so all popup work runs
        // on the UI thread.
        private val handler by lazy { Handler(Looper.getMainLooper()) }

        /** The popup of the toast on screen, if any. */
        @JvmStatic
        var toastWindow: PopupWindow? = null
            // Only showOnMainThread assigns it; callers can read it but not replace it.
            private set

        @JvmStatic fun showDefault(@StringRes stringResId: Int) = showDefault(MNString.fromStringRes(stringResId))
        @JvmStatic fun showDefault(message: String) = showDefault(MNString.fromString(message))
        @JvmStatic fun showDefault(message: MNString) = show(message, "default")

        @JvmStatic fun showNeutral(@StringRes stringResId: Int) = showNeutral(MNString.fromStringRes(stringResId))
        @JvmStatic fun showNeutral(message: String) = showNeutral(MNString.fromString(message))
        @JvmStatic fun showNeutral(message: MNString) = show(message, "neutral")

        @JvmStatic fun showSuccess(@StringRes stringResId: Int) = showSuccess(MNString.fromStringRes(stringResId))
        @JvmStatic fun showSuccess(message: String) = showSuccess(MNString.fromString(message))
        @JvmStatic fun showSuccess(message: MNString) = show(message, "success")

        @JvmStatic fun showWarning(@StringRes stringResId: Int) = showWarning(MNString.fromStringRes(stringResId))
        @JvmStatic fun showWarning(message: String) = showWarning(MNString.fromString(message))
        @JvmStatic fun showWarning(message: MNString) = show(message, "warning")

        @JvmStatic fun showError(@StringRes stringResId: Int) = showError(MNString.fromStringRes(stringResId))
        @JvmStatic fun showError(message: String) = showError(MNString.fromString(message))
        @JvmStatic fun showError(message: MNString) = show(message, "error")

        /** A blank server message shows nothing. */
        @JvmStatic
        fun showError(error: CommandError)
        {
            val message = error.message
            // isNullOrBlank also covers a null message, so an error without text shows nothing.
            if (!message.isNullOrBlank()) showError(message)
        }

        /** Shown only in debug builds. */
        @JvmStatic
        fun showDebug(message: String?)
        {
            // In release builds the call does nothing, not even a post to the handler.
            if (BuildConfig.DEBUG) show(MNString.fromString(message), "default")
        }

        @JvmStatic
        @JvmOverloads
        fun showStyle(message: String, style: String, onDismissed: MNAction? = null) =
            showStyle(MNString.fromString(message), style, onDismissed)

        /** style is one of default, neutral, success, warning, error; anything else is default. */
        @JvmStatic
        @JvmOverloads
        fun showStyle(message: MNString, style: String, onDismissed: MNAction? = null) =
            show(message, style, onDismissed)

        private fun show(message: MNString, style: String, onDismissed: MNAction? = null)
        {
            // The work is always posted, even from the main thread, so toasts from one callback
            // show in call order and the last one stays on screen.
            handler.post { showOnMainThread(message, style, onDismissed) }
        }

        private fun showOnMainThread(message: MNString, style: String, onDismissed: MNAction?)
        {
            // Only one toast at a time: the previous popup goes first, and its dismiss listener
            // runs its own onDismissed.
            toastWindow?.dismiss()

            // mainActivity is read only after isMainActivityInitialized reports it set.
            val activity = if (MBApplication.isMainActivityInitialized()) MBApplication.mainActivity else null
            val anchor = activity?.takeIf { !it.isFinishing && !it.isDestroyed }?.window?.decorView
            // A popup needs a live window: a finishing or destroyed activity, or a decor view with
            // no window token, sends the message to the system Toast.
            if (activity == null || anchor == null || anchor.windowToken == null)
            {
                // The fallback ignores style and shows for Toast.LENGTH_LONG rather than
                // DURATION_MS.
                Toast.makeText(MBApplication.context, message.get(MBApplication.context), Toast.LENGTH_LONG).show()
                // Here onDismissed runs right after the Toast is queued, not when it leaves the
                // screen.
                MNCallback.safeInvoke(onDismissed)
                return
            }

            // First of the pair is the background colour resource, second the text colour
            // resource.
            val (background, text) = colorsFor(style)
            val model = ToastModel().apply {
                this.text = message
                textColor = MNColor.fromColorRes(text)
                backgroundColor = MNColor.fromColorRes(background)
            }
            val component = ToastComponent(model)
            val view = component.createView(activity.layoutInflater)
            // Fills the created view from the model before the popup displays it.
            component.renderAndPopulate()

            val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setOnDismissListener {
                // The shared reference is cleared only while it still points at this popup, so an
                // older popup closing never drops a newer one.
                if (toastWindow === window) toastWindow = null
                MNCallback.safeInvoke(onDismissed)
            }
            // A tap closes the toast early and runs the same dismiss listener.
            view.setOnClickListener { window.dismiss() }
            // Recorded so the next call can dismiss this popup before showing its own.
            toastWindow = window
            window.showAtLocation(anchor, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
            // The isShowing check skips popups already closed by a tap or a newer toast, so the
            // timer never dismisses twice.
            handler.postDelayed({ if (window.isShowing) window.dismiss() }, DURATION_MS)
        }

        // Any style not listed falls to the inverted pair; for example showStyle(message, "info")
        // looks the same as showDefault.
        private fun colorsFor(style: String): Pair<Int, Int> = when (style)
        {
            "success" -> Pair(R.color.fill_success, R.color.text_on_success)
            "warning" -> Pair(R.color.fill_warning, R.color.text_on_warning)
            "error"   -> Pair(R.color.fill_caution, R.color.text_on_caution)
            "neutral" -> Pair(R.color.grey_7, R.color.text_primary)
            else      -> Pair(R.color.fill_inverted, R.color.text_inverted)
        }
    }
}
