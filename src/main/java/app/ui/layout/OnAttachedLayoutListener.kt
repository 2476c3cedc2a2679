/*
 * Runs a callback on each global layout pass of the view, but only while the view is attached. The
 * layout listener is added on attach and removed on detach, and isListening stops it from being
 * added twice. Construction registers the attach listener at once and starts layout listening
 * right away if the view is already attached.
 */
package app.ui.layout

import android.view.View
import android.view.View.OnAttachStateChangeListener
import android.view.ViewTreeObserver.OnGlobalLayoutListener

/**
 * Listens for attachment to window and provided [view] being re-layout, while it's attached, then executes [onGlobalLayoutCallback].
 */
class OnAttachedLayoutListener(
    val view: View,
    private val onGlobalLayoutCallback: () -> Unit,
) : OnAttachStateChangeListener, OnGlobalLayoutListener
{
    private var isListening = false

    init {
        // This attach-state listener is never removed, so the view keeps a reference to this
        // object.
        view.addOnAttachStateChangeListener(this)

        if (!isListening && view.isAttachedToWindow) {
            view.viewTreeObserver.addOnGlobalLayoutListener(this)
            isListening = true
        }

    }

    override fun onGlobalLayout() {
        onGlobalLayoutCallback.invoke()
    }

    override fun onViewAttachedToWindow(v: View) {
        if (!isListening && view.isAttachedToWindow) {
            view.viewTreeObserver.addOnGlobalLayoutListener(this)
            isListening = true
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        if (isListening) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            isListening = false
        }
    }
}
