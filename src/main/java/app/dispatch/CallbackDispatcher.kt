package app.dispatch

/**
 * The callers' name for [FacebookAuthFailCallback]: its opcode branches hold their bodies (8 the
 * large location prompt's transition, 11 a button's failed join, 16 a failed Facebook sign-in).
 */
typealias CallbackDispatcher = FacebookAuthFailCallback
