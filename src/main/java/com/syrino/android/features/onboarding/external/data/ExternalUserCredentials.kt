/*
 * Collects the sign-up data gathered during onboarding in one mutable object. It holds names,
 * email, a password pair, consent flags, third-party sign-in tokens, invite or referral tokens,
 * the chosen bundle and plan, and payment inputs. Most setters and clear methods return the same
 * instance so calls can be chained. The has* predicates report which pieces are present, mostly by
 * checking for non-blank text. clear() resets most fields, partly by calling the narrower clear*
 * methods, and setBundleAndPlan records whether a previously chosen bundle is being replaced by a
 * different plan.
 */
package com.syrino.android.features.onboarding.external.data

import android.graphics.Bitmap
import android.text.TextUtils
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.BitmapUtil
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.models.utils.StringUtil
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

class ExternalUserCredentials {
    // Skip the purchase process if set to true
    var skipNetworkPayment: Boolean = false

    // Required user credential-based values
    var firstName = ""
        get() = if (field.isNotBlank()) field else ""
        set(value) {
            // Whatever StringUtil.capFirstLetter returns is what gets stored, whether the value
            // comes from setName or from direct assignment. The getter above returns an empty
            // string when the stored value is only whitespace, so "  " reads back as "".
            field = StringUtil.capFirstLetter(value)
        }

    var lastName = ""
        get() = if (field.isNotBlank()) field else ""
        set(value) {
            field = StringUtil.capFirstLetter(value)
        }

    var email = ""

    var password = ""
        /**
         * The setter is private, so only setPassword and clearPassword can change the password.
         * Both of them write it together with the confirmation.
         */
        private set

    var passwordConfirmation = ""
        private set

    // Terms and Policy values
    var privacyHostTermsAccepted: Boolean = false
    var privacyMemberTermsAccepted: Boolean = false
    var privacyActivityEmailsAccepted: Boolean = false
    var privacyCommercialEmailsAccepted: Boolean = false

    // Optional user credential-based values
    var avatarBitmap: Bitmap? = null
    var invitedUserRole: String = ""
    var mobileUserAccessToken: String = ""

    // Credentials from external services
    var facebookToken = ""
    var linkedInToken = ""
    /**
     * -1 marks a missing LinkedIn expiry. hasLinkedInCredential reports false while the expiry is
     * -1, even if a token is set, and clearExternalCredentials puts the -1 back.
     */
    var linkedInExpires = (-1).toLong()
    var googleAuthCode = ""

    // Entry tokens specified with user entry
    var inviteToken = ""
    var referralToken = ""

    // Set when a different plan replaces an already selected bundle
    var isSwitchingBundles = false

    var bundle: BundleData = BundleData()
    var plan: PlanData = PlanData()

    // Values to complete membership purchase and network registration
    var taxID = ""
    var billingAddress = BillingAddress.empty()
    /**
     * Renames the generated Java setter to assignTemporaryCardId. Otherwise it would have the same
     * JVM name and parameter type as the setTemporaryCardId(String) function declared below, and
     * the two would clash.
     */
    @set:JvmName("assignTemporaryCardId")
    var temporaryCardId = ""
    var selectedWallet: Wallet = Wallet()

    fun canSkipPayment(): Boolean = skipNetworkPayment

    /**
     * taxID, invitedUserRole and selectedWallet are not reset here and keep their values. The
     * wallet has its own clearSelectedWallet.
     */
    fun clear() {
        this.firstName = ""
        this.lastName = ""

        this.passwordConfirmation = ""

        this.inviteToken = ""
        this.referralToken = ""

        this.avatarBitmap = null

        this.clearEmail()
        this.clearPassword()
        this.clearExternalCredentials()

        this.clearBundleAndPlan()

        this.clearMobileUserAccessToken()

        this.clearTemporaryCardId()

        this.skipNetworkPayment = false

        // Clear accepted privacy policies
        this.privacyHostTermsAccepted = false
        this.privacyMemberTermsAccepted = false
        this.privacyActivityEmailsAccepted = false
        this.privacyCommercialEmailsAccepted = false

        this.isSwitchingBundles = false

        // Purge previously stored billing address
        this.billingAddress.clear()
    }

    //region Clear methods
    fun clearBundleAndPlan() {
        this.bundle = BundleData()
        this.plan = PlanData()
    }

    fun clearEmail(): ExternalUserCredentials {
        this.email = ""

        return this
    }

    fun clearExternalCredentials(): ExternalUserCredentials {
        this.facebookToken = ""
        this.linkedInToken = ""
        this.linkedInExpires = -1
        this.googleAuthCode = ""

        return this
    }

    fun clearMobileUserAccessToken(): ExternalUserCredentials {
        this.mobileUserAccessToken = ""
        return this
    }

    fun clearPassword(): ExternalUserCredentials {
        this.passwordConfirmation = ""
        this.password = ""

        return this
    }

    fun clearSelectedWallet() {
        this.selectedWallet = Wallet()
    }

    fun clearTemporaryCardId(): ExternalUserCredentials {
        this.temporaryCardId = ""
        return this
    }

    //endregion
    fun getFullName(): String =
        TextUtils.join(" ", arrayOf(firstName, lastName)).trim { it <= ' ' }

    fun hasAvatarBitmap(): Boolean =
        BitmapUtil.isSafeToUse(avatarBitmap)

    /**
     * Requires both parts to be non-empty. isBundleSelected checks only the bundle.
     */
    fun hasBundleAndPlan(): Boolean = bundle.isNotEmpty() && plan.isNotEmpty()

    fun hasEmail(): Boolean =
        email.isNotBlank()

    fun hasEntryToken(): Boolean =
        hasInviteToken() || hasReferralToken()

    fun hasExternalCredentials(): Boolean =
        hasFacebookCredential() || hasLinkedInCredential() || hasGoogleCredential()

    fun hasFacebookCredential(): Boolean =
        facebookToken.isNotBlank()

    fun hasFirstName(): Boolean =
        firstName.isNotBlank()

    fun hasGoogleCredential(): Boolean =
        googleAuthCode.isNotBlank()

    fun hasInviteToken(): Boolean =
        inviteToken.isNotBlank()

    fun hasLastName(): Boolean =
        lastName.isNotBlank()

    /**
     * A credential counts only when both parts are set. For example, token "abc" with expiry -1
     * gives false, while the same token with expiry 3600 gives true.
     */
    fun hasLinkedInCredential(): Boolean =
        linkedInToken.isNotBlank() && linkedInExpires != (-1).toLong()

    fun hasMobileUserAccessToken(): Boolean = mobileUserAccessToken.isNotBlank()

    /**
     * Unlike the other has* checks, this tests for emptiness rather than blankness. A password
     * made only of spaces therefore counts as present.
     */
    fun hasPassword(): Boolean =
        StringUtils.isNotEmpty(password)

    fun hasReferralToken(): Boolean =
        referralToken.isNotBlank()

    fun hasTaxID(): Boolean =
        taxID.isNotBlank()

    fun hasTemporaryCardId(): Boolean =
        temporaryCardId.isNotBlank()

    fun isBundleSelected(): Boolean =
        bundle.isNotEmpty()

    fun isInvitedUserHostOrModerator(): Boolean {
        // Uses exact, case-sensitive matches. "Host" returns false, and so does the default empty
        // role.
        return invitedUserRole == "moderator" || invitedUserRole == "host"
    }

    fun setBundleAndPlan(bundle: BundleData, plan: PlanData): ExternalUserCredentials {
        // Compares against the old plan, because this runs before the fields are reassigned. With
        // no bundle selected the flag becomes false. With a bundle selected and the old plan id 1
        // replaced by plan id 2, it becomes true. If the plan id stays the same, the flag becomes
        // false even when the bundle changes.
        isSwitchingBundles = isBundleSelected() &&
            plan.id != this.plan.id

        this.bundle = bundle
        this.plan = plan

        return this
    }

    fun setFacebookCredential(token: String): ExternalUserCredentials {
        this.facebookToken = token

        return this
    }

    fun setGoogleCredential(authCode: String): ExternalUserCredentials {
        this.googleAuthCode = authCode

        return this
    }

    fun setLinkedInCredential(token: String, expires: Long): ExternalUserCredentials {
        this.linkedInToken = token
        this.linkedInExpires = expires

        return this
    }

    fun setName(firstName: String, lastName: String): ExternalUserCredentials {
        this.firstName = firstName
        this.lastName = lastName

        return this
    }

    fun setPassword(password: String, confirmPassword: String): ExternalUserCredentials {
        this.password = password
        this.passwordConfirmation = confirmPassword

        return this
    }

    fun setTemporaryCardId(cardId: String): ExternalUserCredentials {
        Timber.d("Saving temporary card: %s", cardId)

        this.temporaryCardId = cardId

        return this
    }

    fun withInviteToken(token: String): ExternalUserCredentials {
        this.inviteToken = token

        return this
    }

    fun withReferralToken(token: String): ExternalUserCredentials {
        this.referralToken = token

        return this
    }
}
