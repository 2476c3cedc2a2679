package com.syrino.android.app.network

import android.annotation.SuppressLint
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PaymentResponseData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.TextEnhancementTypeData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.data.json.space.NetworkData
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
import com.syrino.android.features.feed.query.PinnedFeedQuery
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessBody
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.presenters.utils.SubscriptionHandler
import org.apache.commons.lang3.StringUtils

/**
 * Suppresses Android lint's WrongConstant check for this whole object, so integer constants passed
 * to annotated parameters in these calls are not checked by lint.
 */
@SuppressLint("WrongConstant")
object NetworkPresenter {

    fun fetchProfileQuestionAnswers(
        handler: SubscriptionHandler?, bundleId: Long,
        onSuccess: MNConsumer<RequestAccessAnswerListData>,
        onError: MNConsumer<CommandError>) {
        // User-scoped calls first reject through onError when there is no user, so getUserAuth2()
        // is never reached without one.
        if (rejectWithoutUser(onError)) return
        val observable = getService()
            .fetchProfileQuestionAnswers(getUserAuth2(), getNetworkId(), bundleId)
        sendRequest(handler, observable, onSuccess, onError)
    }

    fun fetchRequestAccessQuestions(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<List<RequestAccessQuestionData>>,
        onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        val observable = getService()
            .fetchRequestAccessQuestions(getUserAuth2(), getNetworkId())
        // Unwrap the list payload before handing it to the caller
        sendRequest(handler, observable,
                    MNConsumer<ListData<RequestAccessQuestionData>> { onSuccess.accept(it.data) }, onError)
    }

    fun fetchRequestAccessStatus(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<RequestAccessStatusData>,
        onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        val observable = getService().fetchRequestAccessStatus(getUserAuth2(), getNetworkId())
        sendRequest(handler, observable, onSuccess, onError)
    }

    fun generateAboutMe(
        handler: SubscriptionHandler?,
        payload: AboutMeQuestions, onSuccess: MNConsumer<AboutMeData>,
        onError: MNConsumer<CommandError>) {
        // These AI and about-me calls require a current network but not a signed-in user. They
        // authenticate with AuthUtil.getUserAuthWithFallback() instead of getUserAuth2().
        if (rejectIfNoNetwork(onError)) return
        val observable = getService()
            .generateAboutMe(AuthUtil.getUserAuthWithFallback(), getNetworkId(),
                             AboutMeBody.createFromQuestions(payload))
        sendRequest(handler, observable, onSuccess, onError)
    }

    fun getAboutMeQuestions(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<AboutMeQuestionsData>,
        onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetwork(onError)) return
        val aboutMeQuestions = getService()
            .getAboutMeQuestions(AuthUtil.getUserAuthWithFallback(), getNetworkId())
        sendRequest(handler, aboutMeQuestions, onSuccess, onError)
    }

    fun getAiChatCompletionItems(
        handler: SubscriptionHandler?, body: AiChatArrayBody,
        onSuccess: MNConsumer<AiChatArrayData>,
        onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetwork(onError)) return
        val observable = getService()
            .aiChatCompletionItems(AuthUtil.getUserAuthWithFallback(), getNetworkId(), body)
        sendRequest(handler, observable, onSuccess, onError)
    }

    fun getAiChatCompletionYesNo(
        handler: SubscriptionHandler?, body: AiChatBooleanBody,
        onSuccess: MNConsumer<AiChatBooleanData>,
        onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetwork(onError)) return
        val observable = getService()
            .aiChatCompletionYesNo(AuthUtil.getUserAuthWithFallback(), getNetworkId(), body)
        sendRequest(handler, observable, onSuccess, onError)
    }

    fun getFeedForAboutPage(
        handler: SubscriptionHandler?, query: PinnedFeedQuery,
        onSuccess: MNConsumer<ListData<SearchResultData>>,
        onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        val pinnedFeed = getService()
            .getPinnedFeed(getUserAuth2(), getNetworkId(), query.spaceId, query.pinType,
                           query.paginatorQueryMap)
        sendRequest(handler, pinnedFeed, onSuccess, onError)
    }

    fun getIndicators(
        handler: SubscriptionHandler?, networkId: Long,
        onSuccess: MNConsumer<ListData<IndicatorData>>,
        onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // Uses the networkId passed by the caller rather than the current network, so indicators
        // can be loaded for a network other than the active one.
        val indicators = getService().getIndicators(getUserAuth2(), networkId)
        sendRequest(handler, indicators, onSuccess, onError)
    }

    fun getLatestQuizAttempt(
        handler: SubscriptionHandler?, postId: Long,
        onSuccess: MNConsumer<QuizAttemptThinData>,
        onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // The argument order differs from the auth-first calls: network id, post id, then auth.
        val latestQuizAttempt = getService()
            .getLatestQuizAttempt(getNetworkId(), postId, getUserAuth2())
        sendRequest(handler, latestQuizAttempt, onSuccess, onError)
    }

    fun getQuizAttempt(
        handler: SubscriptionHandler?, postId: Long, attemptId: Long,
        onSuccess: MNConsumer<QuizAttemptData>,
        onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        val quizAttempt = getService()
            .getQuizAttempt(getNetworkId(), postId, attemptId, getUserAuth2())
        sendRequest(handler, quizAttempt, onSuccess, onError)
    }

    fun getTextEnhancementTypes(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ListData<TextEnhancementTypeData>>,
        onError: MNConsumer<CommandError>) {
        // No user or network precondition is checked here, and no network id is sent; this request
        // depends only on the fallback auth.
        val textEnhancementTypes = getService()
            .getTextEnhancementTypes(AuthUtil.getUserAuthWithFallback())
        sendRequest(handler, textEnhancementTypes, onSuccess, onError)
    }

    fun rateAiInteraction(
        handler: SubscriptionHandler?,
        interactionId: Long, sentiment: AiSentiment, targetableType: String,
        targetableId: Long, interactionIndex: Int?, onSuccess: MNConsumer<Any>,
        onError: MNConsumer<CommandError>) {
        if (rejectIfNoNetwork(onError)) return
        val observable = getService()
            .rateAiInteraction(AuthUtil.getUserAuthWithFallback(), getNetworkId(), interactionId,
                               AiInteractionBody
                                   .createForOpenAiInteraction(sentiment, targetableType,
                                                               targetableId, interactionIndex))
        sendRequest(handler, observable, onSuccess, onError)
    }

    fun submitProfileQuestionAnswers(
        handler: SubscriptionHandler?, answers: RequestAccessBody,
        bundleId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        val observable = getService()
            .submitProfileQuestionAnswers(getUserAuth2(), getNetworkId(), bundleId, answers)
        // The list in the response body is discarded; the caller only learns that the submit
        // succeeded.
        sendRequest(handler, observable,
                    MNConsumer<ListData<RequestAccessQuestionData>> { onSuccess.run() }, onError)
    }

    fun submitQuizAttempt(
        handler: SubscriptionHandler?, postId: Long,
        quizAttempt: QuizAttemptThinData, onSuccess: MNConsumer<QuizAttemptData>,
        onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // Only the attempt id is sent; the other fields of quizAttempt are not part of the
        // request.
        val observable = getService()
            .submitQuizAttempt(getNetworkId(), postId, quizAttempt.id, getUserAuth2())
        sendRequest(handler, observable, onSuccess, onError)
    }

    fun submitRequestAccessAnswers(
        handler: SubscriptionHandler?, answers: RequestAccessBody,
        onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        val observable = getService()
            .submitRequestAccessAnswers(getUserAuth2(), getNetworkId(), answers)
        sendRequest(handler, observable, MNConsumer<Any> { onSuccess.run() }, onError)
    }

    fun updateMuteForConversation(
        handler: SubscriptionHandler?, conversationId: Long, muted: Boolean,
        onSuccess: MNAction?, onError: MNConsumer<CommandError>) {
        // Returns early after passing the failure to onError, so no request is built and onSuccess
        // is never called.
        if (rejectWithoutUser(onError)) return
        // The request sends !muted, the inverse of the requested mute state; flipping either side
        // changes the result on the server. This call uses AuthUtil.getUserAuth() and
        // Network.current().id rather than getUserAuth2() and getNetworkId() like the other
        // user-scoped calls.
        val observable = getService()
            .updateMuteForSpace(AuthUtil.getUserAuth(), Network.current().id, conversationId,
                                !muted)
        // onSuccess is nullable here, so a caller with nothing to do after success can pass null;
        // the response body is dropped.
        sendRequest(handler, observable, MNConsumer<Any> { onSuccess?.run() }, onError)
    }

    @JvmStatic
    fun getBundle(
        handler: SubscriptionHandler?, networkId: Long, bundleId: Long,
        onSuccess: MNConsumer<BundleData>, onError: MNConsumer<CommandError>) {
        // Uses app-level auth plus the bundle token from the current deep link, if any, so a
        // bundle can be fetched without a signed-in user. That is why there is no
        // rejectWithoutUser check.
        val observable = getService()
            .getBundle(networkId, bundleId, DeepLinkContext.getBundleTokenOrNull(), getAppAuth2())
        sendRequest(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler?, networkId: Long, userToken: String,
        onSuccess: MNConsumer<NetworkData>, onError: MNConsumer<CommandError>) {
        // Uses the caller's userToken, formatted as a bearer header, instead of the stored user
        // auth, so it can run before a user session is stored.
        val observable = getService()
            .getNetworkDetail(networkId, AuthUtil.formatBearer(userToken))
        // Only this call passes ServerErrorPolicy.BUBBLE_SESSION; every other request here uses
        // the default policy of sendRequest.
        sendRequest(handler, observable, onSuccess, onError, ServerErrorPolicy.BUBBLE_SESSION)
    }

    @JvmStatic
    fun buyBundle(
        handler: SubscriptionHandler?, bundleId: Long, planId: Long, stripeToken: String,
        bundleToken: String?, taxId: String, walletAddress: String,
        onSuccess: MNConsumer<PaymentResponseData>, onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // A blank taxId is sent as null rather than as an empty or whitespace string. For example
        // "  " becomes null, while "DE123" is passed through as is.
        val observable = getService()
            .buyBundle(getNetworkId(), bundleId, planId, stripeToken, bundleToken,
                       if (StringUtils.isNotBlank(taxId)) taxId else null, walletAddress, getUserAuth2())
        sendRequest(handler, observable, onSuccess, onError)
    }

    @JvmStatic
    fun updatePost(
        handler: SubscriptionHandler?, postId: Long, text: String,
        notifyAllMembers: Boolean, type: String, onSuccess: MNAction,
        onError: MNConsumer<CommandError>) {
        if (rejectWithoutUser(onError)) return
        // The body repeats postId as "id" next to the id in the path. The keys must match the
        // server's field names exactly.
        val observable = getService()
            .updatePost(getNetworkId(), postId, getUserAuth2(),
                        mapOf("text" to text, "type" to type, "id" to postId,
                              "notify_all_members" to notifyAllMembers))
        // The updated PostData is dropped; callers that need the new post state must fetch it
        // again.
        sendRequest(handler, observable, MNConsumer<PostData> { onSuccess.run() }, onError)
    }
}
