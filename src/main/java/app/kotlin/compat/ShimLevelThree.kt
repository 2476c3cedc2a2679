/*
 * Open class extending ShimLevelTwo that adds no members of its own.
 */
package app.kotlin.compat

open class ShimLevelThree : ShimLevelTwo()
