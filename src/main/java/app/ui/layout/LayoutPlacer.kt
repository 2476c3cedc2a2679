/*
 * Serves as the placement block of a custom layout and puts up to five measured placeables at
 * offsets computed beforehand.
 */
package app.ui.layout

import androidx.compose.ui.layout.Placeable

/**
 * Places the lower image, optional background, image, optional media and content placeables.
 */
class LayoutPlacer(
    private val lowerImagePlaceable: Placeable,
    private val lowerImageY: Int,
    private val backgroundPlaceable: Placeable?,
    private val imagePlaceable: Placeable,
    private val imageY: Int,
    private val mediaPlaceable: Placeable?,
    private val mediaX: Int,
    private val mediaY: Int,
    private val contentPlaceable: Placeable,
    private val contentX: Int,
    private val contentY: Int,
): (Placeable.PlacementScope) -> Unit
{
    // Later placements draw over earlier ones, so the lower image ends up at the bottom and the
    // content on top; placeRelative mirrors x in right-to-left layouts.
    override fun invoke(scope: Placeable.PlacementScope) = scope.run {
        lowerImagePlaceable.placeRelative(x = 0, y = lowerImageY)
        // A null background or media placeable is skipped; the background is pinned to the origin.
        backgroundPlaceable?.let { it.placeRelative(x = 0, y = 0) }
        imagePlaceable.placeRelative(x = 0, y = imageY)
        mediaPlaceable?.let { it.placeRelative(mediaX, mediaY) }
        contentPlaceable.placeRelative(contentX, contentY)
    }
}
