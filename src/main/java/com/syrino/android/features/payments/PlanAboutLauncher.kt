/*
 * Opens a bundle's about screen from either a bundle object or a bare id, first loading whatever
 * the screen needs. The companion seeds a BundleNavigationBuilder, and the with* methods set its
 * options. The NavigationBuilder base then calls loadDependenciesAndLaunch, which gets a full
 * BundleData, refreshes the associated space when it has a course, and finally shows the internal
 * or external about fragment. Failures at any step are reported through onFailure, and success
 * through onSuccess.
 */
package com.syrino.android.features.payments

import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.NavigationBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.BundleTinyData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.hasCourse
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment

@StabilityInferred(parameters = 0)
class PlanAboutLauncher {
    companion object {
        @JvmStatic
        fun forBundle(bundle: BundleThinData): BundleNavigationBuilder {
            return BundleNavigationBuilder().withBundle(bundle)
        }

        @JvmStatic
        fun forBundle(bundleId: Long): BundleNavigationBuilder {
            return BundleNavigationBuilder().withBundleId(bundleId)
        }
    }

    @StabilityInferred(parameters = 0)
    class BundleNavigationBuilder : NavigationBuilder<BundleNavigationBuilder>() {
        /**
         * Used only when no bundle was given. One of bundleId or bundle must be set before launch,
         * or the `!!` below throws.
         */
        private var bundleId: Long? = null
        /**
         * Starts as whatever the caller passed. After a fetch it is replaced with the full
         * BundleData, which showAboutFragment relies on.
         */
        internal var bundle: BundleThinData? = null
        private var scrolledToBottom = false
        internal var dismissHandler: MNConsumer<Intent>? = null

        override fun loadDependenciesAndLaunch() {
            // An already full bundle skips the network fetch.
            if (bundle is BundleData) {
                if ((bundle as BundleData).associatedSpace.hasCourse()) {
                    refreshSpaceThen { showAboutFragment() }
                } else {
                    showAboutFragment()
                }
            } else {
                // The given bundle's id takes precedence over bundleId, and is read through a
                // BundleTinyData cast.
                val id = if (bundle.isNotNull()) {
                    (bundle as BundleTinyData).id
                } else bundleId!!

                NetworkPresenter.getBundle(
                    MBApplication.getMainActivity(),
                    id,
                    { fullBundle ->
                        bundle = fullBundle
                        // The same course check as the full-bundle branch, applied to the fetched
                        // bundle.
                        if (fullBundle.associatedSpace.hasCourse()) {
                            refreshSpaceThen { showAboutFragment() }
                        } else {
                            showAboutFragment()
                        }
                    },
                    { error ->
                        onFailure(CommandError.genericClientError(error.message))
                    })
            }
        }

        internal fun refreshSpaceThen(function: () -> Unit) {
            // Refreshes the space for the current fragment, runs the continuation on success, and
            // reports errors as generic client failures. This requires bundle to be set.
            OwnableSpace
                .refresh(FragmentNavigator.getCurrentFragment(), bundle!!.associatedSpace.id,
                         { function() },
                         { error ->
                             onFailure(CommandError.genericClientError(error.message))
                         })
        }

        private fun showAboutFragment() {
            val bundle = bundle as BundleData

            // The fragment is built before the availability check, so on failure it is simply
            // discarded.
            val aboutFragment =
                if (bundle.isExternalBundle) ExternalPlanAboutFragment.create(bundle, scrolledToBottom)
                else InternalPlanAboutFragment.create(bundle, scrolledToBottom)

            // A user who already owns the bundle can open its page even after it stops being sold.
            // Anyone else gets a "no longer available" failure naming the bundle.
            if (!User.current().hasAcquiredBundle(bundle.id) && !bundle.canBuy) {
                onFailure(CommandError.genericClientError(TechDebt.resolveString(R.string.plan_no_longer_available_template, bundle.name)))
            } else {
                // The dismiss handler is optional. The result intent is passed on only if one was
                // set.
                FragmentNavigator.showFragment(aboutFragment) { intent ->
                    dismissHandler?.accept(intent)
                }

                onSuccess()
            }
        }

        fun withBundle(bundle: BundleThinData): BundleNavigationBuilder {
            this.bundle = bundle
            return this
        }

        fun withBundleId(bundleId: Long): BundleNavigationBuilder {
            this.bundleId = bundleId
            return this
        }

        fun withDismissHandler(dismissHandler: MNConsumer<Intent>): BundleNavigationBuilder {
            this.dismissHandler = dismissHandler
            return this
        }

        fun withScrolledToBottom(scrolledToBottom: Boolean): BundleNavigationBuilder {
            this.scrolledToBottom = scrolledToBottom
            return this
        }
    }
}
