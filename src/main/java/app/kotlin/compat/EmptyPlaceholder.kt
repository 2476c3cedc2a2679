/*
 * Open class with no members or state, declared so it can be subclassed.
 */
package app.kotlin.compat

open class EmptyPlaceholder
