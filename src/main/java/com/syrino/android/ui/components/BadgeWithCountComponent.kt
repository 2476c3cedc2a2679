/*
 * Shows one badge-with-count view whose count and title come from a BadgeWithCountModel;
 * populating copies the model values into the view, and spinner requests are forwarded to the same
 * view.
 */
package com.syrino.android.ui.components

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBadgeWithCountBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

@StabilityInferred(parameters = 0)
class BadgeWithCountComponent(model: BadgeWithCountModel) : BaseComponent<BadgeWithCountComponent, BadgeWithCountModel>(model) {
    private val b by AutoComponentViewBinding(this) { ComponentBadgeWithCountBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_badge_with_count

    override fun onRenderLayout() {
    }

    override fun onInitializeLayout(view: View) {
    }

    override fun onPopulateView() {
        b.badgeWithCount.apply {
            count = model.getCount()
            // The title is an MNString resolved against the view's context here, at populate time.
            setTitle(model.getTitle().get(context))
        }
    }

    override fun onShowSpinner(busy: Boolean) {
        b.apply {
            badgeWithCount.showSpinner(busy)
        }
    }
}
