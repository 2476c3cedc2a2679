/*
 * Holds a file-private lambda that builds a new BlankFragment on each call.
 */
package com.syrino.android.features.midetec.fragments

import com.syrino.android.ui.screens.BlankFragment

private val BlankFragmentFactory: () -> BlankFragment = { BlankFragment() }
