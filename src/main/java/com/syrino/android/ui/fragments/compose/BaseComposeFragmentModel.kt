/*
 * Base view model whose type parameter refers back to its own subclass.
 */
package com.syrino.android.ui.fragments.compose

import androidx.lifecycle.ViewModel

abstract class BaseComposeFragmentModel<T : BaseComposeFragmentModel<T>> : ViewModel()
