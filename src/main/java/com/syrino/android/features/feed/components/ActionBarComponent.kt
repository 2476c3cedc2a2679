/*
 * Runs a post card's action bar, which has cheer, comment and more buttons. onInitializeLayout
 * wires the clicks, onRenderLayout sets visibility, icons and colors, and onPopulateView sets the
 * enabled state and the counts. All three read ActionBarModel, which takes its data from its
 * PostCard. A post whose status is processing gets disabled cheer and comment buttons, zero counts
 * and a placeholder icon color. Every action ends with renderAndPopulate, so the bar redraws from
 * the updated model.
 */
package com.syrino.android.features.feed.components

import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import app.async.handlers.CheerLongClickListener
import app.dispatch9.ActionConsumer

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentActionBarBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isVisible
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.DialogUtil

@StabilityInferred(parameters = 0)
class ActionBarComponent(model : ActionBarModel) : BaseComponent<ActionBarComponent, ActionBarModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_action_bar

    override fun onInitializeLayout(view: View) {
        binding.cheerButton.setOnClickListener { cheer() }
        // A long press goes to CheerLongClickListener and is separate from the tap's cheer().
        binding.cheerButton.setOnLongClickListener(CheerLongClickListener(this))
        binding.commentButton.setOnClickListener { CommentNavigation(this).invoke() }
        // The comment and more actions are callable objects, built fresh on each click around this
        // component.
        binding.moreButton.setOnClickListener { BlockUserButton(this).invoke() }
    }

    override fun onPopulateView() {
        // Only comment and cheer are disabled here; the more button is left alone, so it can still
        // open the processing menu.
        binding.commentButton.isEnabled = !model.isPostProcessing()
        binding.cheerButton.isEnabled = !model.isPostProcessing()

        if (model.isPostProcessing()) {
            binding.commentButton.setCount(0)
            binding.cheerButton.setCount(0)
        } else {
            binding.commentButton.setCount(model.commentCount)
            // Visibility is set in onRenderLayout, so a hidden cheer button, as on event posts,
            // does not have its count updated here.
            if (binding.cheerButton.isVisible) {
                binding.cheerButton.setCount(model.cheerCount)
            }
        }
    }

    override fun onRenderLayout() {
        val nonFillableItemsColor = model.postCardModel.nonFillableItemsColor

        // Event posts hide the cheer button, and the isVisible checks below depend on this line
        // running first.
        binding.cheerButton.visible(model.postCardModel.postType != "event")
        binding.commentButton.setOverrideTextColor(nonFillableItemsColor)
        binding.cheerButton.setOverrideTextColor(nonFillableItemsColor)
        ColorPainter.paintColor(binding.moreButton, nonFillableItemsColor)

        if (model.isPostProcessing()) {
            // Processing posts show the outline icons in one placeholder color, picked by
            // ifDarkLight for the current theme, whatever the user's cheer or comment state.
            val color = MNColor.fromComposite(
                ifDarkLight(MNColor.white_alpha40, MNColor.semantic_placeholder),
                ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder)
            )
            if(binding.cheerButton.isVisible) {
                binding.cheerButton.setIcon(R.drawable.cheer_24)
                binding.cheerButton.setIconColor(color)
            }
            binding.commentButton.setIcon(R.drawable.comment_24)
            binding.commentButton.setIconColor(color)
        } else {
            // The filled icon and its fillable color follow whether the current user has
            // commented, and the cheer button does the same with hasCheered.
            binding.commentButton.setIcon(if (model.hasCommented()) R.drawable.comment_fill_24 else R.drawable.comment_24)
            binding.commentButton.setIconColor(model.postCardModel.getFillableItemsColor(model.hasCommented()))
            if(binding.cheerButton.isVisible) {
                binding.cheerButton.setIcon(if (model.hasCheered()) R.drawable.cheer_fill_24 else R.drawable.cheer_24)
                binding.cheerButton.setIconColor(model.postCardModel.getFillableItemsColor(model.hasCheered()))
            }
        }
    }

    // region View Binding
    private val binding: ComponentActionBarBinding by AutoComponentViewBinding(this) {
        // Bound to the component's rootView, so the buttons can be reached only once the layout
        // view exists.
        ComponentActionBarBinding.bind(rootView)
    }
    // endregion

    var cheerInFlight = false
    /**
     * Toggles the current user's cheer on the post. Users who are not members of the owning space
     * get the join dialog, with renderAndPopulate as its callback, and nothing is toggled.
     * cheerInFlight blocks repeated taps until the toggleCheer callback clears it and redraws.
     */
    fun cheer() {
        val space = model.postCardModel.owningSpaceTag
        if(!User.current().isMemberOf(space)) {
            DialogUtil.showJoinOwningSpaceDialog(space, this::renderAndPopulate)
            return
        }
        // While a toggle is pending, extra taps are dropped instead of sending a second toggle.
        if(cheerInFlight) return

        cheerInFlight = true
        model.postCardModel.toggleCheer(this) {
            cheerInFlight = false
            renderAndPopulate()
        }

        // Redraws as soon as the toggle call returns, without waiting for the completion callback,
        // which redraws again.
        renderAndPopulate()

    }

    /**
     * Opens the post's more menu for the feed host (a post still processing gets the processing
     * menu); the bar redraws once it is dismissed, and the menu's result (edit, delete, move to
     * draft) goes on to the bar's result handler.
     */
    class BlockUserButton(private val component: ActionBarComponent) : () -> Unit {

        override fun invoke() {
            val onDismiss = MNConsumer<MoreMenuResult> { component.renderAndPopulate(); ActionConsumer(component, 5).accept(it) }
            // Processing posts open the processing menu with the same dismiss callback and skip
            // the root menu, which also needs the view context and the feed host's context.
            if (component.model.isPostProcessing()) {
                DialogUtil.showProcessingPostMoreMenu(component.model.postCardModel, onDismiss)
                return
            }
            DialogUtil.showRootMoreMenu(
                component.viewContext,
                component.model.postCardModel,
                component.model.feedHost.hostContext,
                onDismiss
            )
        }
    }

    /**
     * Opens this post through ContentController with a new comment already started, then goes
     * there with go().
     */
    class CommentNavigation(private val component: ActionBarComponent) : () -> Unit {

        override fun invoke() {
            ContentController.selectCard(component.model.postCardModel)
                .withStartNewComment()
                .go()
        }
    }
}
