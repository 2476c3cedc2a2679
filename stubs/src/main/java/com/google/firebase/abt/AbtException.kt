// Stand-in for Firebase A/B Testing's exception (com.google.firebase:firebase-abt, not served here); there
// are no experiments here, so nothing throws it.
package com.google.firebase.abt

class AbtException(message: String, cause: Throwable? = null) : Exception(message, cause)
