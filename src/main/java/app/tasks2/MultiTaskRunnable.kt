/*
 * Chooses one of six actions by mId, and each branch casts mLeft and mRight to its own types. The
 * actions deliver a location, write a value, pass two strings to a click listener's companion,
 * install a provider's delegate once, scroll a post detail screen to a comment, or call g on a
 * renderer with a latch.
 */
package app.tasks2

import android.location.Location
import androidx.core.util.Consumer
import app.inject.DeferredProvider
import com.datadog.android.core.internal.persistence.file.advanced.ScheduledWriter
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.screens.PostDetailFragment
import java.util.concurrent.CountDownLatch
import org.amazon.chime.webrtc.EglRenderer

class MultiTaskRunnable(val mId : Int,
                        val mLeft : Any,
                        val mRight : Any) : Runnable
{
    override fun run()
    {
        when (mId)
        {
            0 -> (mLeft as Consumer<Location>).accept((mRight as Location))
            1 -> (mLeft as ScheduledWriter<Any>).a.write(mRight)
            2 -> ViewOnClickListener.Companion.a(mLeft as String, mRight as String)
            3 ->
            {
                val provider = mLeft as DeferredProvider
                val delegate = mRight as Provider<Any?>
                // A second call fails here: any delegate other than EMPTY_PROVIDER means one was
                // already installed.
                if (provider.delegate !== DeferredProvider.EMPTY_PROVIDER)
                {
                    throw IllegalStateException("provide() can be called only once.")
                }

                // Take the pending handler and install the delegate atomically.
                val handler = synchronized(provider)
                {
                    val pending = provider.handler
                    provider.handler = null
                    provider.delegate = delegate
                    pending
                }
                (handler as Deferred.DeferredHandler<Any?>).handle(delegate)
            }
            4 -> (mLeft as PostDetailFragment).scrollToCommentWithId((mRight as Comment).id)
            else -> EglRenderer.g(mLeft as EglRenderer, mRight as CountDownLatch)
        }
    }

}
