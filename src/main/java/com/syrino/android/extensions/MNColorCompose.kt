package com.syrino.android.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.syrino.android.app.models.colors.MNColor

/**
 * The colour as a Compose colour, resolved against the composition's context.
 */
@Composable
fun MNColor.get(): Color = Color(get(LocalContext.current))
