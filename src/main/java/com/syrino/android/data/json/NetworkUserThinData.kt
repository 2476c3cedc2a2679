package com.syrino.android.data.json

/**
 * A member of a network as the member lists send it.
 */
class NetworkUserThinData : MemberData()
