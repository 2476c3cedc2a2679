package com.syrino.android.data.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.ui.fragments.MBFragment

object ParameterizedViewModelProvider
{
    // Keys are the constructor arguments and values their parameter types, in declaration order;
    // LinkedHashMap keeps both in that order.
    fun with(fragment: MBFragment, params: LinkedHashMap<Any, Class<out Any>>) =
        ViewModelProvider(
            fragment.viewModelStore,
            object : ViewModelProvider.Factory {

                override fun <T: ViewModel> create(modelClass: Class<T>): T
                {
                    // An empty map falls back to the no-argument constructor.
                    return when (params.isEmpty()) {

                        true -> modelClass.newInstance()
                        // getConstructor needs an exact public signature match, e.g. a parameter
                        // declared Int must be listed as Int::class.java, not Integer.
                        false -> modelClass
                            .getConstructor(*params.values.toTypedArray())
                            .newInstance(*params.keys.toTypedArray())
                    }
                }
            }
        )
}
