/*
 * Shows an event as a compact checklist card with a date tile, a short start time and the event
 * title, next to checklist controls that the parent component drives through checklistBinding. The
 * companion create builds the model from an Event in one call. Populate runs the parent's logic
 * first, then gives all three event views the same alpha and strikethrough so they change
 * together.
 */
package com.syrino.android.features.content.shared

import com.syrino.android.R
import com.syrino.android.data.models.Event
import com.syrino.android.databinding.ComponentChecklistItemBinding
import com.syrino.android.databinding.ComponentMiniEventCardBinding
import com.syrino.android.extensions.formatSmartDateTimeShort
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintBackground
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import kotlin.jvm.JvmStatic

class MiniEventCardComponent(model: MiniEventCardModel) : ChecklistItemComponent<MiniEventCardComponent, MiniEventCardModel>(model) {
    companion object {
        @JvmStatic
        fun create(event: Event): MiniEventCardComponent {
            return MiniEventCardComponent(MiniEventCardModel().setEvent(event))
        }
    }

    private val binding by AutoComponentViewBinding(this) { ComponentMiniEventCardBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_mini_event_card
    /**
     * Hands the parent the checklist layout embedded in this card.
     */
    override val checklistBinding: ComponentChecklistItemBinding
        get() = binding.checkboxLayout

    override fun onPopulateView() {
        // The parent's population runs first, so the checklist part is set before the event views.
        super.onPopulateView()

        model.apply {
            with(binding.dateTile) {
                populateFromModel(event.getDateTileModel(false))
                alpha = alphaFactor
            }

            with(binding.eventDate) {
                // The start time is formatted short, with a timezone only when the event says it
                // should show one.
                setText(event.eventStart.formatSmartDateTimeShort(event.shouldShowTimezone()))
                setTextColor(event.getEventDateDisplayColor())
                toggleStrikethrough(shouldStrikethrough)
                alpha = alphaFactor
            }

            with(binding.eventTitle) {
                // The title is shown as plain text with its HTML removed.
                text = HtmlUtil.stripHtml(event.title)
                toggleStrikethrough(shouldStrikethrough)
                alpha = alphaFactor
            }
        }
    }

    override fun onRenderLayout() {
        binding.eventCard.paintBackground(ifDarkLight(R.color.white, R.color.semantic_placeholder))
    }
}
