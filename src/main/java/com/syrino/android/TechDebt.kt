package com.syrino.android

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.syrino.android.contexts.MBApplication
import com.syrino.android.models.utils.StringUtil

/**
 * Resource lookups for code that has no view context at hand; they go through the application context.
 */
object TechDebt
{
    @JvmStatic
    val context: Context
        @JvmName("contextValue") get() = MBApplication.context

    @JvmStatic
    fun getContext(): Context = context

    @JvmStatic
    fun resolveString(@StringRes stringResId: Int, vararg arguments: Any?): String =
        StringUtil.getString(context, stringResId, *arguments)

    @JvmStatic
    fun resolvePluralString(@PluralsRes pluralResId: Int, quantity: Int, vararg arguments: Any?): String =
        StringUtil.getPluralString(context, pluralResId, quantity, *arguments)
}
