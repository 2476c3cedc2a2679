/*
 * Builds the full-screen content shown when the welcome checklist is finished: a confetti
 * background, a success icon tinted with the current network's link colour, a title, a subtitle
 * and a "keep going" button. The caller's action arrives through the arguments bundle under
 * "dismiss" and is read lazily on first use. Tapping the button runs it, and continueAction
 * returns the same object. When WelcomeChecklistCompleteDialog hosts the fragment, that action
 * dismisses the dialog.
 */
package com.syrino.android.features.welcomechecklist.views.fragments

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.alterPaddingRes
import com.syrino.android.extensions.setLayoutParamsGravity
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.IconView
import java.io.Serializable

class WelcomeChecklistCompleteFragment : FullComponentFragment(), DisableSpaceContext
{
    // Action passed in by the caller, run when the user taps "keep going"
    /** The caller's action for "keep going"; the same as the dismiss action. */
    internal val continueAction: MNAction get() = dismissAction

    // Falls back to RxUtil's empty action when no "dismiss" argument was stored, as with a
    // fragment built without create.
    private val dismissAction: MNAction by lazy {
        getArgumentSafe("dismiss", RxUtil.getEmptyAction()) as MNAction
    }

    override fun onSetupComponents()
    {
        // The confetti image is drawn from its top edge with a 30dp top inset and pinned to the
        // top, then given the full screen size as a custom background.
        val backgroundView = ImageView(viewContext).apply {
            setImageResource(R.drawable.confetti_background_layer)
            alterPaddingRes(top = R.dimen.pixel_30dp)
            scaleType = ImageView.ScaleType.FIT_START
            setLayoutParamsGravity(Gravity.TOP)
        }

        setCustomBackground(backgroundView,
                             Config.getScreenWidth(),
                             Config.getScreenHeight()
        )

        // This divider and the one after the subtitle sit above and below the icon and text, while
        // the button goes into the informer area rather than the body.
        addBodyComponent(DividerComponent.spaceDividerFullWeight())

        val successIconComponent = ViewComponent(IconView(viewContext)).apply {
            wrappedView.setIconSize(64)
            wrappedView.setImageResource(R.drawable.check_circle_fill_64)
            // The colour is looked up from the current network's theme when the screen is set up,
            // so it follows whichever network is current at that moment.
            ColorPainter.paintColor(wrappedView, Network.current().theme.linkColor.get(wrappedView))
            setHorizontalAlignment(1)
        }
        addBodyComponent(successIconComponent)

        addBodyComponent(
            TextComponent.create(
                R.string.welcome_checklist_complete_title,
                TextStyle.TEXT_STYLE_3_GREY_1_BOLD,
                1
            ).apply { withTopMarginRes(R.dimen.pixel_16dp) }
        )

        addBodyComponent(
            TextComponent.create(
                resolveString(R.string.welcome_checklist_complete_subtitle_template),
                TextStyle.TEXT_STYLE_4_GREY_3_REGULAR,
                1
            ).apply {
                withTopMarginRes(R.dimen.pixel_16dp)
                withHorizontalMarginsRes(R.dimen.pixel_32dp)
            }
        )

        addBodyComponent(DividerComponent.spaceDividerFullWeight())

        val keepGoingButton =
            TextComponent.create(
                R.string.keep_going,
                TextStyle.TEXT_STYLE_4_GREY_1_BOLD_CAPS,
                1
            ).apply {
                // The handler reads dismissAction only when tapped, so the lazy argument lookup
                // happens then if nothing has read it earlier.
                model.setOnClickHandler { dismissAction.run() }
                withTopMarginRes(R.dimen.pixel_16dp)
                withBottomMarginRes(R.dimen.pixel_36dp)
            }

        addInformerComponent(keepGoingButton)
    }

    companion object
    {
        @JvmStatic
        fun create(onDismiss: MNAction) : WelcomeChecklistCompleteFragment
        {
            return WelcomeChecklistCompleteFragment().apply {
                val args = arguments ?: Bundle()
                val map = mutableMapOf<String, Any>("dismiss" to onDismiss)
                for ((key, value) in map) {
                    // As in the dialog, onDismiss must implement Serializable, or this cast throws
                    // ClassCastException.
                    args.putSerializable(key, value as Serializable)
                }
                arguments = args
            }
        }
    }
}
