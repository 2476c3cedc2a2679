// Stand-in for the AWS Chime SDK HTTP helper types (software.aws.chimesdk:amazon-chime-sdk, not served
// here): the response/exception holders and header constants that chime/http/HttpPostRequest.kt uses.
package com.amazonaws.services.chime.sdk.meetings.internal.utils

class HttpException(val statusCode: Int? = null, message: String? = null) : Exception(message)

data class HttpResponse(val data: String?, val httpException: HttpException?)

object HttpUtils {
    const val TAG = "HttpUtils"
    const val USER_AGENT_HEADER = "User-Agent"
    const val SYSPROP_USER_AGENT = "http.agent"
}
