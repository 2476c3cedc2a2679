/*
 * Collects several unrelated single-method callbacks so one instance can act as a view animation
 * listener, a Bundle restorer for clipping settings, a color response function, a release callback
 * for sample queue entries and a JSON parser for crash report binary images. The methods share no
 * state and can be called in any order. Only parse reads a stream, advancing the given JsonReader
 * across one object.
 */
package codec;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;
import android.view.View;

import androidx.compose.ui.graphics.colorspace.ColorSpaceKt;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.SampleQueue;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.material.internal.MultiViewUpdateListener;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.encoders.DataEncoder;

import java.io.IOException;

import org.apache.commons.lang3.function.FailableLongToDoubleFunction;

public final class BinaryImageCodec
        implements DoubleFunction, Bundleable.Creator, Consumer, MultiViewUpdateListener.Listener, CrashlyticsReportJsonTransform.ObjectParser, FailableLongToDoubleFunction {

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator, View view) {
        // The cast expects the animator to produce Float values, as from ValueAnimator.ofFloat;
        // any other animated value type throws ClassCastException here.
        view.setAlpha((float) valueAnimator.getAnimatedValue());
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        // Every field falls back to the matching UNSET value when its key is absent, so an empty
        // Bundle rebuilds properties equal to UNSET; a bundle holding only a start position of
        // 5000 keeps UNSET's end position.
        return new MediaItem.ClippingConfiguration.Builder()
                .setStartPositionMs(bundle.getLong(MediaItem.ClippingConfiguration.a, MediaItem.ClippingConfiguration.UNSET.startPositionMs))
                .setEndPositionMs(bundle.getLong(MediaItem.ClippingConfiguration.b, MediaItem.ClippingConfiguration.UNSET.endPositionMs))
                .setRelativeToLiveWindow(bundle.getBoolean(MediaItem.ClippingConfiguration.c, MediaItem.ClippingConfiguration.UNSET.relativeToLiveWindow))
                .setRelativeToDefaultPosition(bundle.getBoolean(MediaItem.ClippingConfiguration.d, MediaItem.ClippingConfiguration.UNSET.relativeToDefaultPosition))
                .setStartsAtKeyFrame(bundle.getBoolean(MediaItem.ClippingConfiguration.e, MediaItem.ClippingConfiguration.UNSET.startsAtKeyFrame))
                .buildClippingProperties();
    }

    @Override
    public final double invoke(double d)
    {
        ColorSpaces spaces = ColorSpaces.INSTANCE;
        // Delegates to the Compose absResponse helper with six fixed curve parameters;
        // MixedCodec.invoke passes the same six values to absRcpResponse.
        return (double) ColorSpaceKt.absResponse(d, 0.9478672985781991, 0.05213270142180095, 0.07739938080495357, 0.04045, 2.4);
    }

    /**
     * @param obj  the input argument
     */
    @Override
    public final void accept(Object obj) {
        ((SampleQueue.b_2) obj).b.release();
    }

    /**
     * Applies this function to the given argument.
     *
     * @param l the function argument
     * @return the function result
     */
    @Override
    public final double applyAsDouble(long l) {
        return 0;
    }

    /**
     * Expects the reader to sit at the start of a JSON object; fields may arrive in any order and
     * each recognized key is copied into the binary image builder.
     */
    @Override
    public final Object parse(JsonReader jsonReader)
            throws IOException {
        final DataEncoder encoder = CrashlyticsReportJsonTransform.a;
        final CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.Builder builder = CrashlyticsReport.Session.Event.Application.Execution.BinaryImage.builder();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            final String nextName = jsonReader.nextName();

            switch (nextName)
            {
                case "uuid":
                    // The uuid arrives as Base64 text decoded with flag 2 (Base64.NO_WRAP), and
                    // the decoded bytes go to setUuidFromUtf8Bytes.
                    builder.setUuidFromUtf8Bytes(Base64.decode(jsonReader.nextString(), 2));
                    break;

                case "baseAddress":
                    builder.setBaseAddress(jsonReader.nextLong());
                    break;

                case "name":
                    builder.setName(jsonReader.nextString());
                    break;

                case "size":
                    builder.setSize(jsonReader.nextLong());
                    break;

                default:
                    // Unknown keys must still have their value consumed, otherwise the next
                    // nextName call would land on a value and fail.
                    jsonReader.skipValue();
                    break;
            }
        }
        // Closing the object leaves the reader just after it, so a caller reading an array of
        // images can move on to the next element.
        jsonReader.endObject();
        return builder.build();
    }

}
