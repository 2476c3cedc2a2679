/*
 * Shows a gutter item with a stacked row of avatars, a title, an optional icon and an optional
 * coachmark pulse, all read from AvatarGutterModel. onInitializeLayout fixes the avatar size and
 * spacing once, and onPopulateView copies the model into the bound views. onShowSpinner swaps the
 * avatars and pulse for a spinner while busy.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.databinding.TitleGutterAvatarBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.subcomponent.BaseSubComponent
import com.syrino.android.ui.views.StackedAvatarView

@StabilityInferred(parameters = 0)
class AvatarGutterItem(
    model: AvatarGutterModel
) : BaseSubComponent<AvatarGutterItem, AvatarGutterModel>(model)
{
    /**
     * The binding is built lazily from rootView, so it must not be read before the layout is
     * inflated.
     */
    val b: TitleGutterAvatarBinding by lazy {
        TitleGutterAvatarBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int = R.layout.title_gutter_avatar

    override fun onInitializeLayout(view: View)
    {
        super.onInitializeLayout(view)
        b.avatarImages.apply {
            setSize(StackedAvatarView.Size.EXTRA_SMALL)
            spacing = StackedAvatarView.Spacing.MEDIUM
        }
    }

    override fun onRenderLayout()
    {
    }

    override fun onPopulateView()
    {
        b.apply {
            avatarImages.setAvatars(model.avatars)
            // The original count is passed next to the list because the model keeps it apart from
            // the avatars and never derives it from them.
            avatarImages.originalAvatarCount = model.getOriginalAvatarCount()

            avatarPulse.apply {
                visible(model.showCoachmark)
                if (model.showCoachmark)
                {
                    start()
                }
                else
                {
                    stop()
                }
            }

            avatarText.setText(model.title)

            avatarIcon.apply {
                visible(model.iconImage != null)
                // With no icon, resource 0 is set while the view is hidden.
                setImageResource(model.iconImage ?: 0)
            }
        }
    }

    override fun onShowSpinner(busy: Boolean)
    {
        b.apply {
            avatarSpinner.visible(busy)
            avatarImages.visible(busy.not())
            // When busy ends, the pulse comes back only if the model still asks for the coachmark.
            avatarPulse.visible(busy.not() && model.showCoachmark)
        }
    }
}
