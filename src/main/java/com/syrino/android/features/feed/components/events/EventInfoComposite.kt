/*
 * Builds the info card for one event in one of two forms, chosen by model.isDetailMode: a compact
 * top bar, or a detail card that adds date, recurrence, location and link rows. onSetupComponents
 * styles the reused child components once. Each onPopulateView call then clears the card and both
 * split containers and refills them from the current Event, so repeated calls do not pile up
 * children. Taps are turned into actions passed to runAction. createPrimaryAction decides the
 * title and target of the main meeting link shown in the bottom row.
 */
package com.syrino.android.features.feed.components.events

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.measureTextForStyle
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.formatSmartDateLong
import com.syrino.android.extensions.formatSmartDateMedium
import com.syrino.android.extensions.formatStandardTime
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.views.IconWithTextView

import kotlin.math.roundToInt

/**
 * Child components are fields so the same instances are reused on every populate; only their
 * content, margins and arrangement change per event.
 */
class EventInfoComposite(model: EventInfoModel) : BaseCompositeComponent<EventInfoComposite, EventInfoModel>(model) {

    val headerImage = ImageComponent(ImageModel())
    /**
     * Computed once at construction as screen width divided by the ultra-wide ratio, truncated to
     * Int; for a ratio of 2.0 on a 1080 px screen it gives 540. The same value sizes the image
     * request and the image view, so the cropped image matches the shown area.
     */
    val headerImageHeight = (Config.getScreenWidth() / AspectRatio.ULTRA_WIDE.ratio).toInt()

    /**
     * Wraps everything except the header image; its children are cleared and re-added on each
     * populate.
     */
    val eventCard = ContainerComponent.createCard()

    // info and buttons
    val topBarSplitContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
    /**
     * Shown only in detail mode, before the event starts, when the user has not answered yes and
     * can still respond or has an answer.
     */
    val rsvpComponent = EventRSVPComponent(EventRSVPModel())

    /**
     * Created lazily because they need rootView's context; their first access is in
     * onSetupComponents, so rootView must exist by then.
     */
    val topBarLeftIcon by lazy { ViewComponent(IconWithTextView(rootView.context)) }
    val centerIcon by lazy { ViewComponent(IconWithTextView(rootView.context)) }
    val rightIcon by lazy { ViewComponent(IconWithTextView(rootView.context)) }
    /**
     * One button instance serves as the RSVP, join and action button; its style, title and click
     * handler are set again wherever it is used.
     */
    val rsvpButton = LegacyButtonComponent(LegacyButtonModel())

    // bottom area info
    val startDateLink = LinkComponent(LinkModel())
    val endDateLink = LinkComponent(LinkModel())
    val recurrenceLink = LinkComponent(LinkModel())
    val locationLink = LinkComponent(LinkModel())
    val locationTextComponent = TextComponent(TextModel())
    /**
     * Used only in detail mode, as the bottom row of calendar, primary action and see-all links.
     */
    val bottomSplitContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
    val calendarLinkComponent = TextComponent(TextModel())
    /**
     * Unlike the calendar and see-all links, this text is set per populate from
     * createPrimaryAction's title.
     */
    val meetingLinkComponent = TextComponent(TextModel())
    val repeatingSeeAllComponent = TextComponent(TextModel())


    /**
     * One-time styling; content, click handlers and which children are attached are all decided
     * later in onPopulateView.
     */
    override fun onSetupComponents() {
        eventCard.apply {
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            model.setWhiteColorLightBorder(true)
        }
        topBarSplitContainer.apply {
            setVerticalAlignment(1)
            setHorizontalAlignment(1)
            model.apply {
                setStyle(2)
                internalPaddingRes = R.dimen.pixel_8dp
                // The same dimen is halved for the card's negative top margin in onPopulateView,
                // so both must keep using it for the overlap to stay consistent.
                height = this@EventInfoComposite.resolveDimen(R.dimen.component_event_info_top_bar_height)
            }
        }

        // Two thirds of 8dp, rounded; if pixel_8dp resolves to 24 px, 24 * 0.66 = 15.84 gives a 16
        // px margin.
        rsvpButton.withTopMargin((resolveDimen(R.dimen.pixel_8dp) * .66).roundToInt())
        rsvpComponent.withHorizontalMarginsRes(R.dimen.pixel_8dp)

        topBarLeftIcon.wrappedView.apply {
            setIconSize(16)
            setTextMaxLines(2)
            setOverrideTextColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
            textPosition = 2
            setBreakStrategyBalanced()
            setTextIconMarginRes(R.dimen.pixel_3dp)
        }

        centerIcon.wrappedView.apply {
            setIconSize(16)
            setTextMaxLines(2)
            setOverrideTextColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
            enableAutosizing(true)
            textPosition = 2
            setTextIconMarginRes(R.dimen.pixel_3dp)
        }

        rightIcon.wrappedView.apply {
            setIconSize(16)
            setTextMaxLines(2)
            textPosition = 2
            setTextIconMarginRes(R.dimen.pixel_3dp)
        }

        rsvpButton.model.apply {
            setSize(1)
        }

        // Start date link gets 16dp top spacing; the end date link below it does not, so the two
        // rows sit together.
        applyDefaultSpacing(startDateLink, true).model.apply {
            setTitleMaxLines(1)
            setSubtitleMaxLines(1)
            setHasMinHeight(false)
        }

        applyDefaultSpacing(endDateLink).model.apply {
            setTitleMaxLines(1)
            setSubtitleMaxLines(1)
            setSubtitleAligment(1)
            setHasMinHeight(false)
        }

        applyDefaultSpacing(recurrenceLink, true)

        // locationLink serves both as the venue row and as the external link row, so one setup
        // covers both uses.
        applyDefaultSpacing(locationLink, true).model.apply {
            setAvatarSize(0)
            setTitleMaxLines(2)
            setSubtitleMaxLines(2)
            setSubtitleAligment(0)
            setHasMinHeight(false)
            setDisableAvatarCircleTransformation(true)
        }

        // applyDefaultSpacing sets both side margins to 16dp first, and withLeftMargin then
        // replaces the left one with 16dp plus the link side margin, indenting the extra address
        // line past the card edge.
        applyDefaultSpacing(locationTextComponent)
            .withLeftMargin(
                resolveDimen(R.dimen.pixel_16dp) +
                    resolveDimen(R.dimen.component_link_side_margins)
            )
            .model.apply {
                setStyle(TextStyle.TEXT_STYLE_5_GREY_4_REGULAR)
                    .setMaxLines(2)
            }

        applyDefaultSpacing(bottomSplitContainer)
            .withVerticalMarginRes(R.dimen.pixel_8dp)
            .model.apply {
                // Also applied again in onPopulateView after the center component is set.
                setColumnWidth(312)
                showDivider = true
            }
        // Set outside the apply chain but on the same model, so it also holds for every populate.
        bottomSplitContainer.model.dividerVerticalMarginRes = R.dimen.pixel_5dp

        calendarLinkComponent.apply {
            withHorizontalPaddingRes(R.dimen.pixel_8dp)
                .withVerticalPaddingRes(R.dimen.pixel_8dp)
        }.model.apply {
            // The calendar text is fixed here; only its click handler is set per populate.
            setStyle(TextStyle.TEXT_STYLE_5_NETWORK_REGULAR)
                .setText(R.string.add_to_calendar)
        }

        meetingLinkComponent.apply {
            withHorizontalPaddingRes(R.dimen.pixel_8dp)
                .withVerticalPaddingRes(R.dimen.pixel_8dp)
        }.model.apply {
            setStyle(TextStyle.TEXT_STYLE_5_NETWORK_REGULAR)
        }

        repeatingSeeAllComponent.apply {
            withHorizontalPaddingRes(R.dimen.pixel_8dp)
                .withVerticalPaddingRes(R.dimen.pixel_8dp)
        }.model.apply {
            // The see-all text is fixed here as well; it is attached only for recurring events.
            setStyle(TextStyle.TEXT_STYLE_5_NETWORK_REGULAR)
                .setText(R.string.see_all)
        }
    }

    /**
     * Rebuilds the whole view from the current event. It clears first, then attaches the header
     * image if there is one, then the card, and then fills the card for detail or feed mode.
     */
    override fun onPopulateView() {
        // Clearing first is what lets this run repeatedly; every child added below is added again
        // from scratch.
        clearAllComponents()
        eventCard.clearChildren()

        topBarSplitContainer.clearComponentAndViews()
        bottomSplitContainer.clearComponentAndViews()

        // With a header the card is pulled up over the image's bottom edge; without one its margin
        // is reset, because the same card instance may carry the offset from a previous event.
        if (event.hasHeader) {
            val hasVideo = event.hasVideo
            val imageUrl = event.headerImageUrl
            headerImage.model.apply {
                setImageUrl(
                    ImgUtil.generateImagePath(
                        imageUrl,
                        Config.getScreenWidth(),
                        headerImageHeight,
                        ImageScale.CROP
                    )
                )
                if (hasVideo) {
                    // videoSource is captured now, while the image click handler below reads
                    // event.headerImageUrl only when tapped, through the event getter.
                    val videoSource = event.videoSource
                    setIconPlay()
                    setOnClickHandler {
                        runAction(OpenVideoPlayerAction(videoSource))
                    }
                } else {
                    clearIcon()
                    setOnClickHandler { runAction(EventImageClickedAction(event.headerImageUrl)) }
                }
                imageHeight = headerImageHeight
            }

            // Negative half the top bar height; a 48 px top bar shifts the card up 24 px onto the
            // image.
            eventCard.withTopMargin(
                -(resolveDimen(R.dimen.component_event_info_top_bar_height) / 2)
            )
            addComponent(headerImage)
        } else {
            eventCard.withTopMargin(0)
        }

        addComponent(eventCard)
        // Bottom margin and elevation both use 3dp, so the card's shadow has room below it.
        eventCard
            .withBottomMarginRes(R.dimen.pixel_3dp)
            .apply { rootView.setElevation(resolveDimen(R.dimen.pixel_3dp).toFloat()) }

        //*************************************************************************
        // top bar area
        //*************************************************************************
        val splitContainer = topBarSplitContainer

        topBarSplitContainer.setHorizontalAlignment(1).model.apply {
            // The divider shows only in feed mode.
            showDivider = !this@EventInfoComposite.model.isDetailMode
            setBackgroundGrey8()
            // Resets any custom right-side background from a previous populate; only the feed's
            // YES answer and join-button branches set it again.
            clearCustomRightComponentBgColor()
        }

        topBarLeftIcon.apply {
            // Resets a style left over from an earlier populate before new text and style are
            // applied.
            wrappedView.resetTextStyle()
            withHorizontalMargins(0)
            setHorizontalAlignment(1)
            model.apply {
                // Every populate sets the left icon's tap to open the event; in the feed it is the
                // date row.
                setOnClickHandler {
                    runAction(
                        RouterActions.EventTapped(event)
                    )
                }
            }
        }
        val centerIcon = this.centerIcon
        centerIcon.apply {
            setHorizontalAlignment(1)
            // The tap reads the view's text when it happens, so an empty center label does
            // nothing. Local events open the map; other events open the external link with
            // warnings.
            model.setOnClickHandler {
                if (event.isLocalEvent) {
                    if (wrappedView.text.isNotEmpty()) {
                        runAction(OpenLocationMapAction(event))
                    }
                } else {
                    if (wrappedView.text.isNotEmpty()) {
                        runAction(
                            OpenLinkWithWarningsAction(
                                event.externalEventLink,
                                event.eventLinkName
                            )
                        )
                    }
                }
            }
        }

        rightIcon.setHorizontalAlignment(1)

        // Starts as the shared button; branches below either configure it or set it to null to
        // leave the right side empty.
        var right: BaseComponent<*, *>? = rsvpButton
        right?.withRightMargin(0)

        // Only the venue branch with at least two location entries sets a subtitle again, so
        // without this reset a previous event's subtitle would stay.
        locationLink.model.clearSubtitle()
        // Resource used as the button title for local events that have an external link, in both
        // modes.
        val joinId = R.string.event_info
        var center: BaseComponent<*, *>? = null

        // Detail mode fills the top bar by event state and then adds the date, recurrence,
        // location and button rows.
        if (model.isDetailMode) {
            // Started events show a status on the left and, when some action applies, a join or
            // directions button on the right.
            if (event.hasStarted()) {
                eventCard.addChild(splitContainer)
                var actionText = ""
                var leftIconText = ""
                var textStyle = R.style.TextStyle4_Black_Bold

                // Branches are checked in order, so an ended event shows the ended text in grey
                // even if it is local; otherwise local events show happening now and others show
                // we're live.
                when (true) {
                    event.hasEnded() -> leftIconText = resolveString(R.string.event_has_ended)
                        .also { textStyle = R.style.TextStyle4_Grey4_Bold }

                    event.isLocalEvent -> leftIconText = resolveString(R.string.happening_now)
                    else -> leftIconText = resolveString(R.string.were_live)
                }

                // action button text
                if (!event.hasEnded() && (!event.isRestricted || event.isRsvpYes)) {
                    // Reached only when the event has not ended and is either unrestricted or
                    // answered yes. Local events prefer the external link over directions; other
                    // events use Zoom first, then join now for an external link or live chat. If
                    // none applies, actionText stays empty.
                    if (event.isLocalEvent) {
                        if (event.hasExternalEventLink) {
                            actionText = resolveString(joinId)
                        } else {
                            if (event.hasLocation) {
                                actionText = resolveString(R.string.get_directions)
                            }
                        }
                    } else {
                        if (event.isZoomType) {
                            actionText = resolveString(R.string.join_with_zoom)
                        } else {
                            if (event.hasExternalEventLink || event.type == "live_chat") {
                                actionText = resolveString(R.string.join_now)
                            }
                        }
                    }
                }

                // The status text is left aligned with an 8dp inset, using the style picked above.
                topBarLeftIcon
                    .withLeftMarginRes(R.dimen.pixel_8dp)
                    .apply {
                        wrappedView.run {
                            text = leftIconText
                            setTextStyle(textStyle)
                        }
                    }.setHorizontalAlignment(0)

                splitContainer.setLeftComponent(topBarLeftIcon)

                // No action means no button: width code 4 with no right side; otherwise width code
                // 0 and the shared button is configured.
                if (actionText.isBlank()) {
                    splitContainer.model.setColumnWidth(4)
                    right = null
                } else {
                    splitContainer.model.setColumnWidth(0)
                    (right?.model as? LegacyButtonModel)?.apply {
                        setTitle(actionText)
                        // The tap follows the same cases as the title. Local events open the link
                        // or the map. Live chat opens the chat session. Any other event, Zoom
                        // included, opens the external link.
                        setOnClickHandler {
                            if (event.isLocalEvent) {
                                if (event.hasExternalEventLink) {
                                    runAction(
                                        OpenExternalEventLinkAction(
                                            event.externalEventLink,
                                            event.eventLinkName
                                        )
                                    )
                                } else {
                                    runAction(OpenLocationMapAction(event))
                                }
                            } else {
                                if (event.type == "live_chat") {
                                    runAction(OpenChatSessionAction(event.post.id))
                                } else {
                                    runAction(
                                        OpenExternalEventLinkAction(
                                            event.externalEventLink,
                                            event.eventLinkName
                                        )
                                    )
                                }
                            }
                        }
                    }

                    rsvpButton.setStyle(1051)
                }

                // Null clears the right side when no action applies; markDirty asks for the
                // container to be laid out again.
                splitContainer.setRightComponent(right)
                    .setHorizontalAlignment(0)
                    .model.markDirty()

            } else {
                // Before the start, the top bar appears only when RSVP is enabled.
                if (event.rsvpEnabled) {
                    eventCard.addChild(splitContainer)

                    // A yes answer shows a themed bar with the confirmation on the left and a
                    // change link on the right.
                    if (event.isRsvpYes) {
                        val composite = splitContainer.run {
                            setVerticalAlignment(1)
                                .setHorizontalAlignment(0)
                        }

                        topBarLeftIcon
                            .apply {
                                withLeftMarginRes(R.dimen.pixel_8dp)
                                wrappedView.run {
                                    setText(R.string.you_are_going_bang)
                                    setTextStyle(R.style.TextStyle4_White_Bold)
                                    // Text uses the theme's on-button color, which matches the
                                    // themed background set on the container below.
                                    setOverrideTextColor(this@EventInfoComposite.themeContext.textOnButtonColor)
                                }
                            }

                        composite.setLeftComponent(topBarLeftIcon)

                        rightIcon
                            .apply {
                                withRightMarginRes(R.dimen.pixel_8dp)
                            }.wrappedView.run {
                                setText(R.string.change_rsvp)
                                setTextStyle(R.style.TextStyle5_White_Alpha60)
                                setOverrideTextColor(this@EventInfoComposite.themeContext.textOnButtonColor.toDisabledColor())
                                // This listener is attached to the view itself rather than through
                                // the model's click handler; it opens the RSVP sheet.
                                setOnClickListener { runAction(ShowEventRsvpSheetAction(event)) }
                            }

                        (composite.setRightComponent(rightIcon)
                            .model
                            .setBackgroundFromTheme(model.themeContext)
                            .setThemeContext(model.themeContext) as HorizontalSplitContainerModel)
                            .setColumnWidth(311)
                            .setStyle(2)
                            .markDirty()
                    } else {
                        // The RSVP control appears when the user can still respond or already gave
                        // an answer other than NONE; otherwise the bar says RSVPs are closed.
                        if (event.canUserRsvp || event.response != RsvpResponse.NONE) {
                            rsvpComponent.apply {
                                // Does nothing without a postId. Users without a valid ticket get
                                // the RSVP sheet, and ticket holders get the ticket sheet, both
                                // tagged as a feed RSVP click.
                                setOnRsvpClickListener { _, _ ->
                                    event.postId?.let { postId ->
                                        if (!TicketUtils.userHasValidTicket(event)) {
                                            // Sheets are opened on the next frame rather than
                                            // inside the click callback.
                                            runActionOnNextFrame(
                                                ShowEventRsvpSheetAction(
                                                    event, true,
                                                    TrackingScopeClickType(
                                                        null, SCOPE_CLICK_POST_RSVP,
                                                        CLICK_SOURCE_FEED
                                                    )
                                                )
                                            )
                                        } else {
                                            runActionOnNextFrame(
                                                ShowEventTicketSheet(
                                                    postId,
                                                    TrackingScopeClickType(SCOPE_CLICK_POST_RSVP)
                                                        .apply { contentContentId = postId })
                                            )
                                        }
                                    }
                                }
                            }
                                .apply {
                                    // Copies the current card model into the RSVP component, so
                                    // its state follows the event on each populate.
                                    model.updateFromModel(this@EventInfoComposite.model.eventCardModel)
                                }.let {
                                    // The RSVP control fills the bar alone, with width code 3.
                                    splitContainer.setLeftComponentOnly(it)
                                        .model.setColumnWidth(3)
                                        .markDirty()
                                }
                        } else {
                            // Same single left component, but with closed text in grey and width
                            // code 4.
                            topBarLeftIcon.apply {
                                withHorizontalMarginsRes(R.dimen.pixel_8dp)
                                wrappedView.setText(R.string.rsvps_are_closed)
                                wrappedView.setTextStyle(R.style.TextStyle4_Grey4_Bold)
                            }.let {
                                splitContainer.setLeftComponentOnly(it)
                                    .model.setColumnWidth(4)
                                    .markDirty()
                            }
                        }
                    }
                } else {
                    // The card was cleared at the start of populate, so with RSVP off the top bar
                    // stays out of the card.
                    eventCard.removeChild(splitContainer)
                }
            }

            //*************************************************************************
            //bottom info area
            //*************************************************************************
            if (event.isSingleDay) {
                //start
                startDateLink.model.apply {
                    if (event.isRecurring) {
                        // Recurring events replace the calendar icon with previous and next
                        // arrows; other events reset to the calendar icon with no right icon.
                        setupRecurringArrows(this)
                    } else {
                        setLeftIconResId(R.drawable.calendar_24)
                        resetLeftIconColor()
                        clearRightIcon()
                    }
                    // A single day fits on one row, with the long date as title and start to end
                    // time as subtitle.
                    setTitle(event.eventStart.formatSmartDateLong())
                    setSubtitle(
                        "${event.eventStart.formatStandardTime()} - ${event.eventEnd.formatStandardTime(true)}"
                    )
                    setSubtitleAligment(0)
                }
                // endDateLink is attached only for multi-day events below.
                eventCard.addChild(startDateLink)

            } else {
                //start
                startDateLink.model.apply {
                    if (event.isRecurring) {
                        setupRecurringArrows(this)
                    } else {
                        setLeftIconResId(R.drawable.calendar_24)
                        resetLeftIconColor()
                        clearRightIcon()
                    }
                    // Multi-day events use two rows. The start row shows the medium date and start
                    // time; the end row shows the end date and time, with the subtitle aligned the
                    // other way.
                    setTitle(event.eventStart.formatSmartDateMedium())
                    setSubtitle(resolveString(R.string.time_at_to_template, event.eventStart.formatStandardTime()))
                    setSubtitleAligment(1)
                }

                //end
                val endComponent = endDateLink
                    .apply {
                        model.run {
                            setTitle(event.eventEnd.formatSmartDateMedium())
                            setSubtitle(this@EventInfoComposite.resolveString(R.string.time_at_template, event.eventEnd.formatStandardTime(true)))
                        }
                    }

                eventCard.addChild(startDateLink)
                eventCard.addChild(endComponent)
            }

            //recurrence rule
            if (event.isRecurring) {
                // The recurrence row shows the rule text, with its own repeat icon.
                recurrenceLink.apply {
                    model
                        .setLeftIconResId(R.drawable.repeat_24)
                        .setTitle(event.recurrenceRuleText)
                    eventCard.addChild(this)
                }
            }

            //location or external link
            if (event.isLocalEvent && event.hasLocation) {
                // Venue rows read eventLocationData positionally, and entry 0 must be a String.
                // Two entries add a subtitle, and three also add the indented extra line; with two
                // entries there is no extra line.
                eventCard.addChild(locationLink)
                locationLink.model
                    .setLeftIconLocation()
                    .setTitle(event.eventLocationData[0] as String)
                    .setOnClickHandler { runAction(OpenLocationMapAction(event)) }
                    .setPaintLeftIcon(true)

                if (event.eventLocationData.size > 1) {
                    locationLink.model.setSubtitle(event.eventLocationData[1] as String)
                }

                if (event.eventLocationData.size > 2) {
                    locationTextComponent.model.setText(event.eventLocationData[2] as String)
                    eventCard.addChild(locationTextComponent)
                }
            } else {
                // Covers every event that is not a local event with a location, local ones without
                // a location included. It shows the link name and subtitle, and a tap opens the
                // external link.
                locationLink.model.apply {
                    if (event.hasExternalEventCustomType) {
                        setLeftAvatarUrl(event.externalEventLinkIcon)
                    } else {
                        setLeftIconResId(event.internalEventIcon)
                        setPaintLeftIcon(event.shouldPaintEventTypeIcon)
                    }
                    setTitle(event.eventLinkName)
                    setSubtitle(event.externalEventLinkSubtitle)
                    setOnClickHandler {
                        runAction(
                            OpenExternalEventLinkAction(
                                event.externalEventLink,
                                event.eventLinkName
                            )
                        )
                    }
                }
                eventCard.addChild(locationLink)
            }

            //Button area
            calendarLinkComponent.model
                .setOnClickHandler { runAction(EventInfoCompositeActions.AddEventToCalendar(event)) }
            // The calendar link always takes the left of the bottom row; its handler adds the
            // event to the calendar.
            val bottomComposite = bottomSplitContainer.setLeftComponent(calendarLinkComponent)

            // A no-op is passed, so the action runs inside createPrimaryAction have no effect
            // here; only the title and click target are used.
            val primaryAction = createPrimaryAction(MNAction { })
            // A blank title leaves center null, so no meeting link is shown.
            if (primaryAction.title.isNotBlank()) {
                center = meetingLinkComponent
                meetingLinkComponent.model
                    .setText(primaryAction.title.get(this))
                    .setOnClickHandler { primaryAction.action.run() }
            }

            bottomComposite.setCenterComponent(center)
                .model.setColumnWidth(312)

            eventCard.addChild(bottomSplitContainer)

            // The see-all link on the right appears only for recurring events and opens the list
            // of instances.
            if (event.isRecurring) {
                repeatingSeeAllComponent.model
                    .setOnClickHandler { runAction(ShowRepeatingEventsAction(event)) }
                bottomSplitContainer.setRightComponent(repeatingSeeAllComponent)
            }
        } else {
            // Feed mode picks the top bar's right side first, because the left and center text
            // styles depend on whether a right component exists.
            if (event.rsvpEnabled && (event.canUserRsvp || event.hasUserRsvp())) {
                if (!event.hasStarted()) {
                    if (event.hasUserRsvp()) {
                        // An existing answer shows as an icon and label on the right; any response
                        // other than YES, MAYBE and NO leaves the icon unchanged.
                        right = rightIcon.apply {
                            when (event.response) {
                                RsvpResponse.YES -> {
                                    // Only a yes answer fills the right side with the theme's
                                    // button color; the text then uses the on-button color.
                                    splitContainer.model.customRightComponentBgColor = model.themeContext.buttonColor.get(this@EventInfoComposite)
                                    wrappedView.run {
                                        setIcon(R.drawable.check_circle_fill_16)
                                        setText(R.string.you_are_going_bang)
                                        // The style is chosen from the answer text just set, before the colors below,
                                        // since the style's own color would replace them.
                                        applyTextStyleForWidth(text, true)
                                        setColor(this@apply.model.themeContext.textOnButtonColor)
                                    }
                                }

                                RsvpResponse.MAYBE -> {
                                    wrappedView.run {
                                        setIcon(R.drawable.poll_question_circle_16)
                                        setText(R.string.maybe)
                                        applyTextStyleForWidth(text, true)
                                        // Maybe and not going keep neutral grey icon and text
                                        // colors, set after the style so they are not replaced.
                                        setIconColorRes(ifDarkLight(R.color.grey_5, R.color.semantic_placeholder))
                                        setOverrideTextColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
                                    }
                                }

                                RsvpResponse.NO -> {
                                    wrappedView.run {
                                        setIcon(R.drawable.close_circle_outline_16)
                                        setText(R.string.not_going)
                                        applyTextStyleForWidth(text, true)
                                        setIconColorRes(ifDarkLight(R.color.grey_5, R.color.semantic_placeholder))
                                        setOverrideTextColorRes(ifDarkLight(R.color.grey_4, R.color.semantic_placeholder))
                                    }
                                }

                                else -> {}
                            }
                        }

                        // Tapping the answer opens the event card sheet rather than the RSVP
                        // sheet.
                        rightIcon.model.setOnClickHandler { runAction(ShowEventCardSheetAction(event)) }
                    } else {
                        // No answer yet: the shared button becomes an RSVP button that opens the
                        // event sheet by id.
                        rsvpButton.setStyle(1051)
                        rsvpButton.model
                            .setTitle(R.string.rsvp)
                            .setOnClickHandler { runAction(ShowEventSheetAction(event.id)) }
                        right = rsvpButton
                    }
                } else {
                    // After the start, a join button appears only while the event has not ended
                    // and has an external link. Online events use join now, and local ones use the
                    // event info text; live chat opens the chat and all others open the link.
                    if (!event.hasEnded() && event.hasExternalEventLink) {
                        splitContainer.model.customRightComponentBgColor = model.themeContext.buttonColor.get(this)
                        rsvpButton.setStyle(123)
                        rsvpButton.model
                            .setTitle(if (!event.isLocalEvent) R.string.join_now else joinId)
                            .setOnClickHandler {
                                if (event.type == "live_chat") runAction(OpenChatSessionAction(event.post.id))
                                else runAction(OpenExternalEventLinkAction(event.externalEventLink, event.eventLinkName)) }
                        right = rsvpButton
                    } else {
                        // Started events without a join option show nothing on the right.
                        right = null
                    }
                }
            } else {
                right = null
            }

            // Must come before the text styling below, which checks splitContainer.rightComponent
            // to decide how much width the text has.
            splitContainer.setRightComponent(right)

            // The left shows a repeat or calendar icon with the date: the medium start date for
            // one day, or a start to end range otherwise.
            topBarLeftIcon.wrappedView.apply {
                setIcon(
                    if (event.isRecurring) {
                        R.drawable.repeat_16
                    } else {
                        R.drawable.calendar_16
                    }
                )
                val dateText = if (event.isSingleDay) {
                    event.eventStart.formatSmartDateMedium()
                } else {
                    resolveString(
                        R.string.date_x_to_x_template,
                        event.eventStart.formatSmartDateMedium(),
                        event.eventEnd.formatSmartDateMedium()
                    )
                }
                text = dateText

                // The style is picked before the colors are set, so the colors set below are kept.
                applyTextStyleForWidth(dateText, splitContainer.rightComponent != null)

                setIconColorRes(
                    ifDarkLight(
                        R.color.grey_5,
                        R.color.semantic_placeholder
                    )
                )

                setOverrideTextColorRes(
                    ifDarkLight(
                        R.color.grey_1,
                        R.color.semantic_placeholder
                    )
                )
            }

            splitContainer.setLeftComponent(topBarLeftIcon)

            centerIcon.apply {
                // Custom link types show their own icon untinted; built-in types tint the icon
                // only when shouldPaintEventTypeIcon is set.
                if (event.hasExternalEventCustomType) {
                    wrappedView.setIcon(event.externalEventLinkIcon)
                    wrappedView.clearIconColor()
                } else {
                    wrappedView.setIcon(event.internalEventIcon)
                    if (event.shouldPaintEventTypeIcon) {
                        wrappedView.setIconColorRes(
                            ifDarkLight(
                                R.color.grey_5,
                                R.color.semantic_placeholder
                            )
                        )
                    } else {
                        wrappedView.clearIconColor()
                    }
                }
                val eventLinkName = event.eventLinkName
                wrappedView.text = eventLinkName

                wrappedView.applyTextStyleForWidth(eventLinkName, splitContainer.rightComponent != null)
            }
                .let {
                    // Width code 300 when a right component exists, otherwise 1, so the date and
                    // link text share the bar accordingly.
                    splitContainer.setCenterComponent(it)
                        .model.setStyle(1)
                        .setColumnWidth(
                            if (splitContainer.rightComponent != null) 300
                            else 1
                        )
                }

            // In the feed the card holds only this top bar.
            eventCard.addChild(splitContainer)
        }
    }

    override fun onRenderLayout() {}

    /**
     * Adds 16dp side margins, plus 16dp top margin on request, and returns the same component so
     * calls can chain on its own type; withHorizontalMarginsRes returns a less specific type,
     * hence the unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <C : BaseComponent<*, *>> applyDefaultSpacing(component: C, hasTopSpacing: Boolean = false): C {
        if (hasTopSpacing) {
            component.withTopMarginRes(R.dimen.pixel_16dp)
        }
        return component.withHorizontalMarginsRes(R.dimen.pixel_16dp) as C
    }

    /**
     * Turns a date link's icons into previous and next arrows. Each arrow is colored by whether
     * that instance exists, and its tap re-checks this before opening it.
     */
    private fun setupRecurringArrows(linkModel: LinkModel) {
        linkModel.apply {
            // Handlers read the event when tapped, so they follow the model's current event.
            setLeftIconClickListener {
                if (event.hasPreviousInstance) {
                    runAction(OpenPreviousRepeatingEventsAction(event))
                }
            }

            setRightIconClickListener {
                if (event.hasNextInstance) {
                    runAction(OpenNextRepeatingEventsAction(event))
                }
            }

            setLeftIconArrowTipBackward()
            // An available arrow uses grey_5 and an unavailable one grey_7; in the other theme
            // both use the placeholder color, so only one theme shows the difference.
            setLeftIconColor(
                if (event.hasPreviousInstance) {
                    ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)
                } else {
                    ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
                }
            )
            setRightIconArrowTipForward()
            setRightIconColor(
                if (event.hasNextInstance) {
                    ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)
                } else {
                    ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
                }
            )
        }
    }

    /**
     * Measures the text in the regular style and drops to the smaller style when it exceeds the
     * width available to one column. The bar's inner width is split into three columns with a
     * right component and two without, minus 8dp padding on each side.
     */
    private fun IconWithTextView.applyTextStyleForWidth(text: String, hasRightComponent: Boolean) {
        // With a 1080 px screen, 48 px for 16dp and 24 px for 8dp: (1080 - 96) / 3 - 48 = 280 px,
        // or 492 - 48 = 444 px with no right component. Division binds before the subtraction.
        val maxChars = (Config.getScreenWidth() - resolveDimen(R.dimen.pixel_16dp) * 2).toFloat() / (if (hasRightComponent) 3 else 2) - resolveDimen(R.dimen.pixel_8dp) * 2
        val height = measureTextForStyle(text, R.style.TextStyle4_Black_Regular_Center)
        if (height > maxChars) {
            setTextStyle(R.style.TextStyle6_Black_Regular_Center)
        } else {
            setTextStyle(R.style.TextStyle4_Black_Regular_Center)
        }
    }

    /**
     * Read from the model on every access, so click lambdas see the event current at tap time, not
     * at populate time.
     */
    internal val event: Event get() = model.eventCardModel.event

    /**
     * Returns the bottom row's link title and click target. The action argument is run directly in
     * several branches during this call, and is also wrapped into some click targets. A blank
     * title tells the caller to hide the link.
     */
    internal fun createPrimaryAction(action: MNAction): ActionWithTitle {
        // Stays empty when no case supplies a title, for example for restricted events without a
        // yes answer, or local events with neither link nor location.
        var actionTitle = ""

        // used when there is nothing specific to open
        var clickAction = MNAction { action.run() }

        when {
            // Restricted events the user has not accepted get no title and the default click.
            event.isRestricted && !event.isRsvpYes -> {
                action.run()
            }
            event.isLocalEvent -> {
                when {
                    // A location without a link returns at once with directions, so the event pass
                    // check below never applies to it.
                    !event.hasExternalEventLink && event.hasLocation -> {
                        val title = resolveString(R.string.get_directions)
                        val clickAction = MNAction { runAction(OpenLocationMapAction(event)) }
                        action.run()
                        return ActionWithTitle(title, clickAction)
                    }
                    // A local event with a link shows the event info title and opens the link,
                    // unless the check below replaces the click.
                    event.hasExternalEventLink -> {
                        actionTitle = resolveString(R.string.event_info)
                        clickAction = MNAction {
                            runAction(OpenExternalEventLinkAction(event.externalEventLink, event.eventLinkName))
                        }
                    }
                }
            }
            // Live chat also returns early, going to the chat by post id.
            event.type == "live_chat" -> {
                val title = resolveString(R.string.go_to_chat)
                val clickAction = MNAction { runAction(EventInfoCompositeActions.OpenChat(event.post.id)) }
                action.run()
                return ActionWithTitle(title, clickAction)
            }
            // Zoom gets its own title and opens the meeting.
            event.isZoomType -> {
                actionTitle = resolveString(R.string.zoom_link)
                clickAction = MNAction { runAction(OpenZoomMeeting(event)) }
                action.run()
            }
            // Custom meeting, webinar or live video types show the link name in a template and
            // open the location.
            event.type.isEqualAny("online_meeting", "webinar", "live_video") && event.hasExternalEventCustomType -> {
                actionTitle = viewContext.resolveString(R.string.custom_meeting_link_template, event.eventLinkName)
                clickAction = MNAction { runAction(EventInfoCompositeActions.OpenLocation(event)) }
                action.run()
            }
            // Any other event with a link shows video link for live video and meeting link
            // otherwise; here the action is not run, only passed to the warning action.
            event.hasExternalEventLink -> {
                val titleId = if (event.type == "live_video") R.string.video_link else R.string.meeting_link
                actionTitle = resolveString(titleId)
                clickAction = MNAction { runAction(OpenExternalEventWarningAction(event, action)) }
            }
            else -> {
                // Nothing matched: no title, default click.
                action.run()
            }
        }

        // Without an event pass but with a link, the click is replaced for every branch that
        // reached here, keeping their title. For example, an unrestricted custom webinar keeps its
        // template title but opens OpenExternalLink(event, action). Restricted events without a
        // yes answer keep their click and run the action instead.
        if (!event.hasEventPass && event.hasExternalEventLink) {
            if (event.isRestricted && !event.isRsvpYes) {
                action.run()
            } else {
                clickAction = MNAction { runAction(EventInfoCompositeActions.OpenExternalLink(event, action)) }
            }
        }

        return ActionWithTitle(actionTitle, clickAction)
    }

    companion object

}
