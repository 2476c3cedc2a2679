/*
 * Deferred handler holding a session's id, label, timestamp and static data; once the Crashlytics
 * native component becomes available, it asks that component to prepare a native session from
 * exactly these values.
 */
package crashlytics.nativebridge;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class NativeSessionPreparer implements Deferred.DeferredHandler {
    public final String sessionId;
    public final String sessionLabel;
    public final long timestamp;
    public final StaticSessionData sessionData;

    /**
     * Values are captured here and passed on unchanged, so they describe the session as it was
     * when this handler was built, not when the component arrives.
     */
    public NativeSessionPreparer(String sessionId, String sessionLabel, long timestamp, StaticSessionData sessionData) {
        this.sessionId = sessionId;
        this.sessionLabel = sessionLabel;
        this.timestamp = timestamp;
        this.sessionData = sessionData;
    }

    @Override
    public final void handle(Provider provider) {
        String sessionId = this.sessionId;
        String sessionLabel = this.sessionLabel;
        long timestamp = this.timestamp;
        StaticSessionData sessionData = this.sessionData;

        ((CrashlyticsNativeComponent) provider.get()).prepareNativeSession(sessionId, sessionLabel, timestamp, sessionData);
    }
}
