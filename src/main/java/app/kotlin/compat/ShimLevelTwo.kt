/*
 * Open class extending ShimLevelOne that adds no members of its own.
 */
package app.kotlin.compat

open class ShimLevelTwo : ShimLevelOne()
