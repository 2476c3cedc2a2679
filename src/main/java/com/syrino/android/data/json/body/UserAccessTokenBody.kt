/*
 * Assembles a token request body through two factories. One factory sets only a mobile user access
 * token. The other copies every credential from ExternalUserCredentials, passing strings through
 * orNullIfBlank and consent flags through trueOrNull. Fields a factory doesn't set keep their
 * defaults, so every body carries the UTM list and dontCreate stays true unless create is passed
 * as true.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.models.MarketingInfo
import com.syrino.android.extensions.orNullIfBlank
import com.syrino.android.extensions.trueOrNull
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

@Suppress("ConstructorParameterNaming")
class UserAccessTokenBody
{
    @JvmField @SerializedName("facebook_token") var facebookToken: String? = null
    @JvmField @SerializedName("linkedin_token") var linkedInToken: String? = null
    @JvmField @SerializedName("google_auth_code") var googleAuthCode: String? = null
    // Defaults to 0, but createFromCredentials always overwrites it and gives null for a -1
    // expiry.
    @JvmField @SerializedName("expires_in") var expiresIn: Long? = 0
    @JvmField @SerializedName("mobile_user_access_token") var mobileUserAccessToken: String? = null
    @JvmField @SerializedName("invite_token") var inviteToken: String? = null
    @JvmField @SerializedName("referral_token") var referralToken: String? = null

    @JvmField @SerializedName("password") var password: String? = null
    @JvmField @SerializedName("email") var email: String? = null

    @JvmField @SerializedName("dont_create") var dontCreate: Boolean = true
    // Read from the MarketingInfo singleton once per instance, at construction time.
    @JvmField @SerializedName("utms") var utms: List<TrackingModuleBody> = MarketingInfo.getInstance().getUTMList()

    @JvmField @SerializedName("privacy_for_commercial_emails_accepted") var privacyCommercialEmailsAccepted: Boolean? = null
    @JvmField @SerializedName("privacy_for_activity_emails_accepted") var privacyActivityEmailsAccepted: Boolean? = null
    @JvmField @SerializedName("privacy_for_hosts_accepted") var privacyHostAccepted: Boolean? = null
    @JvmField @SerializedName("privacy_for_members_accepted") var privacyMemberAccepted: Boolean? = null

    companion object
    {
        @JvmStatic
        fun createFromMobileUserAccessToken(token: String?): UserAccessTokenBody
        {
            val body = UserAccessTokenBody()
            body.mobileUserAccessToken = token
            return body
        }

        @JvmOverloads
        @JvmStatic
        fun createFromCredentials(user: ExternalUserCredentials, create: Boolean = false): UserAccessTokenBody
        {
            val body = UserAccessTokenBody()
            body.email = user.email.orNullIfBlank()
            body.password = user.password.orNullIfBlank()
            body.facebookToken = user.facebookToken.orNullIfBlank()
            body.linkedInToken = user.linkedInToken.orNullIfBlank()
            body.googleAuthCode = user.googleAuthCode.orNullIfBlank()
            // A value of -1 becomes null, and any other value passes through unchanged, so 3600
            // stays 3600.
            body.expiresIn = if (user.linkedInExpires == -1L) null else user.linkedInExpires
            body.inviteToken = user.inviteToken.orNullIfBlank()
            body.referralToken = user.referralToken.orNullIfBlank()
            body.mobileUserAccessToken = user.mobileUserAccessToken.orNullIfBlank()
            body.privacyHostAccepted = user.privacyHostTermsAccepted.trueOrNull()
            body.privacyMemberAccepted = user.privacyMemberTermsAccepted.trueOrNull()
            body.privacyActivityEmailsAccepted = user.privacyActivityEmailsAccepted.trueOrNull()
            body.privacyCommercialEmailsAccepted = user.privacyCommercialEmailsAccepted.trueOrNull()
            // The flag is inverted: the default create = false gives dontCreate = true, and create
            // = true gives false.
            body.dontCreate = !create
            return body
        }
    }
}
