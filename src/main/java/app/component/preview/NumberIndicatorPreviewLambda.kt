/*
 * Lets the number activity indicator preview be called as a (Composer, Int) function that reuses
 * stored change flags.
 */
package app.component.preview

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.syrino.android.app.component.indicators.NumberActivityIndicatorPreview

// Recomposes the preview with the captured change flags.
class NumberIndicatorPreviewLambda(private val changed: Int) : Function2<Composer, Int, Unit>
{
    /**
     * The Int argument is ignored; the stored flags have their lowest bit set first.
     */
    override fun invoke(composer: Composer, unused: Int) =
        NumberActivityIndicatorPreview(composer, updateChangedFlags(changed or 1))
}
