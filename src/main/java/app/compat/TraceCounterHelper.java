/*
 * Records a named trace counter value, taking the value before the name.
 */
package app.compat;

import android.os.Trace;

public final class TraceCounterHelper {

    public static void setCounter(long value, String counterName) {
        Trace.setCounter(counterName, value);
    }
}
