/*
 * A single stateless object that serves as several unrelated library callbacks, one override each.
 * It maps a cursor to TransportContext rows, fires the DRM keys-restored event, scores codecs by
 * name, looks up a MIDI extractor constructor by reflection, and rebuilds TrackSelectionParameters
 * from a bundle. It also reads the app installer's package name and supplies a no-op double
 * consumer and no debug surface. No state is shared between the overrides. The companion holds
 * static helpers for locale formatting, building a property reference and appending four strings.
 */
package androidx.room

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.util.Base64
import android.view.SurfaceView
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.util.PriorityMapping
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.Consumer
import com.google.android.exoplayer2.util.DebugViewProvider
import com.google.android.exoplayer2.util.Util
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent
import org.apache.commons.lang3.function.FailableObjDoubleConsumer
import java.lang.reflect.Constructor
import java.util.Arrays
import java.util.Locale
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KProperty1

class a0_2 : SQLiteEventStore.a_2, Consumer<Any?>,
    LibraryVersionComponent.VersionExtractor<Any?>, FailableObjDoubleConsumer<Any?, Throwable>,
    DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, MediaCodecUtil.e_2, Bundleable.Creator<Bundleable>,
    DebugViewProvider {
    /**
     * Builds one TransportContext per row. Column 1 is the backend name, column 2 is an int
     * priority mapped through PriorityMapping, and column 3 holds optional Base64 extras. The
     * cursor must not be null, and it is read to the end but not closed here.
     */
    override fun apply(input: Any?): Any {
        val cursor = input as Cursor?
        val encoding = SQLiteEventStore.f
        val arrayList = ArrayList<Any>()
        while (cursor!!.moveToNext()) {
            val builder = TransportContext.builder().setBackendName(
                cursor.getString(
                    1
                )
            ).setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
            val string = cursor.getString(3)
            arrayList.add(
                builder.setExtras(
                    if (string == null) null else Base64.decode(
                        string,
                        0
                    )
                ).build()
            )
        }
        return arrayList
    }

    override fun accept(input: Any?) {
        val dispatcher = input as DrmSessionEventListener.EventDispatcher
        dispatcher.drmKeysRestored()
    }

    /**
     * Ranks a codec by name. For example "c2.android.aac.decoder" gives 1.
     * "OMX.MTK.AUDIO.DECODER.RAW" gives -1 only when SDK_INT is below 26, and gives 0 on SDK 28.
     * Any other name gives 0.
     */
    override fun b(input: Any?): Int {
        val codecInfo = input as MediaCodecInfo
        val pattern = MediaCodecUtil.a
        val name = codecInfo.name
        return if (name.startsWith("OMX.google") || name.startsWith("c2.android")) {
            1
        } else if (Util.SDK_INT < 26 && name == "OMX.MTK.AUDIO.DECODER.RAW") {
            -1
        } else {
            0
        }
    }

    /**
     * The class is loaded by name at run time. This throws ClassNotFoundException if it is absent,
     * ClassCastException if it is not an Extractor, and NoSuchMethodException if it has no no-arg
     * constructor.
     */
    override fun getConstructor(): Constructor<out Extractor> {
        val order = DefaultExtractorsFactory.n
        return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor").asSubclass(
            Extractor::class.java
        ).getConstructor()
    }

    /**
     * Returns no preview surface, whatever size is asked for.
     */
    override fun getDebugPreviewSurfaceView(width: Int, height: Int): SurfaceView? {
        return null
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        return TrackSelectionParameters.fromBundle(bundle)
    }

    /**
     * The argument must be a Context. A null installer (unknown install source) gives an empty
     * string; otherwise the name is passed through FirebaseCommonRegistrar.a.
     */
    override fun extract(context: Any?): String? {
        val installerPackageName =
            (context as Context).packageManager.getInstallerPackageName(context.packageName)
        return if (installerPackageName != null) {
            FirebaseCommonRegistrar.a(installerPackageName)
        } else ""
    }

    /**
     * Ignores both arguments.
     */
    override fun accept(t: Any?, u: Double) {}

    companion object {
        @JvmStatic
        fun formatLocalized(
            args: Array<Any?>?,
            size: Int,
            locale: Locale?,
            format: String,
            expression: String?
        ): String {
            // Formats with only the first size arguments. With args [a, b, c] and size 2 only a
            // and b are used. If size exceeds the array length, Arrays.copyOf pads with nulls,
            // which print as "null".
            return String.format(locale, format, *Arrays.copyOf(args, size))
        }

        @JvmStatic
        fun createProperty(
            owner: Class<*>?,
            name: String?,
            signature: String?,
            version: Int
        ): KProperty1<*, *> {
            // Wraps the owner, name, signature and version in a PropertyReference1Impl and passes
            // it through Reflection.property1 to get a KProperty1.
            return Reflection.property1(PropertyReference1Impl(owner, name, signature, version))
        }

        @JvmStatic
        fun appendAll(
            stringBuilder: StringBuilder,
            header: String?,
            idx: String?,
            indent: String?,
            recurrenceRuleParamName: String?
        ) {
            // The four parts are appended in order with no separator, and a null part appends the
            // text "null".
            stringBuilder.append(header)
            stringBuilder.append(idx)
            stringBuilder.append(indent)
            stringBuilder.append(recurrenceRuleParamName)
        }
    }
}
