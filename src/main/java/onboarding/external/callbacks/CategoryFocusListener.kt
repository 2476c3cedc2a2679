/*
 * Repaints a category input's 2dp background stroke as it gains or loses focus. On gaining focus
 * it also posts a scroll of the list to the holder's last line.
 */
package onboarding.external.callbacks

import android.view.View
import com.syrino.android.R
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryAdapter
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryViewHolder

class CategoryFocusListener(
    val adapter: ExternalNetworkCategoryAdapter,
    val holder: ExternalNetworkCategoryViewHolder
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            ColorPainter.paintBackgroundStroke(v, R.dimen.pixel_2dp, ifDarkLight(R.color.white, R.color.semantic_placeholder))
            // The scroll is posted so that it runs after the view's queued work, not inside the
            // focus-change callback itself.
            adapter.view.post { adapter.scrollOnLastLine(holder) }
        } else {
            ColorPainter.paintBackgroundStroke(v, R.dimen.pixel_2dp, ifDarkLight(R.color.white_alpha30, R.color.semantic_placeholder))
        }
    }
}
