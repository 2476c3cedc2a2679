package com.syrino.android.extensions

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatDelegate
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.contexts.MBApplication

/**
 * Light/dark picks: the first value is used in dark mode, the second in light mode. MNColor pairs
 * stay lazy (resolved against the view's context); any other value is picked at call time from the
 * app's night mode.
 */
fun Context.isDarkMode(): Boolean =
    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

private fun isAppInDarkMode(): Boolean = when (AppCompatDelegate.getDefaultNightMode()) {
    AppCompatDelegate.MODE_NIGHT_YES -> true
    AppCompatDelegate.MODE_NIGHT_NO -> false
    else -> MBApplication.context.isDarkMode()
}

fun ifDarkLight(if_dark: MNColor, if_light: MNColor): MNColor =
    MNColor.forLightDarkMode(if_light, if_dark)

@ColorRes
fun ifDarkLight(@ColorRes darkMode: Int, @ColorRes lightMode: Int): Int =
    if (isAppInDarkMode()) darkMode else lightMode

@Suppress("UNCHECKED_CAST")
fun <T> ifDarkLight(dark: T, light: T): T =
    if (dark is MNColor && light is MNColor) MNColor.forLightDarkMode(light, dark) as T
    else if (isAppInDarkMode()) dark else light

@JvmName("ifDarkLightColor")
infix fun MNColor.ifDarkLight(light: MNColor): MNColor = ifDarkLight(this, light)

@JvmName("ifDarkLightRes")
infix fun Int.ifDarkLight(light: Int): Int = ifDarkLight(this, light)

@JvmName("ifDarkLightAny")
infix fun <T> T.ifDarkLight(light: T): T = ifDarkLight(this, light)
