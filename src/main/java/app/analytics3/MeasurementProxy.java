/*
 * Adapts a zzef object to the zzik interface by forwarding each zzik method to one zzef method and
 * returning its result unchanged. The forwarding holds no state of its own, so every call reaches
 * the delegate at once and in the caller's order. The method names do not line up one to one (zzg
 * calls zzi, zzh calls zzm, zzu calls zzC, zzw calls zzK, and so on). Any change to the pairing
 * must be made against the delegate's own names rather than by matching names.
 */
package app.analytics3;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.measurement.zzef;
import com.google.android.gms.measurement.internal.zzhe;
import com.google.android.gms.measurement.internal.zzhf;
import com.google.android.gms.measurement.internal.zzik;

import java.util.List;
import java.util.Map;

public final class MeasurementProxy implements zzik {

    /**
     * Set once in the constructor. Every method reads it, and no method replaces it.
     */
    public final zzef delegate;

    public MeasurementProxy(zzef delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int zza(String s) {
        return delegate.zza(s);
    }

    @Override
    public final long zzb() {
        return delegate.zzb();
    }

    /**
     * The int index passes through unchanged, and a null result from the delegate is returned as
     * null.
     */
    @Override
    @Nullable
    public final Object zzg(int i) {
        return delegate.zzi(i);
    }

    @Override
    @Nullable
    public final String zzh() {
        return delegate.zzm();
    }

    @Override
    @Nullable
    public final String zzi() {
        return delegate.zzn();
    }

    @Override
    @Nullable
    public final String zzj() {
        return delegate.zzo();
    }

    @Override
    @Nullable
    public final String zzk() {
        return delegate.zzp();
    }

    /**
     * Both strings may be null and reach zzq as they are. This method adds no null handling or
     * defaulting.
     */
    @Override
    public final List zzm(@Nullable String s, @Nullable String s2) {
        return delegate.zzq(s, s2);
    }

    @Override
    public final Map zzo(@Nullable String s, @Nullable String s2, boolean z) {
        return delegate.zzr(s, s2, z);
    }

    @Override
    public final void zzp(String s) {
        delegate.zzv(s);
    }

    @Override
    public final void zzq(String s, @Nullable String s2, @Nullable Bundle bundle) {
        delegate.zzw(s, s2, bundle);
    }

    @Override
    public final void zzr(String s) {
        delegate.zzx(s);
    }

    @Override
    public final void zzs(String s, String s2, Bundle bundle) {
        delegate.zzz(s, s2, bundle);
    }

    /**
     * The long argument and the bundle are handed on as they are. Any meaning given to j is
     * decided by zzA.
     */
    @Override
    public final void zzt(String s, String s2, Bundle bundle, long j) {
        delegate.zzA(s, s2, bundle, j);
    }

    /**
     * zzu and zzx both take a zzhf but forward to different delegate methods, zzC and zzP. The two
     * must not be swapped.
     */
    @Override
    public final void zzu(zzhf zzhf2) {
        delegate.zzC(zzhf2);
    }

    @Override
    public final void zzv(Bundle bundle) {
        delegate.zzE(bundle);
    }

    @Override
    public final void zzw(zzhe zzhe2) {
        delegate.zzK(zzhe2);
    }

    @Override
    public final void zzx(zzhf zzhf2) {
        delegate.zzP(zzhf2);
    }
}
