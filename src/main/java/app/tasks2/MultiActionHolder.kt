package app.tasks2

import android.graphics.RectF
import androidx.arch.core.util.Function
import androidx.core.location.LocationManagerCompat
import androidx.core.os.CancellationSignal
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.exoplayer2.p1_2
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import app.dispatch7.IndexedConsumer

/**
 * Wraps one value, mId, and adapts it to seven callback interfaces. Each override casts mId to the
 * type it needs, so only the override that matches the wrapped value's type can run without a
 * ClassCastException. The callbacks cancel a location request, pass loading state and event flags
 * to player listeners, run an SQL statement, clean an event store, build a relative corner size
 * and create a link editor for a fragment.
 */
class MultiActionHolder(val mId : Any) : CancellationSignal.OnCancelListener,
                                         Function<Any, Any?>,
                                         SynchronizationGuard.CriticalSection<Any?>,
                                         ListenerSet.Event<Any>,
                                         ListenerSet.IterationFinishedEvent<Any>,
                                         ShapeAppearanceModel.CornerSizeUnaryOperator,
                                         MNResult<Any?>
{
    override fun onCancel()
    {
        val listener = mId as LocationManagerCompat.f_2
        // The check-and-set of e under the listener's lock lets only the first cancel go on; any
        // later cancel returns without touching the listener again.
        synchronized(listener)
        {
            if (listener.e)
            {
                return
            }

            listener.e = true
        }

        listener.d = null
        listener.a.removeUpdates(listener)
        val timeout = listener.f
        if (timeout != null)
        {
            // A pending f is taken off c and cleared, so it is not run after cancellation.
            listener.c.removeCallbacks(timeout)
            listener.f = null
        }
    }

    override fun invoke(someThing : Any) {
        val listener = someThing as Player.Listener
        val info = mId as p1_2
        // The older and the newer loading callbacks both get the same value g, so a listener that
        // implements either one is notified.
        listener.onLoadingChanged(info.g)
        listener.onIsLoadingChanged(info.g)
    }

    override fun apply(t : Any): Any?
    {
        ((t) as SupportSQLiteDatabase).execSQL(mId as String)
        // Always returns null; the statement in mId runs only for its effect on the database.
        return null
    }

    override fun execute(): Any?
    {
        return (mId as EventStore).cleanUp()
    }

    override fun invoke(p1 : Any, p2 : FlagSet)
    {
        (p1 as Player.Listener).onEvents(mId as SimpleBasePlayer, Player.Events(p2))
    }

    override fun apply(size : CornerSize): CornerSize
    {
        // The given corner size is turned into one relative to the bounds in mId.
        return RelativeCornerSize.createFromCornerSize(mId as RectF, size)
    }

    override fun run(): Any
    {
        val fragment = mId as PersonalLinksEditFragment
        val edit : LinkEditComponent = LinkEditComponent(LinkEditModel())
        // Each call builds a new component with an empty model, and its editor actions go to the
        // fragment through IndexedConsumer.
        edit.setOnEditorActionListener(IndexedConsumer(fragment, 15))
        return edit
    }

}
