/*
 * Re-invokes PreviewTextComponentModes with a supplied Composer, using changed flags captured when
 * the instance was built.
 */
package app.compose.previews

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.syrino.android.ui.compose.components.text.PreviewTextComponentModes

class TextComponentModesPreviewUpdater(@JvmField val changedFlags: Int) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // Bit 0x1 is forced on before updateChangedFlags adjusts the flags.
        PreviewTextComponentModes(p1, updateChangedFlags(changedFlags or 0x1))
    }
}
