/*
 * Renders a card's tags as a row of clickable badges, each followed by a fixed-width spacer.
 * onPopulateView rebuilds the row from scratch: it adds an optional event badge first, then the
 * filtered tags from TagModel, and hides the component when nothing was added.
 */
package com.syrino.android.features.feed.components

import android.view.View
import android.widget.Space

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.databinding.ComponentTagBinding
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.BadgeView

class TagComponent(model: TagModel)
    : BaseComponent<TagComponent, TagModel>(model)
{
    private val binding by AutoComponentViewBinding(this) { ComponentTagBinding.bind(rootView) }

    private fun addBadge(action: MNAction, model: BadgeModel?)
    {
        // A null badge model adds neither a badge nor a spacer, so the check at the end of
        // onPopulateView counts only real badges.
        if (model == null) return
        binding.tagContainer.addView(BadgeView(binding.tagContainer.context).apply {
            this.badgeModel = model
            setOnClickListener { action() }
        })
        binding.tagContainer.addView(Space(binding.tagContainer.context).apply {
            this.minimumWidth = resolveDimen(R.dimen.pixel_7dp)
        })
    }

    override fun getLayoutResource() = R.layout.component_tag

    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView()
    {
        // Clearing first keeps repeated populate calls from stacking up badges left over from
        // earlier bindings.
        binding.tagContainer.removeAllViews()

        (model.card as? EventCard)?.takeIf {
            it.shouldShowBadge(model.isDetailMode)
        }?.eventBadge?.let {
            addBadge({}, it)
        }

        model.tagList.forEach { tag ->
            if (tag.type.isEqualAny("Article", "Poll", "Question", "Event")) return@forEach
            if (!tag.isVisible) return@forEach
            // Client-side-only tags appear only in composer mode.
            if (!model.composerMode && tag.isClientSideOnly()) return@forEach

            if (tag.isOwnableSpaceType()) {
                tag.markAsSpacePlaceholder(model.composerMode)
                if (tag.isType("FlexSpace")) {
                    tag.markAsReadOnly()
                }
            }

            val badgeModel = BadgeModel.createFeedCardTag(tag, 0, model.contrastStyle, model.themeContext, 2)
            addBadge({ model.signalTagClick(tag) }, badgeModel)
        }

        // The component is hidden when no child views were added; each badge brings its own
        // spacer, so one tag yields two children.
        model.toggleGone(binding.tagContainer.childCount <= 0)
    }

    override fun onRenderLayout() {}
}
