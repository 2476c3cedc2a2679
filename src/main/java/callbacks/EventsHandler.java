/*
 * Implements four unrelated callback interfaces in one stateless class and adds a string helper.
 * The callbacks answer any input with FALSE, empty two SQLite event tables, rebuild a
 * TrackSelectionOverride from a Bundle, and look up the FLAC extractor constructor by reflection.
 */
package callbacks;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.util.Assertions;
import com.google.common.primitives.Ints;
import com.syrino.android.app.callbacks.MNResponder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Shared implementation of several small callbacks.
 */
public final class EventsHandler implements SQLiteEventStore.a_2, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
        Bundleable.Creator, MNResponder
{
    /**
     * Appends the five strings in order to a new builder; a null in any position after the first
     * is appended as the text "null".
     */
    public static StringBuilder concatenate(String str1, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str1)
            .append(str2)
            .append(str3)
            .append(str4)
            .append(str5);
    }

    @Override
    public Object accept(Object input) {
        return Boolean.FALSE;
    }

    @Override
    public Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase) input;
        db.delete("events", null, new String[0]);
        db.delete("transport_contexts", null, new String[0]);
        return null;
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        Bundle groupBundle = Assertions.checkNotNull(bundle.getBundle(TrackSelectionOverride.a));
        TrackGroup group = TrackGroup.CREATOR.fromBundle(groupBundle);
        int[] trackIndices = Assertions.checkNotNull(bundle.getIntArray(TrackSelectionOverride.b));
        return new TrackSelectionOverride(group, Ints.asList(trackIndices));
    }

    @Override
    public Constructor getConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (!Boolean.TRUE.equals(Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary")
                .getMethod("isAvailable").invoke(null))) {
            return null;
        }
        return Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor")
                .asSubclass(Extractor.class)
                .getConstructor(Integer.TYPE);
    }
}
