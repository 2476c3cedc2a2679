/*
 * Supplies a row of discovery cards to a RecyclerView. It keeps a filtered list of search results
 * and may add one trailing slot. Each result's numeric type maps to a CardType whose ordinal
 * serves as the view type, and a matching holder is inflated for it. On bind, each holder goes to
 * a populator object along with this adapter and the hosting fragment, and populators can call
 * back through triggerReRender, which forwards to the callback set with setOnReRenderCallback.
 * Bundle cards are built by a BundleCardComponent whose model gets click listeners that fetch the
 * full bundle and then open either a payment flow or plan details. Nothing shows until discovery
 * is set, and six card types are populated only once a fragment is present.
 */
package com.syrino.android.features.carousel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.DimenRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.Post
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setHorizontalMarginRes
import com.syrino.android.extensions.setVerticalMargin
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.features.carousel.data.DiscoveryPrompt
import com.syrino.android.features.carousel.populators.DiscoveryCardArticlePopulator
import com.syrino.android.features.carousel.populators.DiscoveryCardCommunityPopulator
import com.syrino.android.features.carousel.populators.DiscoveryCardEventPopulator
import com.syrino.android.features.carousel.populators.DiscoveryCardFlexSpacePopulator
import com.syrino.android.features.carousel.populators.DiscoveryCardGenericSeeMorePopulator
import com.syrino.android.features.carousel.populators.DiscoveryCardNetworkCreatePopulator
import com.syrino.android.features.carousel.populators.DiscoveryCardPollPopulator
import com.syrino.android.features.carousel.populators.DiscoveryCardPostPopulator
import com.syrino.android.features.carousel.populators.DiscoveryCardSuggestionPopulator
import com.syrino.android.features.carousel.views.DiscoveryBottomView
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCard
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.features.payments.components.BundleCardModel
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.adapters.holders.MNViewHolder
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.AsyncCircularImageView
import com.syrino.android.ui.views.AsyncImageView
import com.syrino.android.ui.views.AsyncRoundedImageView
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.ButtonView
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.DateTileView
import com.syrino.android.ui.views.IconWithTextView
import timber.log.Timber

class DiscoveryCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Overwritten by the OwnableSpace constructor; the other two constructors keep the
     * Network.intermediate(true) default.
     */
    var space: OwnableSpace = Network.intermediate(true)
    /**
     * Invoked through triggerReRender, which populators and the bundle purchase and plan-detail
     * flows call when they finish.
     */
    private var reRenderCallback: MNAction? = null
    /**
     * Holds only results whose type passes filterItems. For data cards the adapter position equals
     * the index here, and the trailing slot, when present, sits at items.size.
     */
    private val items = ArrayList<SearchResultData>()
    /**
     * While this is null, getItemCount returns 0 and nothing is shown. Its hasMore decides whether
     * a trailing slot is added, and its moreLink feeds the see-more card.
     */
    private var discovery: BaseDiscovery? = null
    /**
     * Six card types need this: NETWORK, FLEX_SPACE, EVENT, POLL, POST and SUGGESTION are left
     * unpopulated while it is null. The direct payment flow also refuses to start without it.
     */
    private var fragment: MBFragment? = null
    /**
     * Recomputed on every item update; when true, the trailing slot is CREATE_NETWORK instead of
     * SEE_MORE.
     */
    private var hasNetworkResult = false
    /**
     * Dimension for the outer edges: the start of position 0, the end of the last position, and
     * both sides of the create-network slot.
     */
    @DimenRes
    private var sideMarginsRes = R.dimen.pixel_10dp

    /**
     * Leaves discovery null, so the adapter reports zero items until updateModels is called.
     */
    constructor(space: OwnableSpace) : super() {
        this.space = space
    }

    /**
     * The fragment stays null here, so updateFragment must be called before fragment-dependent
     * cards can be filled.
     */
    constructor(card: DiscoveryCard) : super() {
        updateModels(card)
    }

    /**
     * Order matters: filterItems must refill this.items before updateNetworkFlag reads its first
     * element.
     */
    constructor(fragment: MBFragment, discovery: BaseDiscovery, items: List<SearchResultData>) : super() {
        this.fragment = fragment
        this.discovery = discovery
        filterItems(items)
        updateNetworkFlag(this.items)
    }

    /**
     * Sets only horizontal margins. The start margin is sideMarginsRes at position 0 and
     * pixel_10dp elsewhere, giving the gap between cards. The end margin is sideMarginsRes at
     * itemCount - 1 and pixel_0dp elsewhere. Because itemCount includes the trailing slot, with 3
     * cards and hasMore true the card at position 2 gets pixel_0dp at its end. Top and bottom are
     * forced to 0.
     */
    private fun applyItemMargins(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast expects RecyclerView.LayoutParams; params of any other type would throw
        // ClassCastException here.
        val layoutParams = ViewHelper.getViewLayoutParams(viewHolder.itemView) as RecyclerView.LayoutParams
        layoutParams.setMargins(
                viewHolder.itemView.resolveDimen(if (position == 0) sideMarginsRes else R.dimen.pixel_10dp),
                0,
                viewHolder.itemView.resolveDimen(if (position == itemCount - 1) sideMarginsRes else R.dimen.pixel_0dp),
                0)
        // Reassigning layoutParams is what makes the view lay out again with the new margins.
        viewHolder.itemView.layoutParams = layoutParams
    }

    // Keeps only the result types that have a card layout
    private fun filterItems(cards: List<SearchResultData>) {
        // Clearing first makes each call replace the previous results rather than append to them;
        // the input order is kept.
        items.clear();
        val filteredItems = ArrayList<SearchResultData>()
        cards.forEach {
            // This set of codes must match the mapping in getItemViewType. A code kept here but
            // missing there would become IGNORE and get the empty fallback holder.
            if (when (it.getType()) {
                        20, 21, 50, 51, 30, 31, 32, 33, 34, 35, 36 -> true
                        else -> false
                    }) {
                filteredItems.add(it)
            }
        }
        items.addAll(filteredItems)
    }

    private fun updateNetworkFlag(cards: List<SearchResultData>) {
        // Only the first kept result is checked, and an empty list gives false. For example, if
        // the first result has a non-empty network, the trailing slot offers network creation.
        hasNetworkResult = cards.isNotEmpty() && cards[0].network.isNotEmpty()
    }

    override fun getItemCount(): Int {
        // Adds one position for the trailing slot when hasMore() is true. For example, 4 kept
        // results give 5 with hasMore true and 4 with it false, and a null discovery gives 0.
        return discovery?.let { if (it.hasMore()) items.size + 1 else items.size } ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // The last position counts as the trailing slot only when hasMore is true. Checking this
        // first keeps items[position] from being read one past the end.
        return if (discovery != null && discovery!!.hasMore() && position == itemCount - 1) {
            if (hasNetworkResult) {
                CardType.CREATE_NETWORK.ordinal
            } else {
                CardType.SEE_MORE.ordinal
            }
        } else {
            // Each kept code maps to one CardType, and some codes share one: 32 and 35 both become
            // ARTICLE, and 33 and 36 both become EVENT. The ordinal returned here is turned back
            // into a CardType by onCreateViewHolder and onBindViewHolder through
            // CardType.values().
            when (items[position].getType()) {
                20 -> CardType.NETWORK.ordinal
                21 -> CardType.FLEX_SPACE.ordinal
                50 -> CardType.BUNDLE.ordinal
                51 -> CardType.EXTERNAL_BUNDLE.ordinal
                30 -> CardType.POST.ordinal
                31 -> CardType.POLL.ordinal
                32, 35 -> CardType.ARTICLE.ordinal
                33, 36 -> CardType.EVENT.ordinal
                34 -> CardType.SUGGESTION.ordinal
                else -> CardType.IGNORE.ordinal
            }
        }
    }

    /**
     * Holder for the SEE_MORE trailing slot, which is filled with discovery's moreLink.
     */
    inner class GenericSeeMoreViewHolder(itemView: View) : MNViewHolder(itemView) {
        @BindView(R.id.more_layout) lateinit var moreLayout: LinearLayout

        init {
            // Every holder here looks up its views with findViewById in init, so its fields are
            // set as soon as the holder is constructed.
            moreLayout = itemView.findViewById(R.id.more_layout)
        }
    }

    inner class NetworkCreateViewHolder(itemView: View) : MNViewHolder(itemView) {
        @BindView(R.id.add_imageview) lateinit var discoveryAddImageView: ImageView
        @BindView(R.id.discovery_create_textview) lateinit var discoveryMoreTextView: CustomTextView
        @BindView(R.id.discovery_network_create_layout) lateinit var discoveryMoreLayout: RelativeLayout

        init {
            discoveryAddImageView = itemView.findViewById(R.id.add_imageview)
            discoveryMoreTextView = itemView.findViewById(R.id.discovery_create_textview)
            discoveryMoreLayout = itemView.findViewById(R.id.discovery_network_create_layout)
            // Tints the add icon once, at creation, choosing between the two colours with
            // ifDarkLight according to the theme.
            ColorPainter.paint(discoveryAddImageView, R.color.white_alpha40.ifDarkLight(R.color.semantic_placeholder))
        }
    }

    /**
     * Base for holders whose layout contains bottom_layout. The network, flex-space, post, poll
     * and article holders extend it; the event, suggestion and see-more holders do not.
     */
    open inner class BottomViewHolder(itemView: View) : MNViewHolder(itemView) {
        @BindView(R.id.bottom_layout) lateinit var bottomView: DiscoveryBottomView

        init {
            bottomView = itemView.findViewById(R.id.bottom_layout)
        }
    }

    /**
     * Filled by DiscoveryCardCommunityPopulator with the result's network object.
     */
    inner class NetworkViewHolder(itemView: View) : BottomViewHolder(itemView) {
        @BindView(R.id.community_layout) lateinit var communityLayout: RelativeLayout
        @BindView(R.id.community_logo) lateinit var communityLogo: AsyncCircularImageView
        @BindView(R.id.community_privacy_badge) lateinit var communityPrivacyBadge: BadgeView
        @BindView(R.id.community_subtitle_textview) lateinit var communitySubtitleTextView: CustomTextView
        @BindView(R.id.community_title_textview) lateinit var communityTitleTextView: CustomTextView

        init {
            communityLayout = itemView.findViewById(R.id.community_layout)
            communityLogo = itemView.findViewById(R.id.community_logo)
            communityPrivacyBadge = itemView.findViewById(R.id.community_privacy_badge)
            communitySubtitleTextView = itemView.findViewById(R.id.community_subtitle_textview)
            communityTitleTextView = itemView.findViewById(R.id.community_title_textview)
        }
    }

    /**
     * Filled by DiscoveryCardFlexSpacePopulator, and only when the result converts to a FlexSpace.
     */
    inner class FlexSpaceViewHolder(itemView: View) : BottomViewHolder(itemView) {
        @BindView(R.id.card_layout) lateinit var cardLayout: RelativeLayout
        @BindView(R.id.logo) lateinit var logo: AsyncCircularImageView
        @BindView(R.id.privacy_badge) lateinit var privacyBadge: BadgeView
        @BindView(R.id.subtitle_textview) lateinit var subtitleTextView: CustomTextView
        @BindView(R.id.super_title_textview) lateinit var superTitleTextView: CustomTextView
        @BindView(R.id.title_textview) lateinit var titleTextView: CustomTextView

        init {
            cardLayout = itemView.findViewById(R.id.card_layout)
            logo = itemView.findViewById(R.id.logo)
            privacyBadge = itemView.findViewById(R.id.privacy_badge)
            subtitleTextView = itemView.findViewById(R.id.subtitle_textview)
            superTitleTextView = itemView.findViewById(R.id.super_title_textview)
            titleTextView = itemView.findViewById(R.id.title_textview)
        }
    }

    /**
     * Filled by DiscoveryCardPostPopulator with a Post wrapped around the result's post data.
     */
    inner class PostViewHolder(itemView: View) : BottomViewHolder(itemView) {
        @BindView(R.id.post_avatar_image) lateinit var postAvatarImageView: AsyncCircularImageView
        @BindView(R.id.post_layout) lateinit var postLayout: RelativeLayout
        @BindView(R.id.post_link_icon_imageview) lateinit var postLinkIconImageView: AsyncImageView
        @BindView(R.id.post_link_image) lateinit var postLinkImageView: AsyncRoundedImageView
        @BindView(R.id.post_link_layout) lateinit var postLinkLayout: RelativeLayout
        @BindView(R.id.post_link_source_textview) lateinit var postLinkSourceTextView: CustomTextView
        @BindView(R.id.post_link_textview) lateinit var postLinkTextView: CustomTextView
        @BindView(R.id.post_main_image) lateinit var postMainImageView: AsyncRoundedImageView
        @BindView(R.id.post_name_text_view) lateinit var postNameTextView: CustomTextView
        @BindView(R.id.post_text_view) lateinit var postTextView: CustomTextView

        init {
            postAvatarImageView = itemView.findViewById(R.id.post_avatar_image)
            postLayout = itemView.findViewById(R.id.post_layout)
            postLinkIconImageView = itemView.findViewById(R.id.post_link_icon_imageview)
            postLinkImageView = itemView.findViewById(R.id.post_link_image)
            postLinkLayout = itemView.findViewById(R.id.post_link_layout)
            postLinkSourceTextView = itemView.findViewById(R.id.post_link_source_textview)
            postLinkTextView = itemView.findViewById(R.id.post_link_textview)
            postMainImageView = itemView.findViewById(R.id.post_main_image)
            postNameTextView = itemView.findViewById(R.id.post_name_text_view)
            postTextView = itemView.findViewById(R.id.post_text_view)
        }
    }

    /**
     * Filled by DiscoveryCardPollPopulator with a Post wrapped around the result's post data.
     */
    inner class PollViewHolder(itemView: View) : BottomViewHolder(itemView) {
        @BindView(R.id.poll_avatar_image_view) lateinit var pollAvatarImageView: AsyncCircularImageView
        @BindView(R.id.poll_icon_image_view) lateinit var pollIconImageView: ImageView
        @BindView(R.id.poll_layout) lateinit var pollLayout: RelativeLayout
        @BindView(R.id.poll_name_text_view) lateinit var pollNameTextView: CustomTextView
        @BindView(R.id.poll_text_view) lateinit var pollTextView: CustomTextView

        init {
            pollAvatarImageView = itemView.findViewById(R.id.poll_avatar_image_view)
            pollIconImageView = itemView.findViewById(R.id.poll_icon_image_view)
            pollLayout = itemView.findViewById(R.id.poll_layout)
            pollNameTextView = itemView.findViewById(R.id.poll_name_text_view)
            pollTextView = itemView.findViewById(R.id.poll_text_view)
        }
    }

    /**
     * Used for codes 32 and 35. Filled by DiscoveryCardArticlePopulator, which also runs while the
     * fragment is null.
     */
    inner class ArticleViewHolder(itemView: View) : BottomViewHolder(itemView) {
        @BindView(R.id.article_avatar_image_view) lateinit var articleAvatarImageView: AsyncCircularImageView
        @BindView(R.id.article_dark_view) lateinit var articleDarkView: View
        @BindView(R.id.article_description_text_view) lateinit var articleDescriptionTextView: CustomTextView
        @BindView(R.id.article_image_view) lateinit var articleImageView: AsyncRoundedImageView
        @BindView(R.id.article_layout) lateinit var articleLayout: RelativeLayout
        @BindView(R.id.article_name_text_view) lateinit var articleNameTextView: CustomTextView
        @BindView(R.id.article_text_view) lateinit var articleTextView: CustomTextView

        init {
            articleAvatarImageView = itemView.findViewById(R.id.article_avatar_image_view)
            articleDarkView = itemView.findViewById(R.id.article_dark_view)
            articleDescriptionTextView = itemView.findViewById(R.id.article_description_text_view)
            articleImageView = itemView.findViewById(R.id.article_image_view)
            articleLayout = itemView.findViewById(R.id.article_layout)
            articleNameTextView = itemView.findViewById(R.id.article_name_text_view)
            articleTextView = itemView.findViewById(R.id.article_text_view)
        }
    }

    /**
     * Used for codes 33 and 36; filled by DiscoveryCardEventPopulator with a Post built from the
     * result.
     */
    inner class EventViewHolder(itemView: View) : MNViewHolder(itemView) {
        @BindView(R.id.event_badge) lateinit var eventBadge: BadgeView
        @BindView(R.id.event_date_tile) lateinit var eventDateTile: DateTileView
        @BindView(R.id.event_date_time_label) lateinit var eventDateTimeLabel: CustomTextView
        @BindView(R.id.event_layout) lateinit var eventLayout: RelativeLayout
        @BindView(R.id.event_rsvp_button) lateinit var eventRsvpButton: ButtonView
        @BindView(R.id.event_text) lateinit var eventText: CustomTextView
        @BindView(R.id.event_type) lateinit var eventType: IconWithTextView

        init {
            eventBadge = itemView.findViewById(R.id.event_badge)
            eventDateTile = itemView.findViewById(R.id.event_date_tile)
            eventDateTimeLabel = itemView.findViewById(R.id.event_date_time_label)
            eventLayout = itemView.findViewById(R.id.event_layout)
            eventRsvpButton = itemView.findViewById(R.id.event_rsvp_button)
            eventText = itemView.findViewById(R.id.event_text)
            eventType = itemView.findViewById(R.id.event_type)
        }
    }

    /**
     * Wraps a BundleCardComponent instead of an inflated layout. The component's model stays with
     * the holder across recycling and is reconfigured on every bind, and the click methods below
     * fetch the full bundle before acting.
     */
    inner class BundleViewHolder(component: BundleCardComponent) : ComponentViewHolder<BundleCardComponent>(component) {

        // Single-plan bundles that can be bought here go straight to the payment flow, others open the plan details
        internal fun beginPlanSelection(bundle: BundleData, plan: PlanData, onComplete: MNAction) {
            // Buying directly requires a single-plan bundle plus either a network that allows
            // digital plan purchases or a plan that is not paid. For example, a one-plan bundle
            // with a paid plan on a network that disallows purchases falls through to
            // showPlanAbout.
            if (bundle.isSinglePlan
                    && (Network.intermediate(true).canPurchaseDigitalPlans() || plan.isNotPaid())) {
                val onboarding = ExternalOnboarding
                // When the onboarding navigator has a strategy, it takes over plan selection, and
                // its second callback only closes the loading dialog.
                if (onboarding.navigator.hasStrategy) {
                    onboarding.navigator.beginOrContinuePlanSelection(
                            bundle,
                            plan,
                            { MNCallback.safeInvoke(onComplete) },
                            { LoadingDialog.close() })
                } else {
                    val currentFragment = fragment
                    if (currentFragment != null) {
                        // The loading dialog is closed before the payment flow starts. The flow
                        // runs in the fragment view's lifecycleScope, so it is cancelled when that
                        // view's lifecycle is destroyed, and a dismissal triggers a re-render.
                        LoadingDialog.close()
                        PaymentController.beginPaymentFlow(
                                component,
                                currentFragment.viewLifecycleOwner.lifecycleScope,
                                bundle,
                                bundle.firstPlan,
                                { MNCallback.safeInvoke(onComplete) },
                                { triggerReRender() })
                    } else {
                        // Without a fragment nothing is launched; the dialog is still closed so it
                        // does not stay on screen, and the error is logged.
                        LoadingDialog.close()
                        Timber.e("A non-null fragment is required to launch the payment flow.")
                    }
                }
            } else {
                showPlanAbout(bundle)
            }
        }

        /**
         * Opens the plan details through the onboarding navigator when it has a strategy,
         * otherwise through PlanAboutLauncher. With the launcher, both success and dismissal
         * trigger a re-render.
         */
        internal fun showPlanAbout(bundle: BundleData) {
            val onboarding = ExternalOnboarding
            if (onboarding.navigator.hasStrategy) {
                onboarding.navigator.launchPlanAbout({ triggerReRender() }, bundle)
            } else {
                PlanAboutLauncher.forBundle(bundle)
                        .withSuccessHandler { triggerReRender() }
                        .withDismissHandler { triggerReRender() }
                        .go()
            }
        }

        /**
         * Shows a dark loading dialog and fetches the full bundle for the thin one, then starts
         * plan selection with the given plan. Completing that selection triggers a re-render, and
         * the fetch's third callback closes the dialog.
         */
        fun onButtonClickListener(bundleThin: BundleThinData, plan: PlanData) {
            val onBundleFetched: (BundleData) -> Unit = { bundle -> beginPlanSelection(bundle, plan) { triggerReRender() } }
            LoadingDialog.showDark()
            PaymentUtils.fetchFullBundle(bundleThin, onBundleFetched) { LoadingDialog.close() }
        }

        /**
         * Uses the same fetch as the button path, but opens the plan details instead of trying to
         * buy.
         */
        fun onCardClickListener(bundleThin: BundleThinData) {
            val onBundleFetched: (BundleData) -> Unit = { bundle -> showPlanAbout(bundle) }
            LoadingDialog.showDark()
            PaymentUtils.fetchFullBundle(bundleThin, onBundleFetched) { LoadingDialog.close() }
        }
    }

    /**
     * Filled by DiscoveryCardSuggestionPopulator with the result's getSuggestion().
     */
    inner class SuggestionViewHolder(itemView: View) : MNViewHolder(itemView) {
        @BindView(R.id.space_image) lateinit var spaceImage: AvatarView
        @BindView(R.id.space_name) lateinit var spaceName: CustomTextView
        @BindView(R.id.suggestion_text) lateinit var suggestionText: CustomTextView

        init {
            spaceImage = itemView.findViewById(R.id.space_image)
            spaceName = itemView.findViewById(R.id.space_name)
            suggestionText = itemView.findViewById(R.id.suggestion_text)
        }
    }

    /**
     * Builds a DiscoveryPrompt from the card's first prompt, which then supplies hasMore and
     * moreLink. No notify call is made here, so the caller must refresh the RecyclerView.
     */
    fun updateModels(card: DiscoveryCard) {
        discovery = DiscoveryPrompt(card.firstPrompt)
        // The cards come from the card's first prompt.
        filterItems(card.firstPrompt.items)
        updateNetworkFlag(items)
    }

    /**
     * Replaces discovery and items in the same order as the three-argument constructor, and
     * likewise makes no notify call.
     */
    fun updateModels(discovery: BaseDiscovery, items: List<SearchResultData>) {
        this.discovery = discovery
        filterItems(items)
        updateNetworkFlag(this.items)
    }

    /**
     * Bind reads this field each time, so setting it before the next bind turns on the
     * fragment-dependent cards.
     */
    fun updateFragment(fragment: MBFragment) {
        this.fragment = fragment
    }

    /**
     * Removes only from the backing list and makes no notify call, so the caller must report the
     * removal to the RecyclerView.
     */
    fun removeItem(position: Int) {
        items.removeAt(position)
    }

    fun setOnReRenderCallback(reRenderCallback: MNAction?) {
        this.reRenderCallback = reRenderCallback
    }

    /**
     * Takes effect on the next bind; cards already bound keep their current margins.
     */
    fun setSideMarginsRes(@DimenRes sideMarginsRes: Int) {
        this.sideMarginsRes = sideMarginsRes
    }

    /**
     * Public so that populators given this adapter can reach the owner's callback.
     */
    fun triggerReRender() {
        MNCallback.safeInvoke(reRenderCallback)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Recomputes the type from position through getItemViewType, the same source used when the
        // holder was created, so the cast in each branch matches its holder class.
        val cardType = CardType.values()[getItemViewType(position)]
        when (cardType) {
            CardType.CREATE_NETWORK -> {
                // The create-network slot gets sideMarginsRes on both sides and no vertical
                // margin, instead of going through applyItemMargins.
                holder.itemView.setHorizontalMarginRes(sideMarginsRes)
                holder.itemView.setVerticalMargin(0)
                DiscoveryCardNetworkCreatePopulator(
                        this,
                        fragment,
                        holder as NetworkCreateViewHolder).populate()
            }
            CardType.EXTERNAL_BUNDLE, CardType.BUNDLE -> {
                applyItemMargins(holder, position)
                // The result's thin bundle data; its suggested plan drives the primary button and
                // that button's analytics.
                val bundle = items[position].bundle
                val suggestedPlan = bundle.suggestedPlan
                val bundleViewHolder = holder as BundleViewHolder
                val model = bundleViewHolder.component.model
                // The model survives holder recycling, so it is refilled from this bundle on each
                // bind.
                model.setThemeContext(Network.intermediate(true))
                model.populateFromBundle(bundle)
                // A separate details listener is wired only when the network forbids buying
                // digital plans and the suggested plan is paid.
                if (!Network.intermediate(true).canPurchaseDigitalPlans() && suggestedPlan.isPaid()) {
                    model.moreDetailsButtonClickListener = MNConsumer { bundleViewHolder.onCardClickListener(bundle) }
                }
                model.primaryButtonClickListener = MNConsumer { bundleViewHolder.onButtonClickListener(bundle, suggestedPlan) }
                model.setOnClickHandler { bundleViewHolder.onCardClickListener(bundle) }
                model.markDirty()
                // Analytics models are attached only while external onboarding is active. The
                // bundle model covers both the card click and the details button, and the plan
                // model covers the primary button.
                if (ExternalOnboarding.isActive) {
                    // Members are tracked by their ids, visitors by the intermediate network ids
                    val isMember = !Network.hasIntermediate() && User.hasCurrent()
                    val bundleClickModel = ClickAnalyticsEventModel(
                            ClickEvent.SELECT_BUNDLE,
                            ObjectType.MEMBER_FUNNEL,
                            ObjectType.FINANCE_PAYMENTS_BUNDLE,
                            bundle.id.toString())
                    if (isMember) {
                        bundleClickModel.withCurrentNetworkSpaceId()
                        bundleClickModel.withCurrentUserId()
                    } else {
                        bundleClickModel.withIntermediateNetworkSpaceId()
                        bundleClickModel.withUuidAndIntermediateNetworkVisitorId()
                    }
                    model.clickAnalyticsEventModel = bundleClickModel
                    model.moreDetailsButtonClickAnalyticModel = bundleClickModel
                    val planClickModel = ClickAnalyticsEventModel(
                            ClickEvent.SELECT_PLAN,
                            ObjectType.MEMBER_FUNNEL,
                            ObjectType.FINANCE_PAYMENTS_PLAN,
                            suggestedPlan.id.toString())
                    if (isMember) {
                        planClickModel.withCurrentNetworkSpaceId()
                        planClickModel.withCurrentUserId()
                    } else {
                        planClickModel.withIntermediateNetworkSpaceId()
                        planClickModel.withUuidAndIntermediateNetworkVisitorId()
                    }
                    model.primaryButtonClickAnalyticModel = planClickModel
                }
            }
            CardType.FLEX_SPACE -> {
                // Only a result that converts to a FlexSpace is bound; any other result gets
                // neither margins nor content.
                val flexSpace = items[position].toSpace()
                if (flexSpace is FlexSpace) {
                    applyItemMargins(holder, position)

                    // fragment is a mutable property, so after the null check it is read again
                    // with !!.
                    if (fragment != null) {
                        DiscoveryCardFlexSpacePopulator(
                                this,
                                fragment!!,
                                holder as FlexSpaceViewHolder)
                                .populate(flexSpace)
                    }
                }
            }
            CardType.NETWORK -> {
                applyItemMargins(holder, position)

                if (fragment != null) {
                    // Receives the result's network object directly, without the Post wrapping
                    // used by the post-based cards.
                    DiscoveryCardCommunityPopulator(
                            this,
                            fragment!!,
                            holder as NetworkViewHolder)
                            .populate(items[position].network)
                }
            }
            CardType.ARTICLE -> {
                applyItemMargins(holder, position)
                // The article populator accepts a null fragment, so this card is filled even
                // before updateFragment is called.
                DiscoveryCardArticlePopulator(this, fragment, holder as ArticleViewHolder)
                        .populate(Post(items[position].post))
            }
            CardType.EVENT -> {
                applyItemMargins(holder, position)
                if (fragment != null) {
                    // Events, polls and posts are all wrapped in a new Post built from the result
                    // before they are populated.
                    DiscoveryCardEventPopulator(this, fragment!!, holder as EventViewHolder)
                            .populate(Post(items[position].post))
                }
            }
            CardType.POLL -> {
                applyItemMargins(holder, position)
                if (fragment != null) {
                    DiscoveryCardPollPopulator(this, fragment!!, holder as PollViewHolder)
                            .populate(Post(items[position].post))
                }
            }
            CardType.POST -> {
                applyItemMargins(holder, position)

                if (fragment != null) {
                    DiscoveryCardPostPopulator(
                            this,
                            fragment!!,
                            holder as PostViewHolder)
                            .populate(Post(items[position].post))
                }
            }
            CardType.SUGGESTION -> {
                applyItemMargins(holder, position)
                if (fragment != null) {
                    DiscoveryCardSuggestionPopulator(this, fragment!!, holder as SuggestionViewHolder)
                            .populate(items[position].getSuggestion())
                }
            }
            CardType.SEE_MORE -> {
                // Passes null when discovery is null, though getItemCount already reports no items
                // in that case.
                DiscoveryCardGenericSeeMorePopulator(
                        this,
                        fragment,
                        holder as GenericSeeMoreViewHolder)
                        .populate(if (discovery != null) discovery!!.moreLink else null)
            }
            else -> {
            }
        }
    }

    /**
     * Each layout is inflated with attachToRoot set to false, because RecyclerView attaches item
     * views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, cardType: Int): RecyclerView.ViewHolder {
        return when (CardType.values()[cardType]) {
            CardType.SEE_MORE -> GenericSeeMoreViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.discovery_card_generic_see_more_layout,
                            parent,
                            false))
            CardType.CREATE_NETWORK -> NetworkCreateViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.discovery_card_network_create_layout,
                            parent,
                            false))
            CardType.NETWORK -> NetworkViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.discovery_card_network_layout,
                            parent,
                            false))
            CardType.FLEX_SPACE -> FlexSpaceViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.discovery_card_flex_space_layout,
                            parent,
                            false))
            CardType.POST -> PostViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.discovery_card_post_layout,
                            parent,
                            false))
            CardType.POLL -> PollViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.discovery_card_poll_layout,
                            parent,
                            false))
            CardType.ARTICLE -> ArticleViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.discovery_card_article_layout,
                            parent,
                            false))
            CardType.EVENT -> EventViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.discovery_card_event_layout,
                            parent,
                            false))
            CardType.BUNDLE, CardType.EXTERNAL_BUNDLE -> {
                // Each bundle holder gets its own component with a fresh BundleCardModel, which
                // later binds reuse.
                val component = BundleCardComponent(BundleCardModel())
                component.createView(LayoutInflater.from(parent.context), parent)
                BundleViewHolder(component)
            }
            CardType.SUGGESTION -> SuggestionViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.discovery_card_suggestion_layout,
                            parent,
                            false))
            else -> {
                // Logs the unhandled type and returns a plain MNViewHolder; onBindViewHolder does
                // nothing for types outside its branches.
                Timber.e("Attempted to create a view holder for an unknown card type: %s", cardType)
                MNViewHolder(parent)
            }
        }
    }
}
