/*
 * Sends the app's requests to the server for the current network and reports each result through
 * the caller's callbacks. Every public method follows the same path: run a guard, choose an auth
 * header and network id, build one observable from CommandService, then pass it to sendRequest,
 * which goes through dispatchCommand to a new Command. rejectWithoutUser requires a current
 * network and a stored user token. rejectIfNoNetwork requires only the network, and calls
 * authenticated with appAuth or a caller token run with no guard at all. When a guard fails, the
 * method reports a CommandError through onError and builds no request. The object holds no mutable
 * state: appAuth, userAuth2, getService() and getNetworkId() are read again on every call, so a
 * change of network or user applies to the next request.
 */
package com.syrino.android.app.network

import android.annotation.SuppressLint
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.constants.PollType
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.CardUpdateData
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.CommunityCreationData
import com.syrino.android.data.json.PaymentResponseData
import com.syrino.android.data.json.body.BlacklistTypeBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.live.data.CreateLiveSpaceData
import com.syrino.android.features.live.data.body.LiveSpaceBody
import com.syrino.android.presenters.utils.SubscriptionHandler
import org.apache.commons.lang3.StringUtils
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.data.json.body.EventMessageBody
import com.syrino.android.data.json.body.MemberBody
import com.syrino.android.data.json.body.UserInfoBody
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.ai.json.request.AiChatTextBody
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import app.network.consumers.AnimationActionConsumer
import app.network.consumers.FabActionConsumer
import app.network.consumers.FlexSpaceRevokeConsumer
import app.network.consumers.MemberFollowConsumer
import app.network.consumers.MuteConversationConsumer
import app.network.consumers.ReadConversationConsumer
import app.network.consumers.ResponseActionConsumer
import app.network.consumers.ResultSuccessConsumer
import app.network.consumers.RetryDialogConsumer
import app.network.consumers.SuccessSwitchConsumer
import app.network.consumers.UnlockSwitchConsumer
import app.dispatch.ActionRouter
import app.dispatch.MultiResultConsumer
import java.net.HttpURLConnection
import timber.log.Timber
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.CommunityGalleryData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.LinkData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.data.models.query.MemberQueryOptions
import io.reactivex.Observable
import com.syrino.android.data.json.InviteData
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.MemberFeedQuery
import com.syrino.android.features.feed.query.PinnedFeedQuery
import com.syrino.android.features.feed.query.SavedPostQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.features.midetec.data.NavigationMenuData
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveSpaceUsageData
import com.syrino.android.features.search.data.HighlightedHashtagData
import app.network.consumers.FeedResultConsumer
import app.network.consumers.ResultMappingConsumer
import app.dispatch.PaymentResultConsumer
import app.dispatch.SwitchCallbackConsumer
import app.dispatch.TaggedResultConsumer
import app.dispatch11.ForwardingConsumer
import app.dispatch3.SwitchConsumer
import app.network.consumers.ErrorSwitchConsumer
import app.network.consumers.FlexSpaceMembershipConsumer
import app.dispatch.ConfigConsumer
import app.dispatch.ResultRouter2
import app.dispatch9.BranchingConsumer
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.MaintenanceMessageData
import com.syrino.android.data.json.MobileAccessToken
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.data.json.OnboardingData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.features.midetec.data.FlexSpaceMicroWithRoleData
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.User
import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.json.KalturaStoreUploadData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.RestrictedAccessVideoData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.VideoProgressData
import com.syrino.android.data.json.body.TaxBody
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.json.SpaceRequestData
import com.syrino.android.data.json.body.CommentBody
import com.syrino.android.data.json.body.RatePasswordBody
import com.syrino.android.data.json.body.ReportMemberBody
import com.syrino.android.data.json.body.RequestHashtagsBody
import com.syrino.android.data.json.body.VideoProgressBody
import com.syrino.android.extensions.orNullIfBlank
import com.syrino.android.features.feed.models.PostCard
import app.dispatch.NetworkInjectionConsumer
import app.dispatch6.CallbackDispatcher3
import app.network.consumers.WalletConnectConsumer
import app.network.consumers.NetworkSuccessConsumer
import app.consumers.RetryActionConsumer
import app.listeners.DispatchingConsumer
import app.network.consumers.ActionRunnerConsumer
import app.network.consumers.CommentPostConsumer
import app.network.consumers.CommentReplyConsumer
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.data.json.SavedPostsData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.body.CustomerBodyData
import com.syrino.android.data.json.body.SavedPostBody
import com.syrino.android.data.json.body.ServerLogBody
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.search.constants.SearchSortOrderType
import com.syrino.android.features.search.constants.SearchSortType
import android.graphics.Bitmap
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.KalturaUploadData
import com.syrino.android.data.json.body.AssetUploadBody
import com.syrino.android.features.onboarding.external.models.rest.request.ExternalCreateMembershipStatusBody
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.models.rest.request.InternalCreateMembershipStatusBody
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.textenhancement.json.request.TextEnhancementRequestBody
import com.syrino.android.features.textenhancement.json.response.TextEnhancementResponseData
import com.syrino.android.features.welcomechecklist.models.json.body.WelcomeChecklistItemBody
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemUpdateData
import com.syrino.android.models.utils.UrlUtil
import okhttp3.MultipartBody
import com.syrino.android.data.json.TextEnhancementTypeData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.request.AboutMeBody
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.features.ai.json.request.AiChatArrayBody
import com.syrino.android.features.ai.json.request.AiChatBooleanBody
import com.syrino.android.features.ai.json.request.AiInteractionBody
import com.syrino.android.features.ai.json.response.AiChatArrayData
import com.syrino.android.features.ai.json.response.AiChatBooleanData
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessBody
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData

/**
 * Suppresses the WrongConstant lint for the whole object.
 *
 * This suppresses the WrongConstant lint check for every method in the object.
 *
 * Stateless entry point for network reads. Each call builds one request from the current network,
 * auth and arguments, then hands it to sendRequest together with the caller's handler and
 * callbacks.
 *
 * Each public function wraps one call on service and hands the result to sendRequest or
 * Command.send, so callers only supply an optional SubscriptionHandler and success and error
 * callbacks.
 *
 * Suppresses Android lint's WrongConstant check for this whole object, so integer constants passed
 * to annotated parameters in these calls are not checked by lint.
 */
@Suppress("ObjectPropertyName")
@SuppressLint("WrongConstant")
object NetworkPresenter {

    //region Helpers
    private fun DraftPost<*>.buildPostParams(): HashMap<String, Any?> {
        // Builds the body map that both post and updatePost send. A key is added only when a rule
        // below sets it, and String.empty() is written on purpose wherever a server field has to
        // be reset. Introduction posts get only text, type and any poll keys. Every other post
        // type also gets video, attachment, tag and notify keys.
        val params: HashMap<String, Any?> = HashMap()

        // Do base fields...
        finalizeContent().let { if (StringUtils.isNotBlank(it)) params["text"] = it }

        // Process attachments...
        val hasImage = hasUploadedImageAsset || (hasExistingImage && !deleteExistingAttachment)
        // A freshly uploaded asset always counts. An existing one counts only while the edit does
        // not delete the existing attachment. hasImage and hasLink follow the same rule, so a kept
        // attachment and a new one of the same kind both set the flag.
        val hasFile = hasUploadedFileAsset || (hasExistingFile && !deleteExistingAttachment)
        val hasLink = hasResolvedLink || (hasExistingLink && !deleteExistingAttachment)

        // At most one of these three flags can be true. If two kinds are present at once, for
        // example an image and a link, all three are false and the when block below writes no
        // attachment keys.
        val hasImageOnly = hasImage && !hasFile && !hasLink
        val hasFileOnly = !hasImage && hasFile && !hasLink
        val hasLinkOnly = !hasImage && !hasFile && hasLink

        // type is written for every post, including introductions, before any branching.
        params["type"] = postType
        // Only non-introduction posts get video, attachment, tag and notify_all_members keys. An
        // introduction keeps just its text and type here.
        if("introduction" != postType) {

            // Precedence for the video id: a kept existing video wins over a new upload, then the
            // upload, then a reset. Example: existing video, deleteExistingAttachment true and a
            // new upload gives the upload's id. The same case with no upload gives String.empty().
            // With neither an upload nor an existing video, no video key is written.
            if(hasUploadedVideoAsset || hasExistingVideo) {
                if(hasExistingVideo && !deleteExistingAttachment)
                    params["main_video_external_asset_id"] = existingVideo.id
                else if(hasUploadedVideoAsset)
                    params["main_video_external_asset_id"] = attachedVideoAsset.id
                else if(deleteExistingAttachment)
                    params["main_video_external_asset_id"] = String.empty()
            }

            // Deleting with nothing new to put in its place resets all three attachment slots at
            // once, whichever kind was attached before.
            if(deleteExistingAttachment && !hasNewAttachment) {
                params.resetMainImageFields()
                params["file_id"] = String.empty()
                params["embedded_link_id"] = String.empty()

            } else if(hasNewAttachment || (hasExistingAttachment && !deleteExistingAttachment)) {
                // Reached only when a new attachment exists or an existing one is kept. Each
                // branch fills its own slot and resets the other two, so switching from a file to
                // an image also clears the old file_id.
                when {
                    hasImageOnly -> {
                        params["file_id"] = String.empty()
                        params["embedded_link_id"] = String.empty()
                        // A non-empty newAsset overrides the existing image. The aspect ratio is
                        // sent only for a DraftQuickPost with a cropped image; any other post
                        // resets it.
                        params["main_image_id"] = if(this.newAsset.isNotEmpty()) this.newAsset.id else existingImage.id
                        params["main_image_aspect_ratio"] = if(this is DraftQuickPost && this.hasCroppedImage) imageAspectRatio else String.empty()
                    }
                    hasFileOnly -> {
                        params.resetMainImageFields()
                        params["embedded_link_id"] = String.empty()
                        // Same precedence as the image branch: newAsset when it is non-empty,
                        // otherwise the existing file's id.
                        params["file_id"] = if(this.newAsset.isNotEmpty()) this.newAsset.id else existingFile.id
                    }
                    hasLinkOnly -> {
                        params.resetMainImageFields()
                        params["file_id"] = String.empty()
                        // attachmentId is typed Any because it takes either embeddedLinkData.id or
                        // existingLink.id. A resolved link is checked first, so it replaces an
                        // existing link when both are present.
                        var attachmentId: Any = String.empty()
                        if(hasResolvedLink) { attachmentId = embeddedLinkData.id }
                        else if (hasExistingLink && !deleteExistingAttachment) { attachmentId = existingLink.id }
                        params["embedded_link_id"] = attachmentId
                    }
                }
            }

            // With an empty tagsList, no tags key is written at all. This differs from an empty
            // tags list, which a non-empty tagsList made only of filtered-out tags would produce.
            if(tagsList.isNotEmpty()) {
                val filteredTags = ArrayList<Any?>()
                for (tag in tagsList) {
                    // Tags that are client-side only and tags of type "Poll" are dropped, and only
                    // tagData is sent. Example: [space tag, Poll tag] becomes a one-element list
                    // holding the space tag's tagData.
                    if(!tag.isClientSideOnly() && "Poll" != tag.type) {
                        filteredTags.add(tag.tagData)
                    }
                }
                params["tags"] = filteredTags
            }
            // Written for every non-introduction post, whether true or false.
            params["notify_all_members"] = notifyAllMembers
        }

        // Process polls
        if(this is DraftPoll) {
            // Poll keys are written only when pollType is not the empty literal, and this also
            // runs for introduction posts. title takes the raw content instead of
            // finalizeContent(), and text is overwritten, which replaces any text set at the top.
            if("" != pollType) {
                params["kind"] = postType
                params["poll_treatment"] = PollType.getPollTreatment(pollType)
                params["answer_type"] = PollType.getAnswerType(pollType)
                // Each choice is rebuilt with only its text copied, so choice ids and values from
                // the draft are not part of the request.
                params["choices"] = this.choicesList.map { choice -> ChoiceBodyData().apply { text = choice.text } }
                params["public_answers"] = this.areAnswersPublic
                params["title"] = content
                params["text"] = ""
            }
        }

        return params
    }

    /**
     * Resets both main-image keys together so that an image id is never left without its aspect
     * ratio, or the reverse. Every branch that clears the image slot calls this.
     */
    private fun HashMap<String, Any?>.resetMainImageFields() {
        this["main_image_id"] = String.empty()
        this["main_image_aspect_ratio"] = String.empty()
    }
    //endregion

    //region Conversations
    @JvmStatic
    fun archiveConversation(handler: SubscriptionHandler?,
                            conversationId: Long,
                            onSuccess: MNAction,
                            onError: MNConsumer<CommandError>) {
        // Any response body is ignored; the MNConsumer<Any> only runs onSuccess once Command
        // reports success.
        if (rejectWithoutUser(onError)) return
        sendRequest(handler,
            getService().archiveConversation(getNetworkId(), conversationId, userAuth2),
            MNConsumer<Any> { onSuccess.run() }, onError)
    }

    /**
     * Same shape as archiveConversation: a user guard, then a request whose response is dropped in
     * favour of a plain onSuccess.run().
     */
    @JvmStatic
    fun blacklistMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler,
            getService().blacklistMember(getNetworkId(), memberId, userAuth2),
            MNConsumer<Any> { onSuccess.run() }, onError)
    }
    //endregion

    //region Post(s)
    @JvmStatic
    fun answerPoll(handler: SubscriptionHandler?,
                   postId: Long,
                   choice: ChoiceBodyData,
                   onSuccess: MNConsumer<AnswerData>,
                   onError: MNConsumer<CommandError>,
                   includeAttemptData: Boolean = false) {
        // saw_poll_results is always sent as true, and include_quiz_attempt follows
        // includeAttemptData, which defaults to false for callers that omit it. The map holds
        // non-null values only.
        if (rejectWithoutUser(onError)) return
        val answerBody = mapOf<String, Any>(
            "choice_id" to choice.id,
            "saw_poll_results" to true,
            "value" to choice.value,
            "include_quiz_attempt" to includeAttemptData
        )
        sendRequest(handler,
            getService().answerPoll(getNetworkId(), postId, userAuth2, answerBody),
            onSuccess, onError)
    }

    /**
     * The blacklist type string goes into BlacklistTypeBody as the request body, not into the
     * path.
     */
    @JvmStatic
    fun blacklistPost(handler: SubscriptionHandler?,
                      postId: Long,
                      blacklistType: String,
                      onSuccess: MNAction,
                      onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler,
            getService().blacklistPost(getNetworkId(), postId, userAuth2, BlacklistTypeBody(blacklistType)),
            MNConsumer<Any> { onSuccess.run() }, onError)
    }

    /**
     * Sends an empty Any() as the request body. The CheerData in the response reaches onSuccess
     * unchanged.
     */
    @JvmStatic
    fun cheerComment(handler: SubscriptionHandler?,
                     postId: Long,
                     commentId: Long,
                     onSuccess: MNConsumer<CheerData>,
                     onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler,
            getService().cheerComment(getNetworkId(), postId, commentId, userAuth2, Any()),
            onSuccess, onError)
    }

    /**
     * Unlike cheerComment, this call passes BUBBLE_AND_HANDLE as the server-error policy.
     * unCheerPost uses the same policy, so both directions of a post cheer handle errors alike.
     */
    @JvmStatic
    fun cheerPost(handler: SubscriptionHandler?,
                  postId: Long,
                  onSuccess: MNConsumer<CheerData>,
                  onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler,
            getService().cheerPost(getNetworkId(), postId, userAuth2, Any()),
            onSuccess, onError,
            ServerErrorPolicy.BUBBLE_AND_HANDLE)
    }
    //endregion

    val appAuth: String
        get() = AuthUtil.getAppAuth()

    //region Bundles
    @JvmStatic
    fun buyBundle(handler: SubscriptionHandler?,
                  bundleId: Long,
                  planId: Long,
                  bundleToken: String?,
                  taxId: String?,
                  wallet: String?,
                  onSuccess: MNConsumer<PaymentResponseData>,
                  onError: MNConsumer<CommandError>) {
        // Blank or null taxId and wallet are sent as null rather than as blank strings. Example:
        // taxId "  " and wallet "0x1" send null and "0x1". bundleToken is passed through even when
        // blank.
        if (rejectWithoutUser(onError)) return
        sendRequest(handler,
            getService().buyBundle(
                getNetworkId(),
                bundleId,
                planId,
                bundleToken,
                if (!taxId.isNullOrBlank()) taxId else null,
                if (wallet.isNotBlankOrNull()) wallet else null,
                userAuth2
            ),
            onSuccess, onError)
    }

    /**
     * Bundle cancellation reports no data; the response is replaced by onSuccess.run().
     */
    @JvmStatic
    fun cancelBundle(handler: SubscriptionHandler?,
                     bundleId: Long,
                     onSuccess: MNAction,
                     onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler,
            getService().cancelBundle(getNetworkId(), bundleId, userAuth2),
            MNConsumer<Any> { onSuccess.run() }, onError)
    }

    /**
     * The plan change is identified by bundleId plus newPlanId, and the response body is dropped.
     */
    @JvmStatic
    fun changeBundlePlan(handler: SubscriptionHandler?,
                         bundleId: Long,
                         newPlanId: Long,
                         onSuccess: MNAction,
                         onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler,
            getService().changeBundlePlan(getNetworkId(), bundleId, newPlanId, userAuth2),
            MNConsumer<Any> { onSuccess.run() }, onError)
    }

    /**
     * The bundle token is not a parameter. DeepLinkContext.getBundleTokenOrNull() is read when the
     * request is built, so the token from the deep link active at that moment is the one
     * confirmed.
     */
    @JvmStatic
    fun confirmBundle(handler: SubscriptionHandler?,
                      bundleId: Long,
                      planId: Long,
                      paymentIntentId: String?,
                      paymentMethodId: String?,
                      status: String,
                      onSuccess: MNAction,
                      onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler,
            getService().confirmBuyBundle(getNetworkId(), bundleId, planId, paymentIntentId, paymentMethodId, status, DeepLinkContext.getBundleTokenOrNull(), userAuth2),
            MNConsumer<Any> { onSuccess.run() }, onError)
    }
    //endregion

    //region Auth
    @JvmStatic
    fun createNetwork(
        handler: SubscriptionHandler?,
        user: UserBody,
        onSuccess: MNConsumer<CommunityCreationData>,
        onError: MNConsumer<CommandError>
    ) {
        // No guard runs. The request uses appAuth and the UserBody supplied by the caller, so
        // neither a current network nor a stored user is needed.
        sendRequest(handler, getService().createNetwork(appAuth, user), onSuccess, onError)
    }

    @JvmStatic
    fun createLiveSpace(
        handler: SubscriptionHandler?,
        parentSpaceId: Long,
        body: LiveSpaceBody,
        onSuccess: MNConsumer<CreateLiveSpaceData>,
        onError: MNConsumer<CommandError>
    ) {
        // Uses BUBBLE_PAYMENT as the server-error policy. The auth header comes first in this
        // service call, while most calls here put the network id first.
        if (rejectWithoutUser(onError)) return
        sendRequest(handler,
            getService().createLiveSpace(userAuth2, getNetworkId(), parentSpaceId, body),
            onSuccess, onError,
            ServerErrorPolicy.BUBBLE_PAYMENT)
    }
    //endregion

    //region Payment
    @JvmStatic
    fun createPaymentCard(handler: SubscriptionHandler?,
                          stripeToken: String,
                          taxId: String,
                          onSuccess: MNConsumer<CardUpdateData>,
                          onError: MNConsumer<CommandError>) {
        // Only the network is checked, not the user token, even though userAuth2 is sent. A blank
        // taxId is sent as null.
        if (rejectIfNoNetwork(onError)) return
        sendRequest(handler,
            getService().createPaymentCard(getNetworkId(), stripeToken, if(taxId.isBlank()) null else taxId, userAuth2),
            onSuccess, onError)
    }

    @JvmStatic
    fun confirmPaymentCard(handler: SubscriptionHandler?,
                           intentId: String?,
                           paymentMethodId: String?,
                           status: String,
                           onSuccess: MNConsumer<CardUpdateData>,
                           onError: MNConsumer<CommandError>) {
        // Same guard as createPaymentCard. intentId and paymentMethodId may be null and are passed
        // through unchanged with the status string.
        if (rejectIfNoNetwork(onError)) return
        sendRequest(handler,
            getService().confirmPaymentCard(getNetworkId(), intentId, paymentMethodId, status, userAuth2),
            onSuccess, onError)
    }

    //endregion

    val userAuth2: String
        get() = AuthUtil.getUserAuth()

    /**
     * Fetched on every call, never cached, so whatever CommandExecutor returns at that moment
     * serves the request.
     */
    fun getService(): CommandService {
        return CommandExecutor.getCommandService()
    }

    /**
     * Precondition: a current network must exist, so call this only after rejectIfNoNetwork or
     * rejectWithoutUser has passed.
     */
    fun getNetworkId(): Long {
        return Network.current().id
    }

    // Reports an error and returns true when no current network is set
    fun rejectIfNoNetwork(errorConsumer: MNConsumer<in CommandError>): Boolean {
        // Code 12 marks the missing-network case, and rejectWithoutUser uses 13 for a missing
        // user, so onError can tell the two apart. Returning true lets callers write `if (...)
        // return` in one line.
        if (!Network.hasCurrent()) {
            Timber.d("App is missing required Network! Restarting app!\n${DebugHelper.getShortStackTrace()}")
            errorConsumer.accept(CommandError(12, R.string.error_restart_app))
            return true
        }
        return false
    }

    @JvmStatic
    fun getBundle(
        handler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNConsumer<BundleData>,
        onError: MNConsumer<CommandError>
    ) {
        // Resolves the network through Network.intermediate(true) instead of the current network,
        // then delegates to the overload that also takes networkId. That overload uses appAuth and
        // the deep-link bundle token, and no guard runs.
        getBundle(handler, Network.intermediate(true).id, bundleId, onSuccess, onError)
    }

    @JvmStatic
    fun fetchDiscoveryContents(
        handler: SubscriptionHandler?,
        spaceId: Long,
        perGroup: Int,
        filterTypes: List<String>,
        onSuccess: MNConsumer<ListData<DiscoveryGroupData>>,
        onError: MNConsumer<CommandError>
    ) {
        // filterTypes and perGroup are passed through as given; perGroup sets how many items the
        // server is asked to return per discovery group.
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().fetchDiscoveryContents(getNetworkId(), spaceId, userAuth2, perGroup, filterTypes),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun fetchMemberSimilarities(
        handler: SubscriptionHandler?,
        memberId: Long,
        onSuccess: MNConsumer<String>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // onSuccess is cast to MNConsumer<Any> and receives the response only through
        // MultiResultConsumer with index 1, never directly.
        sendRequest(
            handler,
            getService().fetchMemberSimilarities(userAuth2, getNetworkId(), memberId),
            MultiResultConsumer(1, onSuccess as MNConsumer<Any>),
            onError
        )
    }

    @JvmStatic
    fun fetchWelcomeChecklist(
        handler: SubscriptionHandler?,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<WelcomeChecklistData>,
        onError: MNConsumer<CommandError>
    ) {
        // getNetworkId() fills two arguments of the checklist request with the same value; page
        // and perPage follow.
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().getWelcomeChecklist(userAuth2, getNetworkId(), getNetworkId(), page, perPage),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun deleteAccount(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // No guard runs here. The target network comes from the caller's networkId, but the header
        // is still the stored userAuth2. onSuccess is reached only through RetryDialogConsumer
        // with index 0.
        sendRequest(
            handler,
            getService().deleteUser(networkId, userAuth2),
            RetryDialogConsumer(0, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun deleteComment(
        handler: SubscriptionHandler?,
        postId: Long,
        commentId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // The response goes to ResponseActionConsumer with index 0 and onSuccess, not straight to
        // onSuccess.
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().deleteComment(getNetworkId(), postId, commentId, userAuth2),
            ResponseActionConsumer(0, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun deleteCourseProgress(
        handler: SubscriptionHandler?,
        courseId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Course progress deletion hands its result to FabActionConsumer with index 0, which holds
        // onSuccess.
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().deleteCourseProgress(getNetworkId(), courseId, userAuth2),
            FabActionConsumer(0, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun deleteEvent(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String?,
        rsvpStatuses: List<RsvpResponse>,
        message: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // RSVP enums are turned into their value strings before being sent, so the body carries
        // strings only.
        val statuses: List<String> = rsvpStatuses.map { it.value }
        // A non-blank instanceIndex deletes only that occurrence through deleteEventInstance, with
        // the index also in the body. Null or blank deletes the whole event. Example: "3" picks
        // the instance path, while " " picks deleteEvent.
        if (StringUtils.isNotBlank(instanceIndex)) {
            sendRequest(
                handler,
                getService().deleteEventInstance(getNetworkId(), eventId, instanceIndex, EventMessageBody(statuses, message, instanceIndex), userAuth2),
                ReadConversationConsumer(0, onSuccess),
                onError
            )
        } else {
            sendRequest(
                handler,
                getService().deleteEvent(getNetworkId(), eventId, EventMessageBody(statuses, message), userAuth2),
                ResultSuccessConsumer(0, onSuccess),
                onError
            )
        }
    }

    @JvmStatic
    fun deleteFlexSpaceMembership(
        handler: SubscriptionHandler?,
        flexSpaceId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // FlexSpaceRevokeConsumer is given flexSpaceId together with onSuccess, so the wrapper
        // knows which space the membership belonged to.
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().deleteOwnableSpaceMembership(userAuth2, getNetworkId(), flexSpaceId),
            FlexSpaceRevokeConsumer(flexSpaceId, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun deleteNetworkMembership(
        handler: SubscriptionHandler?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Calls the same endpoint as deleteFlexSpaceMembership, but passes getNetworkId() in the
        // space position, so the membership removed is the one in the network itself.
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().deleteOwnableSpaceMembership(userAuth2, getNetworkId(), getNetworkId()),
            MuteConversationConsumer(1, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun deletePaymentCard(
        handler: SubscriptionHandler?,
        cardId: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Only the network is checked. cardId fills two arguments of the request, and the result
        // goes through AnimationActionConsumer with index 0.
        if (rejectIfNoNetwork(onError)) return
        sendRequest(
            handler,
            getService().deletePaymentCard(getNetworkId(), cardId, cardId, userAuth2),
            AnimationActionConsumer(0, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun deletePost(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().deletePost(getNetworkId(), postId, userAuth2),
            SuccessSwitchConsumer(0, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun demoteLiveAttendee(
        handler: SubscriptionHandler?,
        liveSpaceId: Long,
        attendeeId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // The body always sets role to LiveBroadcastRole.VIEWER, which is how the attendee is
        // demoted. ActionRouter with index 2 runs onSuccess.
        sendRequest(
            handler,
            getService().demoteLiveAttendee(userAuth2, getNetworkId(), liveSpaceId, attendeeId, mapOf("role" to LiveBroadcastRole.VIEWER)),
            ActionRouter(2, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun dismissPrompt(
        handler: SubscriptionHandler?,
        promptId: String,
        isPermanent: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // isPermanent is sent as its own argument next to promptId. SuccessSwitchConsumer with
        // index 1 receives the result.
        sendRequest(
            handler,
            getService().dismissPrompt(getNetworkId(), promptId, isPermanent, userAuth2),
            SuccessSwitchConsumer(1, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun endLiveSpace(
        handler: SubscriptionHandler?,
        liveSpaceId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // Ending a live space reports through UnlockSwitchConsumer with index 0 instead of a
        // direct onSuccess.run().
        sendRequest(
            handler,
            getService().endLiveSpace(userAuth2, getNetworkId(), liveSpaceId),
            UnlockSwitchConsumer(0, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun followUser(
        handler: SubscriptionHandler?,
        memberId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // memberId is sent as a string inside MemberBody, not as a number, and
        // MemberFollowConsumer receives it together with onSuccess.
        sendRequest(
            handler,
            getService().followUser(getNetworkId(), userAuth2, MemberBody(memberId.toString())),
            MemberFollowConsumer(memberId, onSuccess),
            onError
        )
    }

    @JvmStatic
    fun generateNetworkName(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<NameSuggestionData>,
        onError: MNConsumer<CommandError>
    ) {
        // Uses appAuth, not user auth, so no user or network check comes first.
        sendRequest(
            handler,
            getService().generateNetworkName(appAuth),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getAiChatCompletion(
        handler: SubscriptionHandler?,
        body: AiChatTextBody,
        onSuccess: MNConsumer<AiChatTextData>,
        onError: MNConsumer<CommandError>
    ) {
        // Requires only a current network. The header comes from
        // AuthUtil.getUserAuthWithFallback(), so this call also runs when rejectWithoutUser would
        // fail.
        if (rejectIfNoNetwork(onError)) return
        sendRequest(
            handler,
            getService().aiChatCompletion(AuthUtil.getUserAuthWithFallback(), getNetworkId(), body),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getAnnouncement(
        handler: SubscriptionHandler?,
        announcementId: Long,
        onSuccess: MNConsumer<AnnouncementData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // Loads a single announcement by id for the current network with the user header.
        sendRequest(
            handler,
            getService().getAnnouncement(getNetworkId(), announcementId, userAuth2),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getBillingCountries(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<BillingCountryData>>,
        onError: MNConsumer<CommandError>
    ) {
        // No guard and no network id: the country list is requested with appAuth alone.
        sendRequest(
            handler,
            getService().getBillingCountries(appAuth),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun createWallet(
        handler: SubscriptionHandler?,
        createWalletBody: CreateWalletBody,
        onSuccess: MNConsumer<Wallet>,
        onError: MNConsumer<CommandError>
    ) {
        // createWalletBody is passed through unchanged as the request body, and the created Wallet
        // reaches onSuccess.
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler,
            getService().createWallet(getNetworkId(), createWalletBody, userAuth2),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun createTokenAndGetConfiguration(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<AppConfigData>,
        onError: MNConsumer<CommandError>
    ) {
        // Fetches the application token first and only then the configuration, so the
        // configuration request never starts without a token. BUBBLE_ALL hands server errors to
        // onError, and HTTP_UNAUTHORIZED is the retry code, so a 401 is sent once more before it
        // reaches onError.
        getService().createApplicationToken(AuthUtil.getInitialAuth(), UserInfoBody())
            .flatMap(TokenConfigFetcher)
            .let {
                // HTTP_UNAUTHORIZED is passed in the numberOfRetries position. Since it is not
                // Int.MIN_VALUE, dispatchCommand takes the sendWithRetry branch with this chained
                // token-then-configuration observable. The flatMap means the configuration request
                // only starts after the token request emits.
                dispatchCommand(
                    handler,
                    it,
                    onSuccess,
                    onError,
                    ServerErrorPolicy.BUBBLE_ALL,
                    HttpURLConnection.HTTP_UNAUTHORIZED
                )
            }
    }

    @JvmStatic
    fun getBundleProducts(
        handler: SubscriptionHandler?,
        bundleId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<SearchResultData>>,
        onError: MNConsumer<CommandError>
    ) {
        // Without a current or intermediate network the app has to be restarted
        if (!Network.hasCurrent() && !Network.hasIntermediate()) {
            // The log carries a short stack trace so the caller that reached this point can be
            // found. Code 12 matches rejectIfNoNetwork.
            Timber.d(
                "App is missing required Intermediate Fallback Network! Restarting app!\n" +
                    DebugHelper.getShortStackTrace()
            )
            onError.accept(CommandError(12, R.string.error_restart_app))
            return
        }

        // Network.intermediate(true) is used even when a current network exists. The guard above
        // only requires that one of the two is set.
        val networkId = Network.intermediate(true).id
        val obs = getService().getBundleProducts(networkId, bundleId, appAuth, page, perPage)
        sendRequest(handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getBundles(
        handler: SubscriptionHandler?,
        bundleQueryOptions: BundleQueryOptions,
        onSuccess: MNConsumer<ListData<BundleThinData>>,
        onError: MNConsumer<CommandError>
    ) {
        // The network comes from the query options, not from getNetworkId(), so bundles of another
        // network can be listed.
        val networkId = bundleQueryOptions.networkId
        // External-only queries use appAuth. All others use the user auth for that network, with
        // AuthUtil's fallback.
        val authHeader = when {
            bundleQueryOptions.isExternalOnly() -> appAuth
            else -> AuthUtil.getUserAuthWithFallback(networkId)
        }
        val obs = getService().getBundles(
            networkId,
            authHeader,
            bundleQueryOptions.spaceIdsValue,
            bundleQueryOptions.excludedBundleIdsValue,
            bundleQueryOptions.spaceTypesValue,
            bundleQueryOptions.sortValue,
            bundleQueryOptions.bundleTypeValue,
            bundleQueryOptions.supportedGateTypesValue
        )
        sendRequest(handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getBundlesMembers(
        handler: SubscriptionHandler?,
        bundleId: Long,
        page: Int,
        perPage: Int,
        queryOptions: MemberQueryOptions,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        // No guard runs. The network is the intermediate one and the header is
        // AuthUtil.getActiveAuthWithFallback(), so this works without the user checks the other
        // member lists require.
        val networkId = Network.intermediate(true).id
        val authHeader = AuthUtil.getActiveAuthWithFallback()
        val obs = getService().getBundleMembers(
            networkId,
            bundleId,
            authHeader,
            queryOptions.filterQueryValue,
            page,
            perPage
        )
        sendRequest(handler, obs, onSuccess, onError)
    }

    /* CHEERS */

    @JvmStatic
    fun getCheers(
        handler: SubscriptionHandler?,
        postId: Long,
        page: Int,
        pageSize: Int,
        onSuccess: MNConsumer<ListData<CheerData>>,
        onError: MNConsumer<CommandError>
    ) {
        // Paged by page and pageSize from the caller; only a stored user is required.
        if (rejectWithoutUser(onError)) return

        val obs = getService().getCheers(getNetworkId(), postId, userAuth2, page, pageSize)
        sendRequest(handler, obs, onSuccess, onError)
    }

    /* COMMENTS */

    @JvmStatic
    fun getChildrenComments(
        handler: SubscriptionHandler?,
        postId: Long,
        commentId: Long?,
        parentCommentId: Long?,
        maxCommentId: Long?,
        minCommentId: Long?,
        onSuccess: MNConsumer<ListData<CommentData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // The reply page size comes from AppConfig, not from the caller, so a change in
        // configuration changes how many replies one request returns.
        val pageSize = AppConfig.getReplyPageSize()
        val obs = getService().getChildrenComments(
            getNetworkId(), postId, userAuth2, commentId, parentCommentId, maxCommentId, minCommentId, pageSize
        )
        sendRequest(handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getComments(
        handler: SubscriptionHandler?,
        postId: Long,
        commentId: Long?,
        maxCommentId: Long?,
        minCommentId: Long?,
        onSuccess: MNConsumer<ListData<CommentData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Top-level comments use AppConfig.getCommentPageSize(), which is separate from the reply
        // page size used by getChildrenComments.
        val pageSize = AppConfig.getCommentPageSize()
        val obs = getService().getComments(
            getNetworkId(), postId, userAuth2, commentId, maxCommentId, minCommentId, pageSize
        )
        sendRequest(handler, obs, onSuccess, onError)
    }

    /* COMMUNITIES */

    @JvmStatic
    fun getCommunities(
        handler: SubscriptionHandler?,
        term: String,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<NetworkData>>,
        onError: MNConsumer<CommandError>
    ) {
        // No guard and no network id: community search runs with appAuth alone, so it works before
        // any network is chosen.
        val obs = getService().getCommunities(appAuth, term, page, perPage)
        sendRequest(handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getCommunityGallery(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<CommunityGalleryData>,
        onError: MNConsumer<CommandError>
    ) {
        // The gallery request takes only appAuth.
        val obs = getService().getCommunityGallery(appAuth)
        sendRequest(handler, obs, onSuccess, onError)
    }

    /* CONFIGURATION */

    @JvmStatic
    fun getConfiguration(
        handler: SubscriptionHandler?,
        authorization: String,
        onSuccess: MNConsumer<AppConfigData>,
        onError: MNConsumer<CommandError>
    ) {
        // The header is the one the caller supplies, and BUBBLE_ALL is used, as in
        // createTokenAndGetConfiguration.
        val obs = getService().getConfiguration(authorization)
        val errorPolicy = ServerErrorPolicy.BUBBLE_ALL
        sendRequest(handler, obs, onSuccess, onError, errorPolicy)
    }

    /* CONVERSATIONS */

    @JvmStatic
    fun getConversation(
        handler: SubscriptionHandler?,
        conversationId: Long,
        onSuccess: MNConsumer<ConversationData>,
        onError: MNConsumer<CommandError>
    ) {
        // Loads one conversation by id in the current network.
        if (rejectWithoutUser(onError)) return

        val obs = getService().getConversation(getNetworkId(), conversationId, userAuth2)
        sendRequest(handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getConversations(
        handler: SubscriptionHandler?,
        page: Int,
        pageSize: Int,
        term: String,
        onSuccess: MNConsumer<ListData<ConversationData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Reads AuthUtil.getUserAuth() directly instead of userAuth2. A blank term is sent as
        // null, and the trailing null leaves the member-id filter empty, unlike
        // getMemberConversation.
        val auth = AuthUtil.getUserAuth()
        val query = if (term.isBlank()) null else term
        val obs = getService().getConversations(
            getNetworkId(), auth, page, pageSize, query, null
        )
        sendRequest(handler, obs, onSuccess, onError)
    }

    /* COURSES */

    @JvmStatic
    fun getCourseContent(
        handler: SubscriptionHandler?,
        networkId: Long,
        spaceId: Long,
        onSuccess: MNConsumer<ListData<CourseContentTinyData>>,
        onError: MNConsumer<CommandError>
    ) {
        // No guard runs. Both the network and space ids come from the caller, and the header is
        // appAuth.
        val obs = getService().getCourseContent(networkId, spaceId, appAuth)
        sendRequest(handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getCourseProgress(
        handler: SubscriptionHandler?,
        courseId: Long,
        onSuccess: MNConsumer<CourseProgressData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Progress is fetched through the getCourseProgressMap service call.
        val obs = getService().getCourseProgressMap(getNetworkId(), courseId, userAuth2)
        sendRequest(handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getCourseProgressAndContent(
        handler: SubscriptionHandler?,
        courseId: Long,
        onSuccess: MNBiConsumer<CourseProgressData, ListData<CourseContentTinyData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Both requests are built before either is sent. Observable.zip subscribes to both and
        // emits one pair only after each has emitted, and an error from either one ends the zipped
        // stream.
        val progress = getService().getCourseProgressMap(getNetworkId(), courseId, userAuth2)
        // The content request here passes courseId in the space position and uses the user header.
        // getCourseContent below takes a separate getNetworkId() and spaceId and uses the app header
        // instead.
        val content = getService().getCourseContent(getNetworkId(), courseId, userAuth2)
        val zipped = Observable.zip(
            progress, content
        ) { progressData: CourseProgressData, contentData: ListData<CourseContentTinyData> ->
            Pair(progressData, contentData)
        }
        // Unpacks the pair so onSuccess receives progress and content as two arguments of the
        // bi-consumer.
        val pairConsumer = MNConsumer<Pair<CourseProgressData, ListData<CourseContentTinyData>>> { pair ->
            onSuccess.accept(pair.first, pair.second)
        }
        sendRequest(handler, zipped, pairConsumer, onError)
    }

    /* CUSTOMER */

    @JvmStatic
    fun getCustomerData(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<CustomerData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Customer data is read for the signed-in user in the current network.
        val obs = getService().getCustomerData(getNetworkId(), userAuth2)
        sendRequest(handler, obs, onSuccess, onError)
    }

    /* DEEP LINKS */

    @JvmStatic
    fun getDeepLink(
        handler: SubscriptionHandler?,
        url: String?,
        onSuccess: MNConsumer<LinkData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectIfNoNetwork(onError)) return

        // The network check runs, but the request itself sends only appAuth and the url, which may
        // be null.
        val obs = getService().getDeepLink(appAuth, url)
        sendRequest(handler, obs, onSuccess, onError)
    }

    /* EVENTS */

    @JvmStatic
    fun getEventExportData(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNConsumer<EventExportData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Export data is keyed by postId, not by an event or instance id.
        val obs = getService().getEventExportData(getNetworkId(), postId, userAuth2)
        sendRequest(handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getEventInstance(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String?,
        onSuccess: MNConsumer<EventData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // instanceIndex may be null and is passed through unchanged.
        val obs = getService().getEventInstance(getNetworkId(), eventId, instanceIndex, userAuth2)
        sendRequest(handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getEventMembersByRSVP(
        handler: SubscriptionHandler?,
        eventId: Long,
        rsvpStatus: RsvpResponse,
        page: Int,
        perPage: Int,
        instanceIndex: String?,
        onSuccess: MNConsumer<List<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // The RSVP enum is sent as its value string.
        val rsvpName = rsvpStatus.value
        val obs = getService().getEventMembersByRSVP(
            getNetworkId(), eventId, rsvpName, page, perPage, instanceIndex, userAuth2)
        sendRequest(handler, obs, onSuccess, onError)
    }

    @JvmStatic
    fun getEventPassData(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String?,
        onSuccess: MNConsumer<EventPassData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        val obs = getService().getEventPassData(getNetworkId(), eventId, instanceIndex, userAuth2)
        sendRequest(handler, obs, onSuccess, onError)
    }

    /* FEATURED */

    @JvmStatic
    fun getFeaturedMembers(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        // The network is required for getNetworkId(), but the app header means no signed-in user is
        // needed.
        if (rejectIfNoNetwork(onError)) return

        // Featured members come from the current network with appAuth.
        val obs = getService().getFeaturedMembers(getNetworkId(), appAuth)
        sendRequest(handler, obs, onSuccess, onError)
    }

    //region Feed

    @JvmStatic
    fun getFeed(
        handler: SubscriptionHandler?,
        query: FeedQuery,
        onSuccess: MNConsumer<List<FeedCard>>,
        onError: MNConsumer<CommandError>
    ) {
        when {
            // The guard is the first when condition, so a failed check returns before any query
            // type is examined.
            rejectWithoutUser(onError) ->
                return
            // Branches are tried in order and the first matching query type wins. Each type has
            // its own endpoint and result wrapper, and onSuccess is cast to MNConsumer<Any?> to
            // fit the wrappers.
            query is SpaceFeedQuery ->
                sendRequest(
                    handler,
                    getService().getSpaceFeed(
                        userAuth2,
                        getNetworkId(),
                        query.spaceId,
                        query.getPaginatorQueryMap(),
                        query.filterTagIds,
                        query.filterQueryValues,
                        query.filterQuerySort,
                        query.includeIntroductionPosts
                    ),
                    TaggedResultConsumer(1, onSuccess as MNConsumer<Any?>),
                    onError
                )
            // Member feeds send only memberId and the paginator map; no tag or filter values.
            query is MemberFeedQuery ->
                sendRequest(
                    handler,
                    getService().getMemberFeed(
                        userAuth2,
                        getNetworkId(),
                        query.memberId,
                        query.getPaginatorQueryMap()
                    ),
                    ForwardingConsumer(1, onSuccess as MNConsumer<Any?>),
                    onError
                )
            // Pinned feeds add the query's pinType to spaceId and paging.
            query is PinnedFeedQuery ->
                sendRequest(
                    handler,
                    getService().getPinnedFeed(
                        userAuth2,
                        getNetworkId(),
                        query.spaceId,
                        query.pinType,
                        query.getPaginatorQueryMap()
                    ),
                    ResultMappingConsumer(0, onSuccess as MNConsumer<Any?>),
                    onError
                )
            // Saved posts need no space id, only the paginator map.
            query is SavedPostQuery ->
                sendRequest(
                    handler,
                    getService().getSavedPosts(
                        userAuth2,
                        getNetworkId(),
                        query.getPaginatorQueryMap()
                    ),
                    FeedResultConsumer(0, onSuccess as MNConsumer<Any?>),
                    onError
                )
            else -> {
                // A query type with no branch above sends no request and reports
                // CommandError.genericError() instead.
                Timber.w("Get Feed call used an unsupported feed source type")
                onError.accept(CommandError.genericError())
            }
        }
    }

    //endregion

    //region MideTec

    @JvmStatic
    fun getFlexSpace(
        handler: SubscriptionHandler?,
        spaceId: Long,
        referralToken: String?,
        inviteToken: String?,
        onSuccess: MNConsumer<FlexSpaceData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        // SwitchConsumer is given onError as well as onSuccess, so that wrapper can report
        // failures in the response after the request itself succeeded.
        sendRequest(
            handler,
            getService().getFlexSpace(getNetworkId(), spaceId, userAuth2, referralToken, inviteToken),
            SwitchConsumer(1, onSuccess, onError),
            onError
        )
    }

    /**
     * Loads one page of the spaces in a collection. supportedInternalPlanGates is passed through
     * unchanged to the getService().
     */
    @JvmStatic
    fun getFlexSpaceCollectionSpaces(
        handler: SubscriptionHandler?,
        spaceCollectionId: Long,
        page: Int,
        perPage: Int,
        supportedInternalPlanGates: Array<String>,
        onSuccess: MNConsumer<ListData<SearchResultData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        // The plan-gate array goes in after paging. The response is delivered unchanged.
        sendRequest(
            handler,
            getService().getFlexSpaceCollectionSpaces(
                userAuth2,
                getNetworkId(),
                spaceCollectionId,
                page,
                perPage,
                supportedInternalPlanGates
            ),
            onSuccess,
            onError
        )
    }

    /**
     * Loads the navigation menu for the current network; only getNetworkId() and userAuth2 are sent.
     */
    @JvmStatic
    fun getFlexSpaceNavigation(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<NavigationMenuData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        // The request carries only the network id and user header.
        sendRequest(
            handler,
            getService().getFlexSpaceNavigation(
                getNetworkId(),
                userAuth2
            ),
            onSuccess,
            onError
        )
    }

    //endregion

    //region Members

    @JvmStatic
    fun getFollowedMembers(
        handler: SubscriptionHandler?,
        memberId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        // The followed list and the following list below take identical arguments and differ only
        // in the service method called.
        sendRequest(
            handler,
            getService().getFollowedMembers(
                getNetworkId(),
                memberId,
                userAuth2,
                page,
                perPage
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getFollowingMembers(
        handler: SubscriptionHandler?,
        memberId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        // Mirror of getFollowedMembers using getFollowingMembers.
        sendRequest(
            handler,
            getService().getFollowingMembers(
                getNetworkId(),
                memberId,
                userAuth2,
                page,
                perPage
            ),
            onSuccess,
            onError
        )
    }

    //endregion

    //region Bundles

    @JvmStatic
    fun getFree(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        // Free bundles are listed for the current user with no paging arguments.
        sendRequest(
            handler,
            getService().getFree(
                getNetworkId(),
                userAuth2
            ),
            onSuccess,
            onError
        )
    }

    //endregion

    //region Gifs

    @JvmStatic
    fun getGifs(
        handler: SubscriptionHandler?,
        nextPage: String,
        perPage: Int,
        term: String,
        onSuccess: MNConsumer<TenorGifData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        // No network id goes into this request, and the header is read straight from
        // AuthUtil.getUserAuth(). Blank nextPage and term become null; for example, a first page
        // passed as an empty cursor sends null.
        sendRequest(
            handler,
            getService().getGifs(
                AuthUtil.getUserAuth(),
                nextPage.ifBlank { null },
                perPage,
                term.ifBlank { null }
            ),
            onSuccess,
            onError
        )
    }

    //endregion

    //region Hashtags

    /**
     * Searches hashtags
     *
     * @param term to fitler hashtags to
     * @param spaceId to search for hashtags in
     * @param targetEntityType to only searching hashtags on that type
     * @param targetField to only search hashtags from that target field
     */
    @JvmStatic
    fun getHashtags(
        handler: SubscriptionHandler?,
        term: String,
        spaceId: Long,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<ListData<HashtagData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        // A blank term becomes null. The two enums are sent as their type and field strings, and
        // the result passes through SwitchCallbackConsumer with index 3.
        sendRequest(
            handler,
            getService().getHashtags(
                userAuth2,
                getNetworkId(),
                spaceId,
                term.ifBlank { null },
                targetEntityType.type,
                targetField.field
            ),
            SwitchCallbackConsumer(3, onSuccess as MNConsumer<Any?>),
            onError
        )
    }

    @JvmStatic
    fun getHighlightedHashtags(
        handler: SubscriptionHandler?,
        spaceId: Long,
        paginationQueryMap: Map<String, String>,
        onSuccess: MNConsumer<ListData<HighlightedHashtagData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }
        // paginationQueryMap is forwarded as given. The result goes through PaymentResultConsumer
        // with index 1.
        sendRequest(
            handler,
            getService().getHighlightedHashtags(
                userAuth2,
                getNetworkId(),
                spaceId,
                paginationQueryMap
            ),
            PaymentResultConsumer(1, onSuccess as MNConsumer<Any?>),
            onError
        )
    }

    //endregion

    //region Instructors

    @JvmStatic
    fun getInstructors(
        handler: SubscriptionHandler?,
        postId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        // Instructors are listed per post with caller-supplied paging.
        sendRequest(
            handler,
            getService().getInstructors(
                getNetworkId(),
                postId,
                userAuth2,
                page,
                perPage
            ),
            onSuccess,
            onError
        )
    }

    //endregion

    //region Invites

    @JvmStatic
    fun getInviteToken(
        handler: SubscriptionHandler?,
        networkId: Long,
        inviteToken: String,
        onSuccess: MNConsumer<InviteData>,
        onError: MNConsumer<CommandError>
    ) {
        // No signed-in user is required here: the request uses appAuth, and networkId is the
        // parameter passed in, not the current one. Do not add rejectWithoutUser, or invite links
        // could not be resolved before login.
        sendRequest(
            handler,
            getService().getInviteToken(
                appAuth,
                networkId,
                inviteToken
            ),
            onSuccess,
            onError
        )
    }

    //endregion

    //region Kaltura

    @JvmStatic
    fun getKalturaUploadGrant(
        handler: SubscriptionHandler?,
        spaceId: Long,
        fileSize: Long?,
        onSuccess: MNConsumer<KalturaGrantData>,
        onError: MNConsumer<CommandError>
    ) {
        // Only the grant request needs the user. The map is built fresh on each call.
        if (rejectWithoutUser(onError)) {
            return
        }

        sendRequest(
            handler,
            getService().requestKalturaUploadGrant(
                buildMap<String, Any> {
                    // space_id is always present; file_size is added only when it is known.
                    // Example: spaceId 7 with fileSize null sends just space_id.
                    put("space_id", spaceId)
                    fileSize?.let { put("file_size", it) }
                },
                userAuth2
            ),
            onSuccess,
            onError
        )
    }

    //endregion

    //region Live Spaces

    @JvmStatic
    fun getLiveSpace(
        handler: SubscriptionHandler?,
        liveSpaceId: Long,
        onSuccess: MNConsumer<LiveSpaceData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        // Loads one live space by id; the header comes first in this service call.
        sendRequest(
            handler,
            getService().getLiveSpace(
                userAuth2,
                getNetworkId(),
                liveSpaceId
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getLiveSpaceAttendees(
        handler: SubscriptionHandler?,
        liveSpaceId: Long,
        page: Int,
        perPage: Int,
        term: String,
        roles: Array<LiveBroadcastRole> = emptyArray(),
        onSuccess: MNConsumer<List<LiveAttendeeData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        // roles defaults to an empty array when the caller omits it. The paged response is
        // unwrapped so onSuccess receives only its data list.
        sendRequest(
            handler,
            getService().getLiveSpaceAttendees(
                userAuth2,
                getNetworkId(),
                liveSpaceId,
                page,
                perPage,
                term,
                roles
            ),
            MNConsumer<ListData<LiveAttendeeData>> { onSuccess.accept(it.data) },
            onError
        )
    }

    @JvmStatic
    fun getLiveSpaceUsage(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<LiveSpaceUsageData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        // BUBBLE_ALL is passed by name here, while every other live-space call uses the default
        // policy.
        sendRequest(
            handler,
            getService().getLiveSpaceUsage(
                userAuth2,
                getNetworkId()
            ),
            onSuccess,
            onError,
            serverErrorPolicy = ServerErrorPolicy.BUBBLE_ALL
        )
    }

    @JvmStatic
    fun getLiveSpaces(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<LiveSpaceData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) {
            return
        }

        // Lists the network's live spaces without paging.
        sendRequest(
            handler,
            getService().getLiveSpaces(
                userAuth2,
                getNetworkId()
            ),
            onSuccess,
            onError
        )
    }

    //endregion

    @JvmStatic
    fun getLocationSuggestions(
        handler: SubscriptionHandler?,
        networkId: Long,
        page: Int,
        perPage: Int,
        searchTerm: String,
        onSuccess: MNConsumer<ListData<LocationData>>,
        onError: MNConsumer<CommandError>
    ) {
        // No guard runs. The network and the user auth both come from the caller's networkId, not
        // from the current network.
        sendRequest(
            handler, getService().getLocationSuggestions(networkId, AuthUtil.getUserAuth(networkId), page, perPage, searchTerm),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun getMaintenanceMessage(
        handler: SubscriptionHandler?,
        url: String,
        onResult: MNConsumer<String>
    ) {
        // Split the URL into the service base (up to the last slash) and the final path segment
        val lastPathSegmentIndex = url.lastIndexOf("/") + 1
        // Everything up to and including the last slash becomes the service base, and the rest
        // becomes the id. Example: "x/y/z" gives index 4, base "x/y/" and id "z". A URL without a
        // slash gives index 0, so the whole URL is the id.
        val baseUrl = url.substring(0, lastPathSegmentIndex)
        val id = url.substring(lastPathSegmentIndex)
        // Builds the Command directly instead of going through sendRequest, so no error policy
        // argument is given. There is no separate onError: failures go to ErrorSwitchConsumer,
        // which holds onResult.
        val cmd = Command<MaintenanceMessageData?>()
        // A service for this base URL is requested on every call; the second argument is fixed to
        // false.
        val observable = CommandExecutor.getDynamicCommandService(baseUrl, false).getMaintenanceMessage(id)
        cmd.send(
            handler,
            observable,
            BranchingConsumer({ result: MaintenanceMessageData -> onResult.accept(result.message) }, 1),
            ErrorSwitchConsumer(0, onResult as MNConsumer<Any?>)
        )
    }

    @JvmStatic
    public fun getMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        onSuccess: MNConsumer<MemberData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Member profile lookup with the standard user guard.
        sendRequest(handler, getService().getMember(getNetworkId(), memberId, userAuth2), onSuccess, onError)
    }

    @JvmStatic
    fun getMemberConversation(
        handler: SubscriptionHandler?,
        memberIds: List<Long>,
        onSuccess: MNConsumer<ConversationData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Asks for page 1 with one item, filtered by the given member ids passed as varargs, so at
        // most one conversation comes back for ResultRouter2 to deliver.
        val observable = getService().getConversations(
            getNetworkId(), AuthUtil.getUserAuth(),
            1, 1,
            null, *memberIds.toTypedArray<Long?>()
        )
        sendRequest(handler, observable, ResultRouter2(1, onSuccess as MNConsumer<Any?>), onError)
    }

    @JvmStatic
    fun getMemberEventInstances(
        handler: SubscriptionHandler?,
        spaceId: Long, memberId: Long, lastInstanceIndex: String?, perPage: Int,
        onSuccess: MNConsumer<ListData<EventInstanceData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // lastInstanceIndex is the paging cursor. Null asks for the first page.
        sendRequest(handler, getService().getMemberEventInstances(getNetworkId(), spaceId, memberId, userAuth2, lastInstanceIndex, perPage), onSuccess, onError)
    }

    @JvmStatic
    fun getMemberMideTec(
        handler: SubscriptionHandler?, memberId: Long,
        onSuccess: MNConsumer<ListData<FlexSpaceMicroWithRoleData>>, onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // FlexSpaceMembershipConsumer is given memberId and index 0 besides onSuccess.
        sendRequest(handler, getService().getMemberMideTec(getNetworkId(), memberId, userAuth2), FlexSpaceMembershipConsumer(memberId, onSuccess, 0), onError)
    }

    @JvmStatic
    fun getMemberPersonalLinks(
        handler: SubscriptionHandler?, userId: Long,
        onSuccess: MNConsumer<ListData<EmbeddedLinkData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Personal links are loaded for userId in the current network.
        val observable = getService().getMemberPersonalLinks(getNetworkId(), userId, userAuth2)
        sendRequest(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getMembersForMention(
        handler: SubscriptionHandler?,
        page: Int, perPage: Int,
        term: String?,
        onSuccess: MNConsumer<MutableList<MemberMention>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        val observable = getService().getMembersForMention(getNetworkId(), userAuth2, page, perPage, term)
        // The mention list reaches onSuccess through ConfigConsumer with index 3. The term may be
        // null.
        sendRequest(handler, observable, ConfigConsumer(3, onSuccess as MNConsumer<Any?>), onError)
    }

    @JvmStatic
    fun getMembersNearMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        page: Int,
        perPage: Int,
        tagId: Long?,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Reuses the space members-near-you endpoint with getNetworkId() as the space id and
        // memberId in the last position. getSpaceMembersNearYou sends null there instead.
        sendRequest(
            handler,
            getService().getSpaceMembersNearYou(
                getNetworkId(), getNetworkId(), userAuth2,
                page, perPage,
                tagId, memberId
            ),
            onSuccess, onError
        )
    }

    @JvmStatic
    fun getMessage(
        handler: SubscriptionHandler?, conversationId: Long, messageId: Long,
        onSuccess: MNConsumer<ChatMessageData>, onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Fetches one chat message by conversation and message id.
        sendRequest(handler, getService().getMessage(getNetworkId(), conversationId, messageId, userAuth2), onSuccess, onError)
    }

    @JvmStatic
    fun getMissingMessages(
        handler: SubscriptionHandler?,
        conversationId: Long,
        minMessageId: Long?,
        pageSize: Int,
        onSuccess: MNConsumer<ListData<ChatMessageData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Only the minimum id is set and the max cursor is null, so this asks for messages after
        // minMessageId. The reconnected flag is always true here, unlike getNextMessages.
        val observable = getService().getMessages(getNetworkId(), conversationId, userAuth2, null, minMessageId, true, pageSize)
        sendRequest(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getMobileUserAccessToken(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<MobileAccessToken>, onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Requests a mobile access token for the signed-in user.
        sendRequest(handler, getService().getMobileUserAccessToken(getNetworkId(), userAuth2), onSuccess, onError)
    }

    @JvmStatic
    fun getMorePosts(
        handler: SubscriptionHandler?, postId: Long,
        onSuccess: MNConsumer<MorePostsData>, onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Related posts are looked up from one post id.
        sendRequest(handler, getService().getMorePosts(getNetworkId(), postId, userAuth2), onSuccess, onError)
    }

    @JvmStatic
    fun getNearbyMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Nearby members of memberId, paged.
        sendRequest(handler, getService().getNearbyMembers(getNetworkId(), memberId, userAuth2, page, perPage), onSuccess, onError)
    }

    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler?,
        networkId: Long,
        useUserAuth: Boolean,
        onSuccess: MNConsumer<NetworkData>,
        onError: MNConsumer<CommandError>
    ) {
        // useUserAuth true uses the user auth for networkId with fallback; false uses appAuth.
        // Either way no guard runs.
        val authId = if (useUserAuth) AuthUtil.getUserAuthWithFallback(networkId) else appAuth
        sendRequest(handler, getService().getNetworkDetail(networkId, authId), onSuccess, onError)
    }

    @JvmStatic
    fun getNextEventInstance(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String?,
        onSuccess: MNConsumer<EventInstanceData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Next occurrence after instanceIndex, which may be null.
        sendRequest(handler, getService().getNextEventInstance(getNetworkId(), eventId, instanceIndex, userAuth2), onSuccess, onError)
    }

    @JvmStatic
    fun getNextMessages(
        handler: SubscriptionHandler?,
        conversationId: Long,
        minMessageId: Long?,
        reconnected: Boolean,
        pageSize: Int,
        onSuccess: MNConsumer<ListData<ChatMessageData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Forward paging: minMessageId is the lower cursor and the max cursor is null.
        // getPreviousMessages does the reverse.
        val cmd = getService().getMessages(getNetworkId(), conversationId, userAuth2, null, minMessageId, reconnected, pageSize)
        sendRequest(handler, cmd, onSuccess, onError)
    }

    @JvmStatic
    fun getNotificationMembers(
        handler: SubscriptionHandler?,
        notificationId: Long,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Members linked to one notification.
        sendRequest(
            handler,
            getService().getNotificationMembers(userAuth2, getNetworkId(), notificationId),
            onSuccess, onError
        )
    }

    @JvmStatic
    public fun getNotifications(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<NotificationData>>,
        onError: MNConsumer<CommandError>,
        page: String, perPage: String
    ) {
        if (rejectWithoutUser(onError)) return

        // page and perPage are strings here, unlike the Int paging used elsewhere.
        sendRequest(
            handler,
            getService().getNotifications(userAuth2, getNetworkId(), page, perPage),
            onSuccess, onError
        )
    }

    @JvmStatic
    fun getNotifyAllCount(
        handler: SubscriptionHandler?,
        networkId: Long,
        spaceId: Long,
        onSuccess: MNConsumer<NotifyAllData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // The request targets the caller's networkId, but the guard above still checks the current
        // network and its user token.
        sendRequest(handler, getService().getNotifyAllCount(networkId, spaceId, userAuth2), onSuccess, onError)
    }

    @JvmStatic
    fun getOnboarding(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<OnboardingData>, onError: MNConsumer<CommandError>
    ) {
        // No guard: onboarding data is requested with appAuth alone.
        sendRequest(handler, getService().getOnboarding(appAuth), onSuccess, onError)
    }

    @JvmStatic
    fun getPastSubscriptions(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>, onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return

        // Past subscriptions for the current user and network.
        sendRequest(handler, getService().getPastSubscriptions(userAuth2, getNetworkId()), onSuccess, onError)
    }

    @JvmStatic
    fun getPaymentsSummary(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<PaymentsSummaryData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectWithoutUser(onError)) return
        // The PLANS_HISTORY flag of the current network is read at call time and sent as a request
        // argument, so a flag change affects the next call.
        sendRequest(
            handler = handler,
            observable = getService().getPaymentsSummary(
                userAuth2,
                getNetworkId(),
                Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PLANS_HISTORY),
            ),
            onSuccess = onSuccess,
            onError = onError,
        )
    }

    @JvmStatic
    fun getPendingBundles(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // Pending bundles for the current user.
        sendRequest(
            handler = handler,
            observable = getService().getPendingBundles(userAuth2, getNetworkId()),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getPost(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNConsumer<PostData>,
        onError: MNConsumer<CommandError>) {
        // No guard runs. The intermediate network and the active auth with fallback are used, so a
        // post can be loaded without a signed-in user.
        sendRequest(
            handler = handler,
            observable = getService().getPost(
                Network.intermediate(true).id,
                postId,
                AuthUtil.getActiveAuthWithFallback(),
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getPreviousEventInstance(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String?,
        onSuccess: MNConsumer<EventInstanceData>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectWithoutUser(onError)) return
        // Previous occurrence before instanceIndex.
        sendRequest(
            handler = handler,
            observable = getService().getPreviousEventInstance(
                getNetworkId(),
                eventId,
                instanceIndex,
                userAuth2,
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getPreviousMessages(
        handler: SubscriptionHandler?,
        conversationId: Long,
        maxMessageId: Long?,
        reconnected: Boolean,
        pageSize: Int,
        onSuccess: MNConsumer<ListData<ChatMessageData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectWithoutUser(onError)) return
        // Backward paging: maxMessageId fills the upper cursor and the lower cursor is null.
        sendRequest(
            handler = handler,
            observable = getService().getMessages(
                getNetworkId(),
                conversationId,
                userAuth2,
                maxMessageId,
                null,
                reconnected,
                pageSize,
            ),
            onSuccess = onSuccess,
            onError = onError,
        )
    }

    @JvmStatic
    fun getPublicAnswerers(
        handler: SubscriptionHandler?,
        postId: Long,
        choiceId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<List<MemberData>>,
        onError: MNConsumer<CommandError>,
    ) {
        // Public answerers are listed per poll choice.
        if (rejectWithoutUser(onError)) return

        sendRequest(
            handler = handler,
            observable = getService().getPublicAnswerers(
                userAuth2, getNetworkId(), postId, choiceId, page, perPage
            ),
            // Unwraps the paged response into a plain list of members
            onSuccess = MNConsumer<ListData<MemberData>> { onSuccess.accept(it.data) },
            onError = onError
        )
    }

    @JvmStatic
    fun getPurchasedBundle(
        handler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNConsumer<PurchasedBundleData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // Loads one purchased bundle by id.
        sendRequest(
            handler = handler,
            observable = getService().getPurchasedBundle(getNetworkId(), bundleId, userAuth2),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getPurchases(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // Purchases for the current user and network.
        sendRequest(
            handler = handler,
            observable = getService().getPurchases(getNetworkId(), userAuth2),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getReferralLink(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<ReferralLinkData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // The referral link is per space.
        sendRequest(
            handler = handler,
            observable = getService().getReferralLink(getNetworkId(), spaceId, userAuth2),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getReferredMembers(
        handler: SubscriptionHandler?,
        userId: Long = User.current().id,
        spaceId: Long = getNetworkId(),
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // When the caller omits them, userId defaults to User.current().id and spaceId to
        // getNetworkId(), so by default the network id fills both the network and space positions.
        sendRequest(
            handler = handler,
            observable = getService().getReferredMembers(
                getNetworkId(),
                spaceId,
                userId,
                userAuth2,
                page,
                perPage
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getSegment(
        handler: SubscriptionHandler?,
        segmentId: Long,
        onSuccess: MNConsumer<SegmentData>,
        onError: MNConsumer<CommandError>
    ) {
        // Loads one segment by id.
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler = handler,
            observable = getService().getSegment(getNetworkId(), segmentId, userAuth2),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getSegments(
        handler: SubscriptionHandler?,
        page: Int, perPage: Int, term: String,
        onSuccess: MNConsumer<ListData<SegmentData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // term is passed as given, blank included. It is not turned into null as in
        // getConversations.
        sendRequest(
            handler = handler,
            observable = getService().getSegments(
                getNetworkId(),
                userAuth2,
                page,
                perPage,
                term
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getSingleComment(
        handler: SubscriptionHandler?,
        postId: Long, commentId: Long,
        onSuccess: MNConsumer<CommentData>,
        onError: MNConsumer<CommandError>
    ) {
        // Loads one comment under a post.
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler = handler,
            observable = getService().getSingleComment(getNetworkId(), postId, commentId, userAuth2),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getSpace(
        handler: SubscriptionHandler?,
        spaceId: Long,
        inviteToken: String?,
        referralToken: String?,
        onSuccess: MNConsumer<Space>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectWithoutUser(onError)) return

        // The method takes inviteToken before referralToken, but the service receives them in the
        // reverse order. Keep the service's order when editing this call.
        sendRequest(
            handler = handler,
            observable = getService().getSpace(
                getNetworkId(),
                spaceId,
                userAuth2,
                referralToken,
                inviteToken,
            ),
            // Converts the raw search result into a space model
            onSuccess = MNConsumer<SearchResultData> { onSuccess.accept(it.toSpace()) },
            onError = onError
        )
    }

    /**
     * A null or empty term is sent as null, and a null queryOptions sends a null filter.
     * excludeUserIds is forwarded as given, even when null.
     */
    @JvmStatic
    fun getSpaceAllMembers(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        tagId: Long?,
        queryOptions: MemberQueryOptions?,
        term: String?,
        excludeUserIds: List<Long>?,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        // This path has no rejectWithoutUser guard. It targets Network.intermediate(true) and the
        // fallback auth, not getNetworkId() and userAuth2. Adding the guard here would stop it
        // from working when no user is signed in.
        sendRequest(
            handler = handler,
            observable = getService().getSpaceAllMembers(
                Network.intermediate(true).id,
                spaceId,
                AuthUtil.getActiveAuthWithFallback(),
                page,
                perPage,
                tagId,
                queryOptions?.filterQueryValue,
                term.takeUnless { term.isNullOrEmpty() },
                excludeUserIds,
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getSpaceArticles(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<PostData>>,
        onError: MNConsumer<CommandError>
    ) {
        // Articles of one space, paged.
        if (rejectWithoutUser(onError)) return
        sendRequest(
            handler = handler,
            observable = getService().getSpaceArticles(
                getNetworkId(),
                spaceId,
                userAuth2,
                page,
                perPage
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getSpaceEventInstances(
        handler: SubscriptionHandler?,
        spaceId: Long,
        listType: String,
        lastInstanceIndex: String?,
        perPage: Int,
        onSuccess: MNConsumer<ListData<EventInstanceData>>,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectWithoutUser(onError)) return

        // Past events take the cursor in the second cursor slot, all others in the first
        val isFetchingPastEvents = "past" == listType
        // Example: listType "past" with index "5" sends null and then "5"; "upcoming" with "5"
        // sends "5" and then null. The final filter argument is always null.
        sendRequest(
            handler = handler,
            observable = getService().getSpaceEventInstances(
                getNetworkId(),
                spaceId,
                listType,
                userAuth2,
                lastInstanceIndex.takeUnless { isFetchingPastEvents },
                lastInstanceIndex.takeIf { isFetchingPastEvents },
                perPage,
                null,
            ),
            onSuccess = onSuccess,
            onError = onError,
        )
    }

    @JvmStatic
    fun getSpaceMembersByProfession(
        handler: SubscriptionHandler?,
        professionId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // Members by profession use professionId in place of a space id.
        sendRequest(
            handler = handler,
            observable = getService().getSpaceMembersByProfession(
                getNetworkId(),
                professionId,
                userAuth2,
                page,
                perPage
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getSpaceMembersNearYou(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        tagId: Long?,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // Same endpoint as getMembersNearMember, but with the caller's spaceId and a null member.
        sendRequest(
            handler = handler,
            observable = getService().getSpaceMembersNearYou(
                getNetworkId(),
                spaceId,
                userAuth2,
                page,
                perPage,
                tagId,
                null,
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getSpaceNewMembers(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        tagId: Long?,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // Newest members of a space, optionally filtered by tagId.
        sendRequest(
            handler = handler,
            observable = getService().getSpaceNewMembers(
                getNetworkId(),
                spaceId,
                userAuth2,
                page,
                perPage,
                tagId
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getSpacePresenceMembers(
        handler: SubscriptionHandler?,
        spaceId: Long,
        tagId: Long?,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // Example: tagId -1 sends null, 0 sends 0 and 5 sends 5; a null tagId stays null.
        sendRequest(
            handler = handler,
            observable = getService().getSpacePresenceMembers(
                getNetworkId(),
                spaceId,
                userAuth2,
                // Tag ids of -1 or below are sent as no tag
                tagId.takeIf { it == null || it > -1 }
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getSpaceQuestions(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<PostData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // Questions of one space, paged.
        sendRequest(
            handler = handler,
            observable = getService().getSpaceQuestions(
                getNetworkId(),
                spaceId,
                userAuth2,
                page,
                perPage
            ),
            onSuccess = onSuccess,
            onError = onError
        )
    }

    @JvmStatic
    fun getSpaceSimplePosts(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int,
                            onSuccess: MNConsumer<ListData<PostData>>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // Plain posts of one space, paged.
        sendRequest(handler, getService().getSpaceSimplePosts(getNetworkId(), spaceId, userAuth2, page, perPage),
                onSuccess, onError)
    }

    @JvmStatic
    fun getSpaceTopMembers(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int, tagId: Long?,
                           onSuccess: MNConsumer<ListData<MemberData>>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // Top members of a space, with an optional tag filter.
        sendRequest(handler, getService().getSpaceTopMembers(getNetworkId(), spaceId, userAuth2, page, perPage, tagId),
                onSuccess, onError)
    }

    @JvmStatic
    fun getSpaceTopUpcomingEvent(handler: SubscriptionHandler?, spaceId: Long,
                                 onSuccess: MNConsumer<ListData<EventInstanceData>>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // Fixed arguments: list type "upcoming", both cursors null, one item per page and true in
        // the last position, where getSpaceEventInstances passes null.
        sendRequest(handler, getService().getSpaceEventInstances(getNetworkId(), spaceId, "upcoming", userAuth2, null, null, 1, true),
                onSuccess, onError)
    }

    @JvmStatic
    fun getSpacesNotificationSettings(handler: SubscriptionHandler?, page: Int, perPage: Int,
                                      onSuccess: MNConsumer<ListData<NotificationSettingsData>>,
                                      onError: MNConsumer<CommandError>) {
        // Only the network is checked, not the user token, though userAuth2 is sent.
        if (rejectIfNoNetwork(onError)) return
        sendRequest(handler, getService().getSpacesNotificationSettings(getNetworkId(), userAuth2, page, perPage),
                onSuccess, onError)
    }

    @JvmStatic
    fun getSubscriptions(handler: SubscriptionHandler?, onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>,
                         onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // Subscriptions for the current user.
        sendRequest(handler, getService().getSubscriptions(getNetworkId(), userAuth2), onSuccess, onError)
    }

    @JvmStatic
    fun getTags(handler: SubscriptionHandler?, excludedSpaceIds: LongArray? = null, postType: String? = null,
                canCreateContent: Boolean = false, term: String, page: Int, perPage: Int,
                onSuccess: MNConsumer<ListData<TagData>>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // canCreateContent false is sent as null, not false, and true is sent as true.
        // excludedSpaceIds and postType default to null.
        sendRequest(handler, getService().getTags(userAuth2, getNetworkId(), excludedSpaceIds, postType, term,
                if (canCreateContent) true else null, page, perPage),
                onSuccess, onError)
    }

    @JvmStatic
    fun getTaxInfo(handler: SubscriptionHandler?, bundleId: Long, planId: Long,
                   zipCode: String, countryCode: String, taxId: String?,
                   onSuccess: MNConsumer<TaxData>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // TaxBody.createForFetch bundles zip code, country and optional tax id into the body.
        sendRequest(
                handler,
                getService().getTaxInfo(
                        getNetworkId(), bundleId, planId,
                        TaxBody.createForFetch(zipCode, countryCode, taxId),
                        userAuth2
                ),
                onSuccess,
                onError
        )
    }

    @JvmStatic
    fun getTokenGated(handler: SubscriptionHandler?,
                      onSuccess: MNConsumer<ListData<PurchasedBundleTinyData>>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // Token-gated purchases for the current user.
        sendRequest(handler, getService().getTokenGatedPurchases(userAuth2, getNetworkId()), onSuccess, onError)
    }

    @JvmStatic
    fun getUpcomingCharges(handler: SubscriptionHandler?,
                           onSuccess: MNConsumer<ListData<SubscriptionData>>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // Upcoming charges come back as subscription data.
        sendRequest(handler, getService().getUpcomingCharges(getNetworkId(), userAuth2), onSuccess, onError)
    }

    @JvmStatic
    fun getUser(handler: SubscriptionHandler?, networkId: Long, userToken: String,
                onSuccess: MNConsumer<UserData>, onError: MNConsumer<CommandError>) {
        // No guard: the caller's token is formatted as a bearer header for the given network.
        // getUserBubbleErrors is the same call with BUBBLE_SESSION instead of the default policy.
        sendRequest(handler, getService().getUser(networkId, AuthUtil.formatBearer(userToken)), onSuccess, onError)
    }

    @JvmStatic
    fun getUserBubbleErrors(handler: SubscriptionHandler?, networkId: Long, userToken: String,
                            onSuccess: MNConsumer<UserData>, onError: MNConsumer<CommandError>) {
        sendRequest(handler, getService().getUser(networkId, AuthUtil.formatBearer(userToken)), onSuccess, onError,
                serverErrorPolicy = ServerErrorPolicy.BUBBLE_SESSION)
    }

    @JvmStatic
    fun getVideo(handler: SubscriptionHandler?, videoId: Long,
                 onSuccess: MNConsumer<RestrictedAccessVideoData>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // Loads one restricted-access video.
        sendRequest(handler, getService().getVideo(getNetworkId(), videoId, userAuth2), onSuccess, onError)
    }

    @JvmStatic
    fun getVideoProgresses(handler: SubscriptionHandler?, postId: Long,
                           onSuccess: MNConsumer<ListData<VideoProgressData>>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // Video progress uses BUBBLE_ALL.
        sendRequest(handler, getService().getVideoProgresses(getNetworkId(), postId, userAuth2), onSuccess, onError,
                serverErrorPolicy = ServerErrorPolicy.BUBBLE_ALL)
    }

    @JvmStatic
    fun getWalletsList(handler: SubscriptionHandler?, onSuccess: MNConsumer<ListData<Wallet>>,
                       onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // Lists wallets linked to the current user.
        sendRequest(handler, getService().listCurrentUserWallets(getNetworkId(), userAuth2), onSuccess, onError)
    }

    // Rejects the request when the network check fails or the current network has no user token;
    // in the latter case the error asks the user to restart the app.
    @JvmStatic
    fun rejectWithoutUser(onError: MNConsumer<in CommandError>): Boolean {
        // The network check runs first, so getNetworkId() is only called once a network exists,
        // and each call reports at most one error. No network gives code 12, a network without a
        // token gives code 13, and both present returns false.
        var rejectReason = rejectIfNoNetwork(onError)

        if (!rejectReason && !AppSession.hasUserToken(getNetworkId())) {
            Timber.d(buildString {
                appendLine("App is missing required user! Restarting app!")
                append(DebugHelper.getShortStackTrace())
            })

            onError.accept(CommandError(
                    13,
                    R.string.error_restart_app))

            rejectReason = true
        }

        return rejectReason
    }

    // Int.MIN_VALUE sends the request once; any other value sends it with retries.
    @JvmStatic
    fun <T> dispatchCommand(
            handler: SubscriptionHandler?,
            service: Observable<T>,
            onSuccess: MNConsumer<in T>,
            onError: MNConsumer<in CommandError>,
            serverErrorPolicy: ServerErrorPolicy,
            numberOfRetries: Int
    ): Command<T> {
        // A new Command is built for each request with the given policy, and it is returned so
        // callers can keep hold of it.
        val command = Command<T>(serverErrorPolicy)
        // Example: sendRequest with shouldRetry true passes 0, which goes to sendWithRetry with 0.
        // The default false passes Int.MIN_VALUE, which calls send once.
        if (numberOfRetries != Int.MIN_VALUE) {
            command.sendWithRetry(handler, service, onSuccess, onError, service, numberOfRetries)
        } else {
            command.send(handler, service, onSuccess, onError)
        }
        return command
    }

    @JvmStatic
    fun inviteLiveAttendees(
            handler: SubscriptionHandler?,
            liveSpaceId: Long,
            attendeeIds: List<Long> = emptyList(),
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // attendeeIds defaults to an empty list, which is still sent as the attendee_ids value.
        sendRequest(handler, getService().inviteLiveAttendees(userAuth2, getNetworkId(), liveSpaceId, mapOf("attendee_ids" to attendeeIds)),
                MNConsumer<Any> { onSuccess.run() }, onError)
    }

    fun <T> sendRequest(
            handler: SubscriptionHandler?,
            observable: Observable<T>,
            onSuccess: MNConsumer<in T>,
            onError: MNConsumer<in CommandError>,
            serverErrorPolicy: ServerErrorPolicy = ServerErrorPolicy.DEFAULT,
            shouldRetry: Boolean = false
    ): Command<T> {
        // shouldRetry true maps to 0 and false maps to the Int.MIN_VALUE sentinel that
        // dispatchCommand checks for.
        val numberOfRetriesFinal = if (shouldRetry) 0 else Int.MIN_VALUE
        return dispatchCommand(handler, observable, onSuccess, onError, serverErrorPolicy, numberOfRetriesFinal)
    }

    @JvmStatic
    fun joinFlexSpace(
            handler: SubscriptionHandler?,
            flexSpaceId: Long,
            onSuccess: MNConsumer<UserData>,
            onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // The space to join goes in the body under "id"; the lambda forwards the UserData to
        // onSuccess.
        sendRequest(
                handler,
                getService().joinSpace(
                        getNetworkId(),
                        userAuth2,
                        mapOf("id" to flexSpaceId)
                ),
                onSuccess = MNConsumer<UserData> { user -> onSuccess.accept(user) },
                onError = onError
        )
    }

    @JvmStatic
    fun joinLiveAsAttendee(
            handler: SubscriptionHandler?,
            liveSpaceId: Long,
            role: LiveBroadcastRole,
            onSuccess: MNConsumer<ChimeMeetingData>,
            onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // LiveBroadcastRole.EMPTY sends an empty map with no join_as key; any other role is sent
        // under join_as. The network id comes from Network.current() directly.
        sendRequest(
            handler    = handler,
            observable = getService().joinLiveAsAttendee(
                    userAuth2,
                    Network.current().id,
                    liveSpaceId,
                    if (role == LiveBroadcastRole.EMPTY) mapOf() else mapOf("join_as" to role),
            ),
            onSuccess  = onSuccess,
            onError    = onError
        )
    }

    @JvmStatic
    fun kalturaStoreUpload(
            handler: SubscriptionHandler?,
            spaceId: Long,
            uploadId: String,
            uploadUrl: String,
            kalturaSession: String,
            onSuccess: MNConsumer<KalturaStoreUploadData>,
            onError: MNConsumer<CommandError>,
    ) {
        if (rejectWithoutUser(onError)) return
        // The four upload values are sent as one map body with the user header.
        sendRequest(
                handler    = handler,
                observable = getService().kalturaStoreUpload(
                        mapOf(
                                "space_id"        to spaceId,
                                "upload_id"       to uploadId,
                                "upload_url"      to uploadUrl,
                                "kaltura_session" to kalturaSession,
                        ),
                        userAuth2,
                ),
                onSuccess  = onSuccess,
                onError    = onError
        )
    }

    @JvmStatic
    fun leaveLiveAsAttendee(
        handler: SubscriptionHandler?,
        liveSpaceId: Long,
        attendeeId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    )
    {
        // Every call that sends userAuth2 checks first; with no user, rejectWithoutUser reports to
        // onError and the request is never built.
        if (rejectWithoutUser(onError)) return

        // Network.current().id is read at call time, while the other methods use getNetworkId().
        val observable = getService().leaveLiveAsAttendee(userAuth2, Network.current().id, liveSpaceId, attendeeId)
        // RetryActionConsumer with index 2 receives the result.
        sendRequest(handler, observable, RetryActionConsumer(2, onSuccess), onError)
    }

    @JvmStatic
    fun markAllNotificationsAsRead(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        if (rejectWithoutUser(onError)) return

        // An empty Any() body is sent; CallbackDispatcher3 with index 2 runs onSuccess.
        val observable = getService().markAllNotificationAsRead(userAuth2, getNetworkId(), Any())
        sendRequest(handler, observable, CallbackDispatcher3(onSuccess, 2), onError)
    }

    @JvmStatic
    fun markEventsSeen(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        if (rejectWithoutUser(onError)) return

        // The body always sets has_new_events to false; that is the whole update.
        val observable = getService().markEventsSeen(getNetworkId(), spaceId, mapOf("has_new_events" to false), userAuth2)
        sendRequest(handler, observable, app.actions8.SwitchConsumer(onSuccess, 1), onError)
    }

    @JvmStatic
    fun markMessagesRead(handler: SubscriptionHandler?, conversationId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        if (rejectWithoutUser(onError)) return

        // An empty body marks the conversation read.
        val observable = getService().markMessagesRead(getNetworkId(), conversationId, userAuth2, Any())
        sendRequest(handler, observable, NetworkSuccessConsumer(0, onSuccess), onError)
    }

    @JvmStatic
    fun messageAllEvent(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String?,
        rsvpStatuses: List<RsvpResponse>,
        message: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        // RSVP statuses go as value strings, and a blank instanceIndex is sent as null so the
        // message targets the event rather than one occurrence.
        val observable = getService().messageAllEvent(
            getNetworkId(),
            eventId,
            EventMessageBody(
                rsvpStatuses.map { it.value },
                message,
                if (StringUtils.isNotBlank(instanceIndex)) instanceIndex else null,
            ),
            userAuth2
        )
        sendRequest(handler, observable, app.actions8.SwitchConsumer(onSuccess, 1), onError)
    }

    @JvmStatic
    fun movePost(
        handler: SubscriptionHandler?,
        postId: Long,
        space: TagData,
        keepInteractions: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        // The post is moved by replacing its tags with a one-element array holding the target
        // space. recreate is the inverse of keepInteractions, so keeping interactions sends
        // recreate false.
        val observable = getService().patchPost(
            userAuth2,
            getNetworkId(),
            postId,
            mapOf("tags" to arrayOf(space), "recreate" to !keepInteractions)
        )
        sendRequest(handler, observable, ActionRunnerConsumer(0, onSuccess), onError)
    }

    @JvmStatic
    fun post(
        handler: SubscriptionHandler?,
        draftPost: DraftPost<out PostCard>,
        onSuccess: MNConsumer<PostData>,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        // The whole body comes from buildPostParams, shared with updatePost.
        val observable = getService().post(getNetworkId(), userAuth2, draftPost.buildPostParams())
        sendRequest(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun postChildComment(
        handler: SubscriptionHandler?,
        postId: Long,
        replyToId: Long,
        body: CommentBody?,
        onSuccess: MNConsumer<CommentData>,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        val observable = getService().postChildComment(getNetworkId(), postId, replyToId, userAuth2, body)
        // replyToId is used both in the request path and in CommentReplyConsumer, which receives
        // the new comment.
        sendRequest(handler, observable, CommentReplyConsumer(replyToId, onSuccess as MNConsumer<Any?>), onError)
    }

    @JvmStatic
    fun postComment(
        handler: SubscriptionHandler?,
        postId: Long,
        body: CommentBody?,
        onSuccess: MNConsumer<CommentData>,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        val observable = getService().postComment(getNetworkId(), postId, userAuth2, body)
        // CommentPostConsumer is given postId together with onSuccess.
        sendRequest(handler, observable, CommentPostConsumer(postId, onSuccess), onError)
    }

    @JvmStatic
    fun ratePassword(
        handler: SubscriptionHandler?,
        email: String,
        password: String,
        onSuccess: MNConsumer<PasswordStrengthData>,
        onError: MNConsumer<CommandError>,
    )
    {
        // Needs no signed-in user: the call is made with appAuth instead of userAuth2 and skips
        // the rejectWithoutUser check.
        val observable = getService().ratePassword(appAuth, RatePasswordBody(email, password))
        sendRequest(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun readNotification(handler: SubscriptionHandler?, notificationId: Long, originMethod: String, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        if (rejectWithoutUser(onError)) return

        // A blank originMethod is sent as null, and an empty Any() body is sent.
        val observable = getService().readNotification(userAuth2, getNetworkId(), notificationId, originMethod.orNullIfBlank(), Any())
        sendRequest(handler, observable, NetworkSuccessConsumer(1, onSuccess), onError)
    }

    @JvmStatic
    fun recordVideoProgress(
        handler: SubscriptionHandler?,
        postId: Long,
        videoId: Int,
        playheadPosition: Int,
        percentageWatched: Int,
        onSuccess: MNConsumer<VideoProgressData>,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        // VideoProgressBody takes videoId, percentageWatched, playheadPosition in that order,
        // which differs from this method's parameter order.
        val observable = getService().recordVideoProgress(
            getNetworkId(),
            postId,
            userAuth2,
            VideoProgressBody(videoId, percentageWatched, playheadPosition)
        )
        sendRequest(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun refreshPromptSet(handler: SubscriptionHandler?, promptSetId: String?, onSuccess: MNConsumer<ListData<PromptData>>, onError: MNConsumer<CommandError>)
    {
        if (rejectWithoutUser(onError)) return

        // getNetworkId() is passed twice, filling two separate parameters of the service call with the
        // same value.
        val observable = getService().refreshPromptSet(getNetworkId(), getNetworkId(), promptSetId, userAuth2)
        sendRequest(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun registerNewUser(handler: SubscriptionHandler?, networkId: Long, user: UserBody, onSuccess: MNConsumer<UserData>, onError: MNConsumer<CommandError>)
    {
        // No guard: the new user is created in the caller's networkId with appAuth, and BUBBLE_ALL
        // is used.
        val observable = getService().createNewUser(networkId, appAuth, user)
        sendRequest(handler, observable, onSuccess, onError, ServerErrorPolicy.BUBBLE_ALL)
    }

    @JvmStatic
    fun removeSavedPost(handler: SubscriptionHandler?, postId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        if (rejectWithoutUser(onError)) return

        // DispatchingConsumer with index 1 runs onSuccess after removal.
        val observable = getService().removeSavedPost(getNetworkId(), postId, userAuth2)
        sendRequest(handler, observable, DispatchingConsumer(onSuccess, 1), onError)
    }

    @JvmStatic
    fun replyRsvp(
        handler: SubscriptionHandler?,
        postId: Long,
        instanceIndex: String?,
        response: RsvpResponse,
        onSuccess: MNConsumer<Any>,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        // instance_index may be null inside the map; the status is the RSVP value string.
        val observable = getService().replyRsvp(getNetworkId(), postId, userAuth2,  mapOf("status" to response.value, "instance_index" to instanceIndex))
        sendRequest(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun reportMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        blockMemberType: String,
        contextId: Long?,
        contextType: String?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        // ReportMemberBody takes type, then contextType, then contextId, which differs from the
        // parameter order here.
        val observable = getService().reportMember(
            userAuth2,
            getNetworkId(),
            memberId,
            ReportMemberBody(blockMemberType, contextType, contextId)
        )
        sendRequest(handler, observable, app.actions8.SwitchConsumer(onSuccess, 1),onError)
    }

    @JvmStatic
    fun requestHashtags(
        handler: SubscriptionHandler?,
        term: String,
        text: String,
        spaceId: Long,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<ListData<HashtagData>>,
        onError: MNConsumer<CommandError>,
    )
    {
        if (rejectWithoutUser(onError)) return

        // A blank term becomes null, while the text to analyse goes in the body as
        // RequestHashtagsBody.
        val observable = getService().requestHashtags(
            userAuth2,
            getNetworkId(),
            spaceId,
            term.takeUnless { it.isBlank() },
            targetEntityType.type,
            targetField.field,
            RequestHashtagsBody(text)
        )
        sendRequest(handler, observable, SwitchCallbackConsumer(3, onSuccess as MNConsumer<Any?>), onError)
    }

    @JvmStatic
    fun requestInviteForSpace(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<SpaceRequestData>,
        onError: MNConsumer<CommandError>
    )
    {
        if (rejectWithoutUser(onError)) return

        // An empty body requests the invite.
        val observable = getService().requestInviteForSpace(getNetworkId(), spaceId, userAuth2, Any())
        sendRequest(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun requestNetworkListEmail(handler: SubscriptionHandler?, email: String, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // Like ratePassword, this runs without a signed-in user and authenticates with appAuth.
        val observable = getService().requestNetworkListEmail(appAuth, mapOf("email" to email))
        // The result goes to WalletConnectConsumer with index 0.
        sendRequest(handler, observable, WalletConnectConsumer(0, onSuccess), onError)
    }

 @JvmStatic
 fun resolveEmbeddedLink(
  handler    : SubscriptionHandler?,
  link       : String,
  type       : String,
  onSuccess  : MNBiConsumer<String, EmbeddedLinkData>,
  onError    : MNBiConsumer<String, CommandError>
 ) {
  // No guard runs, and userAuth2 is read as is. The link is passed back in both callbacks so a
  // caller resolving several links can match each result to its url.
  val linkValueParams   = mapOf("url" to link, "type" to type)
  val observable        = getService().resolveEmbeddedLink(userAuth2, linkValueParams)
  val handleRequestPass = MNConsumer<EmbeddedLinkData> { onSuccess.accept(link, it) }
  val handleRequestFail = MNConsumer<CommandError> { onError.accept(link, it) }
  sendRequest(handler, observable, handleRequestPass, handleRequestFail)
 }

 @JvmStatic
 fun resolveMuat(
  handler: SubscriptionHandler?,
  networkId: Long,
  muat: String,
  onSuccess: MNConsumer<UserTokenData>,
  onError: MNConsumer<CommandError>
 ) {
  // No guard: the mobile user access token is exchanged in the caller's networkId using appAuth.
  val observable = getService().userAccessToken(
   networkId,
   appAuth,
   UserAccessTokenBody.createFromMobileUserAccessToken(muat)
  )
  sendRequest(handler, observable, onSuccess, onError)
 }

 @JvmStatic
 fun restoreNetworkMembership(
  handler  : SubscriptionHandler?,
  onSuccess: MNConsumer<UserData>,
  onError  : MNConsumer<CommandError>
 ) {
  if (rejectIfNoNetwork(onError)) return

  // Joins the network itself: the body id is the current network id, sent to the same joinSpace
  // endpoint that joinFlexSpace uses with a space id. Only the network is checked.
  val linkBody   = mapOf("id" to getNetworkId())
  val observable = getService().joinSpace(getNetworkId(), userAuth2, linkBody)
  sendRequest(handler, observable, onSuccess, onError)
 }

 @JvmStatic
 fun savePost(
  handler  : SubscriptionHandler?,
  postId   : Long,
  onSuccess: MNAction,
  onError  : MNConsumer<CommandError>
 ) {
  if (rejectWithoutUser(onError)) return

  val observable        = getService().addSavedPost(getNetworkId(), userAuth2, SavedPostBody(postId))
  // The SavedPostsData response is ignored and only onSuccess.run() is called.
  val handleRequestPass = MNConsumer<SavedPostsData> { onSuccess.run() }
  sendRequest(handler, observable, handleRequestPass, onError)
 }

 @JvmStatic
 fun saveUser(
  handler  : SubscriptionHandler?,
  userData : Map<String, Any?>,
  onSuccess: MNConsumer<UserData>,
  onError  : MNConsumer<CommandError>
 ) {
  if (rejectIfNoNetwork(onError)) return

  // Only the network is checked. The userData map is sent as given, null values included.
  val observable = getService().saveUser(getNetworkId(), userAuth2, userData)
  sendRequest(handler, observable, onSuccess, onError)
 }

 @JvmStatic
 fun search(
  handler                  : SubscriptionHandler?,
  spaceId                  : Long,
  page                     : Int,
  perPage                  : Int,
  term                     : String,
  filterTagIds             : LongArray?,
  filterTypes              : List<String>,
  searchSortType           : SearchSortType,
  searchSortOrderType      : SearchSortOrderType,
  includeIntroductions     : Boolean,
  onSuccess                : MNConsumer<ListData<SearchResultData>>,
  onError                  : MNConsumer<CommandError>
 ) {
  if (rejectWithoutUser(onError)) return

  // The sort enums are sent as their value strings. filterTagIds may be null.
  val observable = getService().search(getNetworkId(),
                                                                          spaceId,
                                                                          userAuth2,
                                                                          page,
                                                                          perPage,
                                                                          term,
                                                                          filterTagIds,
                                                                          filterTypes,
                                                                          searchSortType.value,
                                                                          searchSortOrderType.value,
                                                                          includeIntroductions)
  sendRequest(handler, observable, onSuccess, onError)
 }

 @JvmStatic
 fun sendEventLog(
  handler: SubscriptionHandler?,
  body: EventLogBody,
  onSuccess: MNConsumer<Any>?,
  onError: MNConsumer<CommandError>?
 ) {
  // Bypasses sendRequest and builds the Command directly with BUBBLE_ALL. Null callbacks are
  // replaced with no-op consumers, and no guard runs.
  Command<Any>(ServerErrorPolicy.BUBBLE_ALL).send(
   handler,
   getService().sendEventLog(
    AuthUtil.getUserAuthWithFallback(),
    body
   ),
   onSuccess ?: MNConsumer { },
   onError ?: MNConsumer { }
  )
 }

 @JvmStatic
 fun sendFirstPairMessage(
  handler: SubscriptionHandler?,
  message: ChatMessageBody,
  onSuccess: MNConsumer<ConversationData>,
  onError: MNConsumer<CommandError>
 ) {
  if (rejectWithoutUser(onError)) return

  // This reads AuthUtil.getUserAuth() directly where other calls use userAuth2.
  val observable = getService().sendFirstPairMessage(
   getNetworkId(),
   AuthUtil.getUserAuth(),
   message
  )
  sendRequest(handler, observable, onSuccess, onError)
 }

 @JvmStatic
 fun sendMagicLinkEmail(
  handler: SubscriptionHandler?,
  networkId: Long,
  userCredentials: ExternalUserCredentials,
  onSuccess: MNAction,
  onError: MNConsumer<CommandError>
 ) {
  // No guard: the credentials become a UserAccessTokenBody sent with appAuth to the caller's
  // networkId.
  val userAccessTokenBody = UserAccessTokenBody.createFromCredentials(userCredentials)
  val observable          = getService().sendMagicLinkEmail(networkId, appAuth, userAccessTokenBody)
  sendRequest(handler, observable, MNConsumer<Any> { onSuccess.run() }, onError)
 }

 @JvmStatic
 fun sendMessage(
  handler: SubscriptionHandler?,
  conversationId: Long,
  message: ChatMessageBody,
  onSuccess: MNConsumer<ChatMessageData>,
  onError: MNConsumer<CommandError>
 ) {
  if (rejectWithoutUser(onError)) return

  // Sends one message into an existing conversation.
  val observable = getService().sendMessage(
   getNetworkId(),
   conversationId,
   userAuth2,
   message
  )
  sendRequest(handler, observable, onSuccess, onError)
 }

 @JvmStatic
 fun sendServerLog(
  handler: SubscriptionHandler?,
  body: ServerLogBody,
  onSuccess: MNConsumer<Any>?,
  onError: MNConsumer<CommandError>?
 ) {
  // Same pattern as sendEventLog, but authenticated with appAuth.
  Command<Any>(ServerErrorPolicy.BUBBLE_ALL).send(
   handler,
   getService().sendServerLog(appAuth, body),
   onSuccess ?: MNConsumer { },
   onError ?: MNConsumer { }
  )
 }

 @JvmStatic
 fun signOut(
  handler: SubscriptionHandler?,
  networkId: Long,
  userToken: String,
  onSuccess: MNAction,
  onError: MNConsumer<CommandError>
 ) {
  // This uses the bearer token passed in, not the stored userAuth2, so the given session is the one
  // ended even if the stored user has already changed.
  val observable        = getService().userAccessToken(
   networkId,
   AuthUtil.formatBearer(userToken)
  )
  // The response body is ignored. This two-argument userAccessToken overload is a different
  // request from the three-argument one in resolveMuat.
  val handleRequestPass = MNConsumer<Any> { onSuccess.run() }
  sendRequest(handler, observable, handleRequestPass, onError)
 }

 @JvmStatic
 fun synchronizeSSOUser(
  handler  : SubscriptionHandler?,
  onSuccess: MNConsumer<UserData>,
  onError  : MNConsumer<CommandError>
 ) {
  if (rejectWithoutUser(onError)) return

  // The request is sent with an empty body
  val observable = getService().syncSSOUser(
   getNetworkId(),
   userAuth2,
   Any()
  )
  sendRequest(handler, observable, onSuccess, onError)
 }

 @JvmStatic
 fun unBlacklistMember(
  handler  : SubscriptionHandler?,
  memberId : Long,
  onSuccess: MNAction,
  onError  : MNConsumer<CommandError>
 ) {
  if (rejectWithoutUser(onError)) return

  // Reverse of blacklistMember; the response is dropped.
  val observable        = getService().unBlacklistMember(getNetworkId(), memberId, userAuth2)
  val handleRequestPass = MNConsumer<Any> { onSuccess.run() }
  sendRequest(handler, observable, handleRequestPass, onError)
 }

 @JvmStatic
 fun unBlacklistPost(
  handler  : SubscriptionHandler?,
  postId   : Long,
  onSuccess: MNAction,
  onError  : MNConsumer<CommandError>
 ) {
  if (rejectWithoutUser(onError)) return

  // Reverse of blacklistPost; no blacklist type is needed.
  val observable        = getService().unBlacklistPost(getNetworkId(), postId, userAuth2)
  val handleRequestPass = MNConsumer<Any> { onSuccess.run() }
  sendRequest(handler, observable, handleRequestPass, onError)
 }

 @JvmStatic
 fun unCheerComment(
  handler  : SubscriptionHandler?,
  postId   : Long,
  commentId: Long,
  onSuccess: MNAction,
  onError  : MNConsumer<CommandError>
 ) {
  if (rejectWithoutUser(onError)) return

  // Default error policy, unlike unCheerPost.
  val observable = getService().unCheerComment(getNetworkId(), postId, commentId, userAuth2)

  sendRequest(
    handler,
    observable,
    MNConsumer<Any> { onSuccess.run() },
    onError
  )
 }

 @JvmStatic
 fun unCheerPost(
  handler  : SubscriptionHandler?,
  postId   : Long,
  onSuccess: MNAction,
  onError  : MNConsumer<CommandError>
 ) {
  if (rejectWithoutUser(onError)) return

  // Uses BUBBLE_AND_HANDLE to match cheerPost.
  val observable = getService().unCheerPost(getNetworkId(), postId, userAuth2)

  sendRequest(
   handler,
   observable,
   MNConsumer<Any> { onSuccess.run() },
   onError,
   ServerErrorPolicy.BUBBLE_AND_HANDLE
  )
 }

 @JvmStatic
 fun unFollowUser(
  handler  : SubscriptionHandler?,
  memberId : Long,
  onSuccess: MNAction,
  onError  : MNConsumer<CommandError>
 ) {
  if (rejectWithoutUser(onError)) return

  // Reverse of followUser, with memberId in the path instead of a body.
  val observable = getService().unFollowUser(getNetworkId(), memberId, userAuth2)

  sendRequest(
   handler,
   observable,
   MNConsumer<Any> { onSuccess.run() },
   onError
  )
 }

 @JvmStatic
 fun unlinkWallet(
  handler  : SubscriptionHandler?,
  wallet   : Wallet,
  onSuccess: MNAction,
  onError  : MNConsumer<CommandError>
 ) {
  if (rejectWithoutUser(onError)) return

  // Only wallet.id is sent.
  val observable        = getService().unlinkWallet(getNetworkId(), wallet.id, userAuth2)
  val handleRequestPass = MNConsumer<Any> { onSuccess.run() }
  sendRequest(handler, observable, handleRequestPass, onError)
 }

 @JvmStatic
 fun updateComment(
  handler  : SubscriptionHandler?,
  postId   : Long,
  commentId: Long,
  replyToId: Long?,
  body     : CommentBody,
  onSuccess: MNAction,
  onError  : MNConsumer<CommandError>
 ) {
  if (rejectWithoutUser(onError)) return

  // replyToId may be null for a top-level comment and is passed through unchanged.
  val observable        = getService().updateComment(getNetworkId(), postId, commentId, replyToId, userAuth2, body)
  sendRequest(handler, observable, MNConsumer<Any> { onSuccess.run() }, onError)
 }

 @JvmStatic
 fun updateCustomerData(
  handler          : SubscriptionHandler?,
  customerBodyData : CustomerBodyData,
  onSuccess        : MNConsumer<CustomerData>,
  onError          : MNConsumer<CommandError>
 ) {
  if (rejectWithoutUser(onError)) return

  // The updated CustomerData from the response reaches onSuccess.
  val observable = getService().updateCustomerData(getNetworkId(), customerBodyData, userAuth2)
  sendRequest(handler, observable, onSuccess, onError)
 }

 @JvmStatic
 fun updateDeviceToken(
  handler    : SubscriptionHandler?,
  deviceToken: String,
  onSuccess  : MNAction,
  onError    : MNConsumer<CommandError>
 ) {
  val linkBody          = mapOf("device_token" to deviceToken)
  // No guard and no network id: the device token is sent under device_token with appAuth.
  val observable        = getService().updateInstallation(appAuth, linkBody)
  val handleRequestPass = MNConsumer<Any> { onSuccess.run() }
  sendRequest(handler, observable, handleRequestPass, onError)
 }

 @JvmStatic
 fun updatePost(
  handler  : SubscriptionHandler?,
  draftPost: DraftPost<out PostCard>,
  onSuccess: MNConsumer<PostData>,
  onError  : MNConsumer<CommandError>
 ) {
  if (rejectWithoutUser(onError)) return

  val params     = draftPost.buildPostParams()
  // Takes the id of the post being edited from originalPost, and reuses the same body builder as
  // post.
  val postId     = draftPost.originalPost.postId
  val observable = getService().updatePost(getNetworkId(), postId, userAuth2, params)
  sendRequest(handler, observable, onSuccess, onError)
 }

    /**
     * Map keys shared by validateMemberIdsForMention and updatePostToDraft.
     */
    private const val _user_ids = "user_ids"

    private const val _id = "id"

    @JvmStatic
    fun updateSpaceTableOfContentsSeen(handler: SubscriptionHandler?,
                                       courseId: Long,
                                       onSuccess: MNAction,
                                       onError: MNConsumer<CommandError>) {
        // Each authenticated call bails out here, reporting through onError, before building a
        // request that would need userAuth2.
        if (rejectWithoutUser(onError)) return
        // Sends a single-key map to updateSpace, with courseId in the space position. The three
        // methods below use the same endpoint, each with its own key.
        sendRequest(handler, getService().updateSpace(
            getNetworkId(),
            courseId,
            userAuth2,
            mapOf(Pair("has_new_coursework", false))),
            { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun updateVideoCaptionsEnabled(handler: SubscriptionHandler?,
                                   videoId: Long,
                                   isCaptionsEnabled: Boolean,
                                   onSuccess: MNAction,
                                   onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // Captions are toggled with one enabled key; the response is ignored.
        sendRequest(handler, getService().updateVideoCaptionsEnabled(
            userAuth2,
            getNetworkId(),
            videoId,
            mapOf(Pair("enabled", isCaptionsEnabled))),
            { onSuccess.run() },
            onError
        )
    }

    @JvmStatic
    fun updateSpaceNotificationSetting(handler: SubscriptionHandler?,
                                       spaceId: Long,
                                       receiveNotifications: Boolean,
                                       onSuccess: MNAction,
                                       onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // Only receive_notifications changes in this updateSpace call.
        sendRequest(handler, getService().updateSpace(
                getNetworkId(),
                spaceId,
                userAuth2,
                mapOf(Pair("receive_notifications", receiveNotifications))),
                { onSuccess.run() },
                onError
            )
    }

    @JvmStatic
    fun updateSpaceLastSeen(handler: SubscriptionHandler?,
                                       spaceId: Long,
                                       lastSeenIds: List<String>,
                                       onSuccess: MNAction,
                                       onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // The list of seen feed ids is sent as is under last_seen_feed_ids.
        sendRequest(handler, getService().updateSpace(
                getNetworkId(),
                spaceId,
                userAuth2,
                mapOf(Pair("last_seen_feed_ids", lastSeenIds))),
                { onSuccess.run() },
                onError
            )
    }

    @JvmStatic
    fun updateWelcomeChecklistItemProgress(handler: SubscriptionHandler?,
                                           body: WelcomeChecklistItemBody,
                                           onSuccess: MNConsumer<WelcomeChecklistItemUpdateData>,
                                           onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // getNetworkId() again fills two positions, as in fetchWelcomeChecklist.
        sendRequest(
            handler,
            getService().updateWelcomeChecklistItemProgress(
                userAuth2,
                getNetworkId(),
                getNetworkId(),
                body
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun updatePostProgress(
        handler: SubscriptionHandler?,
        postId: Long,
        state: String?,
        onSuccess: MNConsumer<CourseProgressData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // state may be null and is passed through unchanged.
        sendRequest(
            handler, getService().updatePostProgress(
                getNetworkId(),
                postId,
                userAuth2,
                state
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun updatePostToDraft(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNConsumer<PostData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // Reuses the updatePost endpoint with just id and status "draft" in the body.
        sendRequest(handler,
            getService().updatePost(
            getNetworkId(),
            postId,
            userAuth2,
            mapOf(_id to postId, "status" to "draft")),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun uploadAsset(handler: SubscriptionHandler?, assetStyle: String,
                        bmp: Bitmap? = null, assetSourceUrl: String = String.empty(), inputType: String? = null,
                        isMainImage: Boolean, onSuccess: MNConsumer<AssetData>,
                        onError: MNConsumer<CommandError>) {
        // No guard runs. bmp defaults to null and assetSourceUrl to String.empty(), and
        // BUBBLE_PAYMENT is the error policy.
        sendRequest(
            handler,
            getService().uploadAsset(
                userAuth2,
                AssetUploadBody(assetStyle, bmp, assetSourceUrl, inputType, isMainImage)
            ),
            onSuccess,
            onError,
            serverErrorPolicy = ServerErrorPolicy.BUBBLE_PAYMENT
        )
    }

    @JvmStatic
    fun uploadAssetMultipart(handler: SubscriptionHandler?, assetStyle: String,
                        requestBody: MultipartBody.Part, isMainImage: Boolean, externalAssetId: Long?,
                        onSuccess: MNConsumer<AssetData>, onError: MNConsumer<CommandError>) {
        val assetId: Long? = if (externalAssetId == -1L) null else externalAssetId // An id of -1 is sent as null
        // The last argument is fixed to true, and BUBBLE_PAYMENT matches uploadAsset.
        sendRequest(
            handler,
            getService().uploadAssetMultipart(
                userAuth2, requestBody, isMainImage, assetId, assetStyle, true
            ),
            onSuccess,
            onError,
            serverErrorPolicy = ServerErrorPolicy.BUBBLE_PAYMENT
        )
    }

    @JvmStatic
    fun uploadKalturaVideoAsset(
        handler: SubscriptionHandler?,
        requestBody: MultipartBody.Part,
        uploadUrl: String,
        onSuccess: MNConsumer<KalturaUploadData>,
        onError: MNConsumer<CommandError>
    ): Command<*> {
        // UrlUtil splits the upload URL into a base and an endpoint, and a service for that base
        // is fetched. The Command is returned so the caller can keep a reference to the upload.
        val (baseUrl, endpoint) = UrlUtil.divideEndpointAndParams(uploadUrl)
        return sendRequest(
            handler,
            CommandExecutor.getDynamicCommandService(baseUrl, false)
                .uploadKalturaVideoAsset(
                    endpoint,
                    requestBody
                ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun userAccessToken(
        handler: SubscriptionHandler?,
        networkId: Long,
        tokenBody: UserAccessTokenBody,
        onSuccess: MNConsumer<UserTokenData>,
        onError: MNConsumer<CommandError>
    ) {
        // No guard: uses appAuth with BUBBLE_SESSION, the same policy getUserBubbleErrors uses.
        sendRequest(
            handler,
            getService().userAccessToken(
                networkId,
                appAuth,
                tokenBody
            ),
            onSuccess,
            onError,
            serverErrorPolicy = ServerErrorPolicy.BUBBLE_SESSION
        )
    }

    @JvmStatic
    fun validateMemberIdsForMention(
        handler: SubscriptionHandler?,
        spaceId: Long,
        memberIds: List<Long>,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // Member ids go in the body under the user_ids key.
        sendRequest(
            handler,
            getService().validateMemberIdsForMention(
                getNetworkId(),
                spaceId,
                userAuth2,
                mapOf(_user_ids to memberIds)
            ),
            onSuccess,
            onError
        )
    }

    @JvmStatic
    fun validateTaxInfo(
        handler: SubscriptionHandler?,
        countryCode: String,
        taxId: String,
        onResult: MNConsumer<Boolean>
    ) {
        // No guard: the intermediate network and appAuth are used. Any success gives true and any
        // error gives false, so onResult never receives the CommandError itself.
        sendRequest(
            handler,
            getService().validateTaxInfo(
                Network.intermediate(true).id,
                TaxBody.createForValidation(countryCode, taxId),
                appAuth
            ),
            { onResult.accept(true) },
            { onResult.accept(false) }
        )
    }

    /**
     * The asset is deleted by id alone; no network id goes into the request.
     */
    fun deleteAsset(handler: SubscriptionHandler?, assetId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler, getService().deleteAsset(userAuth2, assetId), { onSuccess.run() }, onError)
    }

    fun enhanceText(
        handler: SubscriptionHandler?,
        body: TextEnhancementRequestBody,
        onSuccess: MNConsumer<TextEnhancementResponseData>,
        onError: MNConsumer<CommandError>
    ) {
        // No guard at all; the header comes from getUserAuthWithFallback().
        sendRequest(
            handler,
            getService().enhancementText(
                AuthUtil.getUserAuthWithFallback(),
                body
            ),
            onSuccess,
            onError
        )
    }

    fun deleteInternalMembershipStatus(
        handler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // Removes the internal membership status for a bundle; the response is ignored.
        sendRequest(
            handler, getService().deleteInternalMembershipStatus(
                userAuth2, getNetworkId(), bundleId
            ), { onSuccess.run() }, onError
        )
    }

    fun createInternalMembershipStatus(
        handler: SubscriptionHandler?,
        bundleId: Long,
        planId: Long,
        onSuccess: MNConsumer<InternalMembershipStatusData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // bundleId and planId are wrapped in InternalCreateMembershipStatusBody.
        sendRequest(handler, getService().createInternalMembershipStatus(
            userAuth2, getNetworkId(), InternalCreateMembershipStatusBody(bundleId, planId)
        ), onSuccess, onError)
    }

    fun createExternalMembershipStatus(
        handler: SubscriptionHandler?,
        bundleId: Long,
        planId: Long,
        onSuccess: MNConsumer<ExternalMembershipStatusData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // External counterpart using ExternalCreateMembershipStatusBody.
        sendRequest(handler, getService().createExternalMembershipStatus(
            userAuth2, getNetworkId(), ExternalCreateMembershipStatusBody(bundleId, planId)
        ), onSuccess, onError)
    }

    fun fetchInternalMembershipStatus(
        handler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNConsumer<InternalMembershipStatusData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // Status is read per bundle for the internal flow.
        sendRequest(handler, getService().fetchInternalMembershipStatus(
            userAuth2, getNetworkId(), bundleId
        ), onSuccess, onError)
    }

    fun fetchExternalMembershipStatus(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ExternalMembershipStatusData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // The external status request carries no bundle id.
        sendRequest(handler, getService().fetchExternalMembershipStatus(
            userAuth2, getNetworkId()
        ), onSuccess, onError)
    }

    fun fetchConversationStarter(
        handler: SubscriptionHandler?,
        recipientId: Long?,
        onSuccess: MNConsumer<String>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // Uses AuthUtil.getUserAuth() and Network.current().id directly. The AiChatTextData
        // response is reduced to its text before onSuccess. recipientId may be null.
        sendRequest(handler, getService().fetchConversationStarter(
            AuthUtil.getUserAuth(), Network.current().id, recipientId
        ), MNConsumer<AiChatTextData> { onSuccess.accept(it.text) }, onError)
    }

    fun fetchProfileQuestionAnswers(
        handler: SubscriptionHandler?, bundleId: Long,
        onSuccess: MNConsumer<RequestAccessAnswerListData>,
        onError: MNConsumer<CommandError>) {
        // User-scoped calls first reject through onError when there is no user, so userAuth2
        // is never reached without one.
        if (rejectWithoutUser(onError)) return
        val observable = getService()
            .fetchProfileQuestionAnswers(userAuth2, getNetworkId(), bundleId)
        // Answers are loaded per bundle.
        sendRequest(handler, observable, onSuccess, onError)
    }

    fun fetchRequestAccessQuestions(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<List<RequestAccessQuestionData>>,
        onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        val observable = getService()
            .fetchRequestAccessQuestions(userAuth2, getNetworkId())
        // Unwrap the list payload before handing it to the caller
        sendRequest(handler, observable,
                    MNConsumer<ListData<RequestAccessQuestionData>> { onSuccess.accept(it.data) }, onError)
    }

    fun fetchRequestAccessStatus(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<RequestAccessStatusData>,
        onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        val observable = getService().fetchRequestAccessStatus(userAuth2, getNetworkId())
        // Request-access status for the current user.
        sendRequest(handler, observable, onSuccess, onError)
    }

    fun generateAboutMe(
        handler: SubscriptionHandler?,
        payload: AboutMeQuestions, onSuccess: MNConsumer<AboutMeData>,
        onError: MNConsumer<CommandError>) {
        // These AI and about-me calls require a current network but not a signed-in user. They
        // authenticate with AuthUtil.getUserAuthWithFallback() instead of userAuth2.
        if (rejectIfNoNetwork(onError)) return
        val observable = getService()
            .generateAboutMe(AuthUtil.getUserAuthWithFallback(), getNetworkId(),
                             AboutMeBody.createFromQuestions(payload))
        // The questions become the body through AboutMeBody.createFromQuestions.
        sendRequest(handler, observable, onSuccess, onError)
    }

    fun getAboutMeQuestions(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<AboutMeQuestionsData>,
        onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetwork(onError)) return
        val aboutMeQuestions = getService()
            .getAboutMeQuestions(AuthUtil.getUserAuthWithFallback(), getNetworkId())
        // Same guard and auth as generateAboutMe.
        sendRequest(handler, aboutMeQuestions, onSuccess, onError)
    }

    fun getAiChatCompletionItems(
        handler: SubscriptionHandler?, body: AiChatArrayBody,
        onSuccess: MNConsumer<AiChatArrayData>,
        onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetwork(onError)) return
        val observable = getService()
            .aiChatCompletionItems(AuthUtil.getUserAuthWithFallback(), getNetworkId(), body)
        // Item completions use a separate endpoint from the text completion in
        // getAiChatCompletion.
        sendRequest(handler, observable, onSuccess, onError)
    }

    fun getAiChatCompletionYesNo(
        handler: SubscriptionHandler?, body: AiChatBooleanBody,
        onSuccess: MNConsumer<AiChatBooleanData>,
        onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetwork(onError)) return
        val observable = getService()
            .aiChatCompletionYesNo(AuthUtil.getUserAuthWithFallback(), getNetworkId(), body)
        // The yes/no completion follows the same network-only guard.
        sendRequest(handler, observable, onSuccess, onError)
    }

    fun getFeedForAboutPage(
        handler: SubscriptionHandler?, query: PinnedFeedQuery,
        onSuccess: MNConsumer<ListData<SearchResultData>>,
        onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // Calls the same pinned feed endpoint as getFeed's PinnedFeedQuery branch, but delivers
        // the ListData<SearchResultData> response with no wrapper consumer.
        val pinnedFeed = getService()
            .getPinnedFeed(userAuth2, getNetworkId(), query.spaceId, query.pinType,
                           query.getPaginatorQueryMap())
        sendRequest(handler, pinnedFeed, onSuccess, onError)
    }

    fun getIndicators(
        handler: SubscriptionHandler?, networkId: Long,
        onSuccess: MNConsumer<ListData<IndicatorData>>,
        onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // The request uses the caller's networkId, while the guard still checks the current
        // network's user.
        val indicators = getService().getIndicators(userAuth2, networkId)
        sendRequest(handler, indicators, onSuccess, onError)
    }

    fun getLatestQuizAttempt(
        handler: SubscriptionHandler?, postId: Long,
        onSuccess: MNConsumer<QuizAttemptThinData>,
        onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        val latestQuizAttempt = getService()
            .getLatestQuizAttempt(getNetworkId(), postId, userAuth2)
        // Returns the latest attempt for one quiz post.
        sendRequest(handler, latestQuizAttempt, onSuccess, onError)
    }

    fun getQuizAttempt(
        handler: SubscriptionHandler?, postId: Long, attemptId: Long,
        onSuccess: MNConsumer<QuizAttemptData>,
        onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        val quizAttempt = getService()
            .getQuizAttempt(getNetworkId(), postId, attemptId, userAuth2)
        // Loads one specific attempt by its id.
        sendRequest(handler, quizAttempt, onSuccess, onError)
    }

    fun getTextEnhancementTypes(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<List<TextEnhancementTypeData>>,
        onError: MNConsumer<CommandError>) {
        val textEnhancementTypes = getService()
            .getTextEnhancementTypes(AuthUtil.getUserAuthWithFallback())
        // No guard. The list response is unwrapped to its data before onSuccess.
        sendRequest(handler, textEnhancementTypes, MNConsumer<ListData<TextEnhancementTypeData>> { onSuccess.accept(it.data) }, onError)
    }

    fun rateAiInteraction(
        handler: SubscriptionHandler?,
        interactionId: Long, sentiment: AiSentiment, targetableType: String,
        targetableId: Long, interactionIndex: Int? = null, onSuccess: MNConsumer<Any>,
        onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetwork(onError)) return
        val observable = getService()
            .rateAiInteraction(AuthUtil.getUserAuthWithFallback(), getNetworkId(), interactionId,
                               AiInteractionBody
                                   .createForOpenAiInteraction(sentiment, targetableType,
                                                               targetableId, interactionIndex))
        // interactionIndex defaults to null and is forwarded into the body with sentiment and
        // target.
        sendRequest(handler, observable, onSuccess, onError)
    }

    fun submitProfileQuestionAnswers(
        handler: SubscriptionHandler?, answers: RequestAccessBody,
        bundleId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        val observable = getService()
            .submitProfileQuestionAnswers(userAuth2, getNetworkId(), bundleId, answers)
        // The response is ignored and only onSuccess.run() is called.
        sendRequest(handler, observable,
                    MNConsumer<ListData<RequestAccessQuestionData>> { onSuccess.run() }, onError)
    }

    fun submitQuizAttempt(
        handler: SubscriptionHandler?, postId: Long,
        quizAttempt: QuizAttemptThinData, onSuccess: MNConsumer<QuizAttemptData>,
        onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // Only the attempt's id is sent, not the rest of quizAttempt.
        val observable = getService()
            .submitQuizAttempt(getNetworkId(), postId, quizAttempt.id, userAuth2)
        sendRequest(handler, observable, onSuccess, onError)
    }

    fun submitRequestAccessAnswers(
        handler: SubscriptionHandler?, answers: RequestAccessBody,
        onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        val observable = getService()
            .submitRequestAccessAnswers(userAuth2, getNetworkId(), answers)
        // The response is ignored after a successful submit.
        sendRequest(handler, observable, MNConsumer<Any> { onSuccess.run() }, onError)
    }

    fun updateMuteForConversation(
        handler: SubscriptionHandler?, conversationId: Long, muted: Boolean,
        onSuccess: MNAction?, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // The request sends !muted, the inverse of the requested mute state; flipping either side
        // changes the result on the server. This call uses AuthUtil.getUserAuth() and
        // Network.current().id rather than userAuth2 and getNetworkId() like the other
        // user-scoped calls.
        val observable = getService()
            .updateMuteForSpace(AuthUtil.getUserAuth(), Network.current().id, conversationId,
                                !muted)
        // onSuccess is nullable here; a null callback is skipped by the safe call.
        sendRequest(handler, observable, MNConsumer<Any> { onSuccess?.run() }, onError)
    }

    @JvmStatic
    fun getBundle(
        handler: SubscriptionHandler?, networkId: Long, bundleId: Long,
        onSuccess: MNConsumer<BundleData>, onError: MNConsumer<CommandError>) {
        // No guard. The bundle token is read from DeepLinkContext when the request is built, and
        // the header is appAuth.
        val observable = getService()
            .getBundle(networkId, bundleId, DeepLinkContext.getBundleTokenOrNull(), appAuth)
        sendRequest(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler?, networkId: Long, userToken: String,
        onSuccess: MNConsumer<NetworkData>, onError: MNConsumer<CommandError>) {
        // The caller's token becomes the bearer header, with BUBBLE_SESSION as the policy.
        val observable = getService()
            .getNetworkDetail(networkId, AuthUtil.formatBearer(userToken))
        sendRequest(handler, observable, onSuccess, onError, ServerErrorPolicy.BUBBLE_SESSION)
    }

    @JvmStatic
    fun buyBundle(
        handler: SubscriptionHandler?, bundleId: Long, planId: Long, stripeToken: String,
        bundleToken: String?, taxId: String, walletAddress: String,
        onSuccess: MNConsumer<PaymentResponseData>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // A blank taxId is sent as null, but walletAddress is always sent as given, unlike the
        // other buyBundle overload.
        val observable = getService()
            .buyBundle(getNetworkId(), bundleId, planId, stripeToken, bundleToken,
                       if (StringUtils.isNotBlank(taxId)) taxId else null, walletAddress, userAuth2)
        sendRequest(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun updatePost(
        handler: SubscriptionHandler?, postId: Long, text: String,
        notifyAllMembers: Boolean, type: String, onSuccess: MNAction,
        onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // The body holds exactly these four keys, so no attachment or tag fields are part of this
        // edit. The PostData response is dropped.
        val observable = getService()
            .updatePost(getNetworkId(), postId, userAuth2,
                        mapOf("text" to text, "type" to type, "id" to postId,
                              "notify_all_members" to notifyAllMembers))
        sendRequest(handler, observable, MNConsumer<PostData> { onSuccess.run() }, onError)
    }
}
