/*
 * Deferred handler that, once the Crashlytics native component is provided, logs its arrival and
 * hands the component to the proxy given at construction through the proxy's set call.
 */
package crashlytics.nativebridge;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class NativeComponentHandler implements Deferred.DeferredHandler {
    public final CrashlyticsNativeComponentDeferredProxy proxy;

    public NativeComponentHandler(CrashlyticsNativeComponentDeferredProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy proxy = this.proxy;

        Logger.getLogger().d("Crashlytics native component now available.");

        // The cast throws if the provider yields anything other than a CrashlyticsNativeComponent.
        proxy.b.set((CrashlyticsNativeComponent) provider.get());
    }
}
