/*
 * Adapts an optional callback to a View click listener; a null action makes clicks do nothing.
 */
package com.syrino.android.ui.compose.components.text

import android.view.View

class ActionClickListener(
    val action: (() -> Unit)?
): View.OnClickListener {
    override fun onClick(v: View?) {
        action?.invoke()
    }
}
