/*
 * Member list feature keyed "member_list"; EMPTY reuses Feature.EMPTY's members, overriding only
 * the id, set to -1, and the key.
 */
package com.syrino.android.app.models.spaces.features.api

interface MemberList<T : Any> : Feature<T>
{
    override val id: Id

    override fun toOwnableSpaceFeature(): String = "member_list"

    object EMPTY : MemberList<Any>, Feature<Any> by Feature.EMPTY
    {
        override val id = MemberList.Id(-1L)

        override fun toOwnableSpaceFeature() = ""
    }

    class Id(override val value: Long) : Feature.Id
}
