/*
 * Wraps a FirebaseAnalytics instance in a Callable whose call returns, possibly null, whatever zzh
 * yields on that instance's field a, for running on an executor.
 */
package app.analytics3;

import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.Callable;

public final class SessionIdCallable implements Callable {

    public final FirebaseAnalytics analytics;

    public SessionIdCallable(FirebaseAnalytics firebaseAnalytics) {
        this.analytics = firebaseAnalytics;
    }

    @Override
    @Nullable
    public final Object call() throws Exception {
        return analytics.a.zzh();
    }
}
