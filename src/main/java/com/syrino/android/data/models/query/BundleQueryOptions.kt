/*
 * Collects filters for a bundle query through chained with* calls, each returning the same
 * instance, and exposes them through the *Value getters. Each with* call overwrites its field, so
 * the last call for a given filter wins. networkId is taken from the current network when the
 * object is built.
 */
package com.syrino.android.data.models.query

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.iff

class BundleQueryOptions
{
    private var spaceIds = longArrayOf()
    private var excludedBundleIds = longArrayOf()
    private var bundleTypes = arrayOf<String>()
    private var spaceTypes = arrayOf<String>()
    private var supportedGateTypes = arrayOf<String>()
    private var sort = ""
    // Captured once at construction; only withExternalBundles replaces it afterwards.
    var networkId: Long = Network.current().id
        private set

    val spaceIdsValue get() = iff(spaceIds.isEmpty(), null, spaceIds)

    val excludedBundleIdsValue get() = iff(excludedBundleIds.isEmpty(), null, excludedBundleIds)

    // An empty bundleTypes array yields null instead of an empty array.
    val bundleTypeValue get() = if (bundleTypes.isEmpty()) null else bundleTypes

    val spaceTypesValue get() = iff(spaceTypes.isEmpty(), null, spaceTypes)

    val supportedGateTypesValue get() = iff(supportedGateTypes.isEmpty(), null, supportedGateTypes)

    val sortValue: String? get() = if (sort.isBlank()) null else sort

    // all on an empty array is true, so with no bundle types set, as by default, this returns
    // true; withInternalBundles makes it false.
    fun isExternalOnly() = bundleTypes.all { it == "external_single" || it == "external_multiple" }

    fun withExcludedBundleIds(bundleIds: LongArray) = apply { this.excludedBundleIds = bundleIds }

    fun withExternalBundles(targetNetworkId: Long) = apply {
        bundleTypes = arrayOf("external_single", "external_multiple")
        networkId = targetNetworkId
    }

    fun withFlexSpaceTypes() = apply { spaceTypes = arrayOf("FlexSpace") }

    fun withInternalBundles() = apply { bundleTypes = arrayOf("internal_single", "internal_multiple") }

    // Replaces rather than narrows the bundle types, so it undoes an earlier withInternalBundles
    // or withExternalBundles.
    fun withMultipleBundles() = apply { bundleTypes = arrayOf("internal_multiple") }

    fun withSortNew() = apply { sort = "new" }

    fun withSortTop() = apply { sort = "top" }

    fun withSpaceIds(spaceIds: LongArray) = apply { this.spaceIds = spaceIds }

    fun withSupportedGateTypes(gateTypes: Array<String>) = apply {
        // The given gate types are kept only while the paid-plan gate flag is on for the current
        // network; otherwise an empty array is stored and the caller's list is dropped.
        supportedGateTypes = if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.INTERNAL_PAID_PLAN_GATES))
        {
            gateTypes
        } else {
            arrayOf()
        }
    }

    enum class InternalBundleGateType constructor(val gateType: String)
    {
        APPROVAL("approval"),
        PROFILE_QUESTIONS("profile_questions");
    }
}
