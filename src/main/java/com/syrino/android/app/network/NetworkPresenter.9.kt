package com.syrino.android.app.network

import android.annotation.SuppressLint

import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SavedPostsData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.body.CommentBody
import com.syrino.android.data.json.body.CustomerBodyData
import com.syrino.android.data.json.body.SavedPostBody
import com.syrino.android.data.json.body.ServerLogBody
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.search.constants.SearchSortOrderType
import com.syrino.android.features.search.constants.SearchSortType
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Each public function wraps one call on service and hands the result to sendRequest or
 * Command.send, so callers only supply an optional SubscriptionHandler and success and error
 * callbacks.
 */
@SuppressLint("WrongConstant")
object NetworkPresenter
{
 @JvmStatic
 fun resolveEmbeddedLink(
  handler    : SubscriptionHandler?,
  link       : String,
  type       : String,
  onSuccess  : MNBiConsumer<String, EmbeddedLinkData>,
  onError    : MNBiConsumer<String, CommandError>
 ) {
  // The link itself is passed to both callbacks, so one consumer can tell apart several links that
  // are resolved at once.
  val linkValueParams   = mapOf("url" to link, "type" to type)
  val observable        = service.resolveEmbeddedLink(userAuth, linkValueParams)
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
  // This is signed with appAuth because no user token exists yet. The muat is exchanged for the
  // UserTokenData handed to onSuccess.
  val observable = service.userAccessToken(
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
  // This only needs a network, not a user. On rejection, onError has been given the error and no
  // request is sent.
  if (rejectIfNoNetwork(onError)) return

  // The body repeats the network id that also goes in the path, as "id".
  val linkBody   = mapOf("id" to networkId)
  val observable = service.joinSpace(networkId, userAuth, linkBody)
  sendRequest(handler, observable, onSuccess, onError)
 }

 @JvmStatic
 fun savePost(
  handler  : SubscriptionHandler?,
  postId   : Long,
  onSuccess: MNAction,
  onError  : MNConsumer<CommandError>
 ) {
  // A guard that returns true has already reported to onError, so the call must stop here.
  if (rejectWithoutUser(onError)) return

  val observable        = service.addSavedPost(networkId, userAuth, SavedPostBody(postId))
  // The SavedPostsData reply is dropped. Callers only learn that the save succeeded.
  val handleRequestPass = MNConsumer<SavedPostsData> { onSuccess.run() }
  sendRequest(handler, observable, handleRequestPass, onError)
 }

 @JvmStatic
 fun saveUser(
  handler  : SubscriptionHandler?,
  userData : Map<String, Any>,
  onSuccess: MNConsumer<UserData>,
  onError  : MNConsumer<CommandError>
 ) {
  // This checks only for a network, unlike most calls here that need a signed-in user.
  if (rejectIfNoNetwork(onError)) return

  val observable = service.saveUser(networkId, userAuth, userData)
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

  // The sort enums are sent as their value fields. filterTagIds may be null.
  val observable = service.search(networkId,
                                                                          spaceId,
                                                                          userAuth,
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
  // The user auth is resolved with a fallback here and there is no user check first, so an event
  // can be logged before anyone is signed in. Both callbacks may be null.
  Command<Any>(ServerErrorPolicy.BUBBLE_ALL).send(
   handler,
   service.sendEventLog(
    AuthUtil.getUserAuthWithFallback(),
    body
   ),
   onSuccess,
   onError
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

  // This reads AuthUtil.getUserAuth() directly where other calls use userAuth.
  val observable = service.sendFirstPairMessage(
   networkId,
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
  val userAccessTokenBody = UserAccessTokenBody.createFromCredentials(userCredentials)
  // This is sent with appAuth and the networkId passed in, not the current one, so it works before
  // any user or network is set.
  val observable          = service.sendMagicLinkEmail(networkId, appAuth, userAccessTokenBody)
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

  val observable = service.sendMessage(
   networkId,
   conversationId,
   userAuth,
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
  // This is signed with appAuth and has no user or network guard, so a server log can be sent at
  // any point in the app's life. Both callbacks may be null.
  Command<Any>(ServerErrorPolicy.BUBBLE_ALL).send(
   handler,
   service.sendServerLog(appAuth, body),
   onSuccess,
   onError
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
  // This uses the bearer token passed in, not the stored userAuth, so the given session is the one
  // ended even if the stored user has already changed.
  val observable        = service.userAccessToken(
   networkId,
   AuthUtil.formatBearer(userToken)
  )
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
  val observable = service.syncSSOUser(
   networkId,
   userAuth,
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

  val observable        = service.unBlacklistMember(networkId, memberId, userAuth)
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

  val observable        = service.unBlacklistPost(networkId, postId, userAuth)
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

  val observable = service.unCheerComment(networkId, postId, commentId, userAuth)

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

  val observable = service.unCheerPost(networkId, postId, userAuth)

  // Only this call overrides the default error policy with BUBBLE_AND_HANDLE, so onError is called
  // and the shared handling also runs.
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

  val observable = service.unFollowUser(networkId, memberId, userAuth)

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

  // Only the wallet's id is sent. The rest of the Wallet is not used.
  val observable        = service.unlinkWallet(networkId, wallet.id, userAuth)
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

  // replyToId may be null for a top-level comment. It is passed through unchanged.
  val observable        = service.updateComment(networkId, postId, commentId, replyToId, userAuth, body)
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

  val observable = service.updateCustomerData(networkId, customerBodyData, userAuth)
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
  // This is sent with appAuth and has no user guard, so the device token can be registered before
  // sign-in.
  val observable        = service.updateInstallation(appAuth, linkBody)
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

  // The params come from the draft, but the target id is the original post's, so the draft edits
  // that existing post.
  val params     = draftPost.buildPostParams()
  val postId     = draftPost.originalPost.postId
  val observable = service.updatePost(networkId, postId, userAuth, params)
  sendRequest(handler, observable, onSuccess, onError)
 }

}
