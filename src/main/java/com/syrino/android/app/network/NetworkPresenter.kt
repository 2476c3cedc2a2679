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

@SuppressLint("WrongConstant")
object NetworkPresenter {

    //region Helpers
    private fun DraftPost.buildPostParams(): HashMap<String, Any?> {
        val params: HashMap<String, Any?> = HashMap()

        // Do base fields...
        finalizeContent().let { if (StringUtils.isNotBlank(it)) params["text"] = it }

        // Process attachments...
        val hasImage = hasUploadedImageAsset || (hasExistingImage && !deleteExistingAttachment)
        // An existing attachment counts only while it is not being deleted; an uploaded or
        // resolved one always counts.
        val hasFile = hasUploadedFileAsset || (hasExistingFile && !deleteExistingAttachment)
        val hasLink = hasResolvedLink || (hasExistingLink && !deleteExistingAttachment)

        // The image-only, file-only and link-only cases are mutually exclusive, so any mix of two
        // or more attachment kinds matches none of the branches below and sends no attachment
        // fields.
        val hasImageOnly = hasImage && !hasFile && !hasLink
        val hasFileOnly = !hasImage && hasFile && !hasLink
        val hasLinkOnly = !hasImage && !hasFile && hasLink

        params["type"] = postType
        // Introduction posts skip video, attachment, tag and notification fields entirely; only
        // text and type are sent for them.
        if("introduction" != postType) {

            if(hasUploadedVideoAsset || hasExistingVideo) {
                // An existing video that is not being deleted wins over a fresh upload; the empty
                // id is sent only when neither applies and the existing video is being removed.
                if(hasExistingVideo && !deleteExistingAttachment)
                    params["main_video_external_asset_id"] = existingVideo.id
                else if(hasUploadedVideoAsset)
                    params["main_video_external_asset_id"] = attachedVideoAsset.id
                else if(deleteExistingAttachment)
                    params["main_video_external_asset_id"] = String.empty()
            }

            // Removing an attachment without adding a new one blanks every attachment field, so
            // the server can clear whichever kind the post held.
            if(deleteExistingAttachment && !hasNewAttachment) {
                params.resetMainImageFields()
                params["file_id"] = String.empty()
                params["embedded_link_id"] = String.empty()

            } else if(hasNewAttachment || (hasExistingAttachment && !deleteExistingAttachment)) {
                // Each branch writes empty strings for the other attachment kinds, so switching
                // kinds clears the previous attachment instead of leaving it beside the new one.
                when {
                    hasImageOnly -> {
                        params["file_id"] = String.empty()
                        params["embedded_link_id"] = String.empty()
                        // A newly uploaded image takes precedence over the existing one;
                        // main_image_id falls back to existingImage only when newAsset() is empty.
                        params["main_image_id"] = if(this.newAsset().isNotEmpty()) this.newAsset().id else existingImage.id
                        // The aspect ratio is sent only for a quick post with a cropped image;
                        // otherwise it is blanked so no earlier ratio is kept.
                        params["main_image_aspect_ratio"] = if(this is DraftQuickPost && this.hasCroppedImage) imageAspectRatio else String.empty()
                    }
                    hasFileOnly -> {
                        params.resetMainImageFields()
                        params["embedded_link_id"] = String.empty()
                        params["file_id"] = if(this.newAsset().isNotEmpty()) this.newAsset().id else existingFile.id
                    }
                    hasLinkOnly -> {
                        params.resetMainImageFields()
                        params["file_id"] = String.empty()
                        // Stays empty when neither a resolved link nor a kept existing link is
                        // present, which clears the link on the server.
                        var attachmentId: Any = String.empty()
                        if(hasResolvedLink) { attachmentId = newLink.id }
                        else if (hasExistingLink && !deleteExistingAttachment) { attachmentId = existingLink.id }
                        params["embedded_link_id"] = attachmentId
                    }
                }
            }

            // With no tags the "tags" key is left out entirely rather than sent as an empty list.
            if(tagsList.isNotEmpty()) {
                val filteredTags = ArrayList<Any?>()
                for (tag in tagsList) {
                    // Client-only tags and "Poll" tags are dropped, so only server-known tag data
                    // is submitted.
                    if(!tag.isClientSideOnly && "Poll" != tag.type) {
                        filteredTags.add(tag.tagData)
                    }
                }
                params["tags"] = filteredTags
            }
            params["notify_all_members"] = notifyAllMembers
        }

        // Process polls
        if(this is DraftPoll) {
            // A poll with an empty poll type is sent as a plain post with none of the poll fields.
            if("" != pollType) {
                params["kind"] = postType
                params["poll_treatment"] = PollType.getPollTreatment(pollType)
                params["answer_type"] = PollType.getAnswerType(pollType)
                params["choices"] = this.choicesList.map { choice -> ChoiceBodyData().apply { text = choice.text } }
                params["public_answers"] = this.areAnswersPublic
                // For polls the content goes into "title" and "text" is overwritten with an empty
                // string, replacing any text set at the start.
                params["title"] = content
                params["text"] = ""
            }
        }

        return params
    }

    /**
     * Image id and aspect ratio are always cleared together so a stale ratio is never left behind
     * for a removed image.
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
        // Every user-scoped request first bails out through onError when there is no signed-in
        // user, so no request is built without userAuth2.
        if (rejectWithoutUser(onError)) return
        sendRequest(handler,
            service.archiveConversation(networkId, conversationId, userAuth2),
            MNConsumer<Any> { onSuccess.run() }, onError)
    }

    @JvmStatic
    fun blacklistMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler,
            service.blacklistMember(networkId, memberId, userAuth2),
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
        if (rejectWithoutUser(onError)) return
        val answerBody = mapOf<String, Any>(
            "choice_id" to choice.id,
            "saw_poll_results" to true,
            "value" to choice.value,
            "include_quiz_attempt" to includeAttemptData
        )
        sendRequest(handler,
            service.answerPoll(networkId, postId, userAuth2, answerBody),
            onSuccess, onError)
    }

    @JvmStatic
    fun blacklistPost(handler: SubscriptionHandler?,
                      postId: Long,
                      blacklistType: String,
                      onSuccess: MNAction,
                      onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler,
            service.blacklistPost(networkId, postId, userAuth2, BlacklistTypeBody(blacklistType)),
            MNConsumer<Any> { onSuccess.run() }, onError)
    }

    @JvmStatic
    fun cheerComment(handler: SubscriptionHandler?,
                     postId: Long,
                     commentId: Long,
                     onSuccess: MNConsumer<CheerData>,
                     onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler,
            service.cheerComment(networkId, postId, commentId, userAuth2, Any()),
            onSuccess, onError)
    }

    @JvmStatic
    fun cheerPost(handler: SubscriptionHandler?,
                  postId: Long,
                  onSuccess: MNConsumer<CheerData>,
                  onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // Uses BUBBLE_AND_HANDLE, unlike most calls here, which rely on the default server error
        // policy.
        sendRequest(handler,
            service.cheerPost(networkId, postId, userAuth2, Any()),
            onSuccess, onError,
            ServerErrorPolicy.BUBBLE_AND_HANDLE)
    }
    //endregion

    private val appAuth: String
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
        if (rejectWithoutUser(onError)) return
        // Blank tax id and wallet values are turned into null before sending, so empty strings
        // never reach the request.
        sendRequest(handler,
            service.buyBundle(
                networkId,
                bundleId,
                planId,
                bundleToken,
                if (!taxId.isNullOrBlank()) taxId else null,
                if (wallet.isNotBlankOrNull()) wallet else null,
                userAuth2
            ),
            onSuccess, onError)
    }

    @JvmStatic
    fun cancelBundle(handler: SubscriptionHandler?,
                     bundleId: Long,
                     onSuccess: MNAction,
                     onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler,
            service.cancelBundle(networkId, bundleId, userAuth2),
            MNConsumer<Any> { onSuccess.run() }, onError)
    }

    @JvmStatic
    fun changeBundlePlan(handler: SubscriptionHandler?,
                         bundleId: Long,
                         newPlanId: Long,
                         onSuccess: MNAction,
                         onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        sendRequest(handler,
            service.changeBundlePlan(networkId, bundleId, newPlanId, userAuth2),
            MNConsumer<Any> { onSuccess.run() }, onError)
    }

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
        // The bundle token is read from the current deep link context here rather than passed in
        // by the caller.
        sendRequest(handler,
            service.confirmBuyBundle(networkId, bundleId, planId, paymentIntentId, paymentMethodId, status, DeepLinkContext.getBundleTokenOrNull(), userAuth2),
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
        // Creating a network uses app-level auth and skips the user check, since no signed-in user
        // is needed yet.
        sendRequest(handler, service.createNetwork(appAuth, user), onSuccess, onError)
    }

    @JvmStatic
    fun createLiveSpace(
        handler: SubscriptionHandler?,
        parentSpaceId: Long,
        body: LiveSpaceBody,
        onSuccess: MNConsumer<CreateLiveSpaceData>,
        onError: MNConsumer<CommandError>
    ) {
        if (rejectWithoutUser(onError)) return
        // BUBBLE_PAYMENT lets payment-related server errors reach the caller instead of being
        // handled only by the default policy.
        sendRequest(handler,
            service.createLiveSpace(userAuth2, networkId, parentSpaceId, body),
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
        // Card calls check only for a network, not for a signed-in user, before sending userAuth2.
        if (rejectIfNoNetwork(onError)) return
        // A blank tax id is sent as null, so the server never receives an empty tax id.
        sendRequest(handler,
            service.createPaymentCard(networkId, stripeToken, if(taxId.isBlank()) null else taxId, userAuth2),
            onSuccess, onError)
    }

    @JvmStatic
    fun confirmPaymentCard(handler: SubscriptionHandler?,
                           intentId: String?,
                           paymentMethodId: String?,
                           status: String,
                           onSuccess: MNConsumer<CardUpdateData>,
                           onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetwork(onError)) return
        sendRequest(handler,
            service.confirmPaymentCard(networkId, intentId, paymentMethodId, status, userAuth2),
            onSuccess, onError)
    }

    //endregion
}
