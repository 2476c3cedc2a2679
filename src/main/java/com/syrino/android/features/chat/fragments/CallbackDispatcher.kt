/*
 * Runs one of several deferred callbacks chosen by an integer case index, casting the captured
 * receiver and extra values to the types that case expects. Case 0 updates a chat typing model,
 * case 1 runs a pending action and preloads a draft's asset, case 2 refetches flex space
 * collections, case 3 rebuilds a profile screen from a loaded person, and every other index
 * handles a completed member block. The object holds only the index and two untyped references.
 * Each index must be paired with a receiver and extra of the matching types, or the casts throw
 * ClassCastException when the callback runs.
 */
package com.syrino.android.features.chat.fragments

import app.actions.MultiAction
import app.callbacks2.ActionConsumer
import app.dispatch3.SuccessDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.json.doIfValid
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.midetec.presenters.network.pusher.events.FlexSpacePusherEventListener
import com.syrino.android.features.profile.components.button.style.ShowSimilaritiesButtonStyle
import com.syrino.android.features.profile.screens.BaseProfileFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.ReferredByBadgeAction
import com.syrino.android.features.profile.screens.ShowMemberOptionsAction
import com.syrino.android.features.profile.screens.ShowSimilaritiesClickHandler
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.views.IconWithTextView
import app.network.consumers.NetworkResultConsumer
import app.actions7.MultiEventConsumer
import app.dispatch.BiConsumerRouter
import app.dispatch.MiscEventConsumer
import app.dispatch11.BoundAction
import app.dispatch11.ConsumerDispatch
import app.dispatch11.TaggedConsumer
import app.dispatch11.UiDispatchAction
import app.callbacks8.MultiConsumer
import app.listeners.DispatchingConsumer
import app.listeners.TargetedConsumer
import timber.log.Timber
import java.io.Serializable

/**
 * Runs one of several deferred actions, selected by [caseIndex], on the captured [receiver] and [extra].
 */
class CallbackDispatcher(
    val caseIndex: Int,
    val receiver: Any?,
    val extra: Any?
) : MNAction, Serializable {
    @Throws(Exception::class)
    override fun runThrows() {
        when (caseIndex) {
            0 -> {
                // Case 0 expects a ChatTypingModel receiver and a TypingEventData extra; a
                // receiver or extra of any other type fails here, before the model is touched.
                val model = receiver as ChatTypingModel
                val data = extra as TypingEventData
                val companion = BaseConversationDetailFragment.Companion
                // The user is removed before anyUsersTyping is read, so the toggle sees the
                // updated set. With two typers and one removed, false is passed to toggleGone;
                // with the last one removed, true is passed. markDirty runs only after both
                // changes.
                model.removeTypingUser(data.user)
                model.toggleGone(!model.anyUsersTyping)
                model.markDirty()
            }
            1 -> {
                // Case 1 expects the wrapped MNAction as receiver and the DraftQuickPost as extra.
                val action = receiver as MNAction
                val draft = extra as DraftQuickPost
                val companion = DraftQuickPost.Companion
                Timber.d("Pending Asset Uploaded!")
                // The wrapped action runs before the preload, so if it throws, the draft's asset
                // image is never preloaded.
                action.run()
                RemoteAsset.preloadImage(draft.newAsset.assetUrl)
            }
            2 -> {
                // Case 2 expects the listener as receiver and the FlexSpace as extra. It passes a
                // MultiAction built from the same listener and space into the fetch, alongside a
                // MiscEventConsumer.
                val listener = receiver as FlexSpacePusherEventListener
                val space = extra as FlexSpace
                // The fetch goes through the listener's own network object and receives
                // MBApplication.mainActivity as its first argument.
                listener.network.fetchFlexSpaceCollections(
                    MBApplication.mainActivity, MultiAction(2, listener, space), MiscEventConsumer(
                        1
                    )
                )
            }
            3 -> {
                // Case 3 expects a ProfileFragment receiver and a Person extra, and builds the
                // whole profile body in display order.
                val fragment = receiver as ProfileFragment
                val person = extra as Person
                val companion = ProfileFragment.Companion
                // The person is stored on the fragment first because every later step reads
                // fragment.person rather than the local value.
                fragment.person = person
                // The placeholder and the main container are cleared before any component below is
                // appended.
                fragment.removeSpinnerPlaceholder()
                fragment.clearMainContainer()
                // The options icon, with a debounced handler, is added only when the profile
                // belongs to someone other than the current user.
                if (!fragment.person.isCurrentUser) {
                    fragment.setTitlePrimaryRightIcon(
                        R.drawable.more_24, MNDebouncer().debouncedConsumer(
                            ShowMemberOptionsAction(fragment)
                        )
                    )
                }
                // The non-null assertion on backgroundImage relies on hasBackgroundBitmap having
                // returned true.
                if (fragment.person.hasBackgroundBitmap()) {
                    fragment.setBackgroundImage(fragment.person.backgroundImage!!)
                }
                val avatarUrl = fragment.person.avatarUrl
                // For the current user's own profile this is false, and short-circuiting means
                // User.current() is never asked about following oneself.
                val isFollowedByCurrentUser =
                    !fragment.person.isCurrentUser && User.current()
                        .hasFollowedMember(fragment.person.id)
                (fragment.addAvatar(
                    avatarUrl,
                    isFollowedByCurrentUser
                ).model as StackedAvatarModel).setOnClickHandler(
                    ConsumerDispatch(
                        fragment,
                        12
                    )
                )
                // The full name is always shown, directly after the avatar.
                fragment.addText(fragment.person.fullName, TextStyle.TEXT_STYLE_2_WHITE_BOLD, 1)
                // The segment title line needs both the SEGMENTS flag and a title that is not
                // blank. A title made only of spaces counts as blank and is skipped.
                if (Network.current()
                        .isFeatureFlagEnabled(FeatureFlag.SEGMENTS) && !fragment.person.segmentTitle.isBlank()
                ) {
                    fragment.addText(
                        fragment.person.segmentTitle,
                        TextStyle.TEXT_STYLE_4_WHITE_BOLD_CAPS,
                        1
                    ).withTopMarginRes(
                        R.dimen.pixel_10dp
                    )
                }
                // Own profile gets an edit button; any other member's profile gets the optional
                // similarities card, the fragment's container and the follow and chat buttons.
                if (fragment.person.isCurrentUser) {
                    val consumer = TargetedConsumer(fragment, 16)
                    val component = LegacyButtonComponent.create(R.string.edit_profile, 124)
                    // The click listener is built from both the targeted consumer and the button
                    // component itself.
                    component.setOnClickListener(SuccessDispatcher(consumer, component))
                    component.withTopMarginRes(R.dimen.pixel_28dp)
                    component.withDefaultHorizontalMargins()
                    fragment.addMainContainerComponent(component)
                } else {
                    // The similarities card, its icon row, preview text and button are added only
                    // when MEMBER_PROFILE_SIMILARITIES is enabled.
                    if (Network.current()
                            .isFeatureFlagEnabled(FeatureFlag.MEMBER_PROFILE_SIMILARITIES)
                    ) {
                        // The card has toggleGone called on it before it is added. It is later
                        // handed to ShowSimilaritiesClickHandler, which is how the click reaches
                        // it.
                        val match = ContainerComponent.createCard()
                        match.model.setWhiteAlpha15Color()
                        match.model.toggleGone()
                        match.withPaddingRes(R.dimen.pixel_16dp)
                        match.setAsFullWidth()
                        fragment.addMainContainerComponent(match)
                        match.withTopMarginRes(R.dimen.pixel_24dp)
                        // The icon row wraps an IconWithTextView in a ViewComponent. Each setter
                        // below casts wrappedView back to IconWithTextView, so the wrapped view
                        // must stay of that type.
                        val icon = ViewComponent(
                            IconWithTextView(
                                fragment.requireContext()
                            )
                        )
                        (icon.wrappedView as IconWithTextView).setIconSize(
                            16
                        )
                        (icon.wrappedView as IconWithTextView).setIcon(
                            R.drawable.ai_16
                        )
                        (icon.wrappedView as IconWithTextView).setIconColor(
                            ifDarkLight(
                                MNColor.white, MNColor.semantic_placeholder
                            )
                        )
                        (icon.wrappedView as IconWithTextView).setText(
                            MNString.fromStringRes(
                                R.string.your_similarities,
                                fragment.member.firstName
                            )
                        )
                        (icon.wrappedView as IconWithTextView).setTextIconMarginRes(
                            R.dimen.pixel_10dp
                        )
                        (icon.wrappedView as IconWithTextView).textPosition = (
                            1
                        )
                        (icon.wrappedView as IconWithTextView).setTextStyle(
                            R.style.TextStyle2_White_Regular
                        )
                        (icon.wrappedView as IconWithTextView).setOverrideTextColor(
                            ifDarkLight(
                                MNColor.white, MNColor.semantic_placeholder
                            )
                        )
                        icon.withBottomMarginRes(R.dimen.pixel_16dp)
                        match.addChild(icon)
                        // The preview text starts from an empty TextModel with only a style set;
                        // it is passed to the click handler together with the card.
                        val previewText = TextComponent(TextModel())
                        previewText.model.setStyle(TextStyle.TEXT_STYLE_4_WHITE_REGULAR)
                        match.addChild(previewText)
                        val showSimilaritiesModel = ButtonModel()
                        showSimilaritiesModel.componentStyle = ShowSimilaritiesButtonStyle()
                        showSimilaritiesModel.iconResId = R.drawable.ai_16
                        showSimilaritiesModel.buttonText = (
                            MNString.fromStringRes(
                                R.string.show_similarities
                            )
                        )
                        showSimilaritiesModel.horizontalAnchor = HorizontalAlignment.CENTER
                        showSimilaritiesModel.setWrapContentWidth()
                        // The debounced handler receives the button model, the fragment, the
                        // preview text and the card, so one click can reach all four.
                        showSimilaritiesModel.setOnClickHandler(
                            MNDebouncer().debouncedConsumer(
                                ShowSimilaritiesClickHandler(
                                    showSimilaritiesModel,
                                    fragment,
                                    previewText,
                                    match
                                )
                            )
                        )
                        val showSimilaritiesComponent =
                            ButtonComponent(showSimilaritiesModel)
                        showSimilaritiesComponent.withTopMarginRes(R.dimen.pixel_32dp)
                        showSimilaritiesComponent.withHorizontalPaddingRes(R.dimen.pixel_8dp)
                        fragment.addMainContainerComponent(showSimilaritiesComponent)
                    }
                    // The fragment's container is added after the similarities button, so it
                    // appears below it when the flag is on.
                    fragment.addMainContainerComponent(fragment.container)
                    fragment.addFollowAndChatButtons()
                }
                // A non-blank mini bio is shown as text. Otherwise an add-bio prompt appears only
                // on the user's own profile, and only when the network is not SSO or its SSO mini
                // bio is not locked. On an SSO network with a locked mini bio, no prompt is shown.
                if (!fragment.person.miniBio.isBlank()) {
                    fragment.addText(fragment.person.miniBio, TextStyle.TEXT_STYLE_3_WHITE_REGULAR, 1)
                        .withTopMarginRes(R.dimen.pixel_32dp)
                } else if (fragment.person.isCurrentUser
                    && (!Network.current().isSSO || !Network.current().isSSOMiniBioLocked)
                ) {
                    fragment.addLargePrompt(
                        R.drawable.add_32, R.string.add_bio, BoundAction(
                            fragment, 10
                        )
                    )
                }
                // Collects the profile badges in order: the ambassador badge first, if one is
                // created, then the person's simple badge.
                val profileBadges: MutableList<BadgeModel> = java.util.ArrayList()
                val ambassadorBadge =
                    BadgeModel.createAmbassadorBadge(fragment.person)
                if (ambassadorBadge != null) {
                    profileBadges.add(ambassadorBadge)
                }
                // The simple badge uses the network theme's button colors and is added only when
                // the person's badge text is not blank.
                if (!fragment.person.badge.isBlank()) {
                    profileBadges.add(
                        BadgeModel.createSimpleBadge(
                            MNString.fromString(
                                fragment.person.badge
                            ), Network.current().theme.buttonColor,
                            Network.current().theme.textOnButtonColor,
                            false,
                            4
                        )
                    )
                }
                // The badges group appears only if at least one badge was collected.
                // AmbassadorBadgeHandler receives ambassadorBadge even when that value is null.
                if (!profileBadges.isEmpty()) {
                    fragment.addBadgeGroup(
                        R.string.badges,
                        profileBadges.toTypedArray<BadgeModel>(),
                        AmbassadorBadgeHandler(
                            ambassadorBadge, 7
                        )
                    )
                }
                // The activity group is always added, with a single "see more" badge.
                fragment.addBadgeGroup(
                    R.string.activity,
                    arrayOf<BadgeModel>(
                        BadgeModel.createProfileButtonBadge(
                            text = MNString.fromStringRes(
                                R.string.see_more
                            )
                        )
                    ),
                    NetworkResultConsumer<BadgeModel>(
                        4, UiCallbackAction(fragment, 10)
                    )
                )
                // Segment badges need the SEGMENTS flag. A customized segment yields a badge with
                // its title. On the user's own profile with no such badge, an add badge is used
                // instead. Another member without a customized segment gets no segment group at
                // all.
                if (Network.current()
                        .isFeatureFlagEnabled(FeatureFlag.SEGMENTS)
                ) {
                    val segmentBadges: MutableList<BadgeModel> =
                        java.util.ArrayList()
                    if (fragment.person.hasCustomizedSegment()) {
                        segmentBadges.add(
                            BadgeModel.createProfileButtonBadge(
                                text = MNString.fromString(
                                    fragment.person.segmentTitle
                                )
                            )
                        )
                    }
                    if (fragment.person.isCurrentUser && segmentBadges.isEmpty()) {
                        segmentBadges.add(
                            BadgeModel.createProfileButtonBadge(
                                R.drawable.add_24, iconColor = BaseProfileFragment.SMALL_ICON_COLOR
                            )
                        )
                    }
                    if (!segmentBadges.isEmpty()) {
                        fragment.addBadgeGroup(
                            Network.current().segmentSiloName,
                            segmentBadges.toTypedArray<BadgeModel>(),
                            MultiEventConsumer(
                                fragment, 10
                            )
                        )
                    }
                }
                // The location group needs the LOCATION flag and a location that is not blank. A
                // guessed location uses the question icon and is followed by an explanatory text
                // line; a known location uses the filled location icon.
                if (Network.current()
                        .isFeatureFlagEnabled(FeatureFlag.LOCATION) && !fragment.person.location.isBlank()
                ) {
                    fragment.addBadgeGroup(
                        R.string.location,
                        if (fragment.person.isLocationGuessed) BadgeModel.createProfileButtonBadge(
                            R.drawable.poll_question_circle_16,
                            MNString.fromString(
                                fragment.person.location
                            ),
                            iconColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
                        ) else BadgeModel.createProfileButtonBadge(
                            R.drawable.location_fill_16,
                            MNString.fromString(
                                fragment.person.location
                            ),
                            iconColor = ifDarkLight(MNColor.color_5, MNColor.semantic_placeholder)
                        ),
                        ActionConsumer(fragment, 12)
                    )
                    if (fragment.person.isLocationGuessed) {
                        fragment.addText(
                            R.string.guessed_location_info,
                            TextStyle.TEXT_STYLE_4_WHITE_ALPHA_50_REGULAR
                        )
                    }
                }
                // Follow counts are shown when either count is positive. For example, 0 followers
                // and 3 following still shows the row, while 0 and 0 hides it.
                if (fragment.person.followers > 0 || fragment.person.following > 0) {
                    fragment.addFollowCounts(
                        fragment.person.followers,
                        fragment.person.following,
                        TaggedConsumer(
                            fragment,
                            13
                        ),
                        MultiConsumer(fragment, 9),
                        BiConsumerRouter(fragment, 2)
                    )
                }
                // The referred-by badge step is handed to doIfValid with the referring user rather
                // than being called directly.
                doIfValid(
                    fragment.person.referredByUser,
                    ReferredByBadgeAction(fragment)
                )
                // Referred members and personal links are added on every profile; the person's
                // lists and id are passed through unchanged.
                fragment.addReferredMembers(
                    fragment.person.referredMembersList,
                    fragment.person.id
                )
                fragment.addPersonalLinks(
                    fragment.person.personalLinksList,
                    fragment.person.isCurrentUser, false
                )
                // Adds one flex space badge group per mideTecMap entry, in the map's iteration
                // order. Each group's title is looked up from the entry key through the current
                // network.
                for (entry in fragment.person.mideTecMap.entries) {
                    fragment.addFlexSpaceBadgeGroup(
                        Network.current().getFlexSpaceCollectionName(entry.key).toMNString(),
                        entry.value,
                        DispatchingConsumer(fragment, 11)
                    )
                }
                // A non-blank introduction is shown under the About me title. Otherwise, on the
                // user's own profile, the title is shown with an add prompt; for other members the
                // section is left out.
                if (!fragment.person.introduction.isBlank()) {
                    fragment.addTitledText(R.string.about_me, fragment.person.introduction)
                } else if (fragment.person.isCurrentUser) {
                    fragment.addSectionTitle(R.string.about_me)
                    fragment.addLargePrompt(
                        R.drawable.add_32, R.string.add_about_me, UiDispatchAction(
                            fragment, 13
                        )
                    )
                }
                // Events and the spacer come last. renderAndPopulate runs only after every
                // component has been appended.
                fragment.addEvents(fragment.person.eventsList, UiCallbackAction(fragment, 10))
                fragment.addSpacer()
                fragment.renderAndPopulate()
            }
            else -> {
                // The else branch expects a Person receiver and a nullable MNConsumer extra. A
                // null extra passes the cast.
                val person = receiver as Person
                val consumer = extra as MNConsumer<Any?>?
                LoadingDialog.close()
                Feed.markAllStale()
                ToastUtil.showNeutral(
                    MNString.fromStringRes(
                        R.string.you_have_blocked_member_template, person.firstName
                    )
                )
                // The optional consumer is invoked last, with the "BLOCK" value, through
                // MNCallback.safeInvoke rather than being called directly.
                MNCallback.safeInvoke(consumer, "BLOCK")
            }
        }
    }
}
