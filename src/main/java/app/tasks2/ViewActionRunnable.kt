package app.tasks2

import android.view.View
import androidx.core.location.LocationManagerCompat
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.syrino.android.extensions.isNotNull
import com.pusher.client.channel.impl.ChannelManager
import com.pusher.client.channel.impl.InternalChannel

class ViewActionRunnable :
        Runnable
{
    val mMiddle : Any
    val mRight : Any
    // The number chooses the branch in run(); middle and right must have the types that branch
    // casts them to.
    constructor(mNumber : Int, middle : Any, right : Any)
    {
        this.mNumber = mNumber
        mMiddle = middle
        mRight = right
    }

    override fun run()
    {
        when (mNumber)
        {
            0 ->
            {
                mMiddle as LocationManagerCompat.m_2
                // Compared by identity, so the start callback fires only if the stored value is
                // still this exact object.
                if (mMiddle.b === mRight)
                {
                    mMiddle.a.onStarted()
                }

            }
            2 ->
            {
                if ((mMiddle as View).isNotNull())
                {
                    (mRight as () -> Any?).invoke()
                }
            }
            1 ->
            {
                // A cancellation of the settable future is passed on to the other future without
                // interrupting it.
                if ((mMiddle as SettableFuture<*>).isCancelled)
                {
                    (mRight as ListenableFuture<*>).cancel(false)
                }
            }
            else -> ChannelManager.a(mMiddle as ChannelManager, (mRight as InternalChannel))
        }
    }

    val mNumber : Int
}
