/*
 * Runs one of four actions chosen by mY, casting mX and mZ to the types that branch expects. Kind
 * 0 tells a registration's listener that a provider was enabled, 1 delivers a player message
 * through ExoPlayerImplInternal, 2 runs a wrapped runnable and reports its failure to a future,
 * and any other kind cuts a post's text down to its first line.
 */
package app.tasks2

import androidx.core.location.LocationManagerCompat
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerImplInternal
import com.google.android.exoplayer2.PlayerMessage
import com.google.android.exoplayer2.util.Log
import com.syrino.android.data.models.Post
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.models.utils.StringUtil
import app.futures.RunnableFutureHandler

class ExecutionRunnable(val mY : Int,
                        val mX : Any,
                        val mZ : Any) : Runnable
{
    override fun run()
    {
        when (mY)
        {
            0 ->
            {
                val transport = mX as LocationManagerCompat.l_2
                val provider = mZ as String
                val registration = transport.a
                // While a is null, no provider callback is made.
                if (registration != null)
                {
                    registration.b.onProviderEnabled(provider)
                }
            }

            1 ->
            {
                try
                {
                    ExoPlayerImplInternal.b(mZ as PlayerMessage)
                }
                catch (e : ExoPlaybackException)
                {
                    Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    // The checked playback error is logged and then rethrown unchecked, so the
                    // code that runs this task still sees it.
                    throw RuntimeException(e)
                }
            }

            2 ->
            {
                try
                {
                    (mX as Runnable).run()
                }
                catch (e: Exception)
                {
                    ((mZ as RunnableFutureHandler.FutureFailureListener).outer).setException(e)
                    // The exception is first stored on the outer future so anything waiting on it
                    // sees the failure, then rethrown to the caller of run.
                    throw e
                }
            }

            else ->
            {
                val post = mX as Post
                val holder = mZ as DiscoveryCardAdapter.PostViewHolder
                if (post.hasEmbeddedLink())
                {
                    if (holder.postTextView.lineCount > 1)
                    {
                        val lineEnd = holder.postTextView.getLayout().getLineEnd(0)
                        val truncateTextWithEllipsis : CharSequence = StringUtil.truncateTextWithEllipsis(holder.postTextView.getText(), lineEnd)
                        holder.postTextView.setTextAsHtml(truncateTextWithEllipsis.toString())
                    }
                }
            }
        }
    }
}
