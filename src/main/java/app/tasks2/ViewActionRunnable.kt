/*
 * Runs the callback in argument when kind is 2 and the view is non-null, or cancels the argument
 * future when kind is 1 and the target future was cancelled; any other kind does nothing.
 */
package app.tasks2

import android.view.View
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.syrino.android.extensions.isNotNull

class ViewActionRunnable :
        Runnable
{
    val target : Any
    val argument : Any
    // The kind chooses the branch in run(); target and argument must have the types that branch
    // casts them to.
    constructor(kind : Int, target : Any, argument : Any)
    {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    override fun run()
    {
        when (kind)
        {
            2 ->
            {
                if ((target as View).isNotNull())
                {
                    (argument as () -> Any?).invoke()
                }
            }
            1 ->
            {
                // A cancel of the settable target is passed on to the argument future with false,
                // so work already running there is not interrupted.
                if ((target as SettableFuture<*>).isCancelled)
                {
                    (argument as ListenableFuture<*>).cancel(false)
                }
            }
        }
    }

    val kind : Int
}
