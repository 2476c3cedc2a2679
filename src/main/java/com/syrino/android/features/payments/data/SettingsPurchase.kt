/*
 * Wraps either a purchased bundle or a subscription as one entry in the settings purchases list.
 * The constructor that runs decides which of the two fields is set, and the other is always null.
 * Each derived property checks the bundle first and falls back to the subscription with a non-null
 * assertion, which holds because exactly one field is set.
 */
package com.syrino.android.features.payments.data

import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.data.json.finance.PurchasedBundleData
import android.content.Context
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.payments.PaymentUtils

class SettingsPurchase {
    /**
     * Exactly one of bundle and subscription is non-null.
     */
    val bundle: PurchasedBundleTinyData?
    val subscription: SubscriptionData?

    constructor(bundle: PurchasedBundleTinyData) {
        this.bundle = bundle
        this.subscription = null
    }

    constructor(subscription: SubscriptionData) {
        this.subscription = subscription
        this.bundle = null
    }

    /**
     * A bundle's name is wrapped as a plain string, while a subscription's title is built by
     * PaymentUtils.
     */
    val title: MNString
        get() = if (bundle.isNotNull()) {
            MNString.fromString(bundle!!.getName())
        } else {
            PaymentUtils.getSubscriptionSettingsTitle(subscription!!)
        }

    /**
     * Subscriptions give an empty list. For bundles, the list is sized to the URL count and each
     * URL becomes an AvatarUrlItem.
     */
    val avatars: ArrayList<AvatarItem>
        get() {
            return if (bundle.isNotNull()) {
                val avatarUrls = bundle!!.getAvatarUrls()
                avatarUrls.mapTo(ArrayList<AvatarItem>(avatarUrls.size)) { AvatarUrlItem(it) }
            } else {
                arrayListOf()
            }
        }

    /**
     * For a subscription, the id comes from getBundleId, so open works for both kinds.
     */
    val bundleId: Long
        get() = if (bundle.isNotNull()) bundle!!.id else subscription!!.getBundleId()

    val isPastDue: Boolean
        get() = if (bundle.isNotNull()) bundle!!.isPastDue else subscription!!.isPastDue

    /**
     * Opens the plan screen of this purchase's bundle, which loads the full bundle from its id.
     */
    fun open(context: Context) {
        // The bundle object passed here carries nothing but the id.
        SettingsPlanFragment.create(PurchasedBundleData().apply { id = bundleId }).show()
    }
}
