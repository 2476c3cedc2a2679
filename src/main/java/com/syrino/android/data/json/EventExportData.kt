/*
 * Title, description and location for exporting an event, counted as empty when the title is
 * blank, whatever the other two fields hold.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

class EventExportData : JsonData() {
    @SerializedName("export_title")
    @JvmField
    var exportTitle = ""

    @SerializedName("export_description")
    @JvmField
    var exportDescription = ""

    @SerializedName("export_location")
    @JvmField
    var exportLocation = ""
    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()


    override fun isEmpty(): Boolean =
        exportTitle.isBlank()
}
