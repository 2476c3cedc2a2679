package com.syrino.android.app.observable

import androidx.databinding.Observable

/**
 * Receives the property changes of an observable that an [ObservableObserver] forwards.
 */
interface ObservableCallback {
    fun onPropertyChanged(sender: Observable, propertyId: Int)
}
