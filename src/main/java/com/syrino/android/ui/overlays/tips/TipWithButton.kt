/*
 * A tip overlay with text and one button that points at a TipTarget and sits either below or above
 * it. create stores every input as a dialog argument and chooses the arrow direction from where
 * the target lies on screen. getLayoutResource then picks the matching layout from that flag,
 * onInitializeLayout reads the remaining arguments into the views, and onResume positions the tip
 * once the layout has been measured. Dismissal puts the target's z-order back.
 */
package com.syrino.android.ui.overlays.tips

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.overlays.BaseOverlay
import com.syrino.android.ui.views.ButtonView
import com.syrino.android.ui.views.CustomTextView

@StabilityInferred(parameters = 0)
class TipWithButton : BaseOverlay() {
    private lateinit var tipLayout: LinearLayout

    private lateinit var content: LinearLayout

    private lateinit var text: CustomTextView

    private lateinit var button: ButtonView

    private lateinit var pointer: ImageView

    /**
     * Lazy because the arguments are attached after construction; the first read happens in
     * getLayoutResource during onCreateView.
     */
    private val isFacingUp: Boolean by lazy {
        getArgumentSafe(TIP_ARROW_FACING_UP, false)
    }

    /**
     * Stays the empty target until onInitializeLayout reads the argument; an empty target has no
     * view, so the z-order calls on it do nothing.
     */
    var target: TipTarget = TipTarget.empty()
        private set

    override fun getLayoutResource(): Int =
        if (isFacingUp) R.layout.overlay_tip_with_button_up else R.layout.overlay_tip_with_button_down

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        // Undoes the bringTargetViewFront done in onResume.
        target.resetTargetViewBack()
    }

    override fun onInitializeLayout(view: View) {
        tipLayout = view.findViewById(R.id.tip_layout)
        content = view.findViewById(R.id.tip_content)
        text = view.findViewById(R.id.tip_text)
        button = view.findViewById(R.id.tip_button)
        pointer = view.findViewById(R.id.tip_pointer)

        // Each argument read passes a default of the expected type: empty text, a fresh ThemeData
        // and a no-op action.
        val tip = getArgumentSafe(TIP_TEXT, MNString.EMPTY)
        val theme = getArgumentSafe(TIP_THEME, ThemeData())
        val buttonText = getArgumentSafe(TIP_BUTTON_TEXT, MNString.EMPTY)
        val onButtonClicked = getArgumentSafe(TIP_BUTTON_LISTENER, MNAction { })
        // dismiss runs before the caller's action, so the shared overlay slot is already free if
        // that action shows another overlay.
        val onButtonClickedWrapper = View.OnClickListener {
            dismiss()
            onButtonClicked.run()
        }
        val tipBackgroundColor = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)

        text.setText(tip)

        ColorPainter.paintColor(pointer, tipBackgroundColor)
        ColorPainter.paintBackground(content, tipBackgroundColor)

        button.setButtonModel(ButtonViewModel.asTipButton(buttonText, theme))
        button.setOnClickListener(onButtonClickedWrapper)

        // Read last; nothing in this method uses the target before onResume.
        target = getArgumentSafe(TIP_TARGET, TipTarget.empty())
    }

    override fun onResume() {
        super.onResume()
        // Posting defers this until after layout, so overlayView has a measured height; before
        // that it is 0.
        view?.post {
            // Lifts the target above the overlay and places the tip next to it
            target.bringTargetViewFront()
            setCutoutTarget(target)
            val tipHeight = overlayView?.height ?: 0
            // Example: target y 400, height 100, tip height 200. Facing up puts the tip at 500,
            // just below the target; facing down puts it at 200, ending at the target's top.
            setOverlayY(
                if (isFacingUp) (target.y + target.height).toFloat()
                else (target.y - tipHeight).toFloat()
            )
        }
    }

    companion object {
        private const val TIP_TEXT = "tip_text"
        private const val TIP_TARGET = "tip_target"
        private const val TIP_BUTTON_TEXT = "tip_button_text"
        private const val TIP_THEME = "tip_theme"
        private const val TIP_ARROW_FACING_UP = "tip_arrow_facing_up"
        private const val TIP_BUTTON_LISTENER = "tip_button_listener"

        @JvmStatic
        fun create(
            tip: MNString,
            buttonText: MNString,
            target: TipTarget,
            theme: ThemeData = Network.current().theme,
            buttonClickListener: MNAction = MNAction { }
        ): TipWithButton {
            val tipWithButton = TipWithButton()

            // Example: screen height 2000 and target bottom 500, which is below 1000, so the arrow
            // faces up and the tip is placed under the target.
            val isFacingUp = (target.y + target.height) < (Config.getScreenHeight() / 2)

            HackUtil.attachDialogArgs(
                tipWithButton,
                mapOf(
                    TIP_TEXT to tip,
                    TIP_BUTTON_TEXT to buttonText,
                    TIP_THEME to theme,
                    TIP_TARGET to target,
                    TIP_ARROW_FACING_UP to isFacingUp,
                    TIP_BUTTON_LISTENER to buttonClickListener
                )
            )

            return tipWithButton
        }

        @JvmStatic
        fun create(tip: MNString, target: TipTarget): TipWithButton {
            // Uses the got_it string as the button text, the current network's theme and a no-op
            // listener.
            return create(tip, MNString.fromStringRes(R.string.got_it), target)
        }

        @JvmStatic
        fun create(tip: String, target: TipTarget): TipWithButton {
            // Plain strings are wrapped with MNString.fromString; the button text again defaults
            // to the got_it resource.
            return create(MNString.fromString(tip), MNString.fromStringRes(R.string.got_it), target)
        }

        @JvmStatic
        fun create(tip: String, buttonText: String, target: TipTarget): TipWithButton {
            // Both strings are wrapped, and the theme and listener keep their defaults.
            return create(MNString.fromString(tip), MNString.fromString(buttonText), target)
        }
    }
}
