/*
 * Runs one of five unrelated actions on one object, with the integer choosing the branch; each
 * branch casts the object to its own type, so a mismatched pair fails with a ClassCastException
 * when run. Kind 0 clears f on a location listener and reports a null location to it, 1 calls g on
 * a player control view, 2 adds draw subtraces to an app start trace, 3 moves an onboarding
 * fragment's strategy forward, and any other value applies sunken edges to a recycler component.
 */
package app.tasks2

import android.location.Location
import androidx.core.location.LocationManagerCompat
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.TraceMetric
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragment
import com.syrino.android.ui.components.recycler.RecyclerComponent

class ActionRunnable(val mLeft : Any, val mRight : Int) : Runnable
{
    override fun run()
    {
        when (mRight)
        {
            0 ->
            {
                val listener = mLeft as LocationManagerCompat.f_2
                listener.f = null
                listener.onLocationChanged(null as Location?)
            }

            1 -> (mLeft as PlayerControlView).g()
            2 ->
            {
                val trace = mLeft as AppStartTrace

                // q works as a run-once guard: once it is set, later runs return before any
                // subtrace is added again.
                if (trace.q != null)
                {
                    return
                }

                trace.q = trace.c.time
                val subtrace = TraceMetric.newBuilder().setName("_experiment_onDrawFoQ")
                        .setClientStartTimeUs(trace.b().micros)
                        .setDurationUs(trace.b().getDurationMicros(trace.q))
                        .build()

                val builder : TraceMetric.Builder = trace.e
                builder.addSubtraces(subtrace)
                // The class-load subtrace is added only when h is non-null, and its duration runs
                // up to the value a() returns.
                if (trace.h != null)
                {
                    builder.addSubtraces(TraceMetric.newBuilder().setName("_experiment_procStart_to_classLoad").setClientStartTimeUs(trace.b().micros).setDurationUs(trace.b().getDurationMicros(trace.a())).build())
                }

                builder.putCustomAttributes("systemDeterminedForeground", if (trace.v) "true" else "false")
                builder.putCounters("onDrawCount", trace.t.toLong())
                builder.addPerfSessions(trace.r.build())
                trace.c(builder)
            }

            3 ->
            {
                val fragment : BaseExternalOnboardingFragment<*> = mLeft as ExternalNetworkListSendingFragment
                fragment.strategy.goForward()
            }
            else -> (mLeft as RecyclerComponent).applySunkEdges(true, true)
        }
    }

}
