/*
 * Three sentiments, sent to the server as the integers -1, 0 and 1.
 */
package com.syrino.android.features.ai.constants

enum class AiSentiment(val value: Int) {
    NEGATIVE(-1),
    NEUTRAL(0),
    POSITIVE(1)
}
