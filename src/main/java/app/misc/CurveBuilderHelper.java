/*
 * Groups unrelated static helpers for float arithmetic, string assembly and vector path building,
 * with instance methods that fulfil three library callback interfaces by delegating or converting
 * their input.
 */
package app.misc;

import android.os.Bundle;

import androidx.arch.core.util.Function;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentManager;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.ExoPlaybackException;

import java.util.List;

public final class CurveBuilderHelper implements
        Function, FeatureManager.Callback, Bundleable.Creator {
    /**
     * Scales the difference a - b by t and adds offset, so a=5, b=1, t=0.5, offset=2 gives 4.
     */
    public static float lerpOffset(float a, float b, float t, float offset) {
        return (a - b) * t + offset;
    }

    /**
     * The hex value is appended in decimal, so ("a", 1, ":", 255, "b") yields a1:255b.
     */
    public static String concatFive(String prefix, int code, String sep, int hex, String suffix) {
        return new StringBuilder(prefix).append(code).append(sep).append(hex).append(suffix).toString();
    }

    /**
     * Adds a relative reflective curve and closes the current subpath, then returns the builder's
     * whole node list and not only the new nodes.
     */
    public static List addReflectiveCurve(PathBuilder builder, float dx, float dy, float ex, float ey) {
        builder.reflectiveCurveToRelative(dx, dy, ex, ey);
        builder.close();
        return builder.getNodes();
    }

    @Override
    public Object apply(Object input) {
        SupportSQLiteDatabase db = (SupportSQLiteDatabase) input;
        return null;
    }

    @Override // Bundleable.Creator
    public Bundleable fromBundle(Bundle bundle) {
        return new ExoPlaybackException(bundle);
    }

    @Override
    public void onCompleted(boolean success) {
        InstrumentManager.b(success);
    }
}
