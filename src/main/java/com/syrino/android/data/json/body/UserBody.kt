/*
 * Collects sign-up fields for Gson, nearly all of them nullable so unset ones stay null and, under
 * Gson's default settings, are left out of the JSON. create() maps an ExternalUserCredentials and
 * an optional ExternalNetworkRegistration onto a fresh body, passing the text fields through
 * orNullIfBlank and the consent flags through trueOrNull. The utms list is the only field filled
 * without create(): it is read from MarketingInfo whenever a UserBody is constructed.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.models.MarketingInfo
import com.syrino.android.extensions.orNullIfBlank
import com.syrino.android.extensions.trueOrNull
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Sign-up body: the new user's credentials and, when a network is created along with the
 * account, that network's name and categories.
 */
class UserBody
{
    @JvmField @SerializedName("first_name") var firstName: String? = null
    @JvmField @SerializedName("last_name") var lastName: String? = null
    @JvmField @SerializedName("email") var email: String? = null
    @JvmField @SerializedName("password") var password: String? = null
    @JvmField @SerializedName("invite_token") var inviteToken: String? = null
    @JvmField @SerializedName("referral_token") var referralToken: String? = null
    // Evaluated at construction, not at serialization, so it holds what MarketingInfo returns when
    // the body is created; it is non-null, unlike the fields around it.
    @JvmField @SerializedName("utms") var utms: List<TrackingModuleBody> = MarketingInfo.getInstance().getUTMList()
    // The four consent flags are nullable Booleans; create() sets them from the credentials
    // through trueOrNull rather than copying the raw values.
    @JvmField @SerializedName("privacy_for_commercial_emails_accepted") var privacyCommercialEmailsAccepted: Boolean? = null
    @JvmField @SerializedName("privacy_for_activity_emails_accepted") var privacyActivityEmailsAccepted: Boolean? = null
    @JvmField @SerializedName("privacy_for_hosts_accepted") var privacyHostAccepted: Boolean? = null
    @JvmField @SerializedName("privacy_for_members_accepted") var privacyMemberAccepted: Boolean? = null
    @JvmField @SerializedName("network_name") var networkName: String? = null
    @JvmField @SerializedName("creator_categories") var creatorCategories: List<String>? = null
    @JvmField @SerializedName("custom_creator_category") var customCreatorCategory: String? = null

    companion object
    {
        @JvmStatic
        fun create(user: ExternalUserCredentials, network: ExternalNetworkRegistration?): UserBody
        {
            val body = UserBody()
            body.firstName = user.firstName.orNullIfBlank()
            body.lastName = user.lastName.orNullIfBlank()
            body.email = user.email.orNullIfBlank()
            body.password = user.password.orNullIfBlank()
            body.inviteToken = user.inviteToken.orNullIfBlank()
            body.referralToken = user.referralToken.orNullIfBlank()
            body.privacyHostAccepted = user.privacyHostTermsAccepted.trueOrNull()
            body.privacyMemberAccepted = user.privacyMemberTermsAccepted.trueOrNull()
            body.privacyActivityEmailsAccepted = user.privacyActivityEmailsAccepted.trueOrNull()
            body.privacyCommercialEmailsAccepted = user.privacyCommercialEmailsAccepted.trueOrNull()
            // Without a network the three network fields stay null, so the body carries only the
            // user's data and utms.
            if (network != null)
            {
                body.networkName = network.name.orNullIfBlank()
                // Copied as given, without the blank check the text fields get.
                body.creatorCategories = network.creatorCategoryIds
                body.customCreatorCategory = network.customCreatorCategory.orNullIfBlank()
            }
            return body
        }
    }
}
