/*
 * Reacts to edits in the custom category field. It keeps the list scrolled to the holder, stores
 * the raw text as the category's value and updates the remaining-character counter shown on
 * otherHolder.
 */
package onboarding.external.callbacks

import android.text.Editable
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryAdapter
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryViewHolder
import java.io.Serializable

class CustomTextChangeConsumer(
    val adapter: ExternalNetworkCategoryAdapter,
    val holder: ExternalNetworkCategoryViewHolder,
    val category: SelectableCategory,
    val otherHolder: ExternalNetworkCategoryViewHolder
) : MNConsumer<Any>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(editable: Any) {
        editable as Editable

        adapter.scrollOnLastLine(holder)

        category.value = editable.toString()

        // Characters left out of 150
        otherHolder.remainingCharCountTextView.text = (150 - otherHolder.customEditText.trimmedText.length).toString()

        // The selected count is sent again only when the trimmed text has zero or one character.
        // For example, deleting from "ab" to "a" triggers it, but typing a third character does
        // not.
        if (otherHolder.customEditText.trimmedText.length <= 1) {
            adapter.onUpdateNextButton.accept(adapter.categories.count { it.isSelected })
        }
    }
}
