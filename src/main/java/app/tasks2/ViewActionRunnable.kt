package app.tasks2

import android.view.View
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.syrino.android.extensions.isNotNull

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
        }
    }

    val mNumber : Int
}
