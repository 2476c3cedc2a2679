package onboarding.external.callbacks

import android.view.View
import app.onboarding.support.DeferredUiTask
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryAdapter
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryViewHolder

class CategoryClickListener(
    val category: SelectableCategory,
    val adapter: ExternalNetworkCategoryAdapter,
    val position: Int,
    val otherHolder: ExternalNetworkCategoryViewHolder,
    val holder: ExternalNetworkCategoryViewHolder
) : View.OnClickListener {
    /**
     * Toggles a category, redraws its row and rechecks the next button using the selected category count.
     */
    override fun onClick(v: View) {
        category.toggleSelection()
        adapter.notifyItemChanged(position)
        adapter.onUpdateNextButton.accept(adapter.categories.count { it.isSelected })

        // A selected custom category gets focus with the cursor at the end of its text
        if (category.isCustom() && category.isSelected) {
            // Focus and cursor are set before posting the deferred task, so the task runs after
            // this click's layout pass with focus already placed.
            otherHolder.customEditText.requestFocus()
            otherHolder.customEditText.setSelection(otherHolder.customEditText.length())

            adapter.view.post(DeferredUiTask(1, adapter, holder))
        }
    }
}
