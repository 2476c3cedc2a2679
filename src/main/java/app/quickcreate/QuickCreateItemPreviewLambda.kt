package app.quickcreate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemPreview
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType

/**
 * Wraps the item preview as a raw composable function so it can be invoked with an explicit
 * composer and change flags.
 */
class QuickCreateItemPreviewLambda(
    private val itemType: QuickCreateItemType,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Built once per instance, so every invocation renders the same item type.
     */
    private val preview: @Composable () -> Unit = { QuickCreateItemPreview(itemType) }

    // A compiled composable lambda takes the composer and its change flags; the low bit forces recomposition
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, unused: Int) {
        (preview as Function2<Composer, Int, Unit>).invoke(composer, updateChangedFlags(changed or 1))
    }
}
