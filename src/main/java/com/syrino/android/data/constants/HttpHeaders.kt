/*
 * Header name strings grouped under a source-retained StringDef, so a parameter annotated with it
 * is checked against these names and NONE. The values are the exact header names as sent,
 * including the custom language header.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef

@StringDef(
    HttpHeaders.CONTENT_TYPE,
    HttpHeaders.CONTENT_ENCODING,
    HttpHeaders.CONTENT_LENGTH,
    HttpHeaders.X_MIGHTY_ACCEPT_LANG,
    HttpHeaders.NONE
)
@Retention(AnnotationRetention.SOURCE)
annotation class HttpHeaders {
    companion object {
        const val NONE = ""

        //Request Headers
        const val CONTENT_TYPE = "Content-Type"
        const val CONTENT_ENCODING = "Content-Encoding"
        const val CONTENT_LENGTH = "Content-Length"
        const val X_MIGHTY_ACCEPT_LANG = "X-Mighty-Accept-Language"
    }
}
