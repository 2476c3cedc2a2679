package com.syrino.android.app.observable

import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * An ObservableObserver is a wrapper for using Android's Data Binding callbacks within a Lifecycle Provider
 * Use this so that the Data Binding is automatically un-bound while the view is in the background.
 *
 * **Important**: In order to initialize the proper lifecycle components, add this to
 * *android.arch.lifecycle.LifecycleOwner*'s onCreate method.
 * ex. lifecycle.addObserver(ObservableObserver(observable, callback))
 */
class ObservableObserver(
    private val observable: BaseObservable,
    private val observer: ObservableCallback
) : LifecycleObserver {

    /**
     * Passes the wrapped observable, not the sender, so the callback always sees the observable
     * given to the constructor.
     */
    private val propertyCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            observer.onPropertyChanged(observable, propertyId)
        }
    }

    /**
     * Listens only between resume and pause, so property changes are ignored while the owner is in
     * the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun registerObservable(){
        observable.addOnPropertyChangedCallback(propertyCallback)
    }

    /**
     * Removes the callback registered in ON_RESUME, so each resume and pause cycle adds and
     * removes it once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun unregisterObservable(){
        observable.removeOnPropertyChangedCallback(propertyCallback)
    }

}
