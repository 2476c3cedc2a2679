/*
 * Builds a horizontal row of badges for a feed card: an optional event badge first, then one badge
 * per tag that passes the mode filters. Each badge is followed by a Space gap. Because the
 * container is cleared on every populate, repeated calls do not duplicate badges. Badge clicks run
 * their action only while the model is enabled.
 */
package com.syrino.android.views.component.content.feed

import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import com.syrino.android.R
import com.syrino.android.extensions.getDp
import com.syrino.android.models.component.content.feed.TagModel
import com.syrino.android.models.data.Community
import com.syrino.android.models.data.Tag
import com.syrino.android.models.data.cards.EventCard
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.callbacks.MNAction
import com.syrino.android.presenters.callbacks.MNCallback
import com.syrino.android.views.component.BaseComponent
import com.syrino.android.views.ui.BadgeView

class TagComponent(model: TagModel) : BaseComponent<TagComponent, TagModel>(model) {

    override fun getLayoutResource(): Int  = R.layout.component_tag
    
    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        rootView.findViewById<LinearLayout>(R.id.tag_container).removeAllViews()

        addEventBadge()

        addTagBadges()

        // childCount includes the spacers, but it is zero only when no badge was added, which
        // hides the component.
        model.toggleGone(rootView.findViewById<LinearLayout>(R.id.tag_container).childCount <= 0)
    }

    private fun addEventBadge() {
        // Only event cards get this badge, and only when shouldShowBadge allows it for the current
        // detail mode; a null eventBadge is dropped by addBadgeView.
        if (model.card !is EventCard) return

        val cardModel = model.card as EventCard

        if (!cardModel.shouldShowBadge(model.isDetailMode)) return

        addBadgeView(cardModel.eventBadge)
    }

    private fun addTagBadges() {
        for (tag in model.tagList) {
            // Filters in order: hidden tags are always skipped, and client-side-only tags appear
            // only in composer mode. In composer mode, "Network" tags also need
            // isAnyFeatureEnabled(120, 121) to be true.
            if (!tag.isVisible) continue

            if (!model.composerMode && tag.isClientSideOnly) continue

            if (model.composerMode && tag.isType("Network") && !Community.current().isAnyFeatureEnabled(120, 121)) {
                continue
            }

            if (tag.isOwnableSpaceType) {
                // Runs before createFeedCardTag, so the badge is built from the marked tag.
                tag.markAsSpacePlaceholder(model.composerMode)
            }

            addBadgeView(BadgeModel.createFeedCardTag(tag, 0, model.contrastStyle, model.themeContext, 1)) {
                handleTagClick(this, tag)
            }
        }
    }

    private fun handleTagClick(component: TagComponent, tag: Tag) {
        component.model.signalTagClick(tag)
    }

    /**
     * The default action does nothing, so the event badge is clickable but inert. A null model
     * adds neither a badge nor its spacer.
     */
    private fun addBadgeView(model: BadgeModel?, action: MNAction = MNAction { doNothing() }) {
        if (model == null) return

        val badge = BadgeView(rootView.findViewById<LinearLayout>(R.id.tag_container).context).apply {
            badgeModel = model
        }

        badge.setOnClickListener { onBadgeClick(this@TagComponent, action) }

        rootView.findViewById<LinearLayout>(R.id.tag_container).addView(badge)

        val space = Space(rootView.findViewById<LinearLayout>(R.id.tag_container).context).apply {
            minimumWidth = R.dimen.pixel_7dp.getDp()
        }

        rootView.findViewById<LinearLayout>(R.id.tag_container).addView(space)
    }

    private fun onBadgeClick(view: TagComponent, action: MNAction) {
        // Disabled models swallow clicks; enabled ones run the action through
        // MNCallback.safeInvoke.
        if (view.model.isEnabled) MNCallback.safeInvoke(action)
    }

    private fun doNothing() {}
}
