/*
 * Declares the composition local for app colors, whose default is a plain MNColors, and a
 * composable that builds colors from Network.intermediate(true).theme unless theme data is passed
 * in.
 */
@file:JvmName("MNColorKt")

package com.syrino.android.app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.ThemeData

val localMNColors = staticCompositionLocalOf { MNColors() }

@Composable
fun getMNColors(
    themeData: ThemeData = Network.intermediate(true).theme,
): MNColors = MNColors(themeData = themeData)
