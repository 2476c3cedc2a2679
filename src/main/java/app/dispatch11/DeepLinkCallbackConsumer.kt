/*
 * Dispatches one of many unrelated callbacks, chosen by an integer actionType. The constructor
 * stores a receiver object in payload. When acceptThrows gets a response, it casts payload and
 * response to the pair of types that the chosen branch expects, then acts on the payload. Both
 * casts are unchecked against each other, so an actionType paired with the wrong payload or
 * response type throws ClassCastException.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.chat.fragments.UiCallbackAction
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.detail.components.MemberAttributionCardComponent
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

/**
 * payload and actionType must be chosen together, because actionType alone decides which type
 * payload is cast to.
 */
class DeepLinkCallbackConsumer(
    val payload: Any?,
    val actionType: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(response: Any?) {
        // Values 0 through 10 have their own branches. Every other value, including negatives,
        // falls to else and treats payload as a BaseAboutFragment.
        when (actionType) {
            0 -> {
                (payload as DeepLinkContext).run {
                    // A bare `response as CommandError` throws if the type is wrong, and it
                    // smart-casts response for the rest of the block so that response.message and
                    // signalError(response) compile.
                    response as CommandError
                    DeepLinkRouter.run { Timber.e("Could not open post for comment: %s", response.message) }
                    signalError(response)
                }
            }
            1 -> {
                (payload as DiscoveryFragment).run {
                    response as IconGutterModel
                    // The invite is built from the space id the fragment holds at the time of the
                    // callback, not from anything in the response.
                    val invite = InviteFragment.createForSpace(space.id)
                    invite.show()
                }
            }
            2 -> {
                (payload as NotifyAllDialog.NotifyAllFragment).run {
                    response as NotifyAllData

                    // The notified count from the response is written into the badge's model, and
                    // only then is the model marked dirty and then idle.
                    badge.run {
                        model.run {
                            count = response.notifiedCount
                            markDirty()
                            markIdle()
                        }
                    }
                }
            }
            3 -> {
                (payload as MemberAttributionCardComponent).run {
                    response as CommandError
                    refreshFollowState()
                }
            }
            4 -> {
                (payload as QuickPostCard)
                .run {
                    response as ContainerModel
                    // The dialog opens the card's own largeScaleImageUrl, whatever ContainerModel
                    // arrives as the response.
                    ViewImageDialog.createUsingUrl(largeScaleImageUrl).show()
                }
            }
            5 -> {
                (payload as FloatingActionButtonModel).run {
                    response as CommandError
                    // On a CommandError the button is hidden and then marked dirty.
                    gone()
                    markDirty()
                }
            }
            6 -> {
                (payload as LiveBroadcastFragment).run {
                    response as Boolean
                    // If meetingSession or its audioVideo is null, the block is skipped and the
                    // mute state stays as it is. Otherwise true unmutes and false mutes.
                    meetingSession?.audioVideo?.run {
                        if (response) { realtimeLocalUnmute() } else { realtimeLocalMute() }
                    }
                }
            }
            7 -> {
                (payload as ExternalForgotPasswordSendingFragment).run {
                    response as CommandError
                    // The error dialog receives a UiCallbackAction that wraps this fragment with
                    // type 8 as its follow-up.
                    DialogUtil.showError(response, UiCallbackAction(this, 8))
                }
            }
            8 -> {
                (payload as CreditCardComposite).run {
                    response as String
                    // The string is assigned to the card number exactly as received, with no
                    // formatting or checks.
                    creditCardModel.cardNumber = response
                }
            }
            9 -> {
                (payload as CompletableDeferred<Any>)
                    .run {
                        response as CommandError
                        // Waiting code receives a Failure that wraps the error, not a thrown
                        // exception. If the deferred is already completed, complete returns false
                        // and changes nothing.
                        complete(SimpleResult.Failure<Any?, Any?>(response))
                    }
            }
            10 -> {
                (payload as BaseComponentModel<*>).run {
                    // Here the response is itself a consumer, and it is handed the model's
                    // visibilityFlag.
                    response as MNConsumer<Any?>
                    response.accept(visibilityFlag)
                }
            }
            else -> {
                (payload as BaseAboutFragment<*>).run {
                    response as LegacyButtonModel

                    // The click goes through runIfNotBusy with a ReferralLinkClickAction bound to
                    // this fragment and to the same button model.
                    runIfNotBusy(response, BaseAboutFragment.ReferralLinkClickAction(this, response))
                }
            }
        }
    }

}
