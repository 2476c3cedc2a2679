/*
 * Runnable that, when run, passes the component's recycler and both edge flags to
 * AnimationHelper.applySunkEdges.
 */
package app.recycler

import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.utils.AnimationHelper

class SunkEdgesRunnable(
    val component: RecyclerComponent,
    val showStartEdge: Boolean,
    val showEndEdge: Boolean
) : Runnable
{
    override fun run() {
        AnimationHelper.applySunkEdges(component.recycler, showStartEdge, showEndEdge)
    }
}
