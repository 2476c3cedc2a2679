/*
 * Measurement SDK event listener that, for event names found in the connector's a field, builds a
 * Bundle with the event's name under the key "events" and hands it to b.onMessageTriggered with
 * code 2.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzjb;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.measurement.internal.zzhb;
import com.google.firebase.analytics.connector.internal.zzc;
import com.google.firebase.analytics.connector.internal.zze;

public final class AnalyticsEventForwarder implements AppMeasurementSdk.OnEventListener
{
    public final zze connector;
    public AnalyticsEventForwarder(zze connector)
    {
        this.connector = connector;
    }

    @Override
    public final void onEvent(String translatedEventName, String name, Bundle param, long timestamp)
    {
        zze forwarder = this.connector;
        if (forwarder.a.contains(name))
        {
            Bundle bundle = new Bundle();
            zzjb eventNames = zzc.a;
            String publicName = zzhb.zza(name);
            // Uses zzhb.zza(name) when it returns non-null and otherwise falls back to the raw
            // name, so the bundle never holds a null value.
            bundle.putString("events", publicName != null ? publicName : name);
            forwarder.b.onMessageTriggered(2, bundle);
        }
    }
}
