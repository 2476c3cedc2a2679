/*
 * One confetti preset for KonfettiView: a single Party emitting 100 pieces per second for five
 * seconds, about 500 in all.
 */
package com.syrino.android.extensions

import nl.dionsegijn.konfetti.core.Angle
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.Spread
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.xml.KonfettiView
import java.util.concurrent.TimeUnit

/** Starts confetti falling from the whole top edge, and returns the view. */
fun KonfettiView.startRainParty(): KonfettiView = apply {
    // Relative positions run from 0.0 to 1.0 across the view, so between (0,0) and (1,0) spreads
    // emission over the full width at the top.
    start(
        Party(
            speed = 0f,
            maxSpeed = 15f,
            damping = 0.9f,
            angle = Angle.BOTTOM,
            spread = Spread.ROUND,
            colors = listOf(0xfce18a, 0xff726d, 0xf4306d, 0xb48def),
            emitter = Emitter(duration = 5, TimeUnit.SECONDS).perSecond(100),
            position = Position.Relative(0.0, 0.0).between(Position.Relative(1.0, 0.0))
        )
    )
}
