/*
 * Builds a small dialog as a vertical stack of components from values stored in its fragment
 * arguments. The static create method packs the title, style, subtitle, alignment, actions, gutter
 * actions and cancel flag into a Bundle. When the view is created, onSetupComponents reads these
 * values lazily and adds spacers, texts and buttons in a fixed top-to-bottom order. Every button
 * either runs its action and then dismisses the host, or only dismisses it.
 */
package com.syrino.android.ui.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.SplitButtonComponent
import com.syrino.android.ui.components.SplitButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.fragments.component.SimpleComponentFragment

import java.io.Serializable

import kotlin.jvm.JvmStatic

open class SmallDialogFragment: SimpleComponentFragment(), DisableSpaceContext
{
    // These fields are lazy, so each key is looked up only on first use, which comes after the
    // arguments have been attached.
    private val titleArgument by lazy { getArgumentSafe(ARGUMENT_TITLE, MNString.EMPTY) }
    // A value that matches neither handled TitleStyle constant leaves the title with the default
    // TextModel style.
    private val titleStyleArgument by lazy {  getArgumentSafe(ARGUMENT_TITLE_STYLE, 0) }
    private val subtitleArgument by lazy { getArgumentSafe(ARGUMENT_SUBTITLE, MNString.EMPTY) }
    // Expects an android.view.Gravity constant; when none is stored, the subtitle is centered.
    private val subtitleJustifyArgument by lazy { getArgumentSafe(ARGUMENT_SUBTITLE_JUSTIFY, Gravity.CENTER) }
    private val actionsArgument by lazy { getArgumentSafe(ARGUMENT_ACTIONS, arrayListOf<ActionWithTitle>()) }
    private val gutterActionsArgument by lazy { getArgumentSafe(ARGUMENT_GUTTER_ACTIONS, arrayListOf<ActionWithTitle>()) }
    private val cancelIfGutterEmptyArgument by lazy { getArgumentSafe(ARGUMENT_CANCEL_IF_GUTTER_EMPTY, DEFAULT_CANCEL_IF_GUTTER_EMPTY) }

    // Closes the host that shows this dialog
    fun dismissFragment() = containerHost.dismissHost()

    // Returns the gutter list that was passed to create, or an empty list when none was stored.
    fun getGutterActions(): List<ActionWithTitle> {
        return gutterActionsArgument
    }

    // The keyboard is hidden on every view creation, after the superclass has built the view.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)

        AppUtil.hideKeyboard()

        return view
    }

    // Spacing rule: a 20dp spacer comes before the title, a 10dp spacer separates the title and
    // subtitle only when both are non-blank, and a 20dp spacer always comes before the actions.
    override fun onSetupComponents() {
        val title = titleArgument.get(this)
        val subtitle = subtitleArgument.get(this)

        //title
        if (!title.isBlank()) {
            addBodyComponent(DividerComponent.spaceDivider20dp())
            val titleModel = TextModel()
                    .setText(title)

            // This when has no else branch, so any other style value adds no explicit style.
            when (titleStyleArgument) {
                TitleStyle.DEFAULT -> { titleModel.setStyle(TextStyle.TEXT_STYLE_2_GREY_1_BOLD) }
                TitleStyle.INFORMATIVE -> { titleModel.setStyle(TextStyle.INFORMATIVE) }
            }

            val titleComponent = TextComponent(titleModel)
            titleComponent.setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
            addBodyComponent(titleComponent)
        }

        //subtitle
        if (!subtitle.isBlank()) {
            if (!title.isBlank()) {
                addBodyComponent(DividerComponent.spaceDivider10dp())
            }
            // Unlike the title, the subtitle is parsed as HTML.
            val subtitleModel = TextModel().setTextAsHtml(subtitle)
            subtitleModel.setStyle(TextStyle.TEXT_STYLE_3_GREY_4_REGULAR)

            val subtitleComponent = TextComponent(subtitleModel)
            // Only LEFT, CENTER and RIGHT are matched. Gravity.START and END are different
            // constants, so they fall through to LEFT.
            subtitleComponent.setHorizontalAlignment(when (subtitleJustifyArgument) {
                        Gravity.LEFT -> HorizontalAlignmentStyle.LEFT
                        Gravity.CENTER -> HorizontalAlignmentStyle.CENTER
                        Gravity.RIGHT -> HorizontalAlignmentStyle.RIGHT
                        else -> HorizontalAlignmentStyle.LEFT
                    })
            addBodyComponent(subtitleComponent)
        }

        //actions
        addBodyComponent(DividerComponent.spaceDivider20dp())

        // Each action becomes a full-width button; clicking it runs the action, if there is one,
        // and then dismisses the dialog unless the action keeps it open (a camera or picker
        // result comes back to it).
        if (!actionsArgument.isEmpty()) {
            for (action in actionsArgument) {
                val legacyButtonModel = LegacyButtonModel()
                // Disabled actions still get a button, but it is marked disabled.
                legacyButtonModel.markEnabled(action.isEnabled())
                legacyButtonModel.setTitle(action.getTitle().get(this))
                legacyButtonModel.setOnClickHandler {
                    action.onClickAction?.accept()
                    if (action.isAutoDismiss()) this@SmallDialogFragment.dismissFragment()
                }

                val buttonComponent = LegacyButtonComponent(legacyButtonModel)
                        .setStyle(action.getStyle())
                addBodyComponent(buttonComponent)
            }
        }

        //gutter
        if (cancelIfGutterEmptyArgument && getGutterActions().isEmpty()) {
            val legacyButtonModel = LegacyButtonModel()
            legacyButtonModel.setTitle(R.string.cancel)
            legacyButtonModel.setOnClickHandler {
                this@SmallDialogFragment.dismissFragment()
            }
            val buttonComponent = LegacyButtonComponent(legacyButtonModel)
            buttonComponent.setStyle(ButtonStyle.ACTION_SINGLE_GREY_3)

            addBodyComponent(buttonComponent)
        } else if (!getGutterActions().isEmpty()) {
            if (getGutterActions().size == 1) {
                val action: ActionWithTitle = getGutterActions()[0]

                val legacyButtonModel = LegacyButtonModel()
                legacyButtonModel.setTitle(action.getTitle().get(this))
                legacyButtonModel.setOnClickHandler {
                    action.onClickAction?.accept()
                    this@SmallDialogFragment.dismissFragment()
                }

                val buttonComponent = LegacyButtonComponent(legacyButtonModel)
                buttonComponent.setStyle(ButtonStyle.ACTION_SINGLE_GREY_1)
                addBodyComponent(buttonComponent)
            } else if (getGutterActions().size == 2) {
                // Index 0 becomes the left (dismiss) half and index 1 the right (confirm) half.
                val dismissAction: ActionWithTitle = getGutterActions()[DISMISS_ACTION_INDEX]
                val confirmAction: ActionWithTitle = getGutterActions()[CONFIRM_ACTION_INDEX]

                val splitButtonModel = SplitButtonModel()
                splitButtonModel.setLeftActionText(dismissAction.getTitle().get(this))
                splitButtonModel.setRightActionText(confirmAction.getTitle().get(this))

                val splitButtonComponent = SplitButtonComponent(splitButtonModel)
                splitButtonComponent.setLeftButtonClickListener {
                    if (dismissAction.onClickAction != null) {
                        dismissAction.onClickAction!!.accept()
                    }
                    this@SmallDialogFragment.dismissFragment()
                }
                splitButtonComponent.setRightButtonClickListener {
                    confirmAction.onClickAction?.accept()
                    this@SmallDialogFragment.dismissFragment()
                }
                addBodyComponent(splitButtonComponent)
            }
        }

        //position components
        withBodyMarginsRes(R.dimen.pixel_40dp, R.dimen.pixel_40dp, R.dimen.pixel_20dp, R.dimen.pixel_20dp)
    }

    // Returns false for shouldUnselectDrawerOnPause.
    override fun shouldUnselectDrawerOnPause(): Boolean {
        return false
    }

    companion object {
        const val ARGUMENT_TITLE = "title"
        const val ARGUMENT_TITLE_STYLE = "title_style"
        const val ARGUMENT_SUBTITLE = "subtitle"
        const val ARGUMENT_SUBTITLE_JUSTIFY = "subtitle_justify"
        const val ARGUMENT_ACTIONS = "actions"
        const val ARGUMENT_GUTTER_ACTIONS = "gutter_actions"
        const val ARGUMENT_DISMISS_OUTSIDE_CLICK = "dismiss_outside_click"
        const val ARGUMENT_CANCEL_IF_GUTTER_EMPTY = "cancel_if_gutter_empty"

        const val DEFAULT_CANCEL_IF_GUTTER_EMPTY: Boolean = true
        const val DEFAULT_DISMISS_ON_OUTSIDE_CLICK: Boolean = true

        const val DISMISS_ACTION_INDEX: Int = 0
        const val CONFIRM_ACTION_INDEX: Int = 1

        /**
         * Creates a dialog whose arguments hold every parameter under the keys above.
         * subtitleAlign should be a Gravity constant. Each value is stored with putSerializable,
         * so the MNString values and both lists must be Serializable at runtime, for example an
         * ArrayList, or the casts throw.
         */
        @JvmStatic
        fun create(title: MNString,
                   @TitleStyle titleStyle: Int,
                   subtitle: MNString,
                   subtitleAlign: Int,
                   cancelIfGutterEmpty: Boolean,
                   actions: List<ActionWithTitle>,
                   gutterActions: List<ActionWithTitle>): SmallDialogFragment {

            val result = SmallDialogFragment()

            // A freshly constructed fragment normally has no arguments, so a new Bundle is
            // created; an existing one would be reused and extended.
            var arguments: Bundle? = result.arguments
            if (arguments == null) {
                arguments = Bundle()
            }

            mapOf(
                    ARGUMENT_TITLE to title,
                    ARGUMENT_TITLE_STYLE to titleStyle,
                    ARGUMENT_SUBTITLE to subtitle,
                    ARGUMENT_SUBTITLE_JUSTIFY to subtitleAlign,
                    ARGUMENT_CANCEL_IF_GUTTER_EMPTY to cancelIfGutterEmpty,
                    ARGUMENT_ACTIONS to actions as Serializable,
                    ARGUMENT_GUTTER_ACTIONS to gutterActions as Serializable,
            ).forEach { (key, value) ->
                arguments.putSerializable(key, value as Serializable)
            }

            result.arguments = arguments
            return result
        }
    }
}
