/*
 * Names the CPU architecture codes as Int constants, with an IntDef so lint flags other Ints at
 * compile time, and maps each code to its ABI string.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@IntDef(
        ArchitectureCode.UNIVERSAL,
        ArchitectureCode.ARM64_V8A,
        ArchitectureCode.ARMEABI_V7A,
        ArchitectureCode.X86,
        ArchitectureCode.X86_64
)
annotation class ArchitectureCode
{
    companion object
    {

        const val UNIVERSAL = 0

        const val ARM64_V8A = 1

        const val ARMEABI_V7A = 2

        const val X86 = 3

        const val X86_64 = 4
        // Returns the Android ABI name. UNIVERSAL and any unknown code both fall through to
        // "Universal".
        fun getDisplayString(code: Int) : String = when(code)
        {
            // Code 3 gives "x86" and 4 gives "x86_64", matching Android's own ABI spellings.
            ARM64_V8A -> "arm64-v8a"
            ARMEABI_V7A -> "armeabi-v7a"
            X86 -> "x86"
            X86_64 -> "x86_64"
            else -> "Universal"
        }
    }
}
