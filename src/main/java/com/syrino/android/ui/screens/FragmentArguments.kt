package com.syrino.android.ui.screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * Receiver of a withArguments block: each `KEY to value` line stores the value under KEY, read
 * back with getArgumentSafe.
 */
class FragmentArguments(private val bundle: Bundle) {
    infix fun String.to(value: Any?) = bundle.putSerializable(this, value as Serializable?)

    /** Stores the value under key, the same as `key to value`. */
    fun put(key: String, value: Any?) = bundle.putSerializable(key, value as Serializable?)
}

/** Sets this fragment's arguments from a block of `KEY to value` lines and returns the fragment. */
fun <T : Fragment> T.withArguments(block: FragmentArguments.() -> Unit): T = apply {
    arguments = (arguments ?: Bundle()).also { FragmentArguments(it).block() }
}

/** Same as withArguments, for blocks written with put(key, value). */
fun <T : Fragment> T.applyArguments(block: FragmentArguments.() -> Unit): T = withArguments(block)

/** Sets one argument of this fragment and returns the fragment. */
fun <T : Fragment> T.withArgument(key: String, value: Any?): T = withArguments { key to value }
