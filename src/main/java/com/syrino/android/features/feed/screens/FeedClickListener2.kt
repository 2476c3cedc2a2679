/*
 * Serves four click handlers from one listener class, with kind picking the branch and the handler
 * cast to the component or fragment that branch uses. The branches refresh the post detail's first
 * row and hide its floating badge, run the member card's invite flow, forward a footer action
 * click, or open a search result's event.
 */
package com.syrino.android.features.feed.screens

import android.view.View

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.invite.components.AmbassadorCardComponent
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.presenters.utils.SubscriptionHandler

class FeedClickListener2
constructor(val handler: SubscriptionHandler, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> { /* floating badge click: refresh the first item and hide the badge */
                PostDetailFragment.apply {
                    val self = handler as PostDetailFragment
                    self.recyclerAdapter.notifyItemChanged(0)
                    self.setShouldShowFloatingBadge(false)
                }
            }

            1 -> { /* invite button on the member card */
                val self = handler as AmbassadorCardComponent
                // The dismiss listener is invoked with the card itself before the analytics event
                // is sent and the invite screen is shown.
                MNCallback.safeInvoke(self.dismissListener, self)
                // The event carries the current network's id as its last argument.
                LegacyAnalytics.sendEvent(
                    "clicked invite button on member card",
                    "click",
                    "button",
                    "member_card_invite_button",
                    Network.current().id,
                )
                val fragment = InviteFragment()
                fragment.show()
            }

            2 -> { /* footer action button click */
                val self = handler as ExternalOnboardingFooterComponent
                self.footerModel.signalActionButtonClicked()
            }

            else -> { /* 3 — search result event click: open the event */
                @Suppress("UNUSED_VARIABLE")
                val eventComponent = handler as SearchResultEventComponent
                val model = eventComponent.model
                // Opens the event's post by id, carrying the event's instance index and turning
                // the spinner option on.
                ContentController
                    .selectPostId(model.event.id)
                    .withInstanceIndex(model.event.instanceIndex)
                    .withSpinner(true)
                    .go()
            }
        }
    }
}
