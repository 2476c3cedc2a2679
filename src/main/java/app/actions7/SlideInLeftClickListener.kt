/*
 * Opens option menu page index, setting the left slide animations first because the ViewAnimator
 * uses whatever animations are set when displayedChild changes.
 */
package app.actions7

import android.view.View

import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuComponent

class SlideInLeftClickListener(
    val menu: ComposerToolbarOptionMenuComponent,
    val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        menu.menuBinding.menuViewAnimator.inAnimation = menu.slideInLeftAnimation
        menu.menuBinding.menuViewAnimator.outAnimation = menu.slideOutLeftAnimation
        menu.menuBinding.menuViewAnimator.displayedChild = index
    }
}
