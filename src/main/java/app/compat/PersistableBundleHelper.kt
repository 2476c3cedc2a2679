package app.compat

import android.os.Build
import android.os.PersistableBundle
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi
import kotlin.jvm.JvmStatic

/**
 * Utility class for [PersistableBundle] to make low-level persisted bundle accesses.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
internal object PersistableBundleHelper {
    
    /**
     * The helper method to call [PersistableBundle.putBoolean].
     */
    @JvmStatic
    @DoNotInline
    fun putBoolean(persistableBundle: PersistableBundle, key: String?, value: Boolean) {
        // @DoNotInline keeps each platform call in its own method, so callers on API levels below
        // LOLLIPOP_MR1 never contain it inline.
        persistableBundle.putBoolean(key, value)
    }
    
    /**
     * The helper method to call [PersistableBundle.putBooleanArray].
     */
    @JvmStatic
    @DoNotInline
    fun putBooleanArray(persistableBundle: PersistableBundle, key: String?, value: BooleanArray) {
        persistableBundle.putBooleanArray(key, value)
    }
}
