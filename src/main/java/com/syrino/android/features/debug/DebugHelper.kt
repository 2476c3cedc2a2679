/*
 * Debug tools: a draggable on-screen text overlay, stack trace snippets, log capture from logcat
 * or the database, and a shake gesture that opens the bug report dialog. initDebugView must run
 * first with a container holding the debug_view view. Until it does, or whenever Config.isDebug()
 * is false, the overlay methods return without effect. The drag offsets are shared between the
 * ACTION_DOWN and ACTION_MOVE branches of the overlay's touch listener.
 */
package com.syrino.android.features.debug

import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.extensions.visible
import com.syrino.android.features.debug.bugreporter.screens.BugReportDialog
import com.syrino.android.presenters.storage.DBPresenter
import com.syrino.android.ui.views.CustomTextView
import timber.log.Timber
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Arrays

object DebugHelper
{
    private var debugView: CustomTextView? = null

    // Gap between the overlay's position and the finger's raw screen position at touch-down, kept
    // so the view follows the finger without jumping to it.
    internal var dragOffsetX: Float = 0f
    internal var dragOffsetY: Float = 0f

    @JvmStatic
    fun toggleDebugView(visible: Boolean)
    {
        if (!Config.isDebug() || debugView == null) return

        debugView?.visible(visible)
    }

    @JvmStatic
    @JvmOverloads
    fun addDebugText(text: String, appendNewLine: Boolean = true)
    {
        if (!Config.isDebug() || debugView == null) return

        toggleDebugView(true)
        // Appends to the text already shown, so repeated calls build up lines; setDebugText
        // replaces the text instead.
        val debugText = StringBuilder(debugView!!.text).append(text).append(if (appendNewLine) "\n" else "")
        debugView?.text = debugText.toString()
    }

    @JvmStatic
    @SuppressLint("SetTextI18n")
    @JvmOverloads
    fun setDebugText(text: String, appendNewLine: Boolean = true)
    {
        if (!Config.isDebug() || debugView == null) return

        toggleDebugView(true)
        debugView?.text = text + if (appendNewLine) "\n" else ""
    }

    @JvmStatic
    @JvmOverloads
    fun dumpShortStackTrace(lines: Int = 5)
    {
        Timber.d(getShortStackTrace(lines))
    }

    @JvmStatic
    @JvmOverloads
    fun getShortStackTrace(lines: Int = 5): String
    {
        // Skips the first three frames and keeps at most `lines` of the rest, one per output line;
        // a shorter stack gives fewer lines.
        return Thread.currentThread().stackTrace
            .drop(3)
            .take(lines)
            .joinToString("\n")
    }

    @JvmStatic
    val stackTrace: String
        get() = Arrays.toString(Thread.currentThread().stackTrace)

    @JvmStatic
    fun initDebugView(container: FrameLayout)
    {
        if (!Config.isDebug()) return

        // The container must hold a CustomTextView with id debug_view; a missing view or one of
        // another type makes this cast throw.
        debugView = container.findViewById<View>(R.id.debug_view) as CustomTextView
        debugView?.let { view ->
            // Lets the debug overlay be dragged around the screen
            view.setOnTouchListener { _, event ->
                when (event.action)
                {
                    MotionEvent.ACTION_DOWN ->
                    {
                        dragOffsetX = view.x - event.rawX
                        dragOffsetY = view.y - event.rawY
                    }
                    MotionEvent.ACTION_MOVE ->
                    {
                        view.x = event.rawX + dragOffsetX
                        view.y = event.rawY + dragOffsetY
                    }
                }
                // Returning true consumes every touch event, including those other than down and
                // move.
                true
            }
        }
    }

    @JvmStatic
    val logs: String
        get()
        {
            try
            {
                val builder = StringBuilder()
                // logcat -d prints the current log buffer and exits, so the read loop ends at the
                // end of the stream.
                val process = Runtime.getRuntime().exec("logcat -d")
                try
                {
                    BufferedReader(InputStreamReader(process.inputStream)).use { bufferedReader ->
                        var line: String?
                        while (bufferedReader.readLine().also { line = it } != null)
                        {
                            builder.append(line)
                            builder.append("\n")
                        }
                    }
                }
                finally
                {
                    // Closes the process's other streams and destroys it even when reading fails.
                    process.errorStream.close()
                    process.outputStream.close()
                    process.destroy()
                }

                return builder.toString()
            }
            catch (t: Throwable)
            {
                // Any failure, including being unable to start the process, yields an empty
                // string.
                return ""
            }
        }

    @JvmStatic
    fun logsFromDB(onSuccess: MNConsumer<String>)
    {
        val builder = StringBuilder()
        // The text arrives through the callback rather than as a return value.
        DBPresenter.getLogs { logs ->
            builder.append(logs)
            onSuccess.accept(builder.toString())
        }
    }

    /** A shake opens the bug reporter where the network's config enables it. */
    @JvmStatic
    fun onShake(activity: Activity)
    {
        if (!AppConfig.enableBugReporter || activity.isFinishing) return
        FragmentNavigator.showDialog(BugReportDialog())
    }
}
