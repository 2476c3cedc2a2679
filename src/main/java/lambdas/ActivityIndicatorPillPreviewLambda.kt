package lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.syrino.android.features.indicators.components.ActivityIndicatorPillPreview

// Restarts the pill preview with the given composer when its scope recomposes.
class ActivityIndicatorPillPreviewLambda(private val allocation: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // The lowest bit is always set on the stored allocation, and the flags argument passed in
        // is ignored.
        ActivityIndicatorPillPreview(composer, updateChangedFlags(allocation or 1))
    }
}
