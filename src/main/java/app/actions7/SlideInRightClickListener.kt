/*
 * Opens option menu page index, setting the right slide animations before switching so that this
 * change uses them, not leftover ones.
 */
package app.actions7

import android.view.View

import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuComponent

class SlideInRightClickListener(
    val menu: ComposerToolbarOptionMenuComponent,
    val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        menu.menuBinding.menuViewAnimator.inAnimation = menu.slideInRightAnimation
        menu.menuBinding.menuViewAnimator.outAnimation = menu.slideOutRightAnimation
        menu.menuBinding.menuViewAnimator.displayedChild = index
    }
}
