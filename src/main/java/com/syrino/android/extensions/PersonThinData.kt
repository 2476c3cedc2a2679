package com.syrino.android.extensions

import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PersonThinData

/**
 * Gets the attribution title (eg, who posted this?).
 * Depending on what features are enabled for your [OwnableSpace], this could be:
 * - Basic: Membership role
 * - OR, if Segments are enabled...
 * - Premium: Membership role (bullet) Segment title
 *
 * Example: Host · VIP
 */
fun PersonThinData.getAttributionTitle(
    spaceContext: OwnableSpace = Network.current(),
): MNString {
    val roleSiloName = getRoleSiloName(spaceContext)
    // Without a segment the result is only the role silo name, with no bullet.
    return if (hasSegment()) {
        MNString.fromStringRes(R.string.bullet_conjunction_template, roleSiloName, segment.title)
    }
    else roleSiloName
}

/**
 * Gets the attribution title (eg, who posted this?).
 * Depending on what features are enabled for your [OwnableSpace], this could be:
 * - Basic: Membership role
 * - OR, if Segments are enabled...
 * - Premium: Membership role (bullet) Segment title
 *
 * Example: Host · VIP
 */
@Deprecated(
    "Tech Debt. Temporary/incomplete solution.",
    ReplaceWith("getAttributionTitle(spaceContext = ownableSpace)"),
)
fun PersonThinData.getAttributionTitleWithFallback(
    spaceContext: OwnableSpace = Network.current(),
): MNString {
    // An invalid space context is swapped for the current network, so role silo names always come
    // from a valid space.
    return getAttributionTitle(if (spaceContext.isNotValid()) Network.current() else spaceContext)
}

/**
 * Gets the role title (eg, what is their role in the Network?).
 *
 * Example: Host
 * ^^^^
 */
fun PersonThinData.getRoleSiloName(
    spaceContext: OwnableSpace = Network.current(),
): MNString {
    // Any role other than "host" or "moderator", including an unknown one, gets the contributor
    // silo name.
    return MNString.fromString(when(membership.role) {
        "host" -> spaceContext.hostSiloName
        "moderator" -> spaceContext.moderatorSiloName
        else -> spaceContext.contributorSiloName
    }) // e.g. Host or Hoster
}

/**
 * The segment flag is read from the current network, not from the space context passed to
 * getAttributionTitle.
 */
fun PersonThinData.hasSegment(): Boolean {
    return Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS)
            && segment.title.isNotBlank()
}

/**
 * Gets the attribution title (eg, who posted this?).
 */
@Deprecated(
    "Tech Debt. Temporary/incomplete solution.",
    ReplaceWith("getAttributionTitle(spaceContext = ownableSpace)"),
)
/**
 * An ID that resolves to an invalid space falls back to the current network through the overload
 * above.
 */
fun PersonThinData.getAttributionTitleWithFallback(spaceId: Long): MNString = getAttributionTitleWithFallback(
    OwnableSpace.get(spaceId)
)
