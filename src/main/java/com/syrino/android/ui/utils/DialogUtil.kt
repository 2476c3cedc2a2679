/*
 * Builds and shows the app's small modal dialogs and action menus: errors, confirmations, info
 * boxes, media pickers and the more-menus for posts, comments, members, conversations and spaces.
 * Most functions follow one path: create a SmallDialogBuilder, sometimes around an explicit
 * SmallDialog kept so the code can attach dismiss listeners or dismiss it itself, add a title,
 * subtitle, gutter buttons or action rows chosen from Network.current(), User.current() and the
 * passed models, then call show(). Nothing is returned; results go back only through the MNAction
 * and MNConsumer callbacks the caller passes in. Where a caller must hear about a plain dismissal,
 * a captured flag or AtomicInteger lets the dismiss listener tell a close that followed a row tap
 * from one that did not. Several menus build further menus at tap time, such as More rows opening
 * a second menu and the report-reason and report-confirm dialogs leading to each other.
 */
package com.syrino.android.ui.utils

import app.actions10.EditPostAction
import app.actions10.HidePostDialogAction
import app.actions10.ReportPostDialogAction
import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import com.syrino.android.R
import app.async.tasks.ChainAdvanceAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.feed.screens.PostDeleteAction
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.MediaType
import com.syrino.android.data.constants.MimeType
import com.syrino.android.data.constants.RepeatEventAction
import com.syrino.android.data.constants.TitleStyle
import com.syrino.android.data.json.MemberThinData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.webui.JSConfirmDialogData
import com.syrino.android.data.json.webui.JSMenuItemData
import com.syrino.android.data.json.webui.JSMultiItemMenuData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.midetec.api.GreenRoom
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.dialogs.SmallDialog
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

object DialogUtil
{
    // Wraps the raw text in an MNString and hands it to the MNString overload, so an empty
    // message, which is the default, ends up showing the generic try-again-later subtitle rather
    // than an empty line.
    @JvmStatic
    @JvmOverloads
    fun showError(message: String = "", onDismissed: MNAction? = null)
    {
        showError(MNString.fromString(message), onDismissed)
    }

    // Resolves nothing itself; the resource id is wrapped with MNString.fromStringRes and passed
    // to the MNString overload, which owns the dialog and the dismiss wiring.
    @JvmStatic
    @JvmOverloads
    fun showError(@StringRes stringResId: Int, onDismiss: MNAction? = null)
    {
        showError(MNString.fromStringRes(stringResId), onDismiss)
    }

    // Shows the server's message as the error subtitle. When the message is null or blank no
    // dialog appears at all, but onDismiss is still invoked at once so a caller that continues its
    // flow from onDismiss is not left waiting.
    @JvmStatic
    @JvmOverloads
    fun showError(error: CommandError, onDismiss: MNAction? = null)
    {
        if (error.message.isNullOrBlank())
        {
            MNCallback.safeInvoke(onDismiss)
            return
        }
        // The non-null assertion holds because the blank check above returned for a null message.
        showError(error.message!!, onDismiss)
    }

    // Registers the dismiss listener on the SmallDialog before wrapping it in the builder, so
    // onDismissed runs when the dialog goes away rather than being tied to the Okay gutter;
    // MNCallback.safeInvoke is handed the nullable action as it is.
    @JvmStatic
    @JvmOverloads
    fun showError(message: MNString, onDismissed: MNAction? = null)
    {
        val dialog = SmallDialog()
        dialog.addOnDismissListener { MNCallback.safeInvoke(onDismissed) }
        SmallDialog.SmallDialogBuilder(dialog)
            .withGutter(ActionWithTitle(R.string.okay))
            .withTitle(R.string.something_went_wrong)
            .withSubtitle(if (message.isNotBlank()) message
                          else MNString.fromStringRes(R.string.error_try_again_later))
            .show()
    }

    // Chooses the dialog from error.status: status 402 goes to the host limit dialog with its
    // upgrade path, status 422 shows the member limit title with the server message, and any other
    // status shows the generic error unless suppressDefaultError is set. Because the function has
    // no JvmOverloads, Java callers must pass all four arguments.
    @JvmStatic
    fun showBoostContextualError(error: CommandError,
                                 suppressDefaultError: Boolean = false,
                                 onDismiss: MNAction? = null,
                                 onPreUpgradeNavigation: MNResult<Boolean>? = null)
    {
        when (error.status)
        {
            402 -> showBoostReachedLimitToHost(
                error,
                onDismiss,
                onPreUpgradeNavigation
            )
            // The 422 dialog is built here rather than through showError so it can carry its own
            // title while still running onDismiss through the dismiss listener.
            422 -> {
                val dialog = SmallDialog()
                dialog.addOnDismissListener { MNCallback.safeInvoke(onDismiss) }
                SmallDialog.SmallDialogBuilder(dialog)
                    .withTitle(R.string.error_boost_limit_member)
                    .withSubtitle(error.message)
                    .withGutter(ActionWithTitle(R.string.okay))
                    .show()
            }
            else -> {
                // With suppression on, no dialog is shown but onDismiss still runs directly, so
                // the caller's continuation happens in every branch.
                if (!suppressDefaultError) showError(error, onDismiss)
                else onDismiss?.run()
            }
        }
    }

    // Unlike the 422 case, the server message becomes the title here and the fixed explanation
    // becomes the subtitle.
    @JvmStatic
    fun showBoostReachedLimitForMemberJoin(error: CommandError,
                                           onDismiss: MNAction? = null)
    {
        val dialog = SmallDialog()
        dialog.addOnDismissListener { MNCallback.safeInvoke(onDismiss) }
        SmallDialog.SmallDialogBuilder(dialog)
            .withTitle(error.message)
            .withSubtitle(R.string.error_boost_limit_live_member_join_message)
            .withGutter(ActionWithTitle(R.string.okay))
            .show()
    }

    // The second gutter's label depends on whether the current network can upgrade its billing
    // plan, but either label runs the same action, which may open the upgrade plan screen.
    fun showBoostReachedLimitToHost(error: CommandError,
                                    onDismiss: MNAction? = null,
                                    onPreUpgradeNavigation: MNResult<Boolean>? = null)
    {
        val dialog = SmallDialog()
        dialog.addOnDismissListener { MNCallback.safeInvoke(onDismiss) }
        SmallDialog.SmallDialogBuilder(dialog)
            .withTitle(R.string.error_boost_limit_host)
            .withSubtitle(error.message)
            .withGutters(
                ActionWithTitle(R.string.close),
                ActionWithTitle((if (Network.current().canUpgradeBillingPlan) R.string.upgrade
                                else R.string.host_help),
                                MNAction {
                                    // Navigation happens unless the pre-navigation hook returns
                                    // false: a null hook makes the comparison null != false, which
                                    // is true, so it navigates; a hook returning true navigates; a
                                    // hook returning false lets the caller cancel the upgrade
                                    // screen.
                                    if (onPreUpgradeNavigation?.run() != false) {
                                        FragmentNavigator.showUpgradePlan()
                                    }
                                })
        ).show()
    }

    // Builds the menu for the all-members conversation: a mute or unmute row only when the
    // conversation-muting feature flag is on, and the notification settings row in every case.
    @JvmStatic
    fun showAllMemberChatConversationMoreMenu(conversationId: Long,
                                              isMuted: Boolean,
                                              onSelectionTapped: MNConsumer<String?>)
    {
        // The flag is read once at build time; changing it while the menu is open does not add or
        // remove the row.
        val showMuteAction = Network.current().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)

        val builder = SmallDialog.SmallDialogBuilder()
        if (showMuteAction) {
            // addMuteConversationAction adds nothing for a negative conversationId, so the flag
            // alone does not guarantee a mute row.
            addMuteConversationAction(conversationId, isMuted, builder, onSelectionTapped)
        }
        builder.addAction(ActionWithTitle(R.string.notification_settings, MNAction { FragmentNavigator.showNotificationSettings() }))
        builder.withCancelIfGutterEmpty(true)
        builder.show()
    }

    // Builds the one-to-one conversation menu in a fixed order: follow or unfollow, then mute and
    // archive when the conversation exists and is not empty, then a More row with block and
    // report, then notification settings. If the conversation cannot be found, only follow, More
    // and notification settings appear.
    @JvmStatic
    fun showPairConversationMoreMenu(person: Person,
                                     conversationId: Long,
                                     isMuted: Boolean,
                                     onSelectionTapped: MNConsumer<String?>)
    {
        val builder = SmallDialog.SmallDialogBuilder()
        val conversation: Conversation? = Conversations.findConversationById(conversationId)
        val showMuteAction = Network.current().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)
        // Mute and archive both depend on this; a conversation that is missing from Conversations
        // or is empty gets neither row.
        val showConversationActions = conversation != null && !conversation.isEmpty

        addFollowMemberAction(person, builder, onSelectionTapped)
        if (showConversationActions) {
            if (showMuteAction) {
                addMuteConversationAction(conversationId, isMuted, builder, onSelectionTapped)
            }
            // Archiving requires a non-negative id, the same rule addMuteConversationAction
            // applies to the mute row.
            if (conversationId >= 0) {
                builder.addAction(ActionWithTitle(R.string.archive_conversation, MNAction {
                    // The caller is told "archive" only when archiveConversation calls back, not
                    // at the moment of the tap.
                    Conversations.archiveConversation(conversationId) { onSelectionTapped.accept("archive") }
                }))
            }
        }
        // The second menu is built only when More is tapped, so the block or unblock label
        // reflects the blacklist state at tap time rather than when the first menu opened.
        builder.addAction(ActionWithTitle(R.string.more_down_arrow, MNAction {
            val moreBuilder = SmallDialog.SmallDialogBuilder()
            addBlockMemberAction(person, moreBuilder, onSelectionTapped)
            // The conversation id is passed in the related-post slot of the report, with
            // "Conversation" as the target type so the report carries what it refers to.
            addReportMemberAction(moreBuilder, person, conversationId, "Conversation")
            moreBuilder.show()
        }))
        builder.addAction(ActionWithTitle(R.string.notification_settings, MNAction { FragmentNavigator.showNotificationSettings() }))
        builder.withCancelIfGutterEmpty(true)
        builder.show()
    }

    // Same layout as the pair menu minus the follow row and the More submenu: mute and archive
    // only for an existing, non-empty conversation, then notification settings.
    @JvmStatic
    fun showGroupConversationMoreMenu(conversationId: Long,
                                      isMuted: Boolean,
                                      onSelectionTapped: MNConsumer<String?>)
    {
        val builder = SmallDialog.SmallDialogBuilder()
        val conversation: Conversation? = Conversations.findConversationById(conversationId)
        val showMuteAction = Network.current().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)
        if (conversation != null && !conversation.isEmpty) {
            if (showMuteAction) {
                addMuteConversationAction(conversationId, isMuted, builder, onSelectionTapped)
            }
            if (conversationId >= 0) {
                builder.addAction(ActionWithTitle(R.string.archive_conversation, MNAction {
                    Conversations.archiveConversation(conversationId) { onSelectionTapped.accept("archive") }
                }))
            }
        }
        builder.addAction(ActionWithTitle(R.string.notification_settings, MNAction { FragmentNavigator.showNotificationSettings() }))
        builder.withCancelIfGutterEmpty(true)
        builder.show()
    }

    // Builds the member options menu: follow or unfollow, a chat row when the current user may
    // privately chat with this member, and a More row that opens block and report.
    @JvmStatic
    fun showMemberMoreOptions(
        member: MemberThinData,
        spaceContextId: Long,
        onSelectionTapped: MNConsumer<String?>
    ) {
        val builder = SmallDialog.SmallDialogBuilder()
        addFollowMemberAction(Person.create(member), builder, onSelectionTapped)
        // isPrivateChatEnabled is checked once while building; the chat row passes the thin member
        // data straight to the chat screen.
        if (User.current().isPrivateChatEnabled(member)) {
            builder.addAction(ActionWithTitle(R.string.chat, MNAction { FragmentNavigator.showChatWith(member) }))
        }

        builder.addAction(
            ActionWithTitle(
                R.string.more_down_arrow,
                MNAction {
                    // A fresh Person is created from the member data when More is tapped, so the
                    // submenu reads block state for that moment.
                    val person = Person.create(member)
                    val moreBuilder = SmallDialog.SmallDialogBuilder()
                    addBlockMemberAction(person, moreBuilder, onSelectionTapped)
                    // The space context id fills the related-post slot of the report, with
                    // "Member" as the target type.
                    addReportMemberAction(moreBuilder, person, spaceContextId, "Member")
                    moreBuilder.show()
                }
            )
        )

        builder.withCancelIfGutterEmpty(true)
        builder.show()
    }

    // Builds the main post more-menu from the card's capabilities, adding rows in a fixed order:
    // cheer, comment, calendar, save, mute, event message and settings, edit, move, share and
    // More. Rows that deliver their own result through onDismiss share the menuDismissCondition
    // counter with the dismiss listener, which reports dismissed() only while the counter is still
    // zero.
    @JvmStatic
    fun showRootMoreMenu(context: Context, card: PostCard, feedContext: Int, onDismiss: MNConsumer<MoreMenuResult>) {
        // Non-members are offered to join the owning space first; the menu is shown again once they joined
        if (!card.owningSpaceTag.isMember()) {
            // After a successful join the whole method runs again from the top, so membership is
            // checked again and the menu is rebuilt with fresh card state.
            showJoinOwningSpaceDialog(card.owningSpaceTag, MNAction {
                showRootMoreMenu(context, card, feedContext, onDismiss)
            })
            return
        }

        // An AtomicInteger is used because the same counter object is handed to ChainAdvanceAction
        // and the other action classes, which can read and change it outside these closures; zero
        // means no row has claimed the close yet.
        val menuDismissCondition = AtomicInteger(0)
        val dialog = SmallDialog()
        dialog.addOnDismissListener {
            // Rows that leave the counter at zero, such as cheer and comment, deliver their result
            // and are still followed by dismissed() if the dialog closes afterwards.
            if (menuDismissCondition.get() == 0) onDismiss.accept(MoreMenuResult.dismissed())
        }
        val builder = SmallDialog.SmallDialogBuilder(dialog)
        // Course items and cards with cheering turned off get no cheer row; iff picks the uncheer
        // label when the current user has already cheered.
        if (!card.isCourseItem() && card.cheeringEnabled) {
            builder.addAction(ActionWithTitle(
                iff(card.hasCurrentUserCheered(), R.string.uncheer, R.string.cheer),
                MNAction { onDismiss.accept(MoreMenuResult.toggleCheer(card)) }
            ))
        }
        builder.addAction(
            ActionWithTitle(R.string.comment, MNAction {
                onDismiss.accept(MoreMenuResult.comment(card, feedContext))
            })
        )
        // The type test is done once and reused by the event-only blocks below, each of which
        // casts the card back to EventCard.
        val isEvent = card is EventCard
        if (isEvent) {
            val event: Event = (card as EventCard).event

            // Recurring events get the conditional down arrow on the calendar title; the event is
            // captured at build time and handed to ExternalServiceHelper on tap.
            builder.addAction(ActionWithTitle(
                MNString.fromStringRes(R.string.add_to_calendar)
                    .withConditionalDownArrow(event.isRecurring),
                MNAction { ExternalServiceHelper.addEventToCalendar(event) }))
        }
        if (!card.isCourseItem()) {
            // The label flips between save and unsave from the card's bookmark state when the menu
            // is built, with the card's friendly post type filled into the template.
            builder.addAction(ActionWithTitle(
                MNString.fromStringRes(if (card.hasCurrentUserBookmarked) R.string.unsave_post_template
                                       else R.string.save_post_template, card.postTypeFriendly),
                MNAction {
                    // Incremented before the toggle so the dismiss that follows the tap does not
                    // also report "dismissed".
                    menuDismissCondition.incrementAndGet()
                    // The cast only changes the generic type argument, which is erased at runtime,
                    // so the consumer object passed in is the same one the caller supplied;
                    // ChainAdvanceAction also receives the counter.
                    @Suppress("UNCHECKED_CAST")
                    ChainAdvanceAction(1, onDismiss as MNConsumer<Any?>, card, menuDismissCondition).run()
                }))
            builder.addAction(ActionWithTitle(
                MNString.fromStringRes(if (card.hasCurrentUserMuted) R.string.unmute_post_template
                                       else R.string.mute_post_template, card.postTypeFriendly),
                MNAction {
                    // Raising the counter before delivering toggleMute keeps the following close
                    // from also producing dismissed().
                    menuDismissCondition.incrementAndGet()
                    onDismiss.accept(MoreMenuResult.toggleMute(card))
                }))
        }
        if (isEvent) {
            val eventCard = card as EventCard
            // The bulk message row needs both messaging rights and RSVP enabled on the event; its
            // title gets the down arrow for recurring events.
            if (eventCard.canCurrentUserMessage && eventCard.event.rsvpEnabled) {
                val title = MNString.fromStringRes(R.string.send_message).withConditionalDownArrow(eventCard.event.isRecurring)
                builder.addAction(ActionWithTitle(title, MNAction { FragmentNavigator.showEventBulkMessage(eventCard) }))
            }
        }
        if (isEvent) {
            val eventCard = card as EventCard
            // Event settings appear for event cards whose current user can edit settings,
            // independent of the general edit right below.
            if (eventCard.canCurrentUserEditSettings) {
                val title = MNString.fromStringRes(R.string.event_settings).withConditionalDownArrow(eventCard.event.isRecurring)
                builder.addAction(ActionWithTitle(title, MNAction { FragmentNavigator.showEventSettings(eventCard) }))
            }
        }
        // EditPostAction receives whether the card is a recurring event, and the same flag decides
        // the down arrow on the title.
        if (!card.isCourseItem() && card.canCurrentUserEdit) {
            val isRecurringEvent = isEvent && (card as EventCard).event.isRecurring
            val title: MNString = MNString.fromStringRes(R.string.edit).withConditionalDownArrow(isRecurringEvent)
            @Suppress("UNCHECKED_CAST")
            builder.addAction(ActionWithTitle(title, EditPostAction(onDismiss as MNConsumer<Any?>, card, isRecurringEvent)))
        }
        // Move is offered to editors except for three post types matched by exact string:
        // space_page, event_page and introduction; unlike edit, course items are not excluded
        // here.
        if (card.canCurrentUserEdit && card.postType != "space_page" && card.postType != "event_page" && card.postType != "introduction") {
            builder.addAction(ActionWithTitle(R.string.move, MNAction { FragmentNavigator.showMovePost(card) }))
        }
        // Sharing is skipped for course lessons and for cards the current user cannot share.
        // Recurring events never emit MoreMenuResult.share; for all other posts share(card) is
        // delivered before sharing starts. Public networks share directly, other networks go
        // through showShareConfirmationDialog first.
        val courseItemCard = card as? CourseItemCard
        if (!(courseItemCard != null && courseItemCard.isCourseLesson) && card.canCurrentUserShare) {
            if (isEvent && (card as EventCard).isRecurring) {
                if (Network.current().isPublic) {
                    builder.addAction(ActionWithTitle(R.string.share_down_arrow, MNAction {
                        ExternalServiceHelper.sharePost(context, card, false)
                    }))
                } else {
                    builder.addAction(ActionWithTitle(R.string.share_down_arrow, MNAction {
                        showShareConfirmationDialog(context, card, false)
                    }))
                }
            } else if (Network.current().isPublic) {
                builder.addAction(ActionWithTitle(R.string.share, MNAction {
                    onDismiss.accept(MoreMenuResult.share(card))
                    ExternalServiceHelper.sharePost(context, card, false)
                }))
            } else {
                builder.addAction(ActionWithTitle(R.string.share_down_arrow, MNAction {
                    onDismiss.accept(MoreMenuResult.share(card))
                    showShareConfirmationDialog(context, card, false)
                }))
            }
        }
        // The More row opens showAdditionalMoreMenu, which has its own counter and dismiss
        // listener, with the same feed context and result consumer.
        if (!card.isCourseItem()) {
            builder.addAction(ActionWithTitle(R.string.more_down_arrow, MNAction {
                showAdditionalMoreMenu(card, feedContext, onDismiss)
            }))
        }
        builder.show()
    }

    // Builds the second-level post menu: delete for cards the user can delete, then report post,
    // block, report member and hide for posts by someone else, and finally copy post id for every
    // card. It keeps its own counter so this menu's dismissal is judged apart from the root
    // menu's.
    @JvmStatic
    fun showAdditionalMoreMenu(card: PostCard, feedContext: Int, onDismiss: MNConsumer<MoreMenuResult>)
    {
        // The hide row needs a feed context that FeedContext accepts as valid, so the same card
        // can show the row in one feed and not in another.
        val canShowHidePostOption = FeedContext.isValidContext(feedContext)
        val menuDismissCondition = AtomicInteger(0)
        val dialog = SmallDialog()
        dialog.addOnDismissListener {
            if (menuDismissCondition.get() == 0) onDismiss.accept(MoreMenuResult.dismissed())
        }
        val builder = SmallDialog.SmallDialogBuilder(dialog)
        if (card.canCurrentUserDelete) {
            // The delete title gets the down arrow only for recurring event cards;
            // PostDeleteAction is given the counter so it can claim the close.
            builder.addAction(ActionWithTitle(
                MNString.fromStringRes(R.string.delete_post_template, card.postTypeFriendly)
                    .withConditionalDownArrow(card is EventCard && card.isRecurring),
                PostDeleteAction(card, menuDismissCondition, 1, onDismiss)
            ))
        }
        if (!card.isCurrentUserPost()) {
            // ReportPostDialogAction shares the counter too; the consumer cast only changes the
            // erased type argument.
            builder.addAction(ActionWithTitle(
                MNString.fromStringRes(R.string.report_post_template, card.postTypeFriendly),
                ReportPostDialogAction(onDismiss as MNConsumer<Any?>, card, menuDismissCondition)))
        }
        if (!card.isCurrentUserPost()) {
            builder.addAction(ActionWithTitle(
                MNString.fromStringRes(R.string.block_member_title_template, card.creator.firstName),
                MNAction {
                    // Blocking raises the counter only inside togglePostBlock's success callback,
                    // just before blocked() is delivered; a failed request leaves it at zero and
                    // shows an error instead.
                    togglePostBlock(card, card.postType, MNAction { menuDismissCondition.incrementAndGet() }, onDismiss)
                })
            )
        }
        if (!card.isCurrentUserPost()) {
            // Named arguments make clear that the post id fills the related-post slot, with "Post"
            // as the target type.
            addReportMemberAction(
                builder = builder,
                otherPerson = Person.create(card.creator),
                relatedPostId = card.postId,
                targetType = "Post"
            )
        }
        if (!card.isCurrentUserPost() && canShowHidePostOption) {
            builder.addAction(ActionWithTitle(
                MNString.fromStringRes(R.string.hide_from_activity_feed, card.postTypeFriendly),
                HidePostDialogAction(onDismiss as MNConsumer<Any?>, card, menuDismissCondition)
            ))
        }
        // The id is copied as its decimal text, so post id 48213 puts "48213" on the clipboard.
        builder.addAction(ActionWithTitle(
            MNString.fromStringRes(R.string.copy_post_id_template, card.postTypeFriendly),
            MNAction { AppUtil.setClipboardText(card.postId.toString()) }
        ))
        builder.show()
    }

    // Shows the dark loading dialog, then asks the current user to add the post to the blacklist
    // through the navigator's subscription handler. Both outcomes close the loading dialog first;
    // success then runs onSuccess before delivering MoreMenuResult.blocked(), while failure goes
    // to showError, which shows nothing for a blank message.
    fun togglePostBlock(card: PostCard, postType: String, onSuccess: MNAction, onDismiss: MNConsumer<MoreMenuResult>)
    {
        LoadingDialog.showDark()
        User.current().togglePostBlacklist(
            FragmentNavigator.getSubscriptionHandler(),
            card.postId,
            postType,
            true,
            MNAction {
                LoadingDialog.close()
                onSuccess.run()
                onDismiss.accept(MoreMenuResult.blocked())
            },
            MNConsumer<CommandError> { error ->
                LoadingDialog.close()
                showError(error)
            })
    }

    // Cancel dismisses the dialog itself and Delete runs onConfirm; there is no dismiss listener,
    // so closing the dialog any other way runs nothing.
    @JvmStatic
    fun showCommentDeleteConfirm(onConfirm: MNAction)
    {
        val dialog = SmallDialog()
        val dsb = SmallDialog.SmallDialogBuilder(dialog)
            .withTitle(R.string.confirm_delete_comment)
            .withGutters(ActionWithTitle(R.string.cancel, MNAction { dialog.dismiss() }),
                         ActionWithTitle(R.string.delete, MNAction { onConfirm.run() }))

        Timber.d("Showing Comment Delete Confirmation...")

        dsb.show()
    }

    // Both rows hand the same handler, prompt id and completion to the current user, differing
    // only in snoozing versus dismissing the prompt; a failed call shows the command error dialog.
    @JvmStatic
    fun showPromptDismissDialog(handler: SubscriptionHandler, promptId: String, onDismissed: MNAction) {
        val dsb: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder()
        // One shared error consumer serves both rows, so snooze and dismiss failures look the same
        // to the user.
        val onError = MNConsumer<CommandError> { error -> showError(error) }
        dsb.addAction(ActionWithTitle(
            R.string.remind_later,
            MNAction { User.current().snoozePrompt(handler, promptId, onDismissed, onError) }
        ))
        dsb.addAction(ActionWithTitle(
            R.string.stop_showing_this,
            MNAction { User.current().dismissPrompt(handler, promptId, onDismissed, onError) }
        ))
        dsb.show()
    }

    // Each of the four rows maps to one MoreMenuResult for a post still being processed; no
    // dismiss listener is set, so closing without a tap delivers nothing.
    @JvmStatic
    fun showProcessingPostMoreMenu(card: PostCard, onDismiss: MNConsumer<MoreMenuResult>)
    {
        val dsb = SmallDialog.SmallDialogBuilder()
            .addAction(ActionWithTitle(R.string.cancel_posting_move_to_draft, MNAction { onDismiss.accept(MoreMenuResult.cancelUpload()) }))
            .addAction(ActionWithTitle(MNString.fromStringRes(R.string.edit_template, card.postTypeFriendly), MNAction { onDismiss.accept(MoreMenuResult.editPost()) }))
            .addAction(ActionWithTitle(MNString.fromStringRes(R.string.delete_post_template, card.postTypeFriendly), MNAction { onDismiss.accept(MoreMenuResult.deletePost()) }))
            .addAction(ActionWithTitle(R.string.learn_more_uploading_video, MNAction { onDismiss.accept(MoreMenuResult.cancelDueToHelp()) }))

        dsb.show()
    }

    @JvmStatic
    fun showProfileEventsListMoreMenu(person: Person) {
        // The profile row reads "view profile" for the current user and a name template for anyone
        // else, and both open the same profile screen.
        val dsb: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder()
            .addAction(ActionWithTitle(R.string.all_events, MNAction { FragmentNavigator.showEvents() }))
            .addAction(ActionWithTitle(
                if (person.isCurrentUser) MNString.fromStringRes(R.string.view_profile)
                else MNString.fromStringRes(R.string.users_profile_template, person.firstName),
                MNAction { FragmentNavigator.showProfile(person) }
            ))
            .withCancelIfGutterEmpty(true)

        dsb.show()
    }

    fun showPushNotificationsDisabledDialog() {
        // The Cancel gutter has no action of its own; only the settings gutter launches the system
        // notification settings.
        val dsb: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder()
            .withTitle(R.string.push_notifications_disabled)
            .withGutters(ActionWithTitle(R.string.cancel), ActionWithTitle(R.string.go_to_settings, MNAction { AppUtil.launchNotificationSettings() }))
        dsb.show()
    }

    @JvmStatic
    fun showMediaChooserDialog(mimeTypes: Array<String> = arrayOf("*/*"), onDismiss: MNConsumer<MNOptional<LocalFileInfo?>?>)
    {
        val dialog = SmallDialog()
        val dsb = SmallDialog.SmallDialogBuilder(dialog)

        var selectionMade = false

        // The listener reads the captured flag at the moment of dismissal, so it stays silent once
        // a result has been dispatched.
        dialog.addOnDismissListener { if (!selectionMade) onDismiss.accept(MNOptional.empty()) }

        // The flag is set before dismiss() so that a dismiss listener run during that call sees it
        // and does not also deliver an empty result ahead of the real one.
        val dispatchResult = MNConsumer<MNOptional<LocalFileInfo?>?> { result ->
            selectionMade = true
            dialog.dismiss()
            onDismiss.accept(result)
        }

        // The dialog itself is passed to the camera and file helpers, which use it as the host for
        // the activity results they wait on.
        dsb.addAction(ActionWithTitle(R.string.take_photo, MNAction { ExternalServiceHelper.openCameraToTakePhoto(dialog, dispatchResult) }, false))
            .addAction(ActionWithTitle(R.string.record_video, MNAction { ExternalServiceHelper.openCameraToRecordVideo(dialog, dispatchResult) }, false))
            .addAction(ActionWithTitle(R.string.browse, MNAction { showFileChooser(dialog, mimeTypes, dispatchResult) }, false))
            .show()
    }

    // Chooses block or unblock from the current user's blacklist when the row is built, labelled
    // with the person's first name; the caller hears "block" or "unblock" only after the member
    // call completes.
    fun addBlockMemberAction(
        otherPerson: Person, builder: SmallDialog.SmallDialogBuilder,
        onSelectionTapped: MNConsumer<String?>
    ) {
        if (User.current().hasBlacklistedMember(otherPerson.id)) {
            builder.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(
                        R.string.unblock_name_template,
                        otherPerson.firstName
                    ),
                    MNAction { User.current().unblockMember(otherPerson.id) { onSelectionTapped.accept("unblock") } }
                )
            )
        } else {
            builder.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.block_name_template, otherPerson.firstName),
                    MNAction { User.current().blockMember(otherPerson.id) { onSelectionTapped.accept("block") } }
                )
            )
        }
    }

    // Same pattern for following: the row reflects the follow state at build time and reports
    // "follow" or "unfollow" after the member call calls back.
    fun addFollowMemberAction(otherPerson: Person, builder: SmallDialog.SmallDialogBuilder, onSelectionTapped: MNConsumer<String?>)
    {
        if (User.current().hasFollowedMember(otherPerson.id))
        {
            builder.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.unfollow_name_template, otherPerson.firstName),
                    MNAction { User.current().unfollowMember(otherPerson.id) { onSelectionTapped.accept("unfollow") } })
            )
        }
        else
        {
            builder.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.follow_name_template, otherPerson.firstName),
                    MNAction { User.current().followMember(otherPerson.id) { onSelectionTapped.accept("follow") } })
            )
        }
    }

    // Adds the row only for a non-negative id, so an id of -1 leaves the menu without it. The row
    // does not change the mute state; it reports "mute" for both labels and leaves the toggle to
    // the caller, which is why isMuted is passed in.
    fun addMuteConversationAction(conversationId: Long, isMuted: Boolean, builder: SmallDialog.SmallDialogBuilder, onSelectionTapped: MNConsumer<String?>)
    {
        if (conversationId >= 0)
        {
            builder.addAction(
                ActionWithTitle(
                    if (isMuted) R.string.unmute_conversation else R.string.mute_conversation,
                    MNAction { onSelectionTapped.accept("mute") })
            )
        }
    }

    // The report row opens the reason dialog, carrying the related id and target type through the
    // reason and confirm steps to the final report call.
    fun addReportMemberAction(
        builder: SmallDialog.SmallDialogBuilder,
        otherPerson: Person,
        relatedPostId: Long?,
        targetType: String?
    ) {
        builder.addAction(
            ActionWithTitle(
                MNString.fromStringRes(R.string.report_name_template, otherPerson.firstName),
                MNAction { showReportReasonDialog(otherPerson, relatedPostId, targetType) }
            )
        )
    }

    // Routes to the system document picker when any requested type is one that
    // MimeType.isImageOrVideoType rejects, or when the array is empty; otherwise it opens the
    // media gallery. The chosen file or empty result reaches onDismiss through
    // ExternalServiceHelper in both paths.
    @JvmStatic
    fun showFileChooser(dialog: MBDialog, mimeTypes: Array<String>, onDismiss: MNConsumer<MNOptional<LocalFileInfo?>?>){
        // Anything other than images and videos goes through the system file picker
        val showImageChooser = mimeTypes.any { !MimeType.isImageOrVideoType(it) }
        if (showImageChooser || mimeTypes.isEmpty()) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            if (mimeTypes.isNotEmpty() && mimeTypes.first() != "*/*") {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            }
            // A new request code is generated per call, and the handler ignores results carrying
            // any other code, so a result meant for another request on the same dialog does not
            // reach this consumer.
            val requestCode = IdFactory.generateActivityResultRequestCode()
            // The handler is installed before the activity starts so that a result arriving right
            // away is not missed.
            dialog.setActivityResultHandler { resultRequestCode, resultCode, data ->
                if (resultRequestCode == requestCode) {
                    ExternalServiceHelper.handleFileChooserResult(dialog, resultCode, data, onDismiss)
                }
            }
            dialog.startActivityForResult(intent, requestCode)
        } else {
            ExternalServiceHelper.openMediaGallery(mimeTypes, dialog, onDismiss)
        }
    }

    // Same selection contract as showMediaChooserDialog, with only a camera row and a photo
    // library row, so an empty MNOptional is delivered when the dialog closes without a pick.
    @JvmStatic
    fun showImageChooserDialog(onDismiss: MNConsumer<MNOptional<LocalFileInfo?>?>)
    {
        val dialog = SmallDialog()
        val dsb = SmallDialog.SmallDialogBuilder(dialog)

        var selectionMade = false

        dialog.addOnDismissListener { if (!selectionMade) onDismiss.accept(MNOptional.empty()) }

        val dispatchResult = MNConsumer<MNOptional<LocalFileInfo?>?> { result ->
            selectionMade = true
            dialog.dismiss()
            onDismiss.accept(result)
        }

        dsb.addAction(ActionWithTitle(R.string.take_photo, MNAction { ExternalServiceHelper.openCameraToTakePhoto(dialog, dispatchResult) }, false))
            .addAction(ActionWithTitle(R.string.photo_library, MNAction { ExternalServiceHelper.openPhotoGallery(dialog, dispatchResult) }, false))
            .show()
    }

    // Cancel does nothing beyond closing; Join asks the current user to join the space by type and
    // id and passes onSuccess on, so the caller runs only after a join that calls back.
    fun showJoinSpaceDialog(spaceName: MNString, spaceType: String,
                            spaceId: Long,
                            onSuccess: MNAction) {
        val dsb: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder()
            .withTitle(R.string.join_now_to_contribute)
            .withSubtitle(MNString.fromStringRes(R.string.to_contribute_need_be_member_template, spaceName))
            .withGutters(ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.join,
                    MNAction { User.current().joinSpace(spaceType, spaceId, onSuccess) }))
        dsb.show()
    }

    // Adapts an OwnableSpace for showJoinSpaceDialog, wrapping its plain name as MNString text.
    @JvmStatic
    fun showJoinOwningSpaceDialog(space: OwnableSpace, onSuccess: MNAction)
    {
        showJoinSpaceDialog(
            spaceName = MNString.fromString(space.name),
            spaceType = space.type,
            spaceId = space.id,
            onSuccess = onSuccess
        )
    }

    // Adapts a Tag: its name is already an MNString and its type comes from toSpaceType.
    @JvmStatic
    fun showJoinOwningSpaceDialog(tag: Tag, onSuccess: MNAction)
    {
        showJoinSpaceDialog(
            spaceName = tag.name,
            spaceType = tag.toSpaceType(),
            spaceId = tag.id,
            onSuccess = onSuccess
        )
    }

    // Shows a menu described by web UI data and reports the tapped item's value. Title and
    // description are set only when non-blank. Cancel runs onCancel, and so does a close without
    // any tap; an item tap alone does not.
    @JvmStatic
    fun showMultiItemMenuDialog(menuData: JSMultiItemMenuData, onSelection: MNConsumer<String?>, onCancel: MNAction) {
        var actionSelected = false
        var menuDismissCondition = false
        val dialog = SmallDialog()
        // Cases: Cancel tapped sets actionSelected, so onCancel runs; an item tapped sets
        // menuDismissCondition with actionSelected still false, so onCancel is skipped; a close
        // with neither set makes !menuDismissCondition true, so onCancel runs.
        dialog.addOnDismissListener { if (actionSelected || !menuDismissCondition) onCancel.run() }
        val dsb: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder(dialog)
        if (!menuData.title.isBlank()) {
            dsb.withTitle(menuData.title)
        }
        if (!menuData.description.isBlank()) {
            dsb.withSubtitle(menuData.description)
        }
        // When cancelling is not allowed no Cancel gutter is added and withCancelIfGutterEmpty is
        // given false.
        if (menuData.allowCancel) {
            dsb.withGutter(ActionWithTitle(R.string.cancel, MNAction { actionSelected = true }))
        } else {
            dsb.withCancelIfGutterEmpty(false)
        }
        // Rows keep the order of menuData.items, and each passes its own value string to
        // onSelection.
        for (actionData: JSMenuItemData in menuData.items) {
            dsb.addAction(ActionWithTitle(actionData.text, MNAction {
                menuDismissCondition = true
                onSelection.accept(actionData.value)
            }))
        }
        Timber.d("Showing Multi-Item Menu Dialog...")
        dsb.show()
    }

    // Back reopens the reason dialog with the same person and context so another reason can be
    // picked; Report sends the chosen reason code with the related id and target type.
    fun showReportMemberConfirmDialog(person: Person, reason: String, relatedPostId: Long?, targetType: String?) {
        val dialog: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.report_member_title_confirmation_template, person.firstName))
            .withGutters(ActionWithTitle(R.string.back, MNAction { showReportReasonDialog(person, relatedPostId, targetType) }),
                         ActionWithTitle(R.string.report, MNAction { User.current().reportMember(person.id, reason, relatedPostId, targetType) }))
        dialog.show()
    }

    // Each of the four reasons maps to a fixed code sent to the server: offensive, spam,
    // pretending or other. Picking one opens the confirm dialog rather than reporting at once.
    fun showReportReasonDialog(person: Person, relatedPostId: Long?, targetType: String?) {
        val dialog: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.why_report_member_subtitle_template, person.firstName))
            .addAction(ActionWithTitle(R.string.they_are_offensive, MNAction { showReportMemberConfirmDialog(person, "offensive", relatedPostId, targetType) }))
            .addAction(ActionWithTitle(R.string.they_are_spamming, MNAction { showReportMemberConfirmDialog(person, "spam", relatedPostId, targetType) }))
            .addAction(ActionWithTitle(R.string.they_are_pretending, MNAction { showReportMemberConfirmDialog(person, "pretending", relatedPostId, targetType) }))
            .addAction(ActionWithTitle(R.string.other, MNAction { showReportMemberConfirmDialog(person, "other", relatedPostId, targetType) }))
        dialog.show()
    }

    // Shown before sharing a post on a non-public network; Continue shares the card, passing
    // shareSingleInstance on, and Cancel dismisses the dialog.
    @JvmStatic
    fun showShareConfirmationDialog(context: Context, card: PostCard, shareSingleInstance: Boolean) {
        val dialog = SmallDialog()
        val dsb: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder(dialog)
        dsb.withTitleStyle(TitleStyle.INFORMATIVE)
            .withTitle(R.string.confirm_share)
            .withGutters(ActionWithTitle(R.string.cancel, MNAction { dialog.dismiss() }),
                ActionWithTitle(R.string.continue_text, MNAction { ExternalServiceHelper.sharePost(context, card, shareSingleInstance) }))
        dsb.show()
    }

    // The comment variant of the share confirmation; Continue launches the share sheet for the
    // comment through AppUtil.
    @JvmStatic
    fun showShareConfirmationDialog(context: Context, comment: Comment) {
        val dialog = SmallDialog()
        val dsb: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder(dialog)
        dsb.withTitleStyle(TitleStyle.INFORMATIVE)
            .withTitle(R.string.confirm_share)
            .withGutters(ActionWithTitle(R.string.cancel, MNAction { dialog.dismiss() }),
                ActionWithTitle(R.string.continue_text, MNAction { AppUtil.launchShareCard(context, comment) }))
        dsb.show()
    }

    // Cancel only closes; the confirm gutter runs onDelete directly.
    fun showDeleteCardDialog(onDelete: MNAction) {
        val dsb: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder()
            .withTitle(R.string.confirm_delete_card)
            .withSubtitle(R.string.confirm_delete_card_description)
            .withGutters(ActionWithTitle(R.string.cancel), ActionWithTitle(R.string.yes_delete, onDelete))
        dsb.show()
    }

    // Resolves both resource ids, each defaulting to R.string.blank, and delegates; when both
    // resolve to blank text the delegate shows nothing.
    @JvmStatic
    @JvmOverloads
    fun showInfo(
        @StringRes titleResId: Int = R.string.blank,
        @StringRes subtitleResId: Int = R.string.blank,
        onDismissed: MNAction? = null
    ) {
        showInfo(MNString.fromStringRes(titleResId), MNString.fromStringRes(subtitleResId), onDismissed = onDismissed)
    }

    // Returns without a dialog and without calling onDismissed when both title and subtitle are
    // blank, unlike showError(CommandError), which still calls its dismiss action. Otherwise one
    // gutter, labelled okay by default, closes the dialog and the listener runs onDismissed.
    @JvmStatic
    @JvmOverloads
    fun showInfo(
        title: MNString,
        subtitle: MNString = MNString.EMPTY,
        gutterText: MNString = MNString.fromStringRes(R.string.okay),
        onDismissed: MNAction? = null
    ) {
        if (title.isBlank() && subtitle.isBlank()) {
            return
        }
        val dialog = SmallDialog()
        dialog.addOnDismissListener { MNCallback.safeInvoke(onDismissed) }
        SmallDialog.SmallDialogBuilder(dialog)
            .withTitle(title)
            .withSubtitle(subtitle)
            .withGutter(ActionWithTitle(gutterText))
            .show()
    }

    // Resource-id form of the custom-gutter info dialog; it resolves both ids and delegates with
    // the gutters unchanged.
    @JvmStatic
    @JvmOverloads
    fun showInfo(
        @StringRes titleResId: Int,
        @StringRes subtitleResId: Int = R.string.blank,
        leftGutter: ActionWithTitle,
        rightGutter: ActionWithTitle? = null,
        onDismissed: MNAction? = null
    ) {
        showInfo(MNString.fromStringRes(titleResId), MNString.fromStringRes(subtitleResId), leftGutter, rightGutter, onDismissed)
    }

    // Same blank rule as the other showInfo, but with caller-supplied gutters: two when
    // rightGutter is given, otherwise only leftGutter.
    @JvmStatic
    @JvmOverloads
    fun showInfo(
        title: MNString = MNString.EMPTY,
        subtitle: MNString = MNString.EMPTY,
        leftGutter: ActionWithTitle,
        rightGutter: ActionWithTitle? = null,
        onDismissed: MNAction? = null
    ) {
        if (title.isBlank() && subtitle.isBlank()) {
            return
        }
        val dialog = SmallDialog()
        dialog.addOnDismissListener { MNCallback.safeInvoke(onDismissed) }
        val builder = SmallDialog.SmallDialogBuilder(dialog)
            .withTitle(title)
            .withSubtitle(subtitle)
        if (rightGutter != null) {
            builder.withGutters(leftGutter, rightGutter)
        } else {
            builder.withGutter(leftGutter)
        }
        builder.show()
    }

    // Asks whether an action on a recurring event applies to one instance or the whole series,
    // titled from RepeatEventAction.getDisplayString. For action 2 the rows are only-this-event
    // then sync-to-calendar, which always has the down arrow; for any other value they are
    // all-events-in-series then only-this-event. When isTerminalAction is true the conditional
    // arrows are left off.
    @JvmStatic
    fun showSingleVsAllInstanceDialog(
        action: Int,
        isTerminalAction: Boolean,
        onSingleEventClickHandler: MNAction,
        onAllEventsClickHandler: MNAction
    ) {
        val dsb: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder()
            .withTitle(RepeatEventAction.getDisplayString(action))
        if (action == 2) {
            dsb.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.only_this_event)
                        .withConditionalDownArrow(isTerminalAction.not()),
                    onSingleEventClickHandler
                )
            )
            dsb.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.sync_to_calendar)
                        .withConditionalDownArrow(true),
                    onAllEventsClickHandler
                )
            )
        } else {
            dsb.addAction(ActionWithTitle(MNString.fromStringRes(R.string.all_events_in_series).withConditionalDownArrow(isTerminalAction.not()),
                onAllEventsClickHandler
            ))
            .addAction(ActionWithTitle(
                MNString.fromStringRes(R.string.only_this_event).withConditionalDownArrow(isTerminalAction.not()),
                onSingleEventClickHandler
            ))
        }

        dsb.show()
    }

    // Builds the RSVP list menu: view event in every case, send message with the preselected RSVP
    // response when the user can message, and the filtered calendar row for recurring events,
    // which passes the event's series id to the caller.
    @JvmStatic
    fun showRsvpMembersListMoreMenu(
        card: EventCard,
        preSelectedOption: RsvpResponse,
        onShowFilteredCalendar: MNConsumer<String?>
    ) {
        val builder = SmallDialog.SmallDialogBuilder()
        builder.addAction(ActionWithTitle(R.string.view_event,
            MNAction { FragmentNavigator.showEvent(card) }
        ))
        if (card.canCurrentUserMessage) {
            builder.addAction(ActionWithTitle(R.string.send_message,
                MNAction { FragmentNavigator.showEventBulkMessage(card, preSelectedOption) }
            ))
        }
        if (card.isRecurring) {
            builder.addAction(ActionWithTitle(R.string.view_filtered_calendar,
                MNAction { onShowFilteredCalendar.accept(card.event.seriesId) }
            ))
        }
        builder.withCancelIfGutterEmpty(true)
        builder.show()
    }

    // Warns that new media would replace existing media; title and subtitle come from MediaType
    // helpers keyed on the existing and new type numbers, and each gutter runs its callback.
    fun displayContentReplacementAlertDialog(existingMediaType: Int, newMediaType: Int, onCancel: MNAction, onRemoveAndContinue: MNAction) {
        SmallDialog.SmallDialogBuilder()
            .withTitle(MediaType.getAlertTitleFromMediaType(existingMediaType))
            .withSubtitle(MediaType.getAlertSubTitleFromMediaType(newMediaType, MediaType.getExistingMediaTypeText(existingMediaType)))
            .withGutters(ActionWithTitle(R.string.cancel, MNAction { onCancel.run() }),
                ActionWithTitle(R.string.remove, MNAction { onRemoveAndContinue.run() }))
            .show()
    }

    // Cancel only closes; Okay runs onSuccess.
    fun showImportContactsAcknowledgeDialog(onSuccess: MNAction) {
        SmallDialog.SmallDialogBuilder()
            .withTitle(R.string.import_contacts)
            .withSubtitle(R.string.import_contacts_acknowledge_template)
            .withGutters(ActionWithTitle(R.string.cancel), ActionWithTitle(R.string.okay, onSuccess))
            .show()
    }

    // Adds the given actions in list order; show() is called even for an empty list, unlike the
    // create menus that check hasActions first.
    fun showMenu(actionItems: List<ActionWithTitle>) {
        val builder = SmallDialog.SmallDialogBuilder()
        for (actionItem in actionItems) {
            builder.addAction(actionItem)
        }
        builder.show()
    }

    // The question row opens question creation, and the three poll rows open poll creation with
    // the type strings list, continuous or percentage.
    fun showPollChoiceDialog(space: FlexSpace) {
        val onPollSelected = MNConsumer<String> { pollType -> FragmentNavigator.showCreatePoll(space, pollType) }
        SmallDialog.SmallDialogBuilder()
            .addAction(ActionWithTitle(R.string.ask_a_question, MNAction { FragmentNavigator.showCreateQuestion(space) }))
            .addAction(ActionWithTitle(R.string.multiple_choice_poll, MNAction { onPollSelected.accept("list") }))
            .addAction(ActionWithTitle(R.string.hot_cold_poll, MNAction { onPollSelected.accept("continuous") }))
            .addAction(ActionWithTitle(R.string.percentage_poll, MNAction { onPollSelected.accept("percentage") }))
            .show()
    }

    // Subtitle is the active-wallet warning for the active wallet and empty text otherwise;
    // Disconnect sets the flag before onSuccess so the dismiss listener does not also run
    // onCancel.
    fun showUnlinkWalletDialog(isActiveWallet: Boolean, onSuccess: MNAction, onCancel: MNAction) {
        val dialog = SmallDialog()
        // onCancel runs once on any close that did not follow Disconnect, including when Cancel is
        // tapped.
        var disconnected = false
        dialog.addOnDismissListener { if (!disconnected) onCancel.run() }
        SmallDialog.SmallDialogBuilder(dialog).withTitle(R.string.unlink_wallet_title)
            .withSubtitle(if (isActiveWallet) MNString.fromStringRes(R.string.unlink_active_wallet_subtitle)
                          else MNString.EMPTY)
            .withGutters(ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.disconnect, MNAction {
                    disconnected = true
                    onSuccess.run()
                }))
            .show()
    }

    // No runs onKeep and Yes runs onDiscard; there is no dismiss listener, so closing without a
    // gutter runs neither.
    @JvmStatic
    fun showDraftDirtyDiscardDialog(onDiscard: MNAction, onKeep: MNAction)
    {
        val dialog = SmallDialog()
        val dsb = SmallDialog.SmallDialogBuilder(dialog)
            .withTitle(R.string.confirm_abandon_changes)
            .withGutters(ActionWithTitle(R.string.no, MNAction { onKeep.run() }),
                         ActionWithTitle(R.string.yes, MNAction { onDiscard.run() }))

        dsb.show()
    }

    // Shows a web UI confirmation and reports true or false through onSelection; the dialog has no
    // dismiss listener, so closing it without a gutter leaves onSelection uncalled.
    @JvmStatic
    fun showConfirmationDialog(menuData: JSConfirmDialogData, onSelection: MNConsumer<Boolean?>) {
        val dialog = SmallDialog()
        val dsb: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder(dialog)
        // HTML is stripped from the title only; the message goes to the subtitle as received.
        if (menuData.title.isNotBlankOrNull) {
            dsb.withTitle(HtmlUtil.stripHtml(menuData.title))
        }
        if (menuData.message.isNotBlankOrNull) {
            dsb.withSubtitle(menuData.message)
        }

        // Confirm always maps to true and reject to false, whatever labels are shown; blank labels
        // fall back to okay and cancel.
        val left = if (!menuData.confirmTitle.isBlank()) MNString.fromString(menuData.confirmTitle) else MNString.fromStringRes(R.string.okay)
        val right = if (!menuData.rejectTitle.isBlank()) MNString.fromString(menuData.rejectTitle) else MNString.fromStringRes(R.string.cancel)

        dsb.withGutters(ActionWithTitle(left, MNAction { onSelection.accept(true) }), ActionWithTitle(right, MNAction { onSelection.accept(false) }))

        Timber.d("Showing Confirmation Dialog...")

        dsb.show()
    }

    // Explains that the plan interval cannot be toggled during a trial, filling the opposite
    // plan's interval text in lower case into the description.
    fun showNoPlanToggleDuringTrialDialog(oppositePlan: PlanData) {
        val dsb: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder()
            .withTitle(R.string.alert_no_toggle_trial)
            .withSubtitle(MNString.fromStringRes(R.string.alert_no_toggle_trial_description_template,
                oppositePlan.intervalText.withLowerCase()))
            .withGutter(ActionWithTitle(R.string.okay))
        dsb.show()
    }

    // Cancel runs onCancel and the start-new-livestream gutter runs onNext; plain dismissal runs
    // neither.
    fun showFailedReconnectLivestream(onNext: MNAction, onCancel: MNAction) {
        SmallDialog.SmallDialogBuilder()
            .withTitle(R.string.failed_reconnect_live_title)
            .withSubtitle(R.string.failed_reconnect_live_message)
            .withGutters(
                ActionWithTitle(R.string.cancel, MNAction { onCancel.run() }),
                ActionWithTitle(R.string.start_new_livestream, MNAction { onNext.run() }))
            .show()
    }

    // Only Continue runs onConfirmed; Cancel has no action.
    fun showLeaveLivestreamConfirm(onConfirmed: MNAction) {
        val dialog: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder()
            .withTitle(R.string.confirm_leave_live_title)
            .withSubtitle(R.string.confirm_leave_live_message)
            .withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.continue_text, MNAction { onConfirmed.run() })
            )
        dialog.show()
    }

    // Retry runs onSuccess, which lets the caller try starting the livestream again; Cancel runs
    // onCancel.
    fun showUnableStartLivestream(onSuccess: MNAction, onCancel: MNAction) {
        SmallDialog.SmallDialogBuilder()
            .withTitle(R.string.failed_start_live_title)
            .withGutters(ActionWithTitle(R.string.cancel, MNAction { onCancel.run() }),
                ActionWithTitle(R.string.retry, MNAction { onSuccess.run() })
            )
            .show()
    }

    // Offers the poll types other than the draft's current one; a draft that is not a DraftPoll
    // gets all three. For a poll of type continuous, the menu shows multiple choice and
    // percentage.
    fun showCreatePollMenuDialog(draftPost: DraftPost<out PostCard>, onTypeChoiceListener: MNConsumer<Int?>) {
        val dialog = SmallDialog()
        val dsb = SmallDialog.SmallDialogBuilder(dialog)
        val isPoll = draftPost is DraftPoll
        if (!isPoll || (draftPost as DraftPoll).pollType != "list") {
            // Each row dismisses the dialog itself before passing its string resource id to the
            // listener, and the caller tells the choice apart by that id.
            dsb.addAction(ActionWithTitle(R.string.multiple_choice_poll, MNAction {
                dialog.dismiss()
                onTypeChoiceListener.accept(R.string.multiple_choice_poll)
            }))
        }
        if (!isPoll || (draftPost as DraftPoll).pollType != "continuous") {
            dsb.addAction(ActionWithTitle(R.string.hot_cold_poll, MNAction {
                dialog.dismiss()
                onTypeChoiceListener.accept(R.string.hot_cold_poll)
            }))
        }
        if (!isPoll || (draftPost as DraftPoll).pollType != "percentage") {
            dsb.addAction(ActionWithTitle(R.string.percentage_poll, MNAction {
                dialog.dismiss()
                onTypeChoiceListener.accept(R.string.percentage_poll)
            }))
        }

        // Guards against opening a menu with no rows.
        if (dsb.hasActions()) {
            dsb.show()
        }
    }

    // Lists the post types the current user may create in the draft's owning space, or its
    // fallback tag, and reports the chosen row's string resource id after dismissing the dialog.
    // If the user can create none, nothing is shown.
    fun showCreatePostMenuDialog(draftPost: DraftPost<out PostCard>, onTypeChoiceListener: MNConsumer<Int?>)
    {
        val networkResults: Tag = draftPost.owningSpaceTagWithFallback

        val dialog = SmallDialog()
        val dsb = SmallDialog.SmallDialogBuilder(dialog)
        // Quick post is hidden when the draft already has post type tip.
        if (draftPost.postType != "tip" && User.current().canCreate(networkResults, "tip")) {
            dsb.addAction(ActionWithTitle(
                R.string.add_quick_post,
                MNAction {
                    dialog.dismiss()
                    onTypeChoiceListener.accept(R.string.add_quick_post)
                }))
        }
        // The question row is hidden only for a DraftPoll whose pollType is the empty string; any
        // other draft that may create polls sees it.
        if ((draftPost !is DraftPoll || draftPost.pollType != "") && User.current().canCreate(networkResults, "poll")) {
            dsb.addAction(ActionWithTitle(
                R.string.ask_question,
                MNAction {
                    dialog.dismiss()
                    onTypeChoiceListener.accept(R.string.ask_question)
                }))
        }
        if (User.current().canCreate(networkResults, "event")) {
            dsb.addAction(ActionWithTitle(
                R.string.create_event,
                MNAction {
                    dialog.dismiss()
                    onTypeChoiceListener.accept(R.string.create_event)
                }))
        }
        if (User.current().canCreate(networkResults, "article")) {
            dsb.addAction(ActionWithTitle(
                R.string.create_article,
                MNAction {
                    dialog.dismiss()
                    onTypeChoiceListener.accept(R.string.create_article)
                }))
        }
        // The create poll row is gated only on the poll permission, so a poll draft can show it
        // along with the question row.
        if (User.current().canCreate(networkResults, "poll")) {
            dsb.addAction(ActionWithTitle(
                R.string.create_poll_arrow,
                MNAction {
                    dialog.dismiss()
                    onTypeChoiceListener.accept(R.string.create_poll_arrow)
                }))
        }

        if (dsb.hasActions()) {
            dsb.show()
        }
    }

    /**
     * Tells which post types the member can't create in the space, as the composer's title menu
     * checks them.
     */
    fun showPostTypeRestrictedDialog(tag: Tag) {
        // Keeps the types for which canCreate is false, maps them to display names and joins them
        // with a comma and space; if only poll and event are blocked the text is the question and
        // event names as "A, B", filled into the template after the tag's name.
        val restricted = listOf("tip" to R.string.quick_post, "poll" to R.string.question,
                                "event" to R.string.event, "article" to R.string.article)
            .filterNot { User.current().canCreate(tag, it.first) }
            .map { MNString.fromStringRes(it.second) }
            .reduce { list, type -> list.append(", ").append(type) }
        showInfo(MNString.fromStringRes(R.string.post_types_restricted_title),
                 MNString.fromStringRes(R.string.post_types_restricted_template, tag.tagData.name, restricted))
    }

    // Asks what to do with a quick-post draft: a new draft can be saved for later, which reports
    // true, or deleted; a draft being edited only offers reverting. Delete and revert both reset
    // the draft and report false.
    fun showSaveOrRevertPostDraftDialog(draftPost: DraftQuickPost, onNext: MNConsumer<Boolean?>) {
        val dsb: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder()
            .withTitle(R.string.in_the_middle_of_something)
        if (!draftPost.isEditing) {
            dsb.addAction(ActionWithTitle(
                R.string.save_post_for_later,
                MNAction {
                    // The draft is written to shared preferences before the caller is told, so a
                    // caller that closes the composer on true does not lose it.
                    draftPost.saveToSharedPrefs()
                    onNext.accept(true)
                }))
        }
        dsb.addAction(ActionWithTitle(
            if (draftPost.isEditing) R.string.revert_changes else R.string.delete_post,
            MNAction {
                // Only a new draft has a stored copy to remove, found by whether it is a question;
                // an edit just resets the in-memory draft.
                if (!draftPost.isEditing) DraftQuickPost.deleteDraftQuickPost(draftPost.isQuestion)
                draftPost.reset()
                onNext.accept(false)
            }))

        dsb.show()
    }

    // GreenRoom spaces get only a Hide row. Other spaces get details, then invite, go live, the
    // chat mute toggle, personal settings and group management, each depending on the user's
    // rights and membership checked at build time.
    fun showSpaceMoreMenu(space: OwnableSpace) {
        val spaceId = space.id
        val dialog = SmallDialog()
        val dsb: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder(dialog)

        if (space is GreenRoom) {
            dsb.addAction(ActionWithTitle(MNString.fromStringRes(R.string.hide), MNAction { FragmentNavigator.hideSpace(space, spaceId) }))
        } else {
            dsb.addAction(ActionWithTitle(
                MNString.fromStringRes(R.string.see_details),
                MNAction { FragmentNavigator.showSpaceDetails(space) }))
            if (space.canInvite()) {
                dsb.addAction(ActionWithTitle(
                    MNString.fromStringRes(R.string.invite),
                    MNAction { FragmentNavigator.showSpaceInvite(spaceId) }))
            }
            if (space.canCurrentUserGoLive) {
                dsb.addAction(ActionWithTitle(
                    R.string.go_live,
                    MNAction { FragmentNavigator.showGoLive(space) }))
            }

            // Mute/unmute chat
            val chatFeature: Feature<*>? = (space as? FlexSpace)?.chatFeature
            if (chatFeature != null && chatFeature.isEnabled) {
                // Use the conversation if the chat feature has one, otherwise fall back to the
                // user's muted space chats
                val conversation = Conversations.findConversationById(spaceId)
                val isMuted = if (conversation != null) conversation.isMuted
                              else User.current().hasMutedSpaceChatConversation(spaceId)

                val muteButtonString = if (isMuted) R.string.un_mute_chat_template
                                      else R.string.mute_chat_template
                // isMuted is captured when the menu is built, so the tap writes its inverse. With
                // a conversation, Conversations.setMuted runs first and the user's setting follows
                // on completion; without one, only the user's setting is written, so both paths
                // end by updating it.
                val onMuteToggled = MNAction { User.current().setSpaceChatMuted(spaceId, !isMuted) }
                val muteAction = ActionWithTitle(
                    MNString.fromStringRes(muteButtonString, chatFeature.name),
                    MNAction {
                        if (conversation != null) {
                            Conversations.setMuted(spaceId, !isMuted, onMuteToggled)
                        } else {
                            onMuteToggled.run()
                        }
                    },
                    true)

                dsb.addAction(muteAction)
            }

            if (space.isMember) {
                dsb.addAction(ActionWithTitle(
                    MNString.fromStringRes(R.string.personal_settings),
                    MNAction { FragmentNavigator.showSpaceSettings(spaceId) }))
            }

            if (space.isHostOrModerator) {
                dsb.addAction(ActionWithTitle(
                    space.groupManagementTitle,
                    MNAction { FragmentNavigator.showGroupManagement(space) }))
            }
        }

        dsb.show()
    }

    // Warns before chatting with a blocked member: Continue unblocks the member and runs onUnblock
    // once the unblock calls back, while any close without Continue runs onCancel through the
    // listener, since the Cancel gutter has no action of its own.
    fun showChatBlockedMemberWarning(member: PersonThinData,
                                     onUnblock: MNAction? = null,
                                     onCancel: MNAction? = null)
    {
        val dialog = SmallDialog()
        var continued = false
        dialog.addOnDismissListener { if (!continued) MNCallback.safeInvoke(onCancel) }

        val inactiveAction = ActionWithTitle(R.string.cancel)

        val activeAction = ActionWithTitle(R.string.continue_text,
                                           MNAction {
                                               // The flag is set before the asynchronous unblock
                                               // starts so that the dialog's dismissal does not
                                               // also report a cancel.
                                               continued = true
                                               User.current().unblockMember(member.id) { MNCallback.safeInvoke(onUnblock) }
                                           })

        val dsb = SmallDialog.SmallDialogBuilder(dialog)
            .withTitle(R.string.chat_with_blocked_member_text)
            .withSubtitle(MNString.fromStringRes(R.string.chat_with_blocked_member_title_template,
                          member.fullName))
            .withGutters(inactiveAction,
                         activeAction)

        dsb.show()
    }

    // Builds the comment menu: share in every case, direct on public networks and confirmed
    // otherwise, then edit and delete for the comment's author or a host or moderator of the
    // owning space, reply for everyone, and More for comments by others.
    fun showCommentMoreDialog(context: Context,
                              card: PostCard,
                              comment: Comment,
                              onEdit: MNAction,
                              onReply: MNAction,
                              onDelete: MNAction)
    {
        val dialog = SmallDialog()
        val dsb = SmallDialog.SmallDialogBuilder(dialog)

        // Hosts and moderators of the owning space can edit and delete any comment there, not only
        // their own.
        val showAdminOrOwner = card.owningSpaceTag.isHostOrModerator() || comment.isUserComment

        if (Network.current().isPublic) {
            dsb.addAction(ActionWithTitle(
                R.string.share,
                MNAction { AppUtil.launchShareCard(context, comment) }))
        } else {
            dsb.addAction(ActionWithTitle(
                R.string.share_down_arrow,
                MNAction { showShareConfirmationDialog(context, comment) }))
        }
        if (showAdminOrOwner) {
            dsb.addAction(ActionWithTitle(
                R.string.edit,
                MNAction { onEdit.run() }))
        }
        dsb.addAction(ActionWithTitle(
            R.string.reply,
            MNAction { onReply.run() }))
        if (showAdminOrOwner) {
            dsb.addAction(ActionWithTitle(R.string.delete,
                MNAction { onDelete.run() }
            ))
        }
        if (!comment.isUserComment) {
            dsb.addAction(ActionWithTitle(
                R.string.more_down_arrow,
                MNAction { FragmentNavigator.showCommentMoreMenu(comment) }))
        }

        Timber.d("Showing Comment More Dialog...")

        dsb.show()
    }

    fun showAppAlreadyDownloadedDialog() {
        // Single gutter with no action, its label upper-cased.
        val dsb: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder(SmallDialog())
            .withTitle(R.string.app_downloaded_suggestion)
            .withGutter(
                ActionWithTitle(MNString.fromStringRes(R.string.return_checklist).withUpperCase())
            )
        dsb.show()
    }

    // Offers to subscribe to or purchase a bundle whose network subscription is ending, showing
    // the user's canceling end date; Cancel reports false and the buy gutter reports true, and
    // closing otherwise reports nothing.
    fun showExpiringNetworkSubscriptionDialog(bundle: BundleThinData, plan: PlanData, onResult: MNConsumer<Boolean?>) {
        val dialog: SmallDialog.SmallDialogBuilder = SmallDialog.SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.alert_expiring_network_template,
                PaymentUtils.getSubscribeToOrPurchase(plan),
                bundle.name
            ))
            .withSubtitle(MNString.fromStringRes(R.string.alert_expiring_network_description_template,
                TimeKeeper.formatMonthDayYear(User.current().cancelingNetworkSubscriptionEndDate),
                PaymentUtils.getSubscribeToOrPurchase(plan),
                bundle.name
            ))
            .withGutters(ActionWithTitle(R.string.cancel, MNAction { onResult.accept(false) }),
                ActionWithTitle(PaymentUtils.getBuyButtonShortDefinitive(plan), MNAction { onResult.accept(true) }))
        dialog.show()
    }

    // Each row reports its WalletProvider to onDismiss; there is no dismiss listener, so closing
    // without choosing calls nothing.
    fun showAddWalletDialog(onDismiss: MNConsumer<WalletProvider?>) {
        SmallDialog.SmallDialogBuilder()
            .withSubtitle(R.string.coinbase_available_on_web)
            .addAction(ActionWithTitle(
                R.string.add_metamask_wallet,
                MNAction { onDismiss.accept(WalletProvider.METAMASK) })
            )
            .addAction(ActionWithTitle(R.string.add_wallet_connect_wallet,
                MNAction { onDismiss.accept(WalletProvider.WALLET_CONNECT) }))
            .show()
    }
}
