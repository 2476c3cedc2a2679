/*
 * Builds a debug console screen: a title bar above a full-size ConsoleView that takes typed input,
 * echoes it and auto-scrolls to new output. Typed input goes to a ConsoleAndGalleryCallback, and
 * the fragment itself is the DebugConsoleOutput that text is written through. Every write and
 * writeLine wraps the message in colored spans before appending it to the view. onSetupComponents
 * must run first, because it creates the console; it then prints the welcome block and the first
 * prompt.
 */
package com.syrino.android.features.debug.console.screens

import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup

import live.console.ConsoleAndGalleryCallback
import live.console.ConsoleClickListener

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.features.debug.console.DebugConsoleController
import com.syrino.android.features.debug.console.DebugConsoleOutput
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.ConsoleView

class DebugConsoleFragment : FullComponentFragment(), DebugConsoleOutput, DisableSpaceContext {

    private val titleModel: TitleModel = TitleModel
            .createFor(this)
            .setColorStyle(TitleColorStyle.DEFAULT_DEBUG)

    /**
     * Assigned only in onSetupComponents; calling clear, write, writeLine or printPrompt before
     * then throws UninitializedPropertyAccessException.
     */
    internal lateinit var console: ConsoleView

    /**
     * Covers the whole string, from 0 to its length, with one foreground span and one background
     * span, with both colors resolved against this fragment. EXCLUSIVE_EXCLUSIVE keeps text
     * inserted later at either edge from picking up these colors. An empty message gets
     * zero-length spans.
     */
    private fun styleText(text: String, foregroundColor: MNColor, backgroundColor: MNColor): SpannableString {
        val string = SpannableString(text)
        string.setSpan(ForegroundColorSpan(foregroundColor.get(this)), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(BackgroundColorSpan(backgroundColor.get(this)), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return string
    }

    override fun clear() {
        console.clear()
    }

    override fun isPopupNavigation(): Boolean {
        return true
    }

    override fun onSetupComponents() {
        // The title arrow runs the navigator's back handling, the primary right icon empties the
        // console, and the secondary icon calls DebugConsoleController.goTo().
        val model = titleModel
            .setTitle(R.string.debug_console_title) { FragmentNavigator.handleBackPressed() }
            .setPrimaryRightIcon(R.drawable.expand_16) { clear() }
            .setSecondaryRightIcon(R.drawable.text_boxed_16) {
                DebugConsoleController.goTo()
            }

        TitleComponent(model).attachToFragment(this)

        // Built from the fragment's context, so this only works while the fragment is attached.
        console = ConsoleView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setInputEnabled(true)
            setEchoEnabled(true)
            setAutoScroll(true)
            // The input handler gets both this fragment, as the output to write to, and the
            // console view itself.
            setInputHandler(ConsoleAndGalleryCallback(this@DebugConsoleFragment, this, 0))
            setOnClickListener(ConsoleClickListener())
        }

        // Match-parent height lets the console fill the body below the title.
        addBodyComponent(ViewComponent(console).apply { this.model.setMatchParentHeight() })
        // The welcome and prompt are printed only once the console is in the body; focus is then
        // requested so that typing goes straight to the console.
        printPrompt(true)
        console.requestFocus()
    }

    /**
     * With showWelcome set, writes three lines first: the welcome text in white, the version info
     * in grey and a blank line. The prompt is always written last with write, not writeLine, so
     * the user's input stays on the same line. scrollToEnd keeps that prompt visible.
     */
    internal fun printPrompt(showWelcome: Boolean) {
        if (showWelcome) {
            val welcomePrompt = resolveString(R.string.debug_console_initial_prompt)
            val transparent = MNColor.black_alpha0
            // First line: initial prompt
            writeLine(welcomePrompt, MNColor.white, transparent)
            // Second line: version info
            writeLine(AppUtil.getFullVersionInfo(), MNColor.grey_7, transparent)
            // Third line: Empty separator
            writeLine()
        }

        val prompt = resolveString(R.string.debug_console_prompt)
        write(prompt, MNColor.fromColorRes(R.color.debug_prompt), MNColor.black_alpha0)
        console.scrollToEnd()
    }

    /**
     * Appends the styled text without ending the line, so later output continues on the same line.
     */
    override fun write(message: String, foregroundColor: MNColor, backgroundColor: MNColor) {
        console.write(styleText(message, foregroundColor, backgroundColor))
    }

    override fun writeLine() {
        console.writeLine()
    }

    /**
     * Same styling as write, but the console also ends the line after the text.
     */
    override fun writeLine(message: String, foregroundColor: MNColor, backgroundColor: MNColor) {
        console.writeLine(styleText(message, foregroundColor, backgroundColor))
    }
}
