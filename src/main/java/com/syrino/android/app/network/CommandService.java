/*
 * Declares the app's backend HTTP contract as a Retrofit interface, so no method here has a body
 * of its own: each method binds one endpoint to an RxJava Observable. Nothing is sent until that
 * Observable is subscribed. Each subscription sends one request, emits the decoded response body,
 * then completes; a non-2xx status arrives as an error instead. In each method, @Path arguments
 * fill the path template, @Query and @QueryMap arguments add query parameters, and an @Body
 * argument is serialized to JSON. Argument order differs from method to method, and many calls
 * take several adjacent long ids, so callers must follow each signature and must not assume a
 * shared pattern.
 */
package com.syrino.android.app.network;

import com.syrino.android.app.analytics.json.body.EventLogBody;
import com.syrino.android.data.json.AnnouncementData;
import com.syrino.android.data.json.AnswerData;
import com.syrino.android.data.json.AppConfigData;
import com.syrino.android.data.json.AppTokenData;
import com.syrino.android.data.json.AssetData;
import com.syrino.android.data.json.CardUpdateData;
import com.syrino.android.data.json.CheerData;
import com.syrino.android.data.json.CommentData;
import com.syrino.android.data.json.CommunityCreationData;
import com.syrino.android.data.json.CommunityGalleryData;
import com.syrino.android.data.json.CourseContentTinyData;
import com.syrino.android.data.json.CourseProgressData;
import com.syrino.android.data.json.DiscoveryGroupData;
import com.syrino.android.data.json.EmbeddedLinkData;
import com.syrino.android.data.json.EventData;
import com.syrino.android.data.json.EventExportData;
import com.syrino.android.data.json.EventInstanceData;
import com.syrino.android.data.json.EventPassData;
import com.syrino.android.data.json.FeedData;
import com.syrino.android.data.json.InviteData;
import com.syrino.android.data.json.KalturaGrantData;
import com.syrino.android.data.json.KalturaStoreUploadData;
import com.syrino.android.data.json.LinkData;
import com.syrino.android.data.json.ListData;
import com.syrino.android.data.json.LocationData;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.data.json.MobileAccessToken;
import com.syrino.android.data.json.MorePostsData;
import com.syrino.android.data.json.NameSuggestionData;
import com.syrino.android.data.json.NotificationData;
import com.syrino.android.data.json.NotificationSettingsData;
import com.syrino.android.data.json.NotifyAllData;
import com.syrino.android.data.json.OnboardingData;
import com.syrino.android.data.json.PasswordStrengthData;
import com.syrino.android.data.json.PaymentResponseData;
import com.syrino.android.data.json.PostData;
import com.syrino.android.data.json.PromptData;
import com.syrino.android.data.json.ReferralLinkData;
import com.syrino.android.data.json.RestrictedAccessVideoData;
import com.syrino.android.data.json.SavedPostsData;
import com.syrino.android.data.json.SearchResultData;
import com.syrino.android.data.json.SpaceRequestData;
import com.syrino.android.data.json.TagData;
import com.syrino.android.data.json.TextEnhancementTypeData;
import com.syrino.android.data.json.UserData;
import com.syrino.android.data.json.UserTokenData;
import com.syrino.android.data.json.VideoProgressData;
import com.syrino.android.data.json.body.AssetUploadBody;
import com.syrino.android.data.json.body.BlacklistTypeBody;
import com.syrino.android.data.json.body.ChatMessageBody;
import com.syrino.android.data.json.body.CommentBody;
import com.syrino.android.data.json.body.CustomerBodyData;
import com.syrino.android.data.json.body.EventMessageBody;
import com.syrino.android.data.json.body.MemberBody;
import com.syrino.android.data.json.body.RatePasswordBody;
import com.syrino.android.data.json.body.ReportMemberBody;
import com.syrino.android.data.json.body.RequestHashtagsBody;
import com.syrino.android.data.json.body.SavedPostBody;
import com.syrino.android.data.json.body.ServerLogBody;
import com.syrino.android.data.json.body.TaxBody;
import com.syrino.android.data.json.body.UserAccessTokenBody;
import com.syrino.android.data.json.body.UserBody;
import com.syrino.android.data.json.body.UserInfoBody;
import com.syrino.android.data.json.body.VideoProgressBody;
import com.syrino.android.data.json.chat.ChatMessageData;
import com.syrino.android.data.json.chat.ConversationData;
import com.syrino.android.data.json.finance.BillingCountryData;
import com.syrino.android.data.json.finance.BundleData;
import com.syrino.android.data.json.finance.BundleThinData;
import com.syrino.android.data.json.finance.CustomerData;
import com.syrino.android.data.json.finance.PaymentsSummaryData;
import com.syrino.android.data.json.finance.PurchasedBundleData;
import com.syrino.android.data.json.finance.PurchasedBundleTinyData;
import com.syrino.android.data.json.finance.RequestAccessQuestionData;
import com.syrino.android.data.json.finance.SubscriptionData;
import com.syrino.android.data.json.finance.TaxData;
import com.syrino.android.data.json.gif.TenorGifData;
import com.syrino.android.data.json.space.NetworkData;
import com.syrino.android.data.json.space.SegmentData;
import com.syrino.android.data.models.MemberMention;
import com.syrino.android.features.aboutmegenerator.json.request.AboutMeBody;
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData;
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData;
import com.syrino.android.features.ai.json.request.AiChatArrayBody;
import com.syrino.android.features.ai.json.request.AiChatBooleanBody;
import com.syrino.android.features.ai.json.request.AiChatTextBody;
import com.syrino.android.features.ai.json.request.AiInteractionBody;
import com.syrino.android.features.ai.json.response.AiChatArrayData;
import com.syrino.android.features.ai.json.response.AiChatBooleanData;
import com.syrino.android.features.ai.json.response.AiChatTextData;
import com.syrino.android.features.hashtags.json.data.HashtagData;
import com.syrino.android.features.indicators.data.IndicatorData;
import com.syrino.android.features.live.constants.LiveBroadcastRole;
import com.syrino.android.features.live.data.ChimeMeetingData;
import com.syrino.android.features.live.data.CreateLiveSpaceData;
import com.syrino.android.features.live.data.LiveAttendeeData;
import com.syrino.android.features.live.data.LiveSpaceData;
import com.syrino.android.features.live.data.LiveSpaceUsageData;
import com.syrino.android.features.live.data.body.LiveSpaceBody;
import com.syrino.android.features.midetec.data.FlexSpaceData;
import com.syrino.android.features.midetec.data.FlexSpaceMicroWithRoleData;
import com.syrino.android.features.midetec.data.NavigationMenuData;
import com.syrino.android.features.onboarding.external.models.rest.request.ExternalCreateMembershipStatusBody;
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData;
import com.syrino.android.features.onboarding.internal.models.rest.request.InternalCreateMembershipStatusBody;
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData;
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessBody;
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData;
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData;
import com.syrino.android.features.quiz.data.QuizAttemptData;
import com.syrino.android.features.quiz.data.QuizAttemptThinData;
import com.syrino.android.features.search.data.HighlightedHashtagData;
import com.syrino.android.features.textenhancement.json.request.TextEnhancementRequestBody;
import com.syrino.android.features.textenhancement.json.response.TextEnhancementResponseData;
import com.syrino.android.features.web3.models.json.Wallet;
import com.syrino.android.features.web3.models.json.body.CreateWalletBody;
import com.syrino.android.features.welcomechecklist.models.json.body.WelcomeChecklistItemBody;
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData;
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemUpdateData;
import io.reactivex.Observable;
import java.util.List;
import java.util.Map;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The app's REST API, as CommandExecutor creates it with Retrofit (RxJava 2 adapter, Gson). Every
 * call carries its Authorization header as AuthUtil builds it; paths are relative to server_url.
 */
public interface CommandService
{
    /**
     * Which post to save travels in the SavedPostBody, since the path names only the network.
     * removeSavedPost undoes this, but it takes the post id in the path instead of a body.
     */
    @POST("api/v1/networks/{network_id}/saved_posts")
    Observable<SavedPostsData> addSavedPost(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth,
        @Body SavedPostBody body
    );

    /**
     * The three chat-completion calls share one base path and differ only in the suffix and in the
     * body and reply types. This one exchanges free text; the /items call returns a list and the
     * /yes_no call returns a boolean.
     */
    @POST("api/v1/networks/{network_id}/ai/chat_completions")
    Observable<AiChatTextData> aiChatCompletion(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Body AiChatTextBody body
    );

    /**
     * Same request pattern as aiChatCompletion, but the reply decodes into AiChatArrayData.
     * Callers should therefore expect several items rather than one text.
     */
    @POST("api/v1/networks/{network_id}/ai/chat_completions/items")
    Observable<AiChatArrayData> aiChatCompletionItems(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Body AiChatArrayBody body
    );

    /**
     * Yes-or-no variant. Gson writes whatever fields AiChatBooleanBody holds, and the reply is
     * decoded as AiChatBooleanData.
     */
    @POST("api/v1/networks/{network_id}/ai/chat_completions/yes_no")
    Observable<AiChatBooleanData> aiChatCompletionYesNo(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Body AiChatBooleanBody body
    );

    /**
     * Poll answers post to the post's answers resource. The body is a free-form map, so its keys
     * are not checked at compile time; Gson writes them as a JSON object exactly as the map holds
     * them.
     */
    @ContextSpaceId
    @POST("api/v1/networks/{network_id}/posts/{post_id}/answers")
    Observable<AnswerData> answerPoll(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth,
        @Body Map<String, Object> body
    );

    /**
     * Archiving is a DELETE on the conversation itself. The reply is read as an untyped Object, so
     * callers rely only on the completion or error signal.
     */
    @DELETE("api/v1/networks/{network_id}/conversations/{conversation_id}")
    Observable<Object> archiveConversation(
        @Path("network_id") long networkId,
        @Path("conversation_id") long conversationId,
        @Header("Authorization") String auth
    );

    /**
     * Sends no body, and the member is named only by the path. Retrofit still sends an empty
     * request body for a POST. unBlacklistMember sends a DELETE to the same path.
     */
    @POST("api/v1/networks/{network_id}/members/{member_id}/blacklist")
    Observable<Object> blacklistMember(
        @Path("network_id") long networkId,
        @Path("member_id") long memberId,
        @Header("Authorization") String auth
    );

    /**
     * Unlike blacklistMember, this call needs a BlacklistTypeBody. Retrofit rejects a null body
     * and throws before any request is made.
     */
    @POST("api/v1/networks/{network_id}/posts/{post_id}/blacklist")
    Observable<Object> blacklistPost(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth,
        @Body BlacklistTypeBody body
    );

    /**
     * Overload that sends no stripe_token. String query arguments that are null are left out of
     * the URL, so bundle_token, tax_id and wallet_address may each be null. plan_id is a primitive
     * long and is always sent, even when it is 0.
     */
    @POST("api/v1/networks/{network_id}/bundles/{bundle_id}/purchases")
    Observable<PaymentResponseData> buyBundle(
        @Path("network_id") long networkId,
        @Path("bundle_id") long bundleId,
        @Query("plan_id") long planId,
        @Query("bundle_token") String bundleToken,
        @Query("tax_id") String taxId,
        @Query("wallet_address") String walletAddress,
        @Header("Authorization") String auth
    );

    /**
     * Same endpoint as the overload above, with stripe_token added. Java picks the overload by
     * argument count: seven arguments select the first and eight select this one. Both overloads
     * must therefore keep different numbers of parameters.
     */
    @POST("api/v1/networks/{network_id}/bundles/{bundle_id}/purchases")
    Observable<PaymentResponseData> buyBundle(
        @Path("network_id") long networkId,
        @Path("bundle_id") long bundleId,
        @Query("plan_id") long planId,
        @Query("stripe_token") String stripeToken,
        @Query("bundle_token") String bundleToken,
        @Query("tax_id") String taxId,
        @Query("wallet_address") String walletAddress,
        @Header("Authorization") String auth
    );

    /**
     * Cancels by sending DELETE to the same purchases resource that buyBundle posts to and
     * changeBundlePlan puts to. No plan is named.
     */
    @DELETE("api/v1/networks/{network_id}/bundles/{bundle_id}/purchases")
    Observable<Object> cancelBundle(
        @Path("network_id") long networkId,
        @Path("bundle_id") long bundleId,
        @Header("Authorization") String auth
    );

    @PUT("api/v1/networks/{network_id}/bundles/{bundle_id}/purchases")
    Observable<Object> changeBundlePlan(
        @Path("network_id") long networkId,
        @Path("bundle_id") long bundleId,
        @Query("plan_id") long planId,
        @Header("Authorization") String auth
    );

    /**
     * The body is typed Object, so Gson's object adapter serializes it by its runtime class. A
     * caller with nothing to send still has to pass a non-null value, because Retrofit rejects a
     * null body.
     */
    @POST("api/v1/networks/{network_id}/posts/{post_id}/comments/{comment_id}/cheers")
    Observable<CheerData> cheerComment(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Path("comment_id") long commentId,
        @Header("Authorization") String auth,
        @Body Object body
    );

    /**
     * Same shape as cheerComment, one level up on the post. unCheerPost reverses it with a DELETE
     * on the same path.
     */
    @ContextSpaceId
    @POST("api/v1/networks/{network_id}/posts/{post_id}/cheers")
    Observable<CheerData> cheerPost(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth,
        @Body Object body
    );

    /**
     * Posts to purchases/confirm. The payment intent id, payment method id and status all travel
     * as query parameters, and there is no body. Null strings, including bundle_token, are dropped
     * from the URL; plan_id is always present.
     */
    @POST("api/v1/networks/{network_id}/bundles/{bundle_id}/purchases/confirm")
    Observable<Object> confirmBuyBundle(
        @Path("network_id") long networkId,
        @Path("bundle_id") long bundleId,
        @Query("plan_id") long planId,
        @Query("payment_intent_id") String paymentIntentId,
        @Query("payment_method_id") String paymentMethodId,
        @Query("status") String status,
        @Query("bundle_token") String bundleToken,
        @Header("Authorization") String auth
    );

    /**
     * Shares its query-only style with createPaymentCard and decodes the same CardUpdateData
     * reply. The setup intent, payment method and status are passed as strings and omitted when
     * null.
     */
    @POST("api/v1/networks/{network_id}/cards/confirm")
    Observable<CardUpdateData> confirmPaymentCard(
        @Path("network_id") long networkId,
        @Query("setup_intent_id") String setupIntentId,
        @Query("payment_method_id") String paymentMethodId,
        @Query("status") String status,
        @Header("Authorization") String auth
    );

    /**
     * One of the few calls not scoped to a network. It posts a UserInfoBody and decodes an
     * AppTokenData.
     */
    @POST("api/v1/tokens")
    Observable<AppTokenData> createApplicationToken(
        @Header("Authorization") String auth,
        @Body UserInfoBody body
    );

    /**
     * Posts to the singular membership_status resource, the same path
     * fetchExternalMembershipStatus reads. The internal variant uses a plural collection instead.
     */
    @POST("api/v1/networks/{network_id}/membership_status")
    Observable<ExternalMembershipStatusData> createExternalMembershipStatus(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Body ExternalCreateMembershipStatusBody body
    );

    /**
     * Creates an entry in the plural internal_membership_statuses collection. The fetch and delete
     * calls then address an entry by a bundle id placed in the path.
     */
    @POST("api/v1/networks/{network_id}/internal_membership_statuses")
    Observable<InternalMembershipStatusData> createInternalMembershipStatus(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Body InternalCreateMembershipStatusBody body
    );

    /**
     * Live spaces are created under a space. The other live-space calls here address them at
     * network level by live_space_id and no longer need the space id.
     */
    @POST("api/v1/networks/{network_id}/spaces/{space_id}/live_spaces")
    Observable<CreateLiveSpaceData> createLiveSpace(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Body LiveSpaceBody body
    );

    /**
     * Creates a community from a UserBody, the same body type createNewUser sends. The reply
     * decodes as CommunityCreationData.
     */
    @POST("api/v1/networks")
    Observable<CommunityCreationData> createNetwork(
        @Header("Authorization") String auth,
        @Body UserBody body
    );

    /**
     * Registers a user inside the network named in the path. The UserBody supplies the account
     * fields, and the reply is the new UserData.
     */
    @POST("api/v1/networks/{network_id}/users")
    Observable<UserData> createNewUser(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth,
        @Body UserBody body
    );

    /**
     * Sends the card token and tax id as query parameters rather than in a body. A null tax_id is
     * simply omitted from the URL.
     */
    @POST("api/v1/networks/{network_id}/cards")
    Observable<CardUpdateData> createPaymentCard(
        @Path("network_id") long networkId,
        @Query("stripe_token") String stripeToken,
        @Query("tax_id") String taxId,
        @Header("Authorization") String auth
    );

    /**
     * The body comes before the header in this signature. Retrofit binds arguments by annotation,
     * not by position, so only the Java call site has to match this order.
     */
    @POST("api/v1/networks/{network_id}/wallets")
    Observable<Wallet> createWallet(
        @Path("network_id") long networkId,
        @Body CreateWalletBody body,
        @Header("Authorization") String auth
    );

    /**
     * Assets sit outside any network path, so only the asset id is needed. uploadAsset and
     * uploadAssetMultipart are the calls that create them.
     */
    @DELETE("api/v1/assets/{asset_id}")
    Observable<Object> deleteAsset(
        @Header("Authorization") String auth,
        @Path("asset_id") long assetId
    );

    /**
     * Unlike most deletes here, the reply is decoded into CommentData rather than an untyped
     * Object.
     */
    @DELETE("api/v1/networks/{network_id}/posts/{post_id}/comments/{comment_id}")
    Observable<CommentData> deleteComment(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Path("comment_id") long commentId,
        @Header("Authorization") String auth
    );

    /**
     * Deletes the course progress resource that getCourseProgressMap reads, for the course in the
     * path.
     */
    @DELETE("api/v1/networks/{network_id}/courses/{course_id}/progress")
    Observable<Object> deleteCourseProgress(
        @Path("network_id") long networkId,
        @Path("course_id") long courseId,
        @Header("Authorization") String auth
    );

    @HTTP(method = "DELETE", path = "api/v1/networks/{network_id}/events/{event_id}", hasBody = true)
    Observable<Object> deleteEvent(
        @Path("network_id") long networkId,
        @Path("event_id") long eventId,
        @Body EventMessageBody body,
        @Header("Authorization") String auth
    );

    @HTTP(method = "DELETE", path = "api/v1/networks/{network_id}/events/{event_id}/instances/{instance_index}", hasBody = true)
    Observable<Object> deleteEventInstance(
        @Path("network_id") long networkId,
        @Path("event_id") long eventId,
        @Path("instance_index") String instanceIndex,
        @Body EventMessageBody body,
        @Header("Authorization") String auth
    );

    /**
     * The path segment is named bundle_id, so the value must be the bundle id, not a membership
     * status id. This matches fetchInternalMembershipStatus.
     */
    @DELETE("api/v1/networks/{network_id}/internal_membership_statuses/{bundle_id}")
    Observable<Object> deleteInternalMembershipStatus(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("bundle_id") long bundleId
    );

    /**
     * No member id is passed; only the network and space appear in the path.
     */
    @DELETE("api/v1/networks/{network_id}/spaces/{space_id}/membership")
    Observable<Object> deleteOwnableSpaceMembership(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId
    );

    /**
     * card_id is a String here, not a long like most ids in this interface. payment_method_id is
     * sent alongside it as a query parameter.
     */
    @DELETE("api/v1/networks/{network_id}/cards/{card_id}")
    Observable<Object> deletePaymentCard(
        @Path("network_id") long networkId,
        @Path("card_id") String cardId,
        @Query("payment_method_id") String paymentMethodId,
        @Header("Authorization") String auth
    );

    /**
     * The same post path is used by getPost, patchPost and updatePost. This call sends a DELETE
     * with no body and ignores the reply content.
     */
    @DELETE("api/v1/networks/{network_id}/posts/{post_id}")
    Observable<Object> deletePost(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth
    );

    /**
     * Targets users/me, so no user id is passed. getUser and saveUser use the same path with GET
     * and PATCH.
     */
    @DELETE("api/v1/networks/{network_id}/users/me")
    Observable<Object> deleteUser(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth
    );

    /**
     * A PUT with a free-form map body. Nothing in the path marks this as a demotion, so what
     * changes on the attendee is described only by the map's entries.
     */
    @PUT("api/v1/networks/{network_id}/live_spaces/{live_space_id}/attendees/{attendee_id}")
    Observable<Object> demoteLiveAttendee(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("live_space_id") long liveSpaceId,
        @Path("attendee_id") long attendeeId,
        @Body Map<String, Object> body
    );

    /**
     * permanent is a primitive boolean and is always sent, as true or false. prompt_id is a String
     * path segment.
     */
    @DELETE("api/v1/networks/{network_id}/prompts/{prompt_id}")
    Observable<Object> dismissPrompt(
        @Path("network_id") long networkId,
        @Path("prompt_id") String promptId,
        @Query("permanent") boolean permanent,
        @Header("Authorization") String auth
    );

    /**
     * Deletes the live space itself. leaveLiveAsAttendee is the delete for a single attendee in a
     * live space.
     */
    @DELETE("api/v1/networks/{network_id}/live_spaces/{live_space_id}")
    Observable<Object> endLiveSpace(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("live_space_id") long liveSpaceId
    );

    /**
     * Not scoped to a network. It sits beside getTextEnhancementTypes under the
     * ai/text_enhancements path.
     */
    @POST("api/v1/ai/text_enhancements")
    Observable<TextEnhancementResponseData> enhancementText(
        @Header("Authorization") String auth,
        @Body TextEnhancementRequestBody body
    );

    /**
     * recipient_id is a boxed Long, so passing null drops the parameter from the URL entirely.
     */
    @GET("api/v1/networks/{network_id}/ai/conversation_starter")
    Observable<AiChatTextData> fetchConversationStarter(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Query("recipient_id") Long recipientId
    );

    /**
     * filter_types is a List, which Retrofit expands into one filter_types parameter per element;
     * an empty or null list adds none. per_group is a primitive int and is always sent.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/discovery")
    Observable<ListData<DiscoveryGroupData>> fetchDiscoveryContents(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Header("Authorization") String auth,
        @Query("per_group") int perGroup,
        @Query("filter_types") List<String> filterTypes
    );

    /**
     * Reads the singular resource that createExternalMembershipStatus posts to.
     */
    @GET("api/v1/networks/{network_id}/membership_status")
    Observable<ExternalMembershipStatusData> fetchExternalMembershipStatus(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId
    );

    /**
     * Addressed by bundle id, the same key that deleteInternalMembershipStatus uses in its path.
     */
    @GET("api/v1/networks/{network_id}/internal_membership_statuses/{bundle_id}")
    Observable<InternalMembershipStatusData> fetchInternalMembershipStatus(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("bundle_id") long bundleId
    );

    /**
     * A GET that still decodes into AiChatTextData, the same reply type as aiChatCompletion. It
     * has no body and no query parameters.
     */
    @GET("api/v1/networks/{network_id}/ai/members/{member_id}/similarities")
    Observable<AiChatTextData> fetchMemberSimilarities(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("member_id") long memberId
    );

    /**
     * Reads answers scoped to one bundle. submitProfileQuestionAnswers posts to the same path.
     */
    @GET("api/v1/networks/{network_id}/bundles/{bundle_id}/request_access/answers")
    Observable<RequestAccessAnswerListData> fetchProfileQuestionAnswers(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("bundle_id") long bundleId
    );

    /**
     * Reads network-level questions, unlike the bundle-level answers above. The list arrives
     * wrapped in ListData.
     */
    @GET("api/v1/networks/{network_id}/request_access/questions")
    Observable<ListData<RequestAccessQuestionData>> fetchRequestAccessQuestions(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId
    );

    /**
     * Reads the request_access resource of the network in the path. submitRequestAccessAnswers
     * posts under the same base path.
     */
    @GET("api/v1/networks/{network_id}/request_access")
    Observable<RequestAccessStatusData> fetchRequestAccessStatus(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId
    );

    /**
     * The member to follow travels in MemberBody. unFollowUser instead puts the member id in the
     * path under follows.
     */
    @POST("api/v1/networks/{network_id}/follows")
    Observable<Object> followUser(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth,
        @Body MemberBody body
    );

    /**
     * Shares the ai/about_me base path with getAboutMeQuestions. It posts an AboutMeBody and
     * decodes AboutMeData.
     */
    @POST("api/v1/networks/{network_id}/ai/about_me")
    Observable<AboutMeData> generateAboutMe(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Body AboutMeBody body
    );

    /**
     * The path sits directly under networks with no id, so this call is not tied to any network.
     */
    @GET("api/v1/networks/name_suggestion")
    Observable<NameSuggestionData> generateNetworkName(
        @Header("Authorization") String auth
    );

    /**
     * Reads the questions resource under ai/about_me for one network.
     */
    @GET("api/v1/networks/{network_id}/ai/about_me/questions")
    Observable<AboutMeQuestionsData> getAboutMeQuestions(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId
    );

    /**
     * The announcement is addressed by network and id, with no paging or query parameters.
     */
    @GET("api/v1/networks/{network_id}/announcements/{announcement_id}")
    Observable<AnnouncementData> getAnnouncement(
        @Path("network_id") long networkId,
        @Path("announcement_id") long announcementId,
        @Header("Authorization") String auth
    );

    /**
     * A global list, not scoped to a network, wrapped in ListData.
     */
    @GET("api/v1/billing_countries")
    Observable<ListData<BillingCountryData>> getBillingCountries(
        @Header("Authorization") String auth
    );

    /**
     * bundle_token is omitted when null, so the same call serves requests with or without a token.
     */
    @GET("api/v1/networks/{network_id}/bundles/{bundle_id}")
    Observable<BundleData> getBundle(
        @Path("network_id") long networkId,
        @Path("bundle_id") long bundleId,
        @Query("bundle_token") String bundleToken,
        @Header("Authorization") String auth
    );

    /**
     * filter is typed Object. Retrofit turns it into its string form, and a null filter drops the
     * parameter. page and per_page are primitives and are always sent.
     */
    @GET("api/v1/networks/{network_id}/bundles/{bundle_id}/members")
    Observable<ListData<MemberData>> getBundleMembers(
        @Path("network_id") long networkId,
        @Path("bundle_id") long bundleId,
        @Header("Authorization") String auth,
        @Query("filter") Object filter,
        @Query("page") int page,
        @Query("per_page") int perPage
    );

    /**
     * Pages the bundle's products as SearchResultData with primitive page and per_page values, so
     * both parameters are always present.
     */
    @GET("api/v1/networks/{network_id}/bundles/{bundle_id}/products")
    Observable<ListData<SearchResultData>> getBundleProducts(
        @Path("network_id") long networkId,
        @Path("bundle_id") long bundleId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage
    );

    /**
     * Each array argument expands into one repeated query key per element, and a null array is
     * omitted entirely. For example, spaceIds {3, 7} adds space_ids=3&space_ids=7, while a null
     * excludedBundleIds adds nothing. sort is dropped when null.
     */
    @GET("api/v1/networks/{network_id}/bundles")
    Observable<ListData<BundleThinData>> getBundles(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth,
        @Query("space_ids") long[] spaceIds,
        @Query("excluded_bundle_ids") long[] excludedBundleIds,
        @Query("space_types") String[] spaceTypes,
        @Query("sort") String sort,
        @Query("bundle_type") String[] bundleType,
        @Query("supported_gate_types") String[] supportedGateTypes
    );

    /**
     * Pages the cheers on one post. Both paging values are primitive ints and always sent.
     */
    @GET("api/v1/networks/{network_id}/posts/{post_id}/cheers")
    Observable<ListData<CheerData>> getCheers(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage
    );

    /**
     * Reads the replies path, not comments. Every filter is boxed, so any null among comment_id,
     * parent_comment_id, max_comment_id, min_comment_id and per_page is left out of the URL.
     */
    @GET("api/v1/networks/{network_id}/posts/{post_id}/replies")
    Observable<ListData<CommentData>> getChildrenComments(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth,
        @Query("comment_id") Long commentId,
        @Query("parent_comment_id") Long parentCommentId,
        @Query("max_comment_id") Long maxCommentId,
        @Query("min_comment_id") Long minCommentId,
        @Query("per_page") Integer perPage
    );

    /**
     * Like getChildrenComments, every filter is boxed, so callers pass null for any bound they do
     * not need and it is omitted. This call has no parent_comment_id parameter.
     */
    @ContextSpaceId
    @GET("api/v1/networks/{network_id}/posts/{post_id}/comments")
    Observable<ListData<CommentData>> getComments(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth,
        @Query("comment_id") Long commentId,
        @Query("max_comment_id") Long maxCommentId,
        @Query("min_comment_id") Long minCommentId,
        @Query("per_page") Integer perPage
    );

    /**
     * Lists networks matching term. A null term is omitted, and page and per_page are always sent.
     */
    @GET("api/v1/networks")
    Observable<ListData<NetworkData>> getCommunities(
        @Header("Authorization") String auth,
        @Query("term") String term,
        @Query("page") int page,
        @Query("per_page") int perPage
    );

    /**
     * Global gallery request with no parameters beyond the header.
     */
    @GET("api/v1/networks/gallery")
    Observable<CommunityGalleryData> getCommunityGallery(
        @Header("Authorization") String auth
    );

    /**
     * Global configuration request. The reply decodes into AppConfigData.
     */
    @GET("api/v1/configuration")
    Observable<AppConfigData> getConfiguration(
        @Header("Authorization") String auth
    );

    /**
     * Reads one conversation by id. archiveConversation sends a DELETE to the same path.
     */
    @GET("api/v1/networks/{network_id}/conversations/{conversation_id}")
    Observable<ConversationData> getConversation(
        @Path("network_id") long networkId,
        @Path("conversation_id") long conversationId,
        @Header("Authorization") String auth
    );

    /**
     * user_ids is a varargs Long array, so Retrofit repeats the key for each element. Calling with
     * no user ids sends none, and a null element inside the array is skipped. term is dropped when
     * null.
     */
    @GET("api/v1/networks/{network_id}/conversations")
    Observable<ListData<ConversationData>> getConversations(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage,
        @Query("term") String term,
        @Query("user_ids") Long... userIds
    );

    /**
     * Lists a course's contents in the tiny form, with no paging parameters.
     */
    @GET("api/v1/networks/{network_id}/courses/{course_id}/contents")
    Observable<ListData<CourseContentTinyData>> getCourseContent(
        @Path("network_id") long networkId,
        @Path("course_id") long courseId,
        @Header("Authorization") String auth
    );

    /**
     * Reads the progress resource that deleteCourseProgress clears, decoding it as
     * CourseProgressData.
     */
    @GET("api/v1/networks/{network_id}/courses/{course_id}/progress")
    Observable<CourseProgressData> getCourseProgressMap(
        @Path("network_id") long networkId,
        @Path("course_id") long courseId,
        @Header("Authorization") String auth
    );

    /**
     * updateCustomerData sends a PUT to the same customer resource.
     */
    @GET("api/v1/networks/{network_id}/customer")
    Observable<CustomerData> getCustomerData(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth
    );

    /**
     * The full URL is passed as a query value. Retrofit percent-encodes it, so callers pass the
     * link unencoded.
     */
    @GET("api/v1/deep_links")
    Observable<LinkData> getDeepLink(
        @Header("Authorization") String auth,
        @Query("url") String url
    );

    /**
     * Reads the export resource of one event, with no query parameters.
     */
    @GET("api/v1/networks/{network_id}/events/{event_id}/export")
    Observable<EventExportData> getEventExportData(
        @Path("network_id") long networkId,
        @Path("event_id") long eventId,
        @Header("Authorization") String auth
    );

    /**
     * Hits the event resource and decodes EventData. The instance is chosen by the instance_index
     * query parameter, which is omitted when null.
     */
    @GET("api/v1/networks/{network_id}/events/{event_id}")
    Observable<EventData> getEventInstance(
        @Path("network_id") long networkId,
        @Path("event_id") long eventId,
        @Query("instance_index") String instanceIndex,
        @Header("Authorization") String auth
    );

    /**
     * The reply is a plain List rather than the ListData wrapper most list calls use. Gson
     * therefore expects a bare JSON array. status and instance_index are dropped when null.
     */
    @GET("api/v1/networks/{network_id}/events/{event_id}/rsvps")
    Observable<List<MemberData>> getEventMembersByRSVP(
        @Path("network_id") long networkId,
        @Path("event_id") long eventId,
        @Query("status") String status,
        @Query("page") int page,
        @Query("per_page") int perPage,
        @Query("instance_index") String instanceIndex,
        @Header("Authorization") String auth
    );

    /**
     * The instance is selected by query parameter, which is dropped when null, as in
     * getEventInstance.
     */
    @GET("api/v1/networks/{network_id}/events/{event_id}/pass")
    Observable<EventPassData> getEventPassData(
        @Path("network_id") long networkId,
        @Path("event_id") long eventId,
        @Query("instance_index") String instanceIndex,
        @Header("Authorization") String auth
    );

    /**
     * No paging parameters are sent, so the reply holds whatever the server returns in one
     * ListData.
     */
    @GET("api/v1/networks/{network_id}/featured_members")
    Observable<ListData<MemberData>> getFeaturedMembers(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth
    );

    /**
     * Both tokens are optional and omitted when null. getSpace takes the same pair on a different
     * path.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/flex")
    Observable<SearchResultData> getFlexSpace(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Header("Authorization") String auth,
        @Query("referral_token") String referralToken,
        @Query("invite_token") String inviteToken
    );

    /**
     * supported_gate_types is a String array that expands per element, and a null array adds
     * nothing.
     */
    @GET("api/v1/networks/{network_id}/collections/{collection_id}/spaces")
    Observable<ListData<SearchResultData>> getFlexSpaceCollectionSpaces(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("collection_id") long collectionId,
        @Query("page") int page,
        @Query("per_page") int perPage,
        @Query("supported_gate_types") String[] supportedGateTypes
    );

    /**
     * One navigation menu per network, with no query parameters.
     */
    @GET("api/v1/networks/{network_id}/navigation")
    Observable<NavigationMenuData> getFlexSpaceNavigation(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth
    );

    /**
     * Reads the member's following list.
     */
    @GET("api/v1/networks/{network_id}/members/{member_id}/following")
    Observable<ListData<MemberData>> getFollowedMembers(
        @Path("network_id") long networkId,
        @Path("member_id") long memberId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage
    );

    /**
     * Reads the member's followers path, not the following path. It otherwise matches
     * getFollowedMembers.
     */
    @GET("api/v1/networks/{network_id}/members/{member_id}/followers")
    Observable<ListData<MemberData>> getFollowingMembers(
        @Path("network_id") long networkId,
        @Path("member_id") long memberId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage
    );

    /**
     * One of several purchase lists that differ only in the last path segment: free, past, pending
     * and token_gated.
     */
    @GET("api/v1/networks/{network_id}/purchases/free")
    Observable<ListData<PurchasedBundleTinyData>> getFree(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth
    );

    /**
     * pos is a String that is dropped when null, and limit is a primitive int that is always sent.
     */
    @GET("api/v1/gifs")
    Observable<TenorGifData> getGifs(
        @Header("Authorization") String auth,
        @Query("pos") String pos,
        @Query("limit") int limit,
        @Query("term") String term
    );

    /**
     * GET counterpart of requestHashtags, taking the same term, entity_type and field parameters
     * but no body. Each is dropped when null.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/hashtags")
    Observable<ListData<HashtagData>> getHashtags(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Query("term") String term,
        @Query("entity_type") String entityType,
        @Query("field") String field
    );

    /**
     * paging is a QueryMap, so each entry becomes a query parameter. Retrofit throws if the map, a
     * key or a value is null, so absent paging values must be left out of the map, not mapped to
     * null.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/hashtags/highlighted")
    Observable<ListData<HighlightedHashtagData>> getHighlightedHashtags(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @QueryMap Map<String, Object> paging
    );

    /**
     * Reads the indicators list for one network, with no paging.
     */
    @GET("api/v1/networks/{network_id}/indicators")
    Observable<ListData<IndicatorData>> getIndicators(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId
    );

    /**
     * Pages the instructors attached to a post.
     */
    @GET("api/v1/networks/{network_id}/posts/{post_id}/instructors")
    Observable<ListData<MemberData>> getInstructors(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage
    );

    /**
     * The token is a path segment, which Retrofit percent-encodes. A null token makes Retrofit
     * throw rather than drop the segment.
     */
    @GET("api/v1/networks/{network_id}/invites/{invite_token}")
    Observable<InviteData> getInviteToken(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("invite_token") String inviteToken
    );

    /**
     * latest is a fixed path segment, so no attempt id is needed. getQuizAttempt reads a specific
     * attempt.
     */
    @GET("api/v1/networks/{network_id}/posts/{post_id}/quiz_attempts/latest")
    Observable<QuizAttemptThinData> getLatestQuizAttempt(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth
    );

    /**
     * Reads one live space at network level by its id.
     */
    @GET("api/v1/networks/{network_id}/live_spaces/{live_space_id}")
    Observable<LiveSpaceData> getLiveSpace(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("live_space_id") long liveSpaceId
    );

    /**
     * roles is an enum array. Each element is converted to a string and repeated under roles, and
     * a null array sends no roles. term is dropped when null.
     */
    @GET("api/v1/networks/{network_id}/live_spaces/{live_space_id}/attendees")
    Observable<ListData<LiveAttendeeData>> getLiveSpaceAttendees(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("live_space_id") long liveSpaceId,
        @Query("page") int page,
        @Query("per_page") int perPage,
        @Query("term") String term,
        @Query("roles") LiveBroadcastRole[] roles
    );

    /**
     * Network-wide live usage, decoded as LiveSpaceUsageData.
     */
    @GET("api/v1/networks/{network_id}/live_spaces/usage")
    Observable<LiveSpaceUsageData> getLiveSpaceUsage(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId
    );

    /**
     * Lists live spaces for the network with no paging.
     */
    @GET("api/v1/networks/{network_id}/live_spaces")
    Observable<ListData<LiveSpaceData>> getLiveSpaces(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId
    );

    /**
     * term is dropped when null, while paging values are always sent.
     */
    @GET("api/v1/networks/{network_id}/locations")
    Observable<ListData<LocationData>> getLocationSuggestions(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage,
        @Query("term") String term
    );

    /**
     * Reads one member by id within the network.
     */
    @GET("api/v1/networks/{network_id}/members/{member_id}")
    Observable<MemberData> getMember(
        @Path("network_id") long networkId,
        @Path("member_id") long memberId,
        @Header("Authorization") String auth
    );

    /**
     * Pages by last_instance_index, a String that is omitted when null, rather than by page
     * number. per_page is always sent.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/members/{member_id}/events")
    Observable<ListData<EventInstanceData>> getMemberEventInstances(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Path("member_id") long memberId,
        @Header("Authorization") String auth,
        @Query("last_instance_index") String lastInstanceIndex,
        @Query("per_page") int perPage
    );

    /**
     * paging follows the QueryMap rule noted at getHighlightedHashtags: no null entries are
     * allowed.
     */
    @GET("api/v1/networks/{network_id}/members/{member_id}/feed")
    Observable<ListData<FeedData>> getMemberFeed(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("member_id") long memberId,
        @QueryMap Map<String, Object> paging
    );

    /**
     * Reads the member's spaces list, each entry decoded as FlexSpaceMicroWithRoleData.
     */
    @GET("api/v1/networks/{network_id}/members/{member_id}/spaces")
    Observable<ListData<FlexSpaceMicroWithRoleData>> getMemberMideTec(
        @Path("network_id") long networkId,
        @Path("member_id") long memberId,
        @Header("Authorization") String auth
    );

    /**
     * Reads the member's links list.
     */
    @GET("api/v1/networks/{network_id}/members/{member_id}/links")
    Observable<ListData<EmbeddedLinkData>> getMemberPersonalLinks(
        @Path("network_id") long networkId,
        @Path("member_id") long memberId,
        @Header("Authorization") String auth
    );

    /**
     * A network-wide search for members to mention. validateMemberIdsForMention checks chosen ids
     * against one space.
     */
    @GET("api/v1/networks/{network_id}/mentions")
    Observable<ListData<SearchResultData>> getMembersForMention(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage,
        @Query("term") String term
    );

    /**
     * Reads one message by conversation and message id.
     */
    @GET("api/v1/networks/{network_id}/conversations/{conversation_id}/messages/{message_id}")
    Observable<ChatMessageData> getMessage(
        @Path("network_id") long networkId,
        @Path("conversation_id") long conversationId,
        @Path("message_id") long messageId,
        @Header("Authorization") String auth
    );

    /**
     * max_id and min_id are boxed and omitted when null. reconnected and per_page are primitives
     * and always sent, so reconnected=false appears explicitly.
     */
    @GET("api/v1/networks/{network_id}/conversations/{conversation_id}/messages")
    Observable<ListData<ChatMessageData>> getMessages(
        @Path("network_id") long networkId,
        @Path("conversation_id") long conversationId,
        @Header("Authorization") String auth,
        @Query("max_id") Long maxId,
        @Query("min_id") Long minId,
        @Query("reconnected") boolean reconnected,
        @Query("per_page") int perPage
    );

    @POST("api/v1/networks/{network_id}/mobile_user_access_tokens")
    Observable<MobileAccessToken> getMobileUserAccessToken(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth
    );

    /**
     * Reads a fixed more resource under one post and decodes it as MorePostsData.
     */
    @GET("api/v1/networks/{network_id}/posts/{post_id}/more")
    Observable<MorePostsData> getMorePosts(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth
    );

    /**
     * Pages the nearby list for one member.
     */
    @GET("api/v1/networks/{network_id}/members/{member_id}/nearby")
    Observable<ListData<MemberData>> getNearbyMembers(
        @Path("network_id") long networkId,
        @Path("member_id") long memberId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage
    );

    /**
     * Reads a single network and decodes it as NetworkData.
     */
    @GET("api/v1/networks/{network_id}")
    Observable<NetworkData> getNetworkDetail(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth
    );

    /**
     * Reads the next instance relative to instance_index. getPreviousEventInstance reads the
     * previous one; both drop a null index.
     */
    @GET("api/v1/networks/{network_id}/events/{event_id}/next")
    Observable<EventInstanceData> getNextEventInstance(
        @Path("network_id") long networkId,
        @Path("event_id") long eventId,
        @Query("instance_index") String instanceIndex,
        @Header("Authorization") String auth
    );

    /**
     * Reads the members tied to one notification, with no paging parameters.
     */
    @GET("api/v1/networks/{network_id}/notifications/{notification_id}/members")
    Observable<ListData<MemberData>> getNotificationMembers(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("notification_id") long notificationId
    );

    /**
     * page and per_page are typed Object, unlike the int paging of most calls. Either may be null
     * and is then left out, and a non-null value is sent in its string form.
     */
    @GET("api/v1/networks/{network_id}/notifications")
    Observable<ListData<NotificationData>> getNotifications(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Query("page") Object page,
        @Query("per_page") Object perPage
    );

    /**
     * Reads a count resource under one space.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/notify_all_count")
    Observable<NotifyAllData> getNotifyAllCount(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Header("Authorization") String auth
    );

    /**
     * Global onboarding request with no network id.
     */
    @GET("api/v1/onboarding")
    Observable<OnboardingData> getOnboarding(
        @Header("Authorization") String auth
    );

    /**
     * Lists past purchases, taking the header first and then the network id.
     */
    @GET("api/v1/networks/{network_id}/purchases/past")
    Observable<ListData<PurchasedBundleTinyData>> getPastSubscriptions(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId
    );

    /**
     * plans_history is a primitive boolean, so it is always sent.
     */
    @GET("api/v1/networks/{network_id}/payments_summary")
    Observable<PaymentsSummaryData> getPaymentsSummary(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Query("plans_history") boolean plansHistory
    );

    /**
     * Lists pending purchases, in the same shape as getPastSubscriptions.
     */
    @GET("api/v1/networks/{network_id}/purchases/pending")
    Observable<ListData<PurchasedBundleTinyData>> getPendingBundles(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId
    );

    /**
     * pin_type is an Object path value that is sent in its string form. A null value makes
     * Retrofit throw, unlike a null query value. paging follows the QueryMap no-null rule.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/pinned/{pin_type}")
    Observable<ListData<SearchResultData>> getPinnedFeed(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Path("pin_type") Object pinType,
        @QueryMap Map<String, Object> paging
    );

    /**
     * Reads one post. deletePost, patchPost and updatePost share this path.
     */
    @ContextSpaceId
    @GET("api/v1/networks/{network_id}/posts/{post_id}")
    Observable<PostData> getPost(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth
    );

    /**
     * Mirror of getNextEventInstance on the previous path segment.
     */
    @GET("api/v1/networks/{network_id}/events/{event_id}/previous")
    Observable<EventInstanceData> getPreviousEventInstance(
        @Path("network_id") long networkId,
        @Path("event_id") long eventId,
        @Query("instance_index") String instanceIndex,
        @Header("Authorization") String auth
    );

    /**
     * Pages the members who picked one choice of a post.
     */
    @GET("api/v1/networks/{network_id}/posts/{post_id}/choices/{choice_id}/answerers")
    Observable<ListData<MemberData>> getPublicAnswerers(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Path("choice_id") long choiceId,
        @Query("page") int page,
        @Query("per_page") int perPage
    );

    /**
     * The purchases path is keyed here by bundle id, so the value must be a bundle id.
     */
    @GET("api/v1/networks/{network_id}/purchases/{bundle_id}")
    Observable<PurchasedBundleData> getPurchasedBundle(
        @Path("network_id") long networkId,
        @Path("bundle_id") long bundleId,
        @Header("Authorization") String auth
    );

    /**
     * Lists the purchases without paging parameters.
     */
    @GET("api/v1/networks/{network_id}/purchases")
    Observable<ListData<PurchasedBundleTinyData>> getPurchases(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth
    );

    /**
     * Reads a specific quiz attempt. submitQuizAttempt posts to this path plus /submit.
     */
    @GET("api/v1/networks/{network_id}/posts/{post_id}/quiz_attempts/{attempt_id}")
    Observable<QuizAttemptData> getQuizAttempt(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Path("attempt_id") long attemptId,
        @Header("Authorization") String auth
    );

    /**
     * Reads the referral link resource for one space.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/referral_link")
    Observable<ReferralLinkData> getReferralLink(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Header("Authorization") String auth
    );

    /**
     * Pages the members referred by one member within one space.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/members/{member_id}/referred")
    Observable<ListData<MemberData>> getReferredMembers(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Path("member_id") long memberId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage
    );

    /**
     * paging follows the QueryMap no-null rule. addSavedPost posts to the same collection path.
     */
    @GET("api/v1/networks/{network_id}/saved_posts")
    Observable<ListData<PostData>> getSavedPosts(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @QueryMap Map<String, Object> paging
    );

    /**
     * Reads one segment by id.
     */
    @GET("api/v1/networks/{network_id}/segments/{segment_id}")
    Observable<SegmentData> getSegment(
        @Path("network_id") long networkId,
        @Path("segment_id") long segmentId,
        @Header("Authorization") String auth
    );

    /**
     * Pages segments; term is dropped when null.
     */
    @GET("api/v1/networks/{network_id}/segments")
    Observable<ListData<SegmentData>> getSegments(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage,
        @Query("term") String term
    );

    /**
     * Reads one comment directly by post and comment id.
     */
    @GET("api/v1/networks/{network_id}/posts/{post_id}/comments/{comment_id}")
    Observable<CommentData> getSingleComment(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Path("comment_id") long commentId,
        @Header("Authorization") String auth
    );

    /**
     * The same optional token pair as getFlexSpace, but on the plain space path.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}")
    Observable<SearchResultData> getSpace(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Header("Authorization") String auth,
        @Query("referral_token") String referralToken,
        @Query("invite_token") String inviteToken
    );

    /**
     * exclude_user_ids is a List that expands per element. tag_id, filter and term are dropped
     * when null, while page and per_page are always sent.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/members")
    Observable<ListData<MemberData>> getSpaceAllMembers(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage,
        @Query("tag_id") Long tagId,
        @Query("filter") Object filter,
        @Query("term") String term,
        @Query("exclude_user_ids") List<Long> excludeUserIds
    );

    /**
     * Pages a space's articles with primitive paging values.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/articles")
    Observable<ListData<PostData>> getSpaceArticles(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage
    );

    /**
     * include_rsvps is a boxed Boolean: null omits it and false sends false. after_index and
     * before_index are String cursors dropped when null, and list_type is dropped when null.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/events")
    Observable<ListData<EventInstanceData>> getSpaceEventInstances(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Query("list_type") String listType,
        @Header("Authorization") String auth,
        @Query("after_index") String afterIndex,
        @Query("before_index") String beforeIndex,
        @Query("per_page") int perPage,
        @Query("include_rsvps") Boolean includeRsvps
    );

    @GET("api/v1/networks/{network_id}/spaces/{space_id}/feed")
    Observable<ListData<FeedData>> getSpaceFeed(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @QueryMap Map<String, Object> paging,
        @Query("tag_ids") Object tagIds,
        @Query("filter") String[] filter,
        @Query("sort") Object sort,
        @Query("include_introductions") Object includeIntroductions
    );

    /**
     * Scoped by profession id rather than by space id.
     */
    @GET("api/v1/networks/{network_id}/professions/{profession_id}/members")
    Observable<ListData<MemberData>> getSpaceMembersByProfession(
        @Path("network_id") long networkId,
        @Path("profession_id") long professionId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage
    );

    /**
     * tag_id and member_id are boxed and dropped when null.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/members/nearby")
    Observable<ListData<MemberData>> getSpaceMembersNearYou(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage,
        @Query("tag_id") Long tagId,
        @Query("member_id") Long memberId
    );

    /**
     * tag_id is boxed and dropped when null; paging is always sent.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/members/newest")
    Observable<ListData<MemberData>> getSpaceNewMembers(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage,
        @Query("tag_id") Long tagId
    );

    /**
     * Sends no paging parameters, only an optional tag_id.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/members/online")
    Observable<ListData<MemberData>> getSpacePresenceMembers(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Header("Authorization") String auth,
        @Query("tag_id") Long tagId
    );

    /**
     * Pages a space's question posts.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/questions")
    Observable<ListData<PostData>> getSpaceQuestions(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage
    );

    /**
     * Pages a space's simple posts, decoded as PostData.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/simple_posts")
    Observable<ListData<PostData>> getSpaceSimplePosts(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage
    );

    /**
     * Same parameters as getSpaceNewMembers, on the top path.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/members/top")
    Observable<ListData<MemberData>> getSpaceTopMembers(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage,
        @Query("tag_id") Long tagId
    );

    /**
     * Pages the notification settings of the network's spaces.
     */
    @GET("api/v1/networks/{network_id}/notification_settings")
    Observable<ListData<NotificationSettingsData>> getSpacesNotificationSettings(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage
    );

    /**
     * Lists subscriptions for the network, with no paging.
     */
    @GET("api/v1/networks/{network_id}/subscriptions")
    Observable<ListData<PurchasedBundleTinyData>> getSubscriptions(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth
    );

    /**
     * excluded_space_ids expands per element. can_create_content is a boxed Boolean, so null omits
     * it while false sends false. post_type and term are dropped when null.
     */
    @GET("api/v1/networks/{network_id}/tags")
    Observable<ListData<TagData>> getTags(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Query("excluded_space_ids") long[] excludedSpaceIds,
        @Query("post_type") String postType,
        @Query("term") String term,
        @Query("can_create_content") Boolean canCreateContent,
        @Query("page") int page,
        @Query("per_page") int perPage
    );

    /**
     * Sent as a POST carrying a TaxBody, with the bundle and plan named in the path.
     * validateTaxInfo takes the same body type at network level.
     */
    @POST("api/v1/networks/{network_id}/bundles/{bundle_id}/plans/{plan_id}/tax")
    Observable<TaxData> getTaxInfo(
        @Path("network_id") long networkId,
        @Path("bundle_id") long bundleId,
        @Path("plan_id") long planId,
        @Body TaxBody body,
        @Header("Authorization") String auth
    );

    /**
     * Global list of enhancement types, wrapped in ListData.
     */
    @GET("api/v1/ai/text_enhancements/types")
    Observable<ListData<TextEnhancementTypeData>> getTextEnhancementTypes(
        @Header("Authorization") String auth
    );

    /**
     * The token_gated entry among the purchase list calls.
     */
    @GET("api/v1/networks/{network_id}/purchases/token_gated")
    Observable<ListData<PurchasedBundleTinyData>> getTokenGatedPurchases(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId
    );

    /**
     * Lists SubscriptionData entries rather than purchased bundles.
     */
    @GET("api/v1/networks/{network_id}/upcoming_charges")
    Observable<ListData<SubscriptionData>> getUpcomingCharges(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth
    );

    /**
     * Reads users/me for the given network.
     */
    @GET("api/v1/networks/{network_id}/users/me")
    Observable<UserData> getUser(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth
    );

    /**
     * Reads one video as RestrictedAccessVideoData.
     */
    @GET("api/v1/networks/{network_id}/videos/{video_id}")
    Observable<RestrictedAccessVideoData> getVideo(
        @Path("network_id") long networkId,
        @Path("video_id") long videoId,
        @Header("Authorization") String auth
    );

    /**
     * Reads the progress entries that recordVideoProgress posts to.
     */
    @GET("api/v1/networks/{network_id}/posts/{post_id}/video_progress")
    Observable<ListData<VideoProgressData>> getVideoProgresses(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth
    );

    /**
     * Pages the welcome checklist of one space; updateWelcomeChecklistItemProgress sends a PUT to
     * the same path.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/welcome_checklist")
    Observable<WelcomeChecklistData> getWelcomeChecklist(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Query("page") int page,
        @Query("per_page") int perPage
    );

    /**
     * The invitees are described only by the map body.
     */
    @POST("api/v1/networks/{network_id}/live_spaces/{live_space_id}/invites")
    Observable<Object> inviteLiveAttendees(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("live_space_id") long liveSpaceId,
        @Body Map<String, Object> body
    );

    /**
     * Joining posts to attendees, and leaveLiveAsAttendee deletes an attendee by id under the same
     * path. The reply decodes as ChimeMeetingData.
     */
    @POST("api/v1/networks/{network_id}/live_spaces/{live_space_id}/attendees")
    Observable<ChimeMeetingData> joinLiveAsAttendee(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("live_space_id") long liveSpaceId,
        @Body Map<String, Object> body
    );

    /**
     * No space id is in the path, so the map body is what names the membership being created.
     */
    @POST("api/v1/networks/{network_id}/memberships")
    Observable<UserData> joinSpace(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth,
        @Body Map<String, Object> body
    );

    /**
     * The body comes before the header in this signature. This call and requestKalturaUploadGrant
     * post outside any network path.
     */
    @POST("api/v1/kaltura/uploads")
    Observable<KalturaStoreUploadData> kalturaStoreUpload(
        @Body Map<String, Object> body,
        @Header("Authorization") String auth
    );

    /**
     * Deletes one attendee from a live space by attendee id.
     */
    @DELETE("api/v1/networks/{network_id}/live_spaces/{live_space_id}/attendees/{attendee_id}")
    Observable<Object> leaveLiveAsAttendee(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("live_space_id") long liveSpaceId,
        @Path("attendee_id") long attendeeId
    );

    /**
     * Lists the wallets that createWallet adds to and unlinkWallet removes from.
     */
    @GET("api/v1/networks/{network_id}/wallets")
    Observable<ListData<Wallet>> listCurrentUserWallets(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth
    );

    /**
     * The body is typed Object and must be non-null, even though the path alone names the action.
     */
    @PUT("api/v1/networks/{network_id}/notifications/read")
    Observable<Object> markAllNotificationAsRead(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Body Object body
    );

    /**
     * Same PATCH path as updateSpace; the two differ only in parameter order. What changes on the
     * space is decided entirely by the map body.
     */
    @PATCH("api/v1/networks/{network_id}/spaces/{space_id}")
    Observable<Object> markEventsSeen(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Body Map<String, Object> body,
        @Header("Authorization") String auth
    );

    /**
     * As with markAllNotificationAsRead, the Object body must be non-null.
     */
    @PUT("api/v1/networks/{network_id}/conversations/{conversation_id}/read")
    Observable<Object> markMessagesRead(
        @Path("network_id") long networkId,
        @Path("conversation_id") long conversationId,
        @Header("Authorization") String auth,
        @Body Object body
    );

    /**
     * Posts an EventMessageBody to the event's messages resource. deleteEvent sends the same body
     * type.
     */
    @POST("api/v1/networks/{network_id}/events/{event_id}/messages")
    Observable<Object> messageAllEvent(
        @Path("network_id") long networkId,
        @Path("event_id") long eventId,
        @Body EventMessageBody body,
        @Header("Authorization") String auth
    );

    /**
     * PATCH on the post path with a map body. updatePost uses PUT on the same path and decodes the
     * post, while this call ignores the reply content.
     */
    @PATCH("api/v1/networks/{network_id}/posts/{post_id}")
    Observable<Object> patchPost(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Body Map<String, Object> body
    );

    /**
     * Creates a post from a free-form map body; no post type appears in the path.
     */
    @ContextSpaceId
    @POST("api/v1/networks/{network_id}/posts")
    Observable<PostData> post(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth,
        @Body Map<String, Object> body
    );

    /**
     * Posts under a comment's children path. getChildrenComments reads from a replies path
     * instead.
     */
    @ContextSpaceId
    @POST("api/v1/networks/{network_id}/posts/{post_id}/comments/{comment_id}/children")
    Observable<CommentData> postChildComment(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Path("comment_id") long commentId,
        @Header("Authorization") String auth,
        @Body CommentBody body
    );

    /**
     * Top-level comment creation, sending the same CommentBody type as postChildComment and
     * updateComment.
     */
    @ContextSpaceId
    @POST("api/v1/networks/{network_id}/posts/{post_id}/comments")
    Observable<CommentData> postComment(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth,
        @Body CommentBody body
    );

    /**
     * Rates one AI interaction by id with an AiInteractionBody.
     */
    @POST("api/v1/networks/{network_id}/ai/interactions/{interaction_id}/rating")
    Observable<Object> rateAiInteraction(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("interaction_id") long interactionId,
        @Body AiInteractionBody body
    );

    /**
     * Global call that posts a RatePasswordBody.
     */
    @POST("api/v1/password_strength")
    Observable<PasswordStrengthData> ratePassword(
        @Header("Authorization") String auth,
        @Body RatePasswordBody body
    );

    /**
     * origin_method is dropped when null, and the Object body must still be non-null.
     */
    @PUT("api/v1/networks/{network_id}/notifications/{notification_id}/read")
    Observable<Object> readNotification(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("notification_id") long notificationId,
        @Query("origin_method") String originMethod,
        @Body Object body
    );

    /**
     * Posts one progress record and decodes the single VideoProgressData that comes back.
     */
    @POST("api/v1/networks/{network_id}/posts/{post_id}/video_progress")
    Observable<VideoProgressData> recordVideoProgress(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth,
        @Body VideoProgressBody body
    );

    /**
     * A GET despite its name. prompt_set_id is a String query parameter dropped when null.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/prompts")
    Observable<ListData<PromptData>> refreshPromptSet(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Query("prompt_set_id") String promptSetId,
        @Header("Authorization") String auth
    );

    /**
     * Removes by post id in the path, whereas addSavedPost names the post in its body.
     */
    @DELETE("api/v1/networks/{network_id}/saved_posts/{post_id}")
    Observable<Object> removeSavedPost(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth
    );

    /**
     * The RSVP is described only by the map body.
     */
    @POST("api/v1/networks/{network_id}/events/{event_id}/rsvps")
    Observable<Object> replyRsvp(
        @Path("network_id") long networkId,
        @Path("event_id") long eventId,
        @Header("Authorization") String auth,
        @Body Map<String, Object> body
    );

    /**
     * Posts a ReportMemberBody for the member in the path.
     */
    @POST("api/v1/networks/{network_id}/members/{member_id}/reports")
    Observable<Object> reportMember(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("member_id") long memberId,
        @Body ReportMemberBody body
    );

    /**
     * Takes the same query parameters as getHashtags, plus a RequestHashtagsBody, and is sent as a
     * POST.
     */
    @POST("api/v1/networks/{network_id}/spaces/{space_id}/hashtags/suggestions")
    Observable<ListData<HashtagData>> requestHashtags(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Query("term") String term,
        @Query("entity_type") String entityType,
        @Query("field") String field,
        @Body RequestHashtagsBody body
    );

    /**
     * The Object body must be non-null; the reply decodes as SpaceRequestData.
     */
    @POST("api/v1/networks/{network_id}/spaces/{space_id}/invite_requests")
    Observable<SpaceRequestData> requestInviteForSpace(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Header("Authorization") String auth,
        @Body Object body
    );

    /**
     * Posts a map body outside any network, returning KalturaGrantData.
     */
    @POST("api/v1/kaltura/grants")
    Observable<KalturaGrantData> requestKalturaUploadGrant(
        @Body Map<String, Object> body,
        @Header("Authorization") String auth
    );

    /**
     * Posts a map body to a fixed list_email path under networks, with no network id.
     */
    @POST("api/v1/networks/list_email")
    Observable<Object> requestNetworkListEmail(
        @Header("Authorization") String auth,
        @Body Map<String, Object> body
    );

    /**
     * Global call; the map body carries what is to be resolved.
     */
    @POST("api/v1/embedded_links")
    Observable<EmbeddedLinkData> resolveEmbeddedLink(
        @Header("Authorization") String auth,
        @Body Map<String, Object> body
    );

    /**
     * PATCH on users/me with a map body, returning the updated UserData.
     */
    @PATCH("api/v1/networks/{network_id}/users/me")
    Observable<UserData> saveUser(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth,
        @Body Map<String, Object> body
    );

    /**
     * tag_ids and types expand per element. sort, order and term are dropped when null.
     * include_introductions, page and per_page are primitives and always sent.
     */
    @GET("api/v1/networks/{network_id}/spaces/{space_id}/search")
    Observable<ListData<SearchResultData>> search(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Header("Authorization") String auth,
        @Query("page") int page,
        @Query("per_page") int perPage,
        @Query("term") String term,
        @Query("tag_ids") long[] tagIds,
        @Query("types") List<String> types,
        @Query("sort") String sort,
        @Query("order") String order,
        @Query("include_introductions") boolean includeIntroductions
    );

    /**
     * Global event log post with an EventLogBody.
     */
    @POST("api/v1/event_logs")
    Observable<Object> sendEventLog(
        @Header("Authorization") String auth,
        @Body EventLogBody body
    );

    /**
     * Posts to the conversations collection with no conversation id and decodes a
     * ConversationData. sendMessage posts into an existing conversation's messages instead.
     */
    @POST("api/v1/networks/{network_id}/conversations")
    Observable<ConversationData> sendFirstPairMessage(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth,
        @Body ChatMessageBody body
    );

    /**
     * Posts a UserAccessTokenBody, the same body type the POST overload of userAccessToken sends.
     */
    @POST("api/v1/networks/{network_id}/magic_links")
    Observable<Object> sendMagicLinkEmail(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth,
        @Body UserAccessTokenBody body
    );

    /**
     * Posts into an existing conversation and decodes the created ChatMessageData.
     */
    @POST("api/v1/networks/{network_id}/conversations/{conversation_id}/messages")
    Observable<ChatMessageData> sendMessage(
        @Path("network_id") long networkId,
        @Path("conversation_id") long conversationId,
        @Header("Authorization") String auth,
        @Body ChatMessageBody body
    );

    /**
     * Global server log post with a ServerLogBody.
     */
    @POST("api/v1/server_logs")
    Observable<Object> sendServerLog(
        @Header("Authorization") String auth,
        @Body ServerLogBody body
    );

    /**
     * Posts bundle-level answers and decodes a question list in reply.
     */
    @POST("api/v1/networks/{network_id}/bundles/{bundle_id}/request_access/answers")
    Observable<ListData<RequestAccessQuestionData>> submitProfileQuestionAnswers(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("bundle_id") long bundleId,
        @Body RequestAccessBody body
    );

    @POST("api/v1/networks/{network_id}/posts/{post_id}/quiz_attempts/{attempt_id}/submit")
    Observable<QuizAttemptData> submitQuizAttempt(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Path("attempt_id") long attemptId,
        @Header("Authorization") String auth
    );

    /**
     * Network-level counterpart of submitProfileQuestionAnswers, sending the same
     * RequestAccessBody.
     */
    @POST("api/v1/networks/{network_id}/request_access/answers")
    Observable<Object> submitRequestAccessAnswers(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Body RequestAccessBody body
    );

    /**
     * The Object body must be non-null; the reply is the synced UserData.
     */
    @POST("api/v1/networks/{network_id}/users/me/sso_sync")
    Observable<UserData> syncSSOUser(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth,
        @Body Object body
    );

    /**
     * Undoes blacklistMember by sending DELETE to the same path.
     */
    @DELETE("api/v1/networks/{network_id}/members/{member_id}/blacklist")
    Observable<Object> unBlacklistMember(
        @Path("network_id") long networkId,
        @Path("member_id") long memberId,
        @Header("Authorization") String auth
    );

    /**
     * Undoes blacklistPost without a body, so the blacklist type is not sent.
     */
    @DELETE("api/v1/networks/{network_id}/posts/{post_id}/blacklist")
    Observable<Object> unBlacklistPost(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth
    );

    /**
     * Removes the cheer on one comment with a DELETE on the cheerComment path.
     */
    @DELETE("api/v1/networks/{network_id}/posts/{post_id}/comments/{comment_id}/cheers")
    Observable<Object> unCheerComment(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Path("comment_id") long commentId,
        @Header("Authorization") String auth
    );

    /**
     * Removes the cheer on a post with a DELETE on the cheerPost path.
     */
    @DELETE("api/v1/networks/{network_id}/posts/{post_id}/cheers")
    Observable<Object> unCheerPost(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth
    );

    /**
     * Puts the member id in the path, unlike followUser.
     */
    @DELETE("api/v1/networks/{network_id}/follows/{member_id}")
    Observable<Object> unFollowUser(
        @Path("network_id") long networkId,
        @Path("member_id") long memberId,
        @Header("Authorization") String auth
    );

    /**
     * wallet_id is an Object path value sent in its string form; a null value makes Retrofit
     * throw.
     */
    @DELETE("api/v1/networks/{network_id}/wallets/{wallet_id}")
    Observable<Object> unlinkWallet(
        @Path("network_id") long networkId,
        @Path("wallet_id") Object walletId,
        @Header("Authorization") String auth
    );

    /**
     * reply_to_id is boxed and dropped when null, and the CommentBody carries the new content.
     */
    @PUT("api/v1/networks/{network_id}/posts/{post_id}/comments/{comment_id}")
    Observable<Object> updateComment(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Path("comment_id") long commentId,
        @Query("reply_to_id") Long replyToId,
        @Header("Authorization") String auth,
        @Body CommentBody body
    );

    /**
     * PUT of CustomerBodyData, with the body placed before the header in this signature.
     */
    @PUT("api/v1/networks/{network_id}/customer")
    Observable<CustomerData> updateCustomerData(
        @Path("network_id") long networkId,
        @Body CustomerBodyData body,
        @Header("Authorization") String auth
    );

    /**
     * Global installation update, sending a map body.
     */
    @PUT("api/v1/installation")
    Observable<Object> updateInstallation(
        @Header("Authorization") String auth,
        @Body Map<String, Object> body
    );

    /**
     * enabled is a primitive boolean, so every call sends true or false. The PUT has no body, so
     * Retrofit sends an empty one.
     */
    @PUT("api/v1/networks/{network_id}/conversations/{conversation_id}/notifications")
    Observable<Object> updateMuteForSpace(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("conversation_id") long conversationId,
        @Query("enabled") boolean enabled
    );

    /**
     * Full update via PUT with a map body, decoding the resulting PostData.
     */
    @PUT("api/v1/networks/{network_id}/posts/{post_id}")
    Observable<PostData> updatePost(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth,
        @Body Map<String, Object> body
    );

    /**
     * state is a String query parameter dropped when null; the PUT has no body.
     */
    @PUT("api/v1/networks/{network_id}/posts/{post_id}/progress")
    Observable<CourseProgressData> updatePostProgress(
        @Path("network_id") long networkId,
        @Path("post_id") long postId,
        @Header("Authorization") String auth,
        @Query("state") String state
    );

    /**
     * Same PATCH path as markEventsSeen, with the header before the body in this signature.
     */
    @PATCH("api/v1/networks/{network_id}/spaces/{space_id}")
    Observable<Object> updateSpace(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Header("Authorization") String auth,
        @Body Map<String, Object> body
    );

    /**
     * The captions setting is carried by the map body.
     */
    @PUT("api/v1/networks/{network_id}/videos/{video_id}/captions")
    Observable<Object> updateVideoCaptionsEnabled(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("video_id") long videoId,
        @Body Map<String, Object> body
    );

    /**
     * Sends a PUT with a WelcomeChecklistItemBody to the path getWelcomeChecklist reads.
     */
    @PUT("api/v1/networks/{network_id}/spaces/{space_id}/welcome_checklist")
    Observable<WelcomeChecklistItemUpdateData> updateWelcomeChecklistItemProgress(
        @Header("Authorization") String auth,
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Body WelcomeChecklistItemBody body
    );

    /**
     * JSON upload via AssetUploadBody, outside any network.
     */
    @POST("api/v1/assets")
    Observable<AssetData> uploadAsset(
        @Header("Authorization") String auth,
        @Body AssetUploadBody body
    );

    @Multipart
    @POST("api/v1/assets/multipart")
    Observable<AssetData> uploadAssetMultipart(
        @Header("Authorization") String auth,
        @Part MultipartBody.Part file,
        @Query("main_image") boolean mainImage,
        @Query("external_asset_id") Long externalAssetId,
        @Query("style") String style,
        @Query("multipart") boolean multipart
    );

    /**
     * The POST overload, with three arguments, sending a UserAccessTokenBody.
     */
    @POST("api/v1/networks/{network_id}/user_access_tokens")
    Observable<UserTokenData> userAccessToken(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth,
        @Body UserAccessTokenBody body
    );

    /**
     * The DELETE overload on the same path. Overloads are told apart by arity: two arguments send
     * this DELETE and three send the POST.
     */
    @DELETE("api/v1/networks/{network_id}/user_access_tokens")
    Observable<Object> userAccessToken(
        @Path("network_id") long networkId,
        @Header("Authorization") String auth
    );

    /**
     * Posts a map of ids to validate against one space, returning the matching members.
     */
    @POST("api/v1/networks/{network_id}/spaces/{space_id}/mentions/validate")
    Observable<ListData<MemberData>> validateMemberIdsForMention(
        @Path("network_id") long networkId,
        @Path("space_id") long spaceId,
        @Header("Authorization") String auth,
        @Body Map<String, Object> body
    );

    /**
     * Posts the same TaxBody type as getTaxInfo, scoped to the network only.
     */
    @POST("api/v1/networks/{network_id}/tax/validate")
    Observable<Object> validateTaxInfo(
        @Path("network_id") long networkId,
        @Body TaxBody body,
        @Header("Authorization") String auth
    );
}
