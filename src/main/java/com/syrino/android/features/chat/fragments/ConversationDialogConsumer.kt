/*
 * Sends one value to one of six handlers chosen by kind, with owner and context cast per branch.
 * The branches show search on the conversation list, forward a table-of-contents composite, and
 * confirm removal of a network in the switcher. Others store the next coursework post, store
 * customer data for external payment, or force-refresh a welcome checklist's recycler. Kinds 3 and
 * 4 share one shape: they store the fetched value on the owner model, then run the context action
 * so it sees the stored value.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.SmallDialog
import app.dispatch6.MultiConsumer
import java.io.Serializable
import app.callbacks5.ActionRunner
import switcher.RemoveNetworkAction

class ConversationDialogConsumer(
    val kind: Int,
    val owner: Any?,
    val context: Any?
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                owner as ConversationListFragment
                context as TitleModel
                value as IconGutterModel
                owner.updateSearchVisibility(true)
                // The gutter value is only cast; the title's secondary right item is toggled
                // whatever that value is.
                context.toggleSecondaryRightInvisible()
                return
            }

            1 -> {
                owner as MNConsumer<Any?>
                context as TableOfContentsComposite
                value as RecyclerModel
                // The recycler model is ignored, and owner receives the composite itself.
                owner.accept(context)
                return
            }

            2 -> {
                owner as SwitcherPageFragment
                context as Network
                value as MenuItemComponent
                // Removing the current network is never offered: when the ids match, the branch
                // returns without a dialog.
                if (context.id != Network.current().id) {
                    // pendingSelection is set before the dialog appears, so further taps open no
                    // dialog while it stays true.
                    if (!owner.pendingSelection) {
                        owner.pendingSelection = true
                        // The dialog title is built from the network's name. Cancel and Remove
                        // each get their own action, and Remove carries the owner, the network and
                        // the tapped menu item.
                        SmallDialog()
                            .show(
                                owner.resolveString(
                                    R.string.confirm_remove_network_template,
                                    context.name
                                ),
                                owner.resolveString(R.string.remove_network_subtitle),
                                null,
                                listOf<ActionWithTitle?>(
                                    ActionWithTitle(
                                        R.string.cancel,
                                        ActionRunner(owner, 3)
                                    ),
                                    ActionWithTitle(
                                        R.string.remove,
                                        RemoveNetworkAction(owner, context, 0, value)
                                    )
                                )
                            )
                    }
                    return
                }
                return
            }

            3 -> {
                owner as CourseworkCompositeModel
                context as MNAction
                value as MorePostsData
                owner.nextPost = (value.next)
                context.run()
                return
            }

            4 -> {
                owner as ExternalPaymentFragmentModel
                context as MNAction
                value as CustomerData
                owner.customerData = value
                context.run()
                return
            }

            else -> {
                owner as RecyclerComponent
                context as WelcomeChecklistFragment
                value as RecyclerModel
                // The refreshing indicator is turned on only if it is not already showing. The
                // checklist's adapter must be a LegacyComponentAdapter, or the cast throws.
                if (!owner.isRecyclerRefreshing()) {
                    owner.toggleRecyclerRefreshing(isRefreshing = true)
                }
                (context.adapter as LegacyComponentAdapter<*>)
                    .forceRefresh(
                        ActionRunner(owner, 8),
                        MultiConsumer(owner, 15)
                    )
                return
            }
        }
    }
}
