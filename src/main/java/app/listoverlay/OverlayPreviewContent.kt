/*
 * Composable lambda that renders MoreActivityOverlayPreview, passing the stored flags with bit 1
 * set through updateChangedFlags; the int argument passed to invoke is not used.
 */
package app.listoverlay

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.syrino.android.features.drawer.components.overlay.MoreActivityOverlayPreview

public class OverlayPreviewContent(public val flags: Int) : Function2<Composer?, Int, Unit> {
  // Recomposes the preview with the stored changed flags
  override fun invoke(composer: Composer?, int: Int) {
    MoreActivityOverlayPreview(composer, updateChangedFlags(flags or 1))
  }
}
