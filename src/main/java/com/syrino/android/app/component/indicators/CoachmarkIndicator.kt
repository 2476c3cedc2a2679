/*
 * Renders a 10 dp dot whose alpha loops between full and faded for as long as it stays in
 * composition. The infinite transition is remembered across recompositions, so the pulse keeps
 * running rather than restarting.
 */
package com.syrino.android.app.component.indicators

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.colors.MNColor

/**
 * A pulsing dot that draws the eye to something new, the Compose counterpart of the tab bar's
 * pulsator.
 */
@Composable
fun CoachmarkIndicator(modifier: Modifier = Modifier) {
    // The Context is read so that MNColor can resolve its theme colour to an ARGB int.
    val context = LocalContext.current
    // The alpha goes from 1 to 0.3 over 800 ms, and Reverse brings it back over the next 800 ms,
    // so one full pulse takes 1.6 s and then repeats.
    val pulse by rememberInfiniteTransition(label = "coachmark").animateFloat(
        initialValue = 1f,
        targetValue = 0.3f,
        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
        label = "coachmark alpha",
    )
    // alpha comes before background in the chain, so the circular color_1 fill is what pulses.
    Box(
        modifier = modifier
            .size(10.dp)
            .alpha(pulse)
            .background(Color(MNColor.color_1.get(context)), CircleShape)
    )
}
