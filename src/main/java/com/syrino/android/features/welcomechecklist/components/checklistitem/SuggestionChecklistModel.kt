/*
 * Adapts a SuggestionData for a checklist row. Title, image URL and flex space are all derived
 * from it on every read. Only a CustomSuggestionData carries a flex space, and any other
 * suggestion gets a fresh default FlexSpaceTinyData, whose avatar URL then decides hasImageUrl.
 */
package com.syrino.android.features.welcomechecklist.components.checklistitem

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.midetec.data.FlexSpaceTinyData
import com.syrino.android.features.welcomechecklist.models.json.data.CustomSuggestionData
import com.syrino.android.features.welcomechecklist.models.json.data.SuggestionData

class SuggestionChecklistModel : ChecklistItemModel<SuggestionChecklistModel>() {
    var suggestion: SuggestionData = SuggestionData()
    private var showCheckbox = true

    val imageUrl: String
        get() = flexSpace.avatarUrl

    /**
     * isBlank treats a whitespace-only URL the same as no URL.
     */
    val hasImageUrl: Boolean
        get() = !imageUrl.isBlank()

    val title: String
        get() = suggestion.title

    val flexSpace: FlexSpaceTinyData
        get() {
            val customSuggestion = suggestion as? CustomSuggestionData
            return customSuggestion?.flexSpace ?: FlexSpaceTinyData()
        }

    /**
     * The checkbox is backed by a private flag that starts true, so it stays shown until something
     * sets it false.
     */
    override var shouldShowCheckbox: Boolean
        get() = showCheckbox
        set(show) {
            showCheckbox = show
        }

    override val spinnerColor: Int get() = 1

    override val checkBoxUnselectedColor: MNColor
        get() = ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder)
}
