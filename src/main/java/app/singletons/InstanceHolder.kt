package app.singletons

/**
 * Kotlin Singleton class
 */
object InstanceHolder
