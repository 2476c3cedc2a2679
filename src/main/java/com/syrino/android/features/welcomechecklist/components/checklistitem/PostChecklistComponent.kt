/*
 * Shows a post as a checklist row: a thumbnail or fallback icon, an HTML title and an optional
 * HTML description. The base class draws the checkbox through the included checklist binding.
 * Instances come from create, which wraps the post in a PostChecklistModel. A click on the model
 * calls checkItem, so tapping the row ticks the checkbox after the base delay. Populating dims and
 * strikes through the text once a shown checkbox is checked.
 */
package com.syrino.android.features.welcomechecklist.components.checklistitem

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Post
import com.syrino.android.databinding.ComponentChecklistItemBinding
import com.syrino.android.databinding.ComponentPostChecklistBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding

class PostChecklistComponent private constructor(model: PostChecklistModel) : ChecklistItemComponent<PostChecklistComponent, PostChecklistModel>(model)
{
    companion object {
        fun create(post: Post = Post()) : PostChecklistComponent
        {
            return PostChecklistComponent(
                PostChecklistModel().apply {
                    this.post = post
                }
            )
        }
    }

    /**
     * Bound from rootView by the delegate; its nested checkboxLayout is what the base class works
     * with.
     */
    private val b by AutoComponentViewBinding(this) { ComponentPostChecklistBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_post_checklist

    override val checklistBinding: ComponentChecklistItemBinding
        get() = b.checkboxLayout

    override fun onInitializeLayout(view: View)
    {
        super.onInitializeLayout(view)
        // Tapping anywhere on the row goes through checkItem, which skips hidden or
        // already-checked checkboxes.
        model.setOnClickHandler { checkItem() }
    }

    override fun onPopulateView()
    {
        super.onPopulateView()

        b.itemImage.apply {
            setRounding(CornerRadius.singleRes(R.dimen.pixel_4dp))
            alpha = model.alphaFactor

            when {
                // A post image fills the view with 0dp padding. Without one, the type-based icon
                // is tinted with the theme's text-on-button color over a rounded background
                // painted in the theme button color, inset by 25dp.
                model.hasImageUrl -> {
                    loadThumbnail(model.imageUrl, ifDarkLight(R.color.grey_7, R.color.semantic_placeholder))
                    setColorFilter(MNColor.black_alpha0.get(this))
                    val padding = resolveDimen(R.dimen.pixel_0dp)
                    setPadding(padding, padding, padding, padding)
                }

                else -> {
                    setImageResource(model.fallbackImageResId)
                    setColorFilter(Network.current().theme.textOnButtonColor.get(this))
                    setBackgroundResource(R.drawable.rounded_rectangle_4dp_fill)
                    ColorPainter.paintColor(background, Network.current().theme.buttonColor.get(this))
                    val padding = resolveDimen(R.dimen.pixel_25dp)
                    setPadding(padding, padding, padding, padding)
                }
            }
        }

        b.itemTitle.apply {
            setTextAsHtml(model.title)
            toggleStrikethrough(model.shouldStrikethrough)
            alpha = model.alphaFactor
        }

        // The description, with the same strikethrough and alpha as the title, is applied only
        // when hasDescription is true, that is, when the text is not blank.
        b.itemDescription.toggleVisibilityWithAction(model.hasDescription) {
            setTextAsHtml(model.description)
            toggleStrikethrough(model.shouldStrikethrough)
            alpha = model.alphaFactor
        }
    }

    override fun onRenderLayout()
    {
        // Paints the root background one of two colors, depending on dark or light mode.
        ColorPainter.paintColor(
            b.root.background,
            resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder))
        )
    }
}
