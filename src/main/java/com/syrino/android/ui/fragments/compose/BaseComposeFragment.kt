/*
 * Hosts a Compose UI inside a fragment: onCreateView returns a ComposeView whose content is the
 * subclass's Screen. The view model type is bound to the model base class below. The composition
 * is disposed when the view tree's lifecycle is destroyed.
 */
package com.syrino.android.ui.fragments.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.syrino.android.ui.fragments.MBFragment

abstract class BaseComposeFragment<T : BaseComposeFragmentModel<T>> : MBFragment() {
    abstract val viewModel: T
    /**
     * Disposing with the view lifecycle, not the fragment, frees the composition whenever the view
     * is destroyed but the fragment remains.
     */
    val compositionStrategy = ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
    @Composable
    abstract fun Screen()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(compositionStrategy)
            setContent {
                Screen()
            }
        }
    }
}
