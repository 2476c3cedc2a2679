/*
 * Collects static arithmetic, string and path helpers, along with instance methods that implement
 * several library callback and functional interfaces, some of them returning fixed values.
 */
package app.misc;

import androidx.arch.core.util.Function;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker;

import org.apache.commons.lang3.function.FailableDoubleToIntFunction;
import org.apache.commons.lang3.function.FailableToIntBiFunction;
import org.bouncycastle.crypto.CipherParameters;

public final class MiscMathHelper implements
        Function, FeatureManager.Callback,
        DrmSessionManager.DrmSessionReference, SuccessContinuation,
        FailableDoubleToIntFunction, FailableToIntBiFunction {
    /**
     * Scales, offsets, then multiplies, so (2, 3, 1, 0.5) gives (2*3+1)*0.5 = 3.5.
     */
    public static float scaleThenOffset(float value, float scale, float offset, float factor) {
        return (value * scale + offset) * factor;
    }

    /**
     * Works like CurveBuilderHelper.concatFive without a suffix, so ("x", 7, "-", 16) yields
     * x7-16.
     */
    public static String concatMixed(String prefix, int code, String sep, int hex) {
        return new StringBuilder(prefix).append(code).append(sep).append(hex).toString();
    }

    /**
     * Appends the runtime class name of parameters to base, and parameters must be non-null
     * because getClass is called on it.
     */
    public static String appendParameterClassName(CipherParameters parameters, String base) {
        return base.concat(parameters.getClass().getName());
    }

    /**
     * Returns the builder so callers can keep appending, and a null marker is written as "null".
     */
    public static StringBuilder appendMarker(String prefix, SimpleTypeMarker marker, String suffix) {
        return new StringBuilder(prefix).append(marker).append(suffix);
    }

    /**
     * lineTo is absolute and verticalLineToRelative is relative, so (4, 5, 3) moves the pen to (4,
     * 5) and then to (4, 8) before close returns to the start of the subpath.
     */
    public static void addLineAndClose(PathBuilder builder, float x, float y, float dy) {
        builder.lineTo(x, y);
        builder.verticalLineToRelative(dy);
        builder.close();
    }

    @Override
    public Object apply(Object input) {
        // The boolean is boxed to a Boolean to fit the Object return type.
        return ((SupportSQLiteDatabase) input).isWriteAheadLoggingEnabled();
    }

    @Override
    public int applyAsInt(double value) {
        return 0;
    }

    @Override
    public void onCompleted(boolean success) {
        // Passes the completion flag on to FacebookSdk.b.
        FacebookSdk.b(success);
    }

    @Override
    public void release() {}

    @Override
    public int applyAsInt(Object left, Object right) {
        return 0;
    }

    @Override
    public Task then(Object input) {
        ConfigContainer container = (ConfigContainer) input;
        return Tasks.forResult(null);
    }
}
