package app.rum.context

/** A start time paired with the duration measured from it. */
data class Timing(
    val startTime: Long,
    val duration: Long
)
