/*
 * Routes a two-argument callback to one of two behaviours chosen by the integer kind, casting the
 * stored target and both arguments to the types that kind expects. Kind 0 binds a
 * table-of-contents row at a given position. It shows a single "coming soon" lesson row when the
 * course has no content posts and current progress is hidden. In full viewing mode it binds the
 * position-th visible item, and otherwise the position-th item of the whole flat list. Any other
 * kind starts an App.refresh for a feed fragment, handing over the passed action and consumer
 * wrapped together.
 */
package app.handlers3

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.features.course.components.TableOfContentItemComponent
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import app.handlers4.DispatchingConsumer

import java.io.Serializable

/** Two-argument callbacks, one per [kind]. */
class BiConsumerDispatcher(
    val target: Any?,
    val kind: Int,
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(a: Any?, b: Any?) {
        when (kind) {
            0 -> {
                val driver = target as TableOfContentsDriver
                val component = a as TableOfContentItemComponent
                val position = b as Int
                // With no content posts and progress hidden, the composite is forced to one item,
                // and that row is turned into a placeholder lesson titled from the coming_soon
                // string.
                if (driver.course.getCourseContentPosts().isEmpty() && !driver.showCurrentProgress) {
                    driver.tableOfContentsComposite.model.itemCount = 1
                    component.model.type = TableOfContentItemType.LESSON
                    component.withBottomMarginRes(R.dimen.pixel_10dp)
                    component.model.showBottomFadeOut = false
                    component.model?.title = MNString.fromStringRes(R.string.coming_soon)

                    // This runs after the 10dp margin is applied, so the flag overrides it with a
                    // zero bottom margin.
                    if (driver.lastItemRemoveBottomMargin) {
                        component.withBottomMargin(0)
                    }

                }
                else if (TableOfContentsViewingMode.isFull(driver.viewingMode)) {
                    // Full mode indexes only visible items: for the flat list [A visible, B
                    // hidden, C visible], position 1 binds C. A position past the visible items
                    // hides the component instead of throwing.
                    driver.courseContent2.getFlatItemsList()
                        .filter { it.isVisible }
                        .getOrNull(position)
                        ?.let { driver.bindItem(it, component) }
                        ?: component.model.gone()
                } else {
                    val courseContent2 = driver.courseContent2
                    val flatItemsList = courseContent2.getFlatItemsList()
                    // This branch indexes the full flat list, hidden items included, and an
                    // out-of-range position throws IndexOutOfBoundsException.
                    val itemData = flatItemsList[position]
                    driver.bindItem(itemData, component)
                }
            }
            else -> {
                val feedFragment = target as GlobalFeedFragment
                val sourceCallback = a as MNAction
                val consumer = b as MNConsumer<Any?>
                // The action and consumer are combined into one DispatchingConsumer before the
                // call, and the four flags are always passed as these fixed values.
                App.refresh(
                    feedFragment,
                    DispatchingConsumer(sourceCallback, consumer),
                    false,
                    true,
                    true,
                    true,
                )
            }
        }
    }
}
