/*
 * Renders a card with image, title, body text, info line, badges and a colored side bar on top of
 * a checklist row, all driven by an ItemPreviewCardModel. Population and layout are separate
 * hooks. onPopulateView copies model fields into views and shows or hides each one. onRenderLayout
 * applies the style's text colors and the indicator badge style. populateFromSpace fills the model
 * from a FlexSpace and then calls markDirty, while setStyle only stores the style until the next
 * onRenderLayout call.
 */
package com.syrino.android.features.content.shared

import android.view.View
import app.dispatch9.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.databinding.ComponentChecklistItemBinding
import com.syrino.android.databinding.ComponentItemPreviewCardBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding

class ItemPreviewCardComponent(model: ItemPreviewCardModel) : ChecklistItemComponent<ItemPreviewCardComponent, ItemPreviewCardModel>(model) {
    private val itemBinding by AutoComponentViewBinding(this) { ComponentItemPreviewCardBinding.bind(rootView) }
    /**
     * The inherited checklist logic works on the checkbox layout nested inside this card's own
     * binding rather than on a separate binding.
     */
    override val checklistBinding: ComponentChecklistItemBinding get() = itemBinding.checkboxLayout
    /**
     * Holds one of the Style constants as a plain Int and starts as DEFAULT, which is 1.
     */
    private var style = Style.DEFAULT

    override fun getLayoutResource(): Int {
        return R.layout.component_item_preview_card
    }

    override fun onInitializeLayout(view: View) {
        super.onInitializeLayout(view)
        // The background has different colors for dark and light modes and is painted once at
        // layout initialization, not on every populate.
        view.paintBackground(ifDarkLight(R.color.white, R.color.semantic_placeholder))
    }

    override fun onPopulateView() {
        super.onPopulateView()
        val model = getModel()

        // Both the root and the content view carry the model's dataTag, which populateFromSpace
        // sets to the FlexSpace itself.
        rootView.tag = model.dataTag
        itemBinding.contentTextview.tag = model.dataTag

        with(itemBinding.itemImageview) {
            load(model.imageUrl)
            alpha = model.alphaFactor
        }

        // Each optional view is shown only when the model has data for it, and its setup block
        // runs only then; title, content and info share the model's strikethrough flag and alpha.
        itemBinding.titleTextview.toggleVisibilityWithAction(model.hasTitle(), {
            text = model.title
            toggleStrikethrough(model.shouldStrikethrough)
            alpha = model.alphaFactor
        })

        // When both HTML and plain content are set, the when picks HTML first: contentText "a"
        // with contentHtmlText "<b>b</b>" shows the HTML, and only that branch attaches the view
        // click listener.
        itemBinding.contentTextview.toggleVisibilityWithAction(model.hasContentText() || model.hasContentHtmlText(), {
            when {
                model.hasContentHtmlText() -> {
                    attachViewClickListener(itemBinding.contentTextview)
                    setTextAsHtml(model.contentHtmlText)
                }
                model.hasContentText() -> {
                    text = model.contentText
                }
            }
            toggleStrikethrough(model.shouldStrikethrough)
            alpha = model.alphaFactor
        })

        itemBinding.infoTextview.toggleVisibilityWithAction(model.hasInfoText(), {
            text = model.infoText
            toggleStrikethrough(model.shouldStrikethrough)
            alpha = model.alphaFactor
        })

        // Visibility comes from setShowIndicator, and setCount runs only for an indicatorNumber
        // above zero, so the badge can appear with no count.
        itemBinding.indicatorBadge.toggleVisibilityWithAction(model.hasIndicator(), {
            if (model.hasIndicatorNumber()) setCount(model.indicatorNumber)
        })

        // The side bar appears only when sideBarColor differs from the placeholder color, compared
        // in this view's context.
        itemBinding.sidebarImageview.toggleVisibilityWithAction(model.hasSideBar(viewContext), {
            paintColor(model.sideBarColor)
        })

        itemBinding.infoBadge.toggleVisibilityWithAction(model.hasInfoBadge(), {
            setBadgeModel(model.infoBadge)
        })

        itemBinding.membershipTag.toggleVisibilityWithAction(model.hasMembershipBadge(), {
            setBadgeModel(model.membershipBadge)
        })
    }

    /**
     * Text colors depend only on the style, and each color has separate dark and light resources:
     * NO_TITLE and GREYED give title and content the same color, while DEFAULT gives the content
     * grey_4 against the title's grey_1.
     */
    override fun onRenderLayout() {
        when(style) {
            Style.NO_TITLE -> {
                itemBinding.titleTextview.setTextColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
                itemBinding.contentTextview.setTextColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
            }
            Style.DEFAULT -> {
                itemBinding.titleTextview.setTextColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
                itemBinding.contentTextview.setTextColorRes(ifDarkLight(R.color.grey_4, R.color.semantic_placeholder))
            }
            Style.GREYED -> {
                itemBinding.titleTextview.setTextColorRes(ifDarkLight(R.color.grey_5, R.color.semantic_placeholder))
                itemBinding.contentTextview.setTextColorRes(ifDarkLight(R.color.grey_5, R.color.semantic_placeholder))
            }
        }
        // Uses the same test as the setCount call in onPopulateView: 1 when indicatorNumber is
        // above zero, otherwise 0.
        itemBinding.indicatorBadge.style = if (getModel().hasIndicatorNumber()) {
            1
        } else {
            0
        }
    }

    /**
     * Overwrites the image, text, side bar and badge fields from the space; the indicator fields
     * and HTML content keep whatever values they had.
     */
    fun populateFromSpace(space: FlexSpace) {
        getModel().apply {
            // Clicks on the card go through a CallbackDispatcher bound to this component, with the
            // argument 4.
            setOnClickHandler(CallbackDispatcher(this@ItemPreviewCardComponent, 4))

            setImageUrl(space.lightAvatarUrl)
            setTitle(space.name)
            setContentText(space.subtitle)
            // The info line wraps the relative time since lastActivityAt in the
            // last_active_template string.
            setInfoText(
                resolveString(
                    R.string.last_active_template,
                    TimeKeeper.getInstance().getRelativeDeltaString(space.lastActivityAt)
                )
            )
            val overrideColor = space.overrideTheme.headerColor
            // A header color matching the default grey gets a darker grey so the side bar stays visible
            setSideBarColor(
                if (overrideColor.sameColor(viewContext, ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder))) {
                    ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
                } else {
                    overrideColor
                }
            )
            setInfoBadge(BadgeModel.createPrivacyBadge(space, 0))
            setMembershipBadge(BadgeModel.createMembershipBadge(space, showForFreeModel = false))

            dataTag = space
            // Called after every setter, so the model is marked dirty only once all of its fields
            // are filled in.
            markDirty()
        }
    }

    /**
     * Returns this for chaining and does not re-render, so the new colors apply on the next
     * onRenderLayout.
     */
    fun setStyle(@Style style: Int): ItemPreviewCardComponent {
        this.style = style
        return this
    }

    /**
     * With SOURCE retention the annotation only marks Int parameters for tooling and does not
     * exist at runtime; its constants are the values that onRenderLayout matches.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style {
        companion object {
            const val DEFAULT = 1
            const val NO_TITLE = 2
            const val GREYED = 3
        }
    }
}
