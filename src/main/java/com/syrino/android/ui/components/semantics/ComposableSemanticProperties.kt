/*
 * Declares custom Compose semantics keys, each paired with an extension property that lets a
 * composable's semantics block attach a typed value to its node. Values are written inside a
 * semantics modifier and read back from the node's configuration by key, for example in UI tests.
 */
package com.syrino.android.ui.components.semantics

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.font.FontWeight
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale

/**
 * Keys are matched by object identity, not by the name string, which only labels the key when
 * semantics are printed.
 */
val SemanticImageId = SemanticsPropertyKey<Int>("SemanticImageId")
/**
 * Delegating to the key makes the property write-only in practice, since the key's getter throws.
 */
var SemanticsPropertyReceiver.semanticImageId by SemanticImageId

val SemanticIconId = SemanticsPropertyKey<Int>("SemanticIconId")
var SemanticsPropertyReceiver.semanticIconId by SemanticIconId

/**
 * The Int? type lets callers record an explicit null.
 */
val SemanticIconColor = SemanticsPropertyKey<Int?>("SemanticIconColor")
var SemanticsPropertyReceiver.semanticIconColor by SemanticIconColor

val SemanticBackgroundColor = SemanticsPropertyKey<Int>("SemanticBackgroundColor")
var SemanticsPropertyReceiver.semanticBackgroundColor by SemanticBackgroundColor

val SemanticFontWeight = SemanticsPropertyKey<FontWeight?>("SemanticFontWeight")
var SemanticsPropertyReceiver.semanticFontWeight by SemanticFontWeight

val SemanticTextColor = SemanticsPropertyKey<Int>("SemanticTextColor")
var SemanticsPropertyReceiver.semanticTextColor by SemanticTextColor

val SemanticExpansion = SemanticsPropertyKey<Boolean>("SemanticExpansion")
/**
 * Stores its value under SemanticExpansion despite the shorter property name.
 */
var SemanticsPropertyReceiver.expanded by SemanticExpansion

val SemanticUrl = SemanticsPropertyKey<String>("SemanticUrl")
var SemanticsPropertyReceiver.semanticUrl by SemanticUrl

val SemanticPosition = SemanticsPropertyKey<Int>("SemanticPosition")
var SemanticsPropertyReceiver.semanticPosition by SemanticPosition

val SemanticImageScale = SemanticsPropertyKey<ImageScale>("SemanticImageScale")
var SemanticsPropertyReceiver.semanticImageScale by SemanticImageScale

val SemanticAspectRatio = SemanticsPropertyKey<AspectRatio>("SemanticAspectRatio")
var SemanticsPropertyReceiver.semanticAspectRatio by SemanticAspectRatio
