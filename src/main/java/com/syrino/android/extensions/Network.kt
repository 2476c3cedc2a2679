package com.syrino.android.extensions

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.midetec.data.FlexSpaceTinyData

/**
 * No property of the receiver is read here; only hostVersion decides between the host and member
 * resource.
 */
fun Network.buildActivityEmailConsentText(
    hostVersion: Boolean,
): MNString
{
    return MNString.fromStringRes(
        if (hostVersion) R.string.host_activity_email_consent
        else R.string.member_activity_email_consent
    )
}

fun Network.buildCommercialEmailConsentText(
    hostVersion: Boolean,
): MNString
{
    return MNString.fromStringRes(
        if (hostVersion) R.string.host_commercial_email_consent
        else R.string.member_commercial_email_consent
    )
}

fun Network.buildShortTermsText(
    includeCopyright: Boolean,
): MNString
{
    var terms = MNString.fromStringRes(
        R.string.terms_description_short_template,
        if (hasExternalTerms()) {
            // The external terms name and URL follow the two app-wide links as the third and
            // fourth format arguments.
            MNString.fromStringRes(
                R.string.mighty_term_links_extended_template,
                AppConfig.getTermsOfUseLink(),
                AppConfig.getPrivacyPolicyLink(),
                externalTermsName,
                externalTermsUrl,
            )
        }
        else {
            MNString.fromStringRes(
                R.string.mighty_term_links_template,
                AppConfig.getTermsOfUseLink(),
                AppConfig.getPrivacyPolicyLink(),
            )
        }
    )

    // The already built terms text becomes the first argument of br_conjunction_template and
    // AppUtil.buildCopyright() the second.
    if(includeCopyright) {
        terms = MNString.fromStringRes(
            R.string.br_conjunction_template,
            terms,
            AppUtil.buildCopyright()
        )
    }

    return terms
}

fun Network.buildStrictTermsText(): MNString
{
    return MNString.fromStringRes(
        R.string.terms_description_template,
        if (hasExternalTerms()) {
            MNString.fromStringRes(
                R.string.term_links_extended_template,
                AppConfig.getTermsOfUseLink(),
                AppConfig.getPrivacyPolicyLink(),
                externalTermsName,
                externalTermsUrl,
            )
        }
        else {
            MNString.fromStringRes(
                R.string.term_links_template,
                AppConfig.getTermsOfUseLink(),
                AppConfig.getPrivacyPolicyLink(),
            )
        }
    )
}

/**
 * Returns the system flex space object that corresponds to the Green Room.
 */
fun Network.getGreenRoomData(): FlexSpaceTinyData? =
    this.flexSpaceCollections
        .firstOrNull { it.isFeatureFlagEnabled(FeatureFlag.SYSTEM_COLLECTION) }
        ?.mideTec
        ?.firstOrNull { it.isFeatureFlagEnabled(FeatureFlag.GREEN_ROOM) }
