/*
 * Carries the millisecond timeout that TimeoutRegistrar reads; non-positive values select
 * immediately.
 */
package app.timeout

class TimeoutSpec(@JvmField val timeMillis: Long)
