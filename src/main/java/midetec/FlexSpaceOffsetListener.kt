/*
 * Adjusts the flex space screen as its app bar scrolls: the view pager's bottom padding shrinks
 * with the scroll distance, and the title with its background fades out or in when the offset
 * crosses half the header height.
 */
package midetec

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.AppBarLayout
import com.syrino.android.R
import com.syrino.android.extensions.alterPadding
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.ui.utils.AnimationHelper
import kotlin.math.abs

class FlexSpaceOffsetListener(private val fragment: FlexSpaceFragment) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffsetPx: Int): Unit = with(fragment) {
        val fadeHeightPx = -(spaceHeaderComponent.rootView.height / 2)
        // Read from the root window insets of the app bar's view.
        val navBarOffset = ViewCompat.getRootWindowInsets(appBarLayout)?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
        val miniMediaMaxBottomPaddingPx = resolveDimen(R.dimen.bottom_tab_row_height) + navBarOffset + resolveDimen(R.dimen.pixel_20dp)
        // The padding drops by the scroll distance and is clamped to zero; for example, a max of
        // 200 with offset -50 gives 150, and offset -300 gives 0.
        val expandedMediaBottomPaddingPx = miniMediaMaxBottomPaddingPx.minus(abs(verticalOffsetPx)).coerceIn(0, miniMediaMaxBottomPaddingPx)

        binding.viewPagerComponent.root.alterPadding(bottom = expandedMediaBottomPaddingPx)

        viewPagerComponent.withBottomPadding(expandedMediaBottomPaddingPx)

        val titleComponent = titleComponent

        // Offsets are zero when expanded and negative when collapsing, so a 400 px header gives a
        // threshold of -200: -100 fades out and -250 fades in, each once per crossing.
        if (verticalOffsetPx > fadeHeightPx && !titleComponent.isTitleFadedOut()) {
            // fade out
            AnimationHelper.fadeOut(binding.titleComponentBackground)
            titleComponent.fadeItemOut("ID:Title")
        } else if (verticalOffsetPx <= fadeHeightPx && titleComponent.isTitleFadedOut()) {
            // fade in
            AnimationHelper.fadeIn(binding.titleComponentBackground)
            titleComponent.fadeItemIn("ID:Title")
        }
    }

}
