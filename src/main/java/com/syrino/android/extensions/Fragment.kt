/*
 * Reaches the app-wide buses from a fragment and supplies a property delegate that releases its
 * value when the fragment's view is destroyed. The delegate watches the fragment's own lifecycle
 * in order to subscribe to its view lifecycle owners. The destruction of each owner clears the
 * value.
 */
package com.syrino.android.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The app-wide event bus, reached from a fragment. */
val Fragment.eventBus: Message.Bus<Event>
    get() = MBApplication.eventBus

/** The app-wide navigation bus, reached from a fragment. */
val Fragment.navigationBus: Message.Bus<NavigationCommand>
    get() = MBApplication.navigationBus

/**
 * Holds a value for the life of the fragment's view: it is cleared when the view is destroyed, and
 * reading it while cleared throws.
 */
class AutoClearedValue<T : Any>(val fragment: Fragment) : ReadWriteProperty<Fragment, T> {
    private var value: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Runs for each view owner the fragment publishes. The safe calls skip the null
            // published after a view is gone, and each new view gets its own clearing observer.
            val viewLifecycleOwnerObserver = Observer<LifecycleOwner?> { viewLifecycleOwner ->
                viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        value = null
                    }
                })
            }

            override fun onCreate(owner: LifecycleOwner) {
                // observeForever is needed because this observer has no lifecycle owner of its
                // own. The matching removeObserver in onDestroy keeps it from outliving the
                // fragment.
                fragment.viewLifecycleOwnerLiveData.observeForever(viewLifecycleOwnerObserver)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.removeObserver(viewLifecycleOwnerObserver)
            }
        })
    }

    /**
     * Throws before the first assignment and after each view destruction, until the next setValue.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value ?: throw IllegalStateException("${property.name} read outside the view lifecycle")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }
}

fun <T : Any> Fragment.autoCleared(): AutoClearedValue<T> = AutoClearedValue(this)

@JvmName("autoClearedFor")
fun <T : Any> autoCleared(fragment: Fragment): AutoClearedValue<T> = AutoClearedValue(fragment)
