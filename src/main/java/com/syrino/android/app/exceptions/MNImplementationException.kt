package com.syrino.android.app.exceptions

/**
 * Thrown when the app's own code is used in a way it was not built for (a wrong state or an
 * impossible navigation), as opposed to a failure from outside.
 */
open class MNImplementationException(message: String) : RuntimeException(message)
