/*
 * Extends the slimmer bundle record with purchase and display details: whether it can be bought,
 * its description, host display name, benefits and product types. It decides whether it is free
 * from the inherited plan list.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName

/**
 * isFree looks only at the first inherited plan; an empty plan list counts as not free, and later
 * plans are never checked.
 */
open class BundleData : BundleThinData()
{
    ///////////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////////

    @SerializedName("can_buy")
    var canBuy: Boolean = false

    @SerializedName("description")
    var description: String = ""

    @SerializedName("hosts_display_name")
    var hostsDisplayName: String = ""

    @SerializedName("benefits")
    var benefits: ArrayList<String> = arrayListOf()

    @SerializedName("product_types")
    var productTypes: ArrayList<String> = arrayListOf()

    ///////////////////////////////////////////////////////////////////////////
    // Public Functions
    ///////////////////////////////////////////////////////////////////////////

    open fun isFree() = plans.isNotEmpty() && plans.first().isFree()
}
