/*
 * Provides plain-function setters for the app's custom semantics properties, for use inside a
 * semantics block on a SemanticsPropertyReceiver. Each function assigns its argument unchanged to
 * the same-named property on the receiver.
 */
package com.syrino.android.ui.components.semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.font.FontWeight
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale

/** Call-style setters for the custom semantics properties (e.g. inside Modifier.semantics { }). */
fun SemanticsPropertyReceiver.setSemanticImageId(imageId: Int) { semanticImageId = imageId }

fun SemanticsPropertyReceiver.setSemanticIconId(iconId: Int) { semanticIconId = iconId }

/**
 * The icon colour accepts null, which is stored as given, while the background and text colours
 * require a value.
 */
fun SemanticsPropertyReceiver.setSemanticIconColor(color: Int?) { semanticIconColor = color }

fun SemanticsPropertyReceiver.setSemanticBackgroundColor(color: Int) { semanticBackgroundColor = color }

/**
 * A null font weight is likewise stored as given.
 */
fun SemanticsPropertyReceiver.setSemanticFontWeight(fontWeight: FontWeight?) { semanticFontWeight = fontWeight }

fun SemanticsPropertyReceiver.setSemanticTextColor(color: Int) { semanticTextColor = color }

fun SemanticsPropertyReceiver.setSemanticUrl(url: String) { semanticUrl = url }

fun SemanticsPropertyReceiver.setSemanticPosition(position: Int) { semanticPosition = position }

fun SemanticsPropertyReceiver.setSemanticImageScale(imageScale: ImageScale) { semanticImageScale = imageScale }

fun SemanticsPropertyReceiver.setSemanticAspectRatio(aspectRatio: AspectRatio) { semanticAspectRatio = aspectRatio }
