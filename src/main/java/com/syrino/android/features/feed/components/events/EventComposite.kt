/*
 * Builds an event post card for the feed, in either a compact feed form or a full detail form.
 * onSetupComponents creates the child components, and which ones it creates depends on detail
 * mode, on whether the event recurs and on canShowRsvp. onPopulateView then clears the container
 * and re-adds those children in an order driven by the same flags, so several lateinit fields are
 * read only under the conditions that created them. RSVP avatars come from a network call and are
 * cached in rsvpInstanceIndex and rsvpAvatars. The model is marked dirty to re-render after a
 * successful fetch, after a user update that touches the current instance, or after the filtered
 * calendar closes.
 */
package com.syrino.android.features.feed.components.events

import android.view.View
import androidx.lifecycle.Lifecycle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.generic.LegacySimpleIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.formatSmartDateLong
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.PostCardNavigator
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.user.api.UserUpdatedEvent
import com.syrino.android.features.webui.WebUiLauncher
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.components.HtmlModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleModel
import app.dispatch7.SwitchedEventConsumer
import app.handlers4.AvatarProfileClickListener
import timber.log.Timber

/**
 * Card composite for an event post; the card model is an EventCard, and postCard and
 * model.cardModel both refer to it in the code below.
 */
class EventComposite(model: EventCompositeModel)
	: PostCardComposite<EventComposite, EventCompositeModel, EventCard>(model) {

    /**
     * Index of the event instance whose avatars are held in rsvpAvatars. It starts empty and is
     * set only in the fetch success callback, and onPopulateView compares it with the current
     * instance index to decide whether to fetch again.
     */
    internal var rsvpInstanceIndex: String = ""
    /**
     * Replaced as a whole by each successful fetch and handed to the presence bar as its data
     * source.
     */
    internal var rsvpAvatars: LegacySimpleIndexablePageableModel<Avatar> = LegacySimpleIndexablePageableModel()
    /**
     * Used by the see-all RSVPs click to open the RSVP list for this event.
     */
    internal val navigator = PostCardNavigator(this)

    private lateinit var topBodySpacer: DividerComponent
    private lateinit var eventInfoComposite: EventInfoComposite

    private lateinit var titleTextComponent: TextComponent
    private lateinit var bodyTextComponent: TextComponent
    /**
     * Created only in detail mode, so it may be touched only inside isDetailMode branches; any
     * other read would throw for an uninitialized lateinit property.
     */
    private lateinit var webViewComponent: HtmlComponent

    /**
     * This field and the next three exist only in detail mode for a recurring event, and
     * onPopulateView reads them only under those same two checks.
     */
    private lateinit var nextInstancesContainer: ContainerComponent
    private lateinit var upcomingEventLabel: TextComponent
    private lateinit var nextInstancesList: ArrayList<TextComponent>
    private lateinit var seeAllNextInstancesLabel: TextComponent

    /**
     * These four RSVP components exist only in detail mode when canShowRsvp() was true during
     * setup.
     */
    internal lateinit var rsvpPresenceTopDivider: DividerComponent
    internal lateinit var rsvpTitleComponent: HorizontalSplitContainerComponent
    internal lateinit var rsvpPresenceBar: AvatarBarComponent
    internal lateinit var rsvpPresenceBottomDivider: DividerComponent

    private lateinit var bottomBodySpacer: DividerComponent


    /**
     * Creates the views for every child up front with the root view's inflater; onPopulateView
     * only configures them and attaches them to the container.
     */
    override fun onSetupComponents() {
        super.onSetupComponents()

        val inflater = rootView.layoutInflater

        createAndAddContainer()

        createStory()
        createAttributionTitle()

        topBodySpacer = DividerComponent.spaceDividerFullWeight().apply { createView(inflater) }

        eventInfoComposite = EventInfoComposite(EventInfoModel()).apply { createView(inflater) }

        titleTextComponent = TextComponent(TextModel()).apply { createView(inflater) }

        bodyTextComponent = TextComponent(TextModel()).apply { createView(inflater) }

        bottomBodySpacer = DividerComponent.spaceDividerFullWeight().apply { createView(inflater) }

        createTags()

        createLocationAndDateText()

        // Only detail mode gets the web view, the upcoming-instances box and the RSVP section;
        // feed mode gets the action bar instead.
        if (isDetailMode) {
            webViewComponent = HtmlComponent(HtmlModel()).apply { createView(inflater) }
            webViewComponent.withTopMarginRes(R.dimen.pixel_16dp)

            val event = postCard.event
            if (event.isRecurring) {
                nextInstancesContainer = ContainerComponent.createBox()
                    .apply { createView(inflater) }
                    .withTopMarginRes(R.dimen.pixel_24dp)
                    .withHorizontalMarginsRes(R.dimen.pixel_10dp)
                    .withPaddingRes(R.dimen.pixel_24dp)
                nextInstancesContainer.model.setLightColor(false)

                val upcomingEventString = resolveString(R.string.upcoming_events).uppercase()
                upcomingEventLabel = TextComponent.create(upcomingEventString, TextStyle.TEXT_STYLE_5_GREY_5_BOLD)
                    .apply { createView(inflater) }

                nextInstancesList = ArrayList()

                // Makes exactly three reusable instance labels; only the first gets a top margin,
                // which separates it from the heading.
                for (i in 0 until 3) {
                    nextInstancesList.add(
                        TextComponent(TextModel())
                            .apply { createView(inflater) }
                    )
                    if (i == 0) {
                        nextInstancesList.last()
                            .withTopMarginRes(R.dimen.pixel_8dp)
                    }
                }

                val seeAllNextInstancesString = resolveString(R.string.see_all).uppercase()
                seeAllNextInstancesLabel = TextComponent.create(seeAllNextInstancesString, TextStyle.TEXT_STYLE_5_NETWORK_BOLD)
                    .apply { createView(inflater) }
                    .withTopMarginRes(R.dimen.pixel_16dp)
            }

            // The RSVP section is built only when the user can RSVP, or when RSVPs are enabled and
            // some exist.
            if (canShowRsvp()) {
                rsvpPresenceTopDivider = DividerComponent.lineDividerLightBgFull()
                    .apply { createView(inflater) }
                    .withHorizontalMarginsRes(R.dimen.pixel_16dp)

                rsvpTitleComponent = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                    .apply { createView(inflater) }
                    .withHorizontalMarginsRes(R.dimen.pixel_16dp)

                // For an ended event the title reads as past attendance instead of who is going.
                val textID: Int = if (event.hasEnded()) {
                    R.string.see_who_attended
                } else {
                    R.string.see_whos_going
                }
                val rsvpTitle = rsvpTitleComponent.resolveString(textID)
                rsvpTitleComponent.setLeftComponent(
                    TextComponent.create(rsvpTitle, TextStyle.TEXT_STYLE_3_GREY_1_BOLD)
                        .apply { createView(inflater) }
                )

                val rsvpListString = rsvpTitleComponent.resolveString(R.string.see_all_rsvps_arrow).uppercase()
                rsvpTitleComponent.setRightComponent(
                    TextComponent.create(
                        rsvpListString,
                        TextStyle.TEXT_STYLE_5_GREY_4_BOLD,
                        clickHandler = { navigator.openEventRsvpList(postCard.event) }
                    )
                        .apply { createView(inflater) }
                )
                rsvpTitleComponent.model.setColumnWidth(2)

                rsvpPresenceBar = AvatarBarComponent(AvatarBarModel())
                    .apply { createView(inflater) }
                    .withHorizontalMarginsRes(R.dimen.pixel_16dp)

                rsvpPresenceBottomDivider = DividerComponent.lineDividerLightBgFull()
                    .apply { createView(inflater) }
                    .withHorizontalMarginsRes(R.dimen.pixel_16dp)
            }
        }
        else {
            // Feed mode only: the action bar is added after the tags at the end of onPopulateView.
            createActionBar()
        }

        // Listens to the app event bus while the lifecycle is at least CREATED and reacts only to
        // UserUpdatedEvent entries that list the current instance id. Marking the model dirty does
        // not clear rsvpInstanceIndex, so the repopulate that follows fetches again only if the
        // current instance index differs from the stored one.
        collectOnLifecycle(MBApplication.eventBus.subscribe(), Lifecycle.State.CREATED) { event ->
            if (event !is UserUpdatedEvent) {
                return@collectOnLifecycle
            }
            val eventInstanceId = this.postCard.event.currentInstance.id
            if (eventInstanceId in event.affectedEntities.eventInstanceIds) {
                Timber.d("RSVP of Event Instance $eventInstanceId has changed, re-rendering")
                model.markDirty()
            }
        }
    }

    /**
     * Left empty: placement of every child happens in onPopulateView.
     */
    override fun onRenderLayout() {
    }

    /**
     * Starts by clearing the container, so each call rebuilds the whole child list instead of
     * adding duplicates to it.
     */
    override fun onPopulateView() {
        containerComponent.clearChildren()
        val card: EventCard = model.cardModel
        val event = card.event

        containerComponent.setStyle(10)
            .model.apply {
                setWhiteColor()
                matchParentHeight = false
                markDirty()
            }
        // Only a detail page whose post type is event_page recolors the host background, choosing
        // between the two colors by dark or light theme.
        if (isDetailMode && postCard.postType == "event_page") {
            model.feedHost.setHostBackgroundColor(
                resolveColor(
                R.color.white.ifDarkLight(
                    R.color.semantic_placeholder
                ))
            )
        }

        addStory()
        addAttributionTitle()

        // In detail mode tags sit above the body; in feed mode they are added near the end, before
        // the action bar.
        if (isDetailMode) {
            addTags()
        }

        containerComponent.addChild(topBodySpacer)

        eventInfoComposite.withTopMarginRes(R.dimen.pixel_20dp)
            .model.apply{
                eventCardModel = model.cardModel
                isDetailMode = this@EventComposite.isDetailMode
                // When the event info changes state, the whole composite is repopulated and the
                // root view is invalidated so it redraws.
                onStateChanged = MNConsumer {
                    populateView()
                    rootView.invalidate()
                }
                markDirty()
            }

        titleTextComponent
            .withTopMarginRes(R.dimen.pixel_20dp)
            .withDefaultHorizontalMargins()
        titleTextComponent.model.apply {
            setStyle(
                if (isDetailMode) TextStyle.ARTICLE_TITLE_DETAIL_NO_MARGINS
                else TextStyle.ARTICLE_TITLE_NO_MARGINS
            )
            setTextAsHtml(card.postTitle)

            if (isDetailMode) {
                clearMaxLines()
            } else {
                // Feed cards cut the title to two lines; detail mode shows it in full.
                setMaxLines(2)
            }
            
            setOnClickHandler(MNDebouncer().debouncedConsumer { onCardClicked() })
        }

        if (isDetailMode) {
            val webViewModel = webViewComponent.model

            // Leaves every URL request to the default handling
            webViewComponent.setCustomUrlRequestHandler { false }

            webViewComponent.setOpenVideoHandler(SwitchedEventConsumer(this, 5))

            // When the web view window loads, the host is told so it can count a view.
            webViewModel.setOnWebViewWindowLoaded { onCardViewCountUpdated() }
            webViewModel.setJSEnabled(true)
            // The share link becomes the base URL, so relative links in the article HTML resolve
            // against it.
            webViewModel.setBaseUrl(postCard.shareLink)

            // postCard is assigned to an ArticleCard variable, so the event card supplies its full
            // HTML body through the article code path.
            val articleCard: ArticleCard = postCard

            val html = articleCard.getArticleFullText(webViewComponent.viewContext)

            webViewModel.apply {
                setHtml(html)
                setMimeTextHtml()
                setTextEncodingUtf8()
                setScrollType(View.SCROLLBARS_INSIDE_OVERLAY)
            }

            // The box is cleared and refilled on each populate. Each upcoming instance start is
            // parsed in the event's display zone and then formatted; for example, two upcoming
            // instances give the heading, two labels and the see-all label, and the third label
            // stays unused.
            if (event.isRecurring) {
                nextInstancesContainer.clearChildren()
                nextInstancesContainer.addChild(upcomingEventLabel)
                for ((i, _) in event.upcomingInstances.withIndex()) {
                    val instanceLabel = nextInstancesList[i]
                    instanceLabel.model.setText(
                        event.upcomingInstances[i].startsAt.parseAsISO8601(event.zoneIdForDisplay).formatSmartDateLong()
                    )
                    nextInstancesContainer.addChild(instanceLabel)
                }
                // The event info's see-all action and the see-all label both open the same
                // filtered calendar.
                eventInfoComposite.model.onSeeAllClick = MNAction {
                    openFilteredCalendar()
                }
                this.seeAllNextInstancesLabel.model.setOnClickHandler {
                    openFilteredCalendar()
                }
                nextInstancesContainer.addChild(seeAllNextInstancesLabel)
            }
        }
        else {
            val bodyTextModel = bodyTextComponent.model

            bodyTextModel.apply{
                setTextAsHtml(card.postText)
                // Feed cards show at most three lines of body text.
                maxLines = 3
                setOnClickHandler(MNDebouncer().debouncedConsumer { onCardClicked() })
            }

            bodyTextComponent
                .withDefaultHorizontalMargins()
            bodyTextComponent.model.setStyle(TextStyle.POST_BODY_LIGHT)
        }

        // Child order: in detail mode it is title, info, article and upcoming instances; feed
        // cards with a main image put the info first; feed cards without one put the info last.
        if (isDetailMode) {
            containerComponent.addChild(titleTextComponent)
            containerComponent.addChild(eventInfoComposite)
            containerComponent.addChild(webViewComponent)
            if (event.isRecurring) {
                containerComponent.addChild(nextInstancesContainer)
            }
        }
        else if (card.hasMainImage()) {
            containerComponent.addChild(eventInfoComposite)
            containerComponent.addChild(titleTextComponent)
            containerComponent.addChild(bodyTextComponent)
        }
        else {
            containerComponent.addChild(titleTextComponent)
            containerComponent.addChild(bodyTextComponent)
            containerComponent.addChild(eventInfoComposite)
        }

        // The spacer closes the body before the location and date text.
        containerComponent.addChild(bottomBodySpacer)

        addLocationAndDateText()

        if (isDetailMode) {
            if (canShowRsvp()) {
                containerComponent.addChild(rsvpPresenceTopDivider)
                containerComponent.addChild(rsvpTitleComponent)
                containerComponent.addChild(rsvpPresenceBar)
                containerComponent.addChild(rsvpPresenceBottomDivider)

                // Fetches only when the loaded avatars belong to a different instance than the
                // current one. The success callback stores the index and avatars, then marks the
                // model dirty. The repopulate that follows takes the branch below and fills the
                // bar, or leaves it empty when nobody is going, and ends its loading state.
                if (rsvpInstanceIndex != event.currentInstance.index) {
                    // The bar shows a loading state until either the success path repopulates into
                    // the else branch or the failure callback marks it idle.
                    rsvpPresenceBar.model.markBusy()

                    NetworkPresenter.getEventMembersByRSVP(
                        this,
                        event.id,
                        RsvpResponse.YES,
                        1,
                        15,
                        event.currentInstance.index,
                        { members: List<MemberData> ->
                            rsvpInstanceIndex = event.currentInstance.index
                            // Each returned member becomes a person avatar, in the order the
                            // members were returned.
                            rsvpAvatars = LegacySimpleIndexablePageableModel(members.map { Avatar.createForPerson(it) })
                            model.markDirty()
                        },
                        {
                            // A failure only stops the bar's loading state. The index is unchanged,
                            // so the next populate fetches again; re-rendering here would fetch
                            // again at once, and again on each failure.
                            rsvpPresenceBar.model.markIdle()
                        })
                }
                else {
                    // The fetched avatars are already for the current instance, so the bar shows
                    // them with full names and opens a profile when an avatar is clicked.
                    rsvpPresenceBar.model.apply {
                        showFullName = true
                        fullNameColorRes =
                            R.color.grey_1.ifDarkLight(
                                R.color.text_primary
                            )

                        dataSource = rsvpAvatars
                        onAvatarClickListener = AvatarProfileClickListener()

                        markIdle()
                    }
                }
            }
        }
        else {
            addTags()
            addActionBar()
        }
    }

    /**
     * Does nothing for a non-recurring event. Otherwise it opens the network's filtered calendar
     * web UI for a result and registers a handler with the host; the handler ignores both of its
     * arguments and only marks the model dirty.
     */
    fun openFilteredCalendar() {
        val event = this.model.cardModel.event
        if (!event.isRecurring) {
            return
        }

        model.feedHost.registerHostFragmentResultHandler(
            WebUiNavigator
                .inNetwork()
                .filteredCalendar(event)
                .showForResult()
        ) { _, _ ->
            // Re-render once the calendar is dismissed
            model.markDirty()
        }
    }

    /**
     * Tells the host the event page has loaded, so it can count the view.
     */
    private fun onCardViewCountUpdated() {
        // If the host has set no callback, nothing happens.
        model.onWebViewWindowLoaded?.run()
    }

    /**
     * Example: when canUserRsvp is false, rsvpEnabled is true and there are no RSVPs, this returns
     * false and no RSVP section is built or shown.
     */
    fun canShowRsvp(): Boolean {
        return postCard.event.let {
            it.canUserRsvp || (it.rsvpEnabled && it.hasAnyRsvp())
        }
    }

    /**
     * Shows the event badge as the title's secondary right item when the card has one and removes
     * that slot otherwise. The color style is always set to the default light style, and the title
     * is then marked dirty.
     */
    override fun onSetupTitle(titleModel: TitleModel) {
        super.onSetupTitle(titleModel)
        val badgeModel: BadgeModel? = model.cardModel.eventBadge
        if (badgeModel != null) {
            titleModel.setSecondaryRightBadge(badgeModel)
        } else {
            titleModel.removeSecondaryRightItem()
        }

        titleModel.setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
        titleModel.markDirty()
    }

    companion object
}
