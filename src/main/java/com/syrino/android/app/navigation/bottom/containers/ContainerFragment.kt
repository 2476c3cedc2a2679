/*
 * Base for the bottom-tab containers, each hosting a child fragment stack in
 * R.id.fragment_container whose first screen a subclass names through initialFragment. On first
 * view creation a BlankFragment is added, then the initial screen is shown. Every later screen
 * goes through showFragment, which hands a ShowChildFragmentAction to
 * FragmentNavigator.resolveScreenContext. Fragments queued with showFragmentWhenReady wait in one
 * list shared by all containers until a container whose NavigationType they match reaches
 * onResume.
 */
package com.syrino.android.app.navigation.bottom.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.syrino.android.R
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.BlankFragment
import app.dispatch7.ShowChildFragmentAction
import timber.log.Timber

abstract class ContainerFragment: MBFragment(), DisableSpaceContext {

    abstract val initialFragment: InitialFragment?

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.container_fragment, container, false)
        unbinder = ButterKnife.bind(this, rootView)
        // Runs only while the child back stack is empty, so a view recreated over existing entries
        // does not add the blank and initial screens again.
        if (childFragmentManager.backStackEntryCount == 0) {
            // The BlankFragment is added without a back-stack entry, beneath the initial screen.
            childFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, BlankFragment.createDefault())
                    .commit()
            // Shown with animation 0 instead of the default 1; a null fragment is only logged by
            // showFragment.
            initialFragment?.let { showFragment(fragment = it.fragment, skipOnBack = it.skipOnBack, animation = 0) }
            initialPending = false
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()

        // Only the first NavigationType annotation counts; a container without one returns here
        // and leaves the queue untouched.
        val annotation = javaClass.annotations
                .filterIsInstance<NavigationType>()
                .firstOrNull()
                ?: return

        // filter works on a copy, so removing matches from the shared list inside forEach does not
        // disturb the loop; unmatched fragments stay queued.
        pendingNavigationList
                .filter { it.hasAnnotation(annotation.value.java) }
                .forEach {
                    showFragment(it)
                    pendingNavigationList.remove(it)
                }
    }

    /**
     * Starts true and is cleared only in onCreateView's empty-stack branch, so it stays true when
     * the view is built over existing entries.
     */
    var initialPending = true

    /**
     * Defaults: keep the stack, skipOnBack false, animation 1.
     */
    @JvmOverloads
    open fun showFragment(
        fragment: MBFragment?,
        skipOnBack: Boolean = false,
        clearStack: Boolean = false,
        animation: Int = 1,
    ) {
        if (fragment == null) {
            Timber.d("Can't show a null Fragment!")
            return
        }

        FragmentNavigator.resolveScreenContext(fragment, ShowChildFragmentAction(
                this, fragment, clearStack, animation, skipOnBack))
    }


    fun showFragmentWhenReady(fragment: MBFragment) {
        pendingNavigationList.add(fragment)
    }

    /**
     * The fragment in fragment_container, or null when there is none or when childFragmentManager
     * throws IllegalStateException before attach; both null cases are logged to Crashlytics.
     */
    val currentChildFragment: MBFragment?
        get() {
            return try {
                val fragment = childFragmentManager
                    .findFragmentById(R.id.fragment_container) as MBFragment?
                if (fragment == null) {
                    Firebase.crashlytics.log("ContainerFragment.currentChildFragment is null")
                }
                fragment
            } catch (e: IllegalStateException) {
                Timber.e(
                    "Can not access ContainerFragment#childFragmentManager, ContainerFragment is not attached yet.",
                    e
                )
                Firebase.crashlytics.log("Can not access ContainerFragment#childFragmentManager, ContainerFragment is not attached yet.")
                null
            }
        }

    /**
     * Has no IllegalStateException handling, unlike currentChildFragment, so read it only while
     * attached.
     */
    val previousFragmentClass: Class<*>?
        get() = FragmentNavigator.getPreviousFragmentClass(childFragmentManager)

    /**
     * A null fragment leaves only the BlankFragment shown; skipOnBack is passed through to
     * showFragment.
     */
    data class InitialFragment(val fragment: MBFragment?, val skipOnBack: Boolean = false)

    companion object {
        // One list for every container instance, so a queued fragment goes to whichever matching
        // container resumes first.
        private val pendingNavigationList: MutableList<MBFragment> = mutableListOf()

        // Does the same as the instance method, for callers that hold no container.
        fun showFragmentWhenReady(fragment: MBFragment) {
            pendingNavigationList.add(fragment)
        }
    }
}
