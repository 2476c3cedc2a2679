/*
 * Enumerates infinite-loading directions; the entries carry no data or behaviour.
 */
package com.syrino.android.data.constants

enum class InfiniteLoadStrategy {
    NONE,
    BACKWARD,
    FORWARD,
    BOTH
}
