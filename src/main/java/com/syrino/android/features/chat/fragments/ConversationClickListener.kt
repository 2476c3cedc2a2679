/*
 * Kind 0 scrolls a conversation to the bottom and hides its floating badge. Kinds 1 and 5 forward
 * to a component's click handling, and kind 2 expands a legacy cheer bar into its detail list.
 * Kind 3 runs an action, kind 4 signals see-more on an avatar bar, and any other kind invokes a
 * full-screen fragment's body click listener. Kind 2 changes the most state: it rebuilds the cheer
 * list and wires its touch, gesture and view-change listeners.
 */
package com.syrino.android.features.chat.fragments

import android.view.GestureDetector
import android.view.View
import cheer.CheerBarTouchListener
import cheer.CheerGestureListener
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.json.CheerData
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.ViewHelper
import app.callbacks9.CheerViewChangeListener

// One click listener shared by several screens; [kind] selects what a click does on [target].
class ConversationClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                target as BaseConversationDetailFragment
                target.recycler.scrollToBottom()
                // Hiding the badge right after scrolling keeps it consistent with
                // BottomScrollBadgeListener, which hides it whenever the list is at the bottom.
                target.setShouldShowFloatingBadge(false)
                return
            }

            1 -> {
                target as AttributionComponent
                // A model-level avatar-and-title listener takes precedence. Only when there is
                // none does the component's own click listener fire, with false as its argument.
                if (target.model.hasAvatarAndTitleClickListener()) {
                    target.model.signalAvatarAndTitleClick()
                    return
                }
                target.invokeClickListener(false)
                return
            }

            2 -> {
                target as LegacyCheerBarComponent
                // cheerInProgress stays true while the list is rebuilt and is cleared just before
                // the adapter is notified and the list is reset.
                target.cheerInProgress = true
                target.listDirty = true
                ViewHelper.removeViews((target.cheerCollapseLayout))
                ViewHelper.showViews((target.cheerDetailLayout))
                // A fresh adapter is created on each expansion and assigned to the list before the
                // indices and listeners are set.
                target.cheerAdapter = target.FeedCheerAdapter()
                target.cheerListView.adapter = target.cheerAdapter
                target.cheerListView.setStartIndex(2)
                target.cheerListView
                    .setStartAndEnd(
                        (target.card.firstLoadedCheer),
                        (target.card.lastLoadedCheer)
                    )
                // Shows the first loaded cheer's first name, falling back to a new CheerData when
                // none is loaded.
                target.cheerNameText
                    .setText(
                        target.card.loadedCheers.firstOrElse(CheerData())
                            .userFirstName
                    )
                target.cheerListView.setOvershootEnabled(false)
                target.cheerListView.setExternalTouchListener(
                    CheerBarTouchListener(target)
                )
                target.cheerListView.setCurrentViewChangeListener(
                    CheerViewChangeListener(target, 2)
                )
                target.cheerListView.setExternalGestureListener(
                    GestureDetector(
                        target.viewContext,
                        CheerGestureListener()
                    )
                )
                target.cheerInProgress = false
                target.cheerAdapter.notifyDataSetChanged()
                target.cheerListView.reset()
                return
            }

            3 -> {
                target as MNAction
                target.run()
                return
            }

            4 -> {
                target as AvatarBarComponent.AvatarBarAdapter
                target.component.model.signalSeeMoreClick()
                return
            }

            5 -> {
                target as BaseComponent<*, *>
                target.invokeClickListener(false)
                return
            }

            else -> {
                target as FullComponentFragment
                MNCallback.safeInvoke(target.bodyClickListener)
                return
            }
        }
    }
}
