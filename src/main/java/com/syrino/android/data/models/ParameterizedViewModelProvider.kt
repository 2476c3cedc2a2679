package com.syrino.android.data.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.ui.fragments.MBFragment

object ParameterizedViewModelProvider
{
    // Each pair is a constructor argument and its parameter type, in declaration order; a list
    // keeps equal arguments apart.
    fun with(fragment: MBFragment, params: List<Pair<Any, Class<out Any>>>) =
        ViewModelProvider(
            fragment.viewModelStore,
            object : ViewModelProvider.Factory {

                override fun <T: ViewModel> create(modelClass: Class<T>): T
                {
                    // An empty list falls back to the no-argument constructor.
                    return when (params.isEmpty()) {

                        true -> modelClass.newInstance()
                        // getConstructor needs an exact public signature match, e.g. a parameter
                        // declared Int must be listed as Int::class.java, not Integer.
                        false -> modelClass
                            .getConstructor(*params.map { it.second }.toTypedArray())
                            .newInstance(*params.map { it.first }.toTypedArray())
                    }
                }
            }
        )
}
