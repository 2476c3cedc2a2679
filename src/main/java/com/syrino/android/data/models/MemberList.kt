package com.syrino.android.data.models

import com.syrino.android.data.json.MemberData
import java.io.Serializable

/**
 * A list of members handed to a member list screen.
 */
class MemberList(@JvmField val members: List<MemberData>) : Serializable
