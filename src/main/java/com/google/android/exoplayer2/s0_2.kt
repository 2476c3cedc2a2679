/*
 * One object holding a single untyped target serves as six different callbacks, and each method
 * casts target to the type it needs. They cover player cue events, codec scoring, a Task
 * continuation, a camera bitmap callback, a mention and hashtag query receiver, and a touch
 * responder. Only the method matching the target's actual type can run without a
 * ClassCastException. The query receiver does most of the work, updating the composer model's
 * suggestion query and list toggles from each token.
 */
package com.google.android.exoplayer2

import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNBiResponder
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.otaliastudios.cameraview.BitmapCallback
import timber.log.Timber
import java.util.concurrent.CountDownLatch

class s0_2(val target: Any) : ListenerSet.Event<Player.Listener>, MediaCodecUtil.e_2<MediaCodecInfo>,
    Continuation<Any, Any?>, BitmapCallback, QueryTokenReceiver, MNBiResponder<View, MotionEvent, Boolean> {
    override fun invoke(listener: Player.Listener) {
        listener.onCues(target as List<Cue>)
    }

    override fun accept(view: View?, event: MotionEvent): Boolean {
        return (target as FullComponentFragment).onScrollTouch(event)
    }

    /**
     * Gives a binary score: 1 when the codec info can functionally handle the target Format, 0
     * otherwise.
     */
    override fun b(info: MediaCodecInfo): Int {
        val format = target as Format
        return if (info.isFormatFunctionallySupported(format)) 1 else 0
    }

    override fun onBitmapReady(data: Bitmap?) {
        val component = target as CameraComponent
        // A null bitmap is only logged. The result handler below is still invoked, so the
        // component is notified that capture finished either way.
        if (data != null) {
            Timber.d("Media saved to model as a Bitmap")
            component.model.setBitmap(data)
        } else {
            Timber.w("Captured bitmap was null!")
        }

        MNCallback.safeInvoke(component.mediaResultHandler, component)
    }

    /**
     * Updates suggestion state as a side effect and always returns an empty list, so no
     * suggestions are supplied through the return value.
     */
    override fun onQueryReceived(queryToken: QueryToken): List<String> {
        (target as ComposerComponent).let {
            it.model.draftPost.suggestionsQuery = queryToken
            // Mentions take precedence. A non-blank keyword at an @-mention, with mentions
            // supported, opens the mention list, and the hashtag branch is tried only otherwise.
            val startWithAtSymbol = it.model.draftPost.suggestionsQuery.keywords.isNotBlank() && it.model.isQueryTokenAtMention() && it.model.supportAtMentions
            if (startWithAtSymbol) {
                it.model.onToggleMentions?.accept(true)
                if (it.model.onTextEdited != null) {
                    it.model.onTextEdited?.run()
                }
            } else if (it.model.supportHashtags && it.model.isQueryTokenHashtag()) {
                val matcher =
                    StringUtil.getHashtagsMatcher(it.model.draftPost.suggestionsQuery.getTokenString())
                // A bare # opens the hashtag list. The analytics event is sent only while
                // hashtagsToggled is false, so an already open list is not logged again.
                if (it.model.draftPost.suggestionsQuery.getTokenString().equals("#")) {
                    if (!it.model.hashtagsToggled) {
                        LegacyAnalytics.sendEvent(
                            "open hashtags_list",
                            "open",
                            "hashtag_dropdown",
                            it.model.analyticsContext.screenName
                        )
                    }

                    it.toggleHashtags(true)
                } else if (matcher.find()) {
                    // The list shows only when the hashtag match spans the whole token. For
                    // example, a 7-character token with a 7-character match gives 0 and shows the
                    // list, while a 5-character match gives 2 and hides it.
                    val isShow = it.model.draftPost.suggestionsQuery.tokenString.length - matcher.group().length == 0
                    it.toggleHashtags(isShow)
                } else {
                    it.toggleHashtags(false)
                }

                if (it.model.onTextEdited != null) {
                    it.model.onTextEdited?.run()
                }

            } else {
                // Neither mentions nor hashtags apply, so both lists are closed and the hashtag
                // flag is reset.
                it.model.hashtagsToggled = false
                it.model.onToggleMentions?.accept(false)
                it.model.onToggleHashtags?.accept(false)
            }

        }
        return mutableListOf()
    }

    override fun then(task: Task<Any>): Any? {
        (target as CountDownLatch).countDown()
        return null
    }

}
