/*
 * Handles clicks on a toolbar option menu entry. It forwards the option's event name to the
 * model's click callback. When the model asks for a reset, it also jumps the menu's ViewAnimator
 * back to the root page, scrolling that page to the top first if it is a ScrollView.
 */
package app.actions7

import android.view.View
import android.widget.ScrollView

import com.syrino.android.data.contracts.MenuOptionData
import com.syrino.android.extensions.isInstanceOf
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuComponent

class OptionMenuClickListener(
    val menu: ComposerToolbarOptionMenuComponent,
    val option: MenuOptionData
) : View.OnClickListener {
    override fun onClick(view: View) {
        menu.model.onEventOptionClick?.accept(option.eventName)
        if (menu.model.resetMenuOnEventClick) {
            // getChildAt returns null for an out-of-range index, and in that case the whole reset
            // is skipped.
            val rootMenuView = menu.menuBinding.menuViewAnimator.getChildAt(menu.rootMenuIndex)
            if (rootMenuView != null) {
                if (rootMenuView.isInstanceOf(ScrollView::class)) {
                    rootMenuView.scrollTo(0, 0)
                }
                // Clearing both animations makes the jump instant, and the slide listeners set
                // them again before each later navigation.
                menu.menuBinding.menuViewAnimator.inAnimation = null
                menu.menuBinding.menuViewAnimator.outAnimation = null
                menu.menuBinding.menuViewAnimator.displayedChild = menu.rootMenuIndex
            }
        }
    }
}
