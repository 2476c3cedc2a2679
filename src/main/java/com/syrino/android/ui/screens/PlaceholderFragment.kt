/*
 * Fills the body with either a centered bold text label or a white spinner placeholder, chosen by
 * a type argument that one of two factories sets. onSetupComponents builds the body from that
 * type. For the spinner type only, onResume hands this fragment to a consumer supplied by the
 * caller. Arguments are read lazily. When a key is absent, they default to SPINNER, a fixed
 * warning label and a no-op consumer.
 */
package com.syrino.android.ui.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

class PlaceholderFragment : FullComponentFragment(),
                            DisableSpaceContext
{
    // With no arguments at all, the fragment behaves as a spinner that does nothing on resume.
    private val typeLazy = lazy { getArgumentSafe(TYPE, PlaceholderType.SPINNER) }
    private val type by typeLazy

    private val labelLazy = lazy { getArgumentSafe(LABEL, "No label provided!") }
    private val label by labelLazy

    private val spinnerActionLazy = lazy { getArgumentSafe(SPINNER_ACTION, MNConsumer<PlaceholderFragment> { }) }
    private val spinnerAction by spinnerActionLazy

    override fun onSetupComponents()
    {
        when (type)
        {
            // The label case centers the body content, then adds one TextComponent whose text is
            // also centered horizontally.
            PlaceholderType.LABEL ->
            {
                withBodyCenterGravity()
                val labelComponent = TextComponent.create(label, TextStyle.TEXT_STYLE_2_WHITE_BOLD)
                labelComponent.setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
                addBodyComponent(labelComponent)
            }
            PlaceholderType.SPINNER ->
            {
                addBodyComponent(PlaceholderComponent.whiteSpinnerPlaceholder())
            }
        }
    }

    override fun onResume()
    {
        super.onResume()

        when (type) {
            // This runs on every resume, not just the first, so the consumer is called again each
            // time the fragment comes back. LABEL fragments never call it.
            PlaceholderType.SPINNER -> spinnerAction.accept(this)
            else -> { }
        }
    }

    override fun shouldUnselectDrawerOnPause() = false

    override fun canBodyScroll() = false

    enum class PlaceholderType
    {
        LABEL, SPINNER
    }

    companion object
    {
        private const val TYPE = "type"
        private const val LABEL = "label"
        private const val SPINNER_ACTION = "spinner_Action"

        // This sets no consumer, which is harmless because the LABEL type never reads
        // SPINNER_ACTION.
        fun createWithLabel(label: String) = PlaceholderFragment().withArguments {
            TYPE to PlaceholderType.LABEL
            LABEL to label
        }

        // This sets no label, which is harmless because the SPINNER type never reads LABEL.
        fun createWithSpinner(onResumeAction: MNConsumer<PlaceholderFragment>) = PlaceholderFragment().withArguments {
            TYPE to PlaceholderType.SPINNER
            SPINNER_ACTION to onResumeAction
        }

    }
}
