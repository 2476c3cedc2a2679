/*
 * Shows an error screen with a message and an optional button. A click on the button restarts the
 * app, opens the store page, or does nothing, depending on an integer action stored in the
 * arguments. The companion create functions write the title, button text and action under three
 * keys. onViewCreated reads the title and button text back, and the action is read lazily on the
 * first click. The view binding is built lazily from the current view and replaced in
 * onDestroyView, so it may only be used while a view exists.
 */
package com.syrino.android.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IntDef

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.databinding.ErrorFragmentBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.constants.ScreenContext
import com.syrino.android.ui.utils.ViewHelper

class ErrorFragment : MBFragment(),
                      DisableSpaceContext
{
    // This is a var so that onDestroyView can swap in a fresh, unevaluated lazy. Reading binding
    // before a view exists makes requireView throw.
    private var bindingLazy = lazy { ErrorFragmentBinding.bind(requireView()) }
    val binding: ErrorFragmentBinding get() = bindingLazy.value

    // When the action argument is missing, it falls back to RELAUNCH, so a fragment built without
    // arguments restarts the app on click.
    private val actionLazy = lazy { getArgumentSafe(BUTTON_ACTION, ResolutionAction.RELAUNCH) }
    private val action: Int by actionLazy

    // This annotation has source retention only: it lets lint check constant use, while at runtime
    // the action is a plain Int.
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        ResolutionAction.RELAUNCH,
        ResolutionAction.LAUNCH_STORE,
        ResolutionAction.NONE
    )
    annotation class ResolutionAction
    {
        companion object
        {
            const val RELAUNCH = 2
            const val LAUNCH_STORE = 3
            const val NONE = 0
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.error_fragment, container, false)
    }

    override val screenContext: ScreenContext get()
    {
        return ScreenContext.MAIN
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // When the title argument is missing, it falls back to MNString.EMPTY, which is resolved
        // against this fragment.
        binding.contentTextview.text = getArgumentSafe(TITLE_TEXT, MNString.EMPTY).get(this)

        with(binding.actionButton)
        {
            // Visibility follows whether the button-text key is present, not whether its text is
            // empty.
            visible(hasArgumentSafe(ERROR_BUTTON_TEXT))

            if (hasArgumentSafe(ERROR_BUTTON_TEXT))
            {
                setText(
                    getArgumentSafe(
                        ERROR_BUTTON_TEXT,
                        MNString.fromStringRes(R.string.try_again)
                    )
                )
            }

            // The action value is only read here, on the first click. That is when the lazy action
            // is evaluated.
            setOnClickListener {
                when (action)
                {
                    ResolutionAction.NONE -> { }
                    ResolutionAction.RELAUNCH -> exitApp()
                    ResolutionAction.LAUNCH_STORE -> showUpdateScreen()
                }

                // Clickability is turned off after every click, including NONE and unknown values,
                // so later taps do nothing until resetSpinner runs.
                isClickable = false
            }
        }
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Without this reset, binding would still refer to the destroyed view. The next view's
        // binding is then created on first access.
        bindingLazy = lazy { ErrorFragmentBinding.bind(requireView()) }
    }

    override fun isPipDisabled(): Boolean
        = true

    override fun isViewAvailable(): Boolean
        = isVisible

    // RELAUNCH: leaves this run of the app and starts it again from its launch intent.
    private fun exitApp() = AppUtil.restartApplication()

    // LAUNCH_STORE: opens the app's store page so the user can update.
    private fun showUpdateScreen() = AppUtil.launchPlayStorePage()

    // This undoes the effect of a click: it removes the spinner views through ViewHelper and
    // re-enables the button. It needs a live view, because binding calls requireView.
    fun resetSpinner()
    {
        ViewHelper.removeViews(binding.spinner)
        binding.actionButton.isClickable = true
    }

    companion object
    {
        private const val TITLE_TEXT = "title_text"
        private const val ERROR_BUTTON_TEXT = "button_text"
        private const val BUTTON_ACTION = "action"

        fun create(
            title: MNString,
            button: MNString,
            action: Int,
        ) = ErrorFragment().withArguments {
            TITLE_TEXT to title
            ERROR_BUTTON_TEXT to button
            BUTTON_ACTION to action
        }

        fun create(
            title: MNString,
            action: Int
        ): ErrorFragment
        {
            // The button label is derived from the action. RELAUNCH gives try_again, LAUNCH_STORE
            // gives play_store, and anything else gives EMPTY. Because a label is always passed
            // on, the button-text argument is always set.
            val buttonText = when (action)
            {
                ResolutionAction.RELAUNCH -> MNString.fromStringRes(R.string.try_again)
                ResolutionAction.LAUNCH_STORE -> MNString.fromStringRes(R.string.play_store)
                ResolutionAction.NONE -> MNString.EMPTY
                else -> MNString.EMPTY
            }

            return create(title, buttonText, action)
        }
    }

}
