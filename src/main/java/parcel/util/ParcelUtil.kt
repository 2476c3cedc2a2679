/*
 * Static helpers for reading a binder wrapper from a parcel, joining two strings, and checking
 * parameters for null.
 */
package parcel.util

import android.os.Parcel
import com.google.android.gms.dynamic.IObjectWrapper
import kotlin.jvm.internal.Intrinsics

object ParcelUtil {
    
    @JvmStatic
    fun readBinderWrapper(parcel: Parcel?): IObjectWrapper {
        val wrapper = IObjectWrapper.Stub.asInterface(parcel!!.readStrongBinder())
        // The parcel is recycled here, so the caller must not touch it afterwards.
        parcel.recycle()
        return wrapper
    }
    
    @JvmStatic
    fun concat(
        string: String?,
        string2: String?
    ): StringBuilder {
        return StringBuilder().append(string).append(string2)
    }
    
    @JvmStatic
    fun requireNonNullPairs(
        string: String?,
        string2: String?,
        string3: String?,
        string4: String?,
        string5: String?,
        string6: String?
    ) {
        // Each pair is a value followed by its parameter name; the first null value throws
        // NullPointerException naming that parameter.
        Intrinsics.checkNotNullParameter(string, string2)
        Intrinsics.checkNotNullParameter(string3, string4)
        Intrinsics.checkNotNullParameter(string5, string6)
    }
}
