/*
 * Open class extending ShimLevelZero that adds no members of its own.
 */
package app.kotlin.compat

open class ShimLevelOne : ShimLevelZero()
