/*
 * Holds one contact's name, email, phone and photo thumbnail URI for a request body, with every
 * field defaulting to an empty string. create sets all four, and @JvmOverloads gives Java
 * overloads that leave out phone and the photo URI.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * A contact from the device's address book, as sent with invitations.
 */
class ContactBody
{
    @JvmField @SerializedName("name") var name: String = ""
    @JvmField @SerializedName("email") var email: String = ""
    @JvmField @SerializedName("phone") var phone: String = ""
    @JvmField @SerializedName("photo_thumbnail_uri") var photoThumbnailUri: String = ""

    companion object
    {
        @JvmStatic
        @JvmOverloads
        fun create(name: String, email: String, phone: String = "", photoThumbnailUri: String = ""): ContactBody =
            ContactBody().also {
                it.name = name
                it.email = email
                it.phone = phone
                it.photoThumbnailUri = photoThumbnailUri
            }
    }
}
