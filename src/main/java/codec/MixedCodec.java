/*
 * Groups unrelated callbacks in the same way as BinaryImageCodec: a vertical-translation animation
 * listener, a Bundle restorer whose output depends on the type given at construction, a color
 * response function and a JSON parser for crash report threads. Only fromBundle reads the type
 * field; the other methods are independent of it and of each other. parse consumes one JSON object
 * from the reader and hands each element of its frames array to CrashlyticsReportJsonTransform.
 */
package codec;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.JsonReader;
import android.view.View;

import androidx.compose.ui.graphics.colorspace.ColorSpaceKt;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.android.material.internal.MultiViewUpdateListener;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.ImmutableList;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.encoders.DataEncoder;

import java.io.IOException;
import java.util.ArrayList;

public final class MixedCodec implements DoubleFunction, Bundleable.Creator, MultiViewUpdateListener.Listener, CrashlyticsReportJsonTransform.ObjectParser {
    // selects which Bundleable fromBundle restores
    public final int type;

    public MixedCodec(int type) {
        this.type = type;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator, View view) {
        // As with the alpha listener, the animated value must be a Float or the cast throws
        // ClassCastException.
        view.setTranslationY((float) valueAnimator.getAnimatedValue());
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        // Type 1 restores a MediaItem; every other value, including 0 or a negative number, falls
        // through to the CueGroup branch.
        switch (this.type) {
            case 1:
                // A missing id key yields the empty-string default, so the item is restored with
                // an empty id rather than failing.
                String mediaId = Assertions.checkNotNull(bundle.getString(MediaItem.a, ""));

                // Each nested section is optional: a missing sub-bundle maps to the UNSET or EMPTY
                // constant instead of being parsed, so a Bundle holding only an id still restores
                // a complete item.
                Bundle bundle2 = bundle.getBundle(MediaItem.b);
                final MediaItem.LiveConfiguration liveConfiguration =
                        (bundle2 == null) ? MediaItem.LiveConfiguration.UNSET : MediaItem.LiveConfiguration.CREATOR.fromBundle(bundle2);

                Bundle bundle3 = bundle.getBundle(MediaItem.c);
                final MediaMetadata mediaMetadata = (bundle3 == null) ? MediaMetadata.EMPTY : MediaMetadata.CREATOR.fromBundle(bundle3);

                bundle3 = bundle.getBundle(MediaItem.d);
                final MediaItem.ClippingProperties clippingProperties = (
                        (bundle3 == null) ?
                                MediaItem.ClippingProperties.UNSET :
                                MediaItem.ClippingConfiguration.CREATOR.fromBundle(bundle3)
                );

                bundle3 = bundle.getBundle(MediaItem.e);
                final MediaItem.RequestMetadata requestMetadata = ((bundle3 == null) ? MediaItem.RequestMetadata.EMPTY : MediaItem.RequestMetadata.CREATOR.fromBundle(bundle3));

                // The third constructor argument is passed as null, so the rebuilt item carries
                // nothing in that slot whatever the bundle contains.
                return new MediaItem(
                        mediaId,
                        clippingProperties,
                        null,
                        liveConfiguration,
                        mediaMetadata,
                        requestMetadata);

            default: {
                final ArrayList parcelableArrayList = bundle.getParcelableArrayList(CueGroup.a);
                // An absent list gives an empty ImmutableList; otherwise each stored bundle is
                // turned into a Cue through Cue.CREATOR.
                final com.google.common.collect.ImmutableList<Cue> immutablelist = (parcelableArrayList == null) ? com.google.common.collect.ImmutableList.of() : BundleableUtil.fromBundleList(Cue.CREATOR, parcelableArrayList);

                // Bundle.getLong returns 0 when the key is missing, so a bundle lacking that key
                // produces a CueGroup with 0 in that field.
                return new CueGroup(immutablelist, bundle.getLong(CueGroup.b));
            }
        }
    }

    @Override
    public final double invoke(double d) {
        ColorSpaces spaces = ColorSpaces.INSTANCE;
        // Uses the same six parameters as BinaryImageCodec.invoke, value for value, but calls
        // absRcpResponse instead of absResponse.
        return (double) ColorSpaceKt.absRcpResponse(d, 0.9478672985781991, 0.05213270142180095, 0.07739938080495357, 0.04045, 2.4);
    }

    /**
     * Same shape as BinaryImageCodec.parse: the reader must start at an object and is left just
     * after its end, and unknown keys are skipped so fields may appear in any order.
     */
    @Override
    public final Object parse(JsonReader jsonReader)
            throws IOException {
        final DataEncoder encoder = CrashlyticsReportJsonTransform.a;
        final CrashlyticsReport.Session.Event.Application.Execution.Thread.Builder builder = CrashlyticsReport.Session.Event.Application.Execution.Thread.builder();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            final String nextName = jsonReader.nextName();

            switch (nextName)
            {
                case "importance":
                    builder.setImportance(jsonReader.nextInt());
                    break;

                case "frames":
                {
                    final ArrayList<CrashlyticsReport.Session.Event.Application.Execution.Thread.Frame> list = new ArrayList<>();
                    // frames must be a JSON array; each element is parsed by
                    // CrashlyticsReportJsonTransform.a, which has to consume the whole element so
                    // hasNext sees the next one, and an empty array sets an empty frame list.
                    jsonReader.beginArray();
                    while (jsonReader.hasNext())
                    {
                        list.add(CrashlyticsReportJsonTransform.a(jsonReader));
                    }
                    jsonReader.endArray();
                    builder.setFrames(ImmutableList.from(list));
                    break;
                }

                case "name":
                    builder.setName(jsonReader.nextString());
                    break;

                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return builder.build();
    }

}
