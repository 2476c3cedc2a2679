package scrolling

import androidx.core.widget.NestedScrollView
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import java.io.Serializable

/**
 * On every scroll of an about-plan page, rechecks whether a buy button is in view, so the title's
 * buy action shows only while none is.
 */
class AboutPlanScrollListener(
    private val fragment: BaseAboutPlanFragment<*>
) : NestedScrollView.OnScrollChangeListener, Serializable {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        fragment.refreshRightAction()
    }
}
