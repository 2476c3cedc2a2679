/*
 * Shows every badge of a BadgeListModel in a container, rebuilding the views on each populate and
 * forwarding each tap to the model's onBadgeClickHandler, if one is set.
 */
package com.syrino.android.ui.components

import android.view.View
import android.widget.Space
import androidx.annotation.DimenRes
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBadgeListBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.BadgeView

@StabilityInferred(parameters = 0)
class BadgeListComponent(private val model: BadgeListModel) : BaseComponent<BadgeListComponent, BadgeListModel>(model) {
    private val b by AutoComponentViewBinding(this) { ComponentBadgeListBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_badge_list

    override fun onRenderLayout() {
    }

    override fun onInitializeLayout(view: View) {
    }

    override fun onPopulateView() {
        // Removing the old views first lets the list be repopulated after the model's badges
        // change.
        b.badgeContainer.removeAllViews()
        model.badges.forEach { badge ->
            BadgeView(b.badgeContainer.context).apply {
                id = badge.viewId
                setBadgeModel(badge)
                setOnClickListener {
                    // The handler is read at tap time, so a handler set after populating still
                    // receives taps; null means no action.
                    model.onBadgeClickHandler?.invoke(badge)
                }
            }.also {
                b.badgeContainer.addView(it)
                // A fixed-width Space follows every badge, including the last one, to separate
                // them.
                Space(b.badgeContainer.context).apply {
                    minimumWidth = resolveDimen(spacingDimenRes)
                    b.badgeContainer.addView(this)
                }
            }
        }
    }

    companion object {
        /**
         * Spacing width between badges, resolved on each populate via resolveDimen.
         */
        @DimenRes
        private val spacingDimenRes = R.dimen.pixel_7dp
    }
}
