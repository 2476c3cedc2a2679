package com.syrino.android.extensions

import androidx.compose.runtime.Composable
import com.syrino.android.ui.components.ComposeComponentAdapter
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Adds a composable body component to this [FullComponentFragment].
 *
 * Wraps the provided composable [render] lambda in a [ComposeComponentAdapter] and
 * adds it to this fragment's body components.
 */
fun FullComponentFragment.addBodyComponent(render: @Composable () -> Unit) {
    // Lets callers add a composable as a body component without building the adapter themselves.
    addBodyComponent(ComposeComponentAdapter(render))
}
