/*
 * Renders one row of a course table of contents from a TableOfContentItemModel. onInitializeLayout
 * sends clicks to the title and status icon, and the expand icon gets its own listener.
 * onPopulateView fills in the text, thumbnail, icons and preview badge, hiding each optional view
 * unless the model supplies a value for it. onRenderLayout then styles the row: the background
 * shape comes from roundedBorders, the title and status-icon look from the locked flag, then the
 * item type, then the completed and current flags. Last come the selection tint, the vertical
 * padding and the line limit with its fade.
 */
package com.syrino.android.features.course.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.databinding.ComponentTableOfContentItemBinding
import com.syrino.android.extensions.expandTouchableAreaInAllDirections
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class TableOfContentItemComponent(
    private val model: TableOfContentItemModel
) : BaseComponent<TableOfContentItemComponent, TableOfContentItemModel>(model) {

    /**
     * The binding is built from rootView, so it only refers to views after the layout has been
     * inflated; all three lifecycle overrides read from it.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentTableOfContentItemBinding.bind(rootView) }

    //region | Lifecycle
    override fun getLayoutResource() = R.layout.component_table_of_content_item

    override fun onInitializeLayout(view: View) {
        // The root view's own click listener is removed, and taps are routed through the passed
        // views, the title and the status icon instead.
        detachRootViewClickListener()
        attachViewClickListener(view, binding.title, binding.statusIcon)
    }

    override fun onPopulateView() {
        with(model) {
            binding.title.setTextAsHtml(title)

            // The icon is hidden first and shown again only when the model has a resource, so a
            // reused row without one does not keep an old icon.
            binding.expandIcon.gone()
            expandIconRes?.let {
                binding.expandIcon.visible()
                binding.expandIcon.setImageResource(it)
                binding.expandIcon.paintColor(MNColor.grey_3 ifDarkLight MNColor.semantic_placeholder)
                // Grows the tap target by 16dp on each side, so the small icon is easier to hit.
                binding.expandIcon.expandTouchableAreaInAllDirections(MNDimen.fromDimensionRes(R.dimen.pixel_16dp))
                binding.expandIcon.setOnClickListener {
                    // The label makes this call the component's onClick, since inside with(model)
                    // an unqualified call could resolve against the model first.
                    this@TableOfContentItemComponent.onClick()
                }
            }

            if (thumbnail.isNotBlankOrNull()) {
                binding.thumbnail.visible()
                binding.thumbnail.setRounding(CornerRadius.singleRes(R.dimen.pixel_4dp))
                // The non-null assertion relies on the isNotBlankOrNull check above having ruled
                // out null.
                binding.thumbnail.loadThumbnail(thumbnail!!)
                // The overlay follows completion only while a thumbnail is shown; when the
                // thumbnail is hidden the overlay is hidden too.
                binding.thumbnailOverlay.visible(isCompleted)
            } else {
                binding.thumbnail.gone()
                binding.thumbnailOverlay.gone()
            }

            // Same hide-then-show pattern: the wrapper appears only when statusIcon holds a
            // drawable resource.
            binding.statusIconWrapper.gone()
            statusIcon?.let {
                binding.statusIconWrapper.visible()
                binding.statusIcon.setImageResource(it)
            }

            binding.previewButton.gone()
            previewButton?.let {
                binding.previewButton.visible()
                binding.previewButton.setBadgeModel(it)
            }

            // A margin of 8dp is set on the first of the four margin arguments only when both
            // icons are present, to separate them. Otherwise all four are zeroed, so a reused row
            // drops an earlier 8dp.
            if (expandIconRes.isNotNull && statusIcon.isNotNull) {
                binding.statusIconWrapper.setMarginsRes(
                    R.dimen.pixel_8dp,
                    R.dimen.pixel_0dp,
                    R.dimen.pixel_0dp,
                    R.dimen.pixel_0dp
                )
            } else {
                binding.statusIconWrapper.setMarginsRes(R.dimen.pixel_0dp)
            }
        }
    }

    override fun onRenderLayout() {
        // Null or any unlisted value falls back to a plain rectangle with no rounded corners.
        val backgroundRes = when (model.roundedBorders) {
            TableOfContentItemRoundedBorders.TOP -> R.drawable.rounded_top_rectangle_4dp_fill
            TableOfContentItemRoundedBorders.BOTTOM -> R.drawable.rounded_bottom_rectangle_4dp_fill
            TableOfContentItemRoundedBorders.BOTH -> R.drawable.rounded_rectangle_4dp_fill
            else -> R.drawable.rectangle
        }

        rootView.setBackgroundResource(backgroundRes)

        // Default Title Style
        binding.title.setTextAppearance(R.style.TextStyle4_Placeholder_Regular)
        // The color and font are set after setTextAppearance because the appearance style can
        // carry its own text color; applying them afterwards makes these values win.
        binding.title.setTextColorRes(R.color.grey_1 ifDarkLight R.color.text_primary)
        binding.title.setFont(FontWeights.Regular)

        // Default Status Icon
        binding.statusIcon.setIconSize(16)

        // Locked takes priority over type and progress: every locked item gets a grey icon on a
        // transparent wrapper with 2dp padding, whatever its completed or current flags say.
        if (model.isLocked) {
            binding.statusIcon.setIconSize(16)
            val padding = MNDimen.fromDimensionRes(R.dimen.pixel_2dp).get(this)
            binding.statusIconWrapper.setPadding(padding, padding, padding, padding)
            binding.title.setTextColorRes(R.color.grey_1 ifDarkLight R.color.text_primary)
            binding.title.setFont(FontWeights.Regular)
            binding.statusIcon.paint(R.color.grey_5 ifDarkLight R.color.semantic_placeholder)
            binding.statusIconWrapper.paintBackground(R.color.black_alpha0)
        } else {
            // There is no else branch, so a type not listed keeps the default title style and icon
            // size set above.
            when (model.type) {
                TableOfContentItemType.LESSON -> {
                    // Completed is checked before current, so an item that is both gets the
                    // completed look. In every state the icon size plus padding on both sides
                    // comes to 20: 12 + 2×4 when completed and 16 + 2×2 otherwise.
                    if (model.isCompleted) {
                        binding.title.setTextColorRes(R.color.grey_4 ifDarkLight R.color.text_tertiary)
                        binding.title.setFont(FontWeights.Regular)
                        binding.statusIcon.paint(R.color.white ifDarkLight R.color.semantic_placeholder)
                        binding.statusIcon.setIconSize(12)
                        val padding = MNDimen.fromDimensionRes(R.dimen.pixel_4dp).get(this)
                        binding.statusIconWrapper.setPadding(padding, padding, padding, padding)
                        binding.statusIconWrapper.paintBackground(R.color.color_5 ifDarkLight R.color.semantic_placeholder)
                    } else if (model.isCurrent) {
                        binding.title.setTextColorRes(R.color.grey_1 ifDarkLight R.color.text_primary)
                        binding.title.setFont(FontWeights.ExtraBold)
                        binding.statusIcon.paint(R.color.white ifDarkLight R.color.semantic_placeholder)
                        binding.statusIcon.setIconSize(16)
                        val padding = MNDimen.fromDimensionRes(R.dimen.pixel_2dp).get(this)
                        binding.statusIconWrapper.setPadding(padding, padding, padding, padding)
                        binding.statusIconWrapper.paintBackground(R.color.color_5 ifDarkLight R.color.semantic_placeholder)
                    } else {
                        binding.title.setTextColorRes(R.color.grey_1 ifDarkLight R.color.text_primary)
                        binding.title.setFont(FontWeights.Regular)
                        binding.statusIcon.paint(R.color.grey_4 ifDarkLight R.color.semantic_placeholder)
                        binding.statusIcon.setIconSize(16)
                        val padding = MNDimen.fromDimensionRes(R.dimen.pixel_2dp).get(this)
                        binding.statusIconWrapper.setPadding(padding, padding, padding, padding)
                        binding.statusIconWrapper.paintBackground(R.color.black_alpha0)
                    }
                }
                // Overview rows change only the title. The status icon keeps the default size of
                // 16, and its paint, padding and wrapper background are not set here.
                TableOfContentItemType.OVERVIEW -> {
                    applyPlaceholderTitleStyle()
                }
                // Quiz styling matches the lesson branch except for the not-started state below.
                TableOfContentItemType.QUIZ -> {
                    if (model.isCompleted) {
                        binding.title.setTextColorRes(R.color.grey_4 ifDarkLight R.color.text_tertiary)
                        binding.title.setFont(FontWeights.Regular)
                        binding.statusIcon.paint(R.color.white ifDarkLight R.color.semantic_placeholder)
                        binding.statusIcon.setIconSize(12)
                        val padding = MNDimen.fromDimensionRes(R.dimen.pixel_4dp).get(this)
                        binding.statusIconWrapper.setPadding(padding, padding, padding, padding)
                        binding.statusIconWrapper.paintBackground(R.color.color_5 ifDarkLight R.color.semantic_placeholder)
                    } else if (model.isCurrent) {
                        binding.title.setTextColorRes(R.color.grey_1 ifDarkLight R.color.text_primary)
                        binding.title.setFont(FontWeights.ExtraBold)
                        binding.statusIcon.paint(R.color.white ifDarkLight R.color.semantic_placeholder)
                        binding.statusIcon.setIconSize(16)
                        val padding = MNDimen.fromDimensionRes(R.dimen.pixel_2dp).get(this)
                        binding.statusIconWrapper.setPadding(padding, padding, padding, padding)
                        binding.statusIconWrapper.paintBackground(R.color.color_5 ifDarkLight R.color.semantic_placeholder)
                    } else {
                        binding.title.setTextColorRes(R.color.grey_1 ifDarkLight R.color.text_primary)
                        binding.title.setFont(FontWeights.Regular)
                        // A not-started quiz tints its icon with the theme's button color rather
                        // than a fixed color resource.
                        binding.statusIcon.paintColor(themeContext.buttonColor.get(this))
                        binding.statusIcon.setIconSize(16)
                        val padding = MNDimen.fromDimensionRes(R.dimen.pixel_2dp).get(this)
                        binding.statusIconWrapper.setPadding(padding, padding, padding, padding)
                        binding.statusIconWrapper.paintBackground(R.color.black_alpha0)
                    }
                }
                // Sections start from the placeholder title style, ExtraBold at the larger text
                // size. Only the completed state changes anything further.
                TableOfContentItemType.SECTION -> {
                    applyPlaceholderTitleStyle()

                    // A completed section keeps the ExtraBold font but uses secondary text color.
                    // It also paints the icon itself in color_5 on a transparent wrapper, the
                    // reverse of lessons and quizzes, which put a white icon on a color_5 wrapper.
                    if (model.isCompleted) {
                        binding.title.setTextColorRes(R.color.grey_3 ifDarkLight R.color.text_secondary)
                        binding.statusIcon.paint(R.color.color_5 ifDarkLight R.color.semantic_placeholder)
                        binding.statusIcon.setIconSize(16)
                        val padding = MNDimen.fromDimensionRes(R.dimen.pixel_2dp).get(this)
                        binding.statusIconWrapper.setPadding(padding, padding, padding, padding)
                        binding.statusIconWrapper.paintBackground(R.color.black_alpha0)
                    }
                }
            }
        }

        // Background and selection highlight
        rootView.paintBackground(R.color.white ifDarkLight R.color.semantic_placeholder)
        // The selection tint depends only on isCurrent, so it is applied even to locked items.
        if (model.isCurrent) {
            binding.selectedCard.paintBackground(R.color.grey_7 ifDarkLight R.color.semantic_placeholder)
        } else {
            binding.selectedCard.paintBackground(R.color.white ifDarkLight R.color.semantic_placeholder)
        }

        // Vertical padding is reset to zero first, then 4dp is added only on the rounded edge or
        // edges. For example, a BOTTOM row gets 0dp on top and 4dp below, and a reused row does
        // not keep padding from an earlier model.
        withVerticalPaddingRes(R.dimen.pixel_0dp)
        when (model.roundedBorders) {
            TableOfContentItemRoundedBorders.TOP -> {
                withTopPaddingRes(R.dimen.pixel_4dp)
            }

            TableOfContentItemRoundedBorders.BOTTOM -> {
                withBottomPaddingRes(R.dimen.pixel_4dp)
            }

            TableOfContentItemRoundedBorders.BOTH -> {
                withVerticalPaddingRes(R.dimen.pixel_4dp)
            }

            else -> {}
        }

        // Fade out
        binding.title.setMaxLines(model.textMaxLines)
        // The fade overlay is shown only when the model asks for it, alongside the line limit on
        // the title.
        binding.fadeOut.visible(model.showBottomFadeOut)
    }
    //endregion

    //region | UI
    private fun applyPlaceholderTitleStyle() {
        // This style's font and color are applied after the text appearance, for the same reason
        // as in the default title style above.
        binding.title.setTextAppearance(R.style.TextStyle3_Placeholder_Regular)
        binding.title.setFont(FontWeights.ExtraBold)
        binding.title.setTextColorRes(R.color.grey_1 ifDarkLight R.color.text_primary)
    }
    //endregion
}
