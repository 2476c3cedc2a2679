package app.timeout

import kotlinx.coroutines.delay
import kotlinx.coroutines.selects.SelectImplementation
import kotlinx.coroutines.selects.SelectInstance

// Selects at once when the timeout is not positive, otherwise schedules the selection after the timeout.
object TimeoutRegistrar : Function3<TimeoutSpec, SelectInstance<*>, Any?, Unit> {
    override fun invoke(spec: TimeoutSpec, select: SelectInstance<*>, ignoredParam: Any?) {
        val timeMillis = spec.timeMillis
        // Zero or negative timeouts select during registration, with no timer scheduled.
        if (timeMillis <= 0L) select.selectInRegistrationPhase(Unit)
        else {
            val cont = Runnable { select.trySelect(spec, Unit) }
            (select as SelectImplementation<*>).disposeOnCompletion(with(select.context) {
                delay.invokeOnTimeout(timeMillis, cont, this)
            })
        }
    }
}
