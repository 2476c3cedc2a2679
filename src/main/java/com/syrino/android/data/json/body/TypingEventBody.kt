/*
 * Builds the typing payload this client sends: create() reads User.current() and copies its id,
 * full name, first name and last name into a new PersonTinyData, which Gson writes under the user
 * key.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.models.User
import kotlin.jvm.JvmStatic

/**
 * Payload of the typing events this client sends: who is typing.
 */
class TypingEventBody(
    @SerializedName("user")
    val user: PersonTinyData)
{
    companion object
    {
        @JvmStatic
        fun create(): TypingEventBody
        {
            val current = User.current()
            return TypingEventBody(PersonTinyData().apply {
                id = current.id
                name = current.fullName
                firstName = current.firstName
                lastName = current.lastName
            })
        }
    }
}
