/*
 * Handles results for three screens, picked by type: the comment options menu, a fetched external
 * membership status, and the list of bundles on the internal plan selection screen. Each branch
 * casts the four stored values to the types it needs, so a value of the wrong type throws
 * ClassCastException at run time. The membership branch reuses the fetched status, loads the
 * profile answers, or asks the server to create a status. The bundle branch swaps a placeholder
 * for either a horizontal card list or a hand-built 'not available' row.
 */
package com.syrino.android.features.feed.screens

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import callbacks.ForwardingErrorCallback
import callbacks.MembershipStatusCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.CustomTextView
import commentmenu.CommentMenuAction
import commentmenu.CommentMenuCallback
import delays.ComponentRunnable
import interactions.FragmentScrollCallback
import onboarding.ProfileAnswersCallback
import scrolling.ScrollCallback
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer shared by several screens: [type] selects the handler to run and the
 * remaining properties hold the values that handler works with.
 */
class FeedActionConsumer(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
) : MNConsumer<Any?>, Serializable {

    /**
     * Type 0 ignores argument; type 1 expects the membership status data, and every other type
     * expects the bundle list.
     */
    override fun acceptThrows(argument: Any?) {
        when (type) {
            0 -> {
                val model = first as CommentModel
                val holder = second as ComponentViewHolder<*>
                val fragment = third as PostDetailFragment
                val adapter = fourth as PostDetailFragment.RecyclerAdapter

                Timber.d("Comment [" + model.comment.id + "] Options Menu Clicked")

                // The menu receives the post card, the comment and three actions built from the
                // same fragment and model; the delete action uses its comment branch (type 0) with
                // this adapter.
                DialogUtil.showCommentMoreDialog(
                    holder.itemView.context,
                    fragment.postCard,
                    model.comment,
                    CommentMenuAction(3, fragment, model),
                    CommentMenuCallback(1, fragment, model),
                    PostDeleteAction(fragment, model, 0, adapter)
                )
            }
            1 -> {
                val status = first as ExternalMembershipStatus
                val handler = second as SubscriptionHandler
                val onSuccess = third as MNAction
                val onError = fourth as MNConsumer<*>
                val data = argument as ExternalMembershipStatusData

                // A fetched status is reused only when it is non-empty and belongs to the plan in
                // the current user's credentials. For example, planId 7 against credentials plan 7
                // is reused, while 9 against 7, or empty data, falls through to the create request
                // below.
                if (!data.isEmpty()) {
                    if (data.planId == ExternalOnboarding.userCredentials.plan.id) {
                        // The answered flag is read from the status already held, not from the
                        // fetched data. When it is set, the saved answers are loaded for that
                        // status's bundle and the callback takes over, so onSuccess is not run
                        // here.
                        if (status.membershipStatusData.profileQuestionsAnswered) {
                            NetworkPresenter.fetchProfileQuestionAnswers(
                                handler,
                                status.membershipStatusData.bundle.id,
                                ProfileAnswersCallback(data, status, 1, onSuccess),
                                ForwardingErrorCallback(3, onError)
                            )
                            return
                        }
                        // Otherwise the fetched bundle's profile questions are set on the access
                        // request, the fetched data replaces the held status data, and onSuccess
                        // runs at once.
                        ExternalOnboarding.requestAccess.setQuestions(data.bundle.profileQuestions)

                        status.membershipStatusData = data
                        onSuccess.run()
                        return
                    }
                }

                // Creates a status from the credentials' bundle and plan ids;
                // MembershipStatusCallback receives the same status, handler and both callbacks.
                NetworkPresenter.createExternalMembershipStatus(
                    handler,
                    ExternalOnboarding.userCredentials.bundle.id,
                    ExternalOnboarding.userCredentials.plan.id,
                    MembershipStatusCallback(status, handler, onSuccess, onError),
                    ForwardingErrorCallback(4, onError)
                )
            }
            else -> {
                // Remaining types place the plan's bundles into the container, and the placeholder
                // component is replaced in both outcomes.
                val container = first as ContainerComponent
                val placeholder = second as PlaceholderComponent
                val recyclerComponent = third as RecyclerComponent
                val fragment = fourth as InternalPlanSelectionFragment
                @Suppress("UNCHECKED_CAST")
                val bundles = argument as List<BundleThinData>

                if (bundles.isNotEmpty()) {
                    // The recycler takes the placeholder's slot before it is configured and
                    // rendered.
                    container.replaceChild(placeholder, recyclerComponent)

                    val adapter = DiscoveryCardAdapter(Network.intermediate(true))
                    adapter.updateFragment(fragment)
                    // The adapter gets the fragment before its models, which are a DiscoveryEmpty
                    // item and the bundles converted by toHackSearchResult.
                    adapter.updateModels(DiscoveryEmpty(), BundleThinData.toHackSearchResult(bundles))

                    val model = recyclerComponent.model
                    model.adapter = adapter
                    // Horizontal and not reversed, so the bundles scroll sideways in list order.
                    model.layoutManager = LinearLayoutManager(
                        recyclerComponent.viewContext,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    // Scroll start and stop are reported back to the fragment through two scroll
                    // callbacks.
                    model.onStartScroll = FragmentScrollCallback(fragment, 13)
                    model.onStopScroll = ScrollCallback(fragment, 7)

                    // Both 8dp margins are set before the component renders and fills itself.
                    recyclerComponent.withTopMarginRes(R.dimen.pixel_8dp)
                    recyclerComponent.withBottomMarginRes(R.dimen.pixel_8dp)
                    recyclerComponent.renderAndPopulate()

                    // A ComponentRunnable on the recycler is scheduled through the fragment to run
                    // 500 ms later, after this render call has returned.
                    fragment.runWithDelay(ComponentRunnable(recyclerComponent, 4), 500L)
                } else {
                    Timber.w("There aren't any external bundles available for this paid network.")

                    // Placeholder row: a card with an explanatory label followed by an empty card
                    val scrollView = HorizontalScrollView(fragment.context)
                    // The scroll view fills the parent's width and wraps its height; both scroll
                    // bars are hidden.
                    scrollView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    scrollView.isHorizontalScrollBarEnabled = false
                    scrollView.isVerticalScrollBarEnabled = false

                    val row = LinearLayout(fragment.context)
                    // The row wraps its content and is horizontal, so two full-size cards can be
                    // wider than the screen and scroll inside the scroll view.
                    row.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    row.orientation = LinearLayout.HORIZONTAL
                    scrollView.addView(row)

                    val card = FrameLayout(fragment.viewContext)
                    val cardParams = FrameLayout.LayoutParams(
                        fragment.resolveDimen(R.dimen.bundle_discovery_card_width),
                        fragment.resolveDimen(R.dimen.bundle_discovery_card_height)
                    )
                    // Outer spacing is 20dp left of this card, 8dp between the cards and 20dp
                    // right of the empty card, so the row is symmetric at both ends.
                    cardParams.leftMargin = fragment.resolveDimen(R.dimen.pixel_20dp)
                    cardParams.rightMargin = fragment.resolveDimen(R.dimen.pixel_8dp)
                    cardParams.gravity = Gravity.CENTER
                    card.layoutParams = cardParams
                    // Both cards use the rounded 6dp fill shape tinted by ifDarkLight with
                    // white_alpha10 or semantic_placeholder, so the pair looks alike.
                    card.setBackgroundResource(R.drawable.rounded_rectangle_6dp_fill)
                    ColorPainter.paintBackground(
                        card,
                        ifDarkLight(R.color.white_alpha10, R.color.semantic_placeholder)
                    )

                    val label = CustomTextView(fragment.context)
                    val labelParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // A 42dp margin on each side keeps the centred label text away from the card
                    // edges.
                    labelParams.leftMargin = fragment.resolveDimen(R.dimen.pixel_42dp)
                    labelParams.rightMargin = fragment.resolveDimen(R.dimen.pixel_42dp)
                    labelParams.gravity = Gravity.CENTER
                    label.layoutParams = labelParams
                    label.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    label.setText(R.string.not_available_for_purchase)
                    label.setTextAppearance(R.style.TextStyle3_White_Alpha50_Regular)
                    card.addView(label)

                    // The second card is a plain View with no content, sized like the first.
                    val emptyCard = View(fragment.context)
                    val emptyCardParams = ViewGroup.MarginLayoutParams(
                        fragment.resolveDimen(R.dimen.bundle_discovery_card_width),
                        fragment.resolveDimen(R.dimen.bundle_discovery_card_height)
                    )
                    emptyCardParams.rightMargin = fragment.resolveDimen(R.dimen.pixel_20dp)
                    emptyCard.layoutParams = emptyCardParams
                    emptyCard.setBackgroundResource(R.drawable.rounded_rectangle_6dp_fill)
                    ColorPainter.paintBackground(
                        emptyCard,
                        ifDarkLight(R.color.white_alpha10, R.color.semantic_placeholder)
                    )

                    row.addView(card)
                    row.addView(emptyCard)

                    // The finished row, wrapped in a ViewComponent, replaces the placeholder; no
                    // recycler or adapter is created on this path.
                    container.replaceChild(placeholder, ViewComponent(scrollView))
                }
            }
        }
    }
}
