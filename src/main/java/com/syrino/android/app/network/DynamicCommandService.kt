/*
 * Declares the Retrofit calls made against a base URL picked at run time, each returning an RxJava
 * Observable of the parsed response. Gson fills the response classes by their SerializedName keys.
 * The Jira calls take the Authorization and Accept headers as arguments, so every caller must pass
 * them on each request.
 */
package com.syrino.android.app.network

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.KalturaUploadData
import com.syrino.android.data.json.MaintenanceMessageData
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.data.json.jira.JiraUserData
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Calls on a base URL given at run time (CommandExecutor.getDynamicCommandService): the maintenance
 * message, the Kaltura upload URL from a grant, LinkedIn's token exchange and the Jira bug filer.
 */
@JvmSuppressWildcards
interface DynamicCommandService
{
    // Retrofit URL-encodes the id and puts it in place of {id}, so the message is read from that
    // path relative to the base URL.
    @GET("{id}")
    fun getMaintenanceMessage(
        @Path("id") id: String
    ): Observable<MaintenanceMessageData?>

    // With @Url, the endpoint replaces the whole relative URL, so it can be an absolute upload
    // address. The body is multipart with one file part.
    @Multipart
    @POST
    fun uploadKalturaVideoAsset(
        @Url endpoint: String,
        @Part fileData: MultipartBody.Part
    ): Observable<KalturaUploadData>

    // Form-encoded, so the five fields go out as a URL-encoded body and not as JSON.
    @FormUrlEncoded
    @POST("oauth/v2/accessToken")
    fun getLinkedInAccessToken(
        @Field("grant_type") grantType: String,
        @Field("code") code: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("redirect_uri") redirectUri: String
    ): Observable<LinkedInAccessToken>

    // Because the body is typed Any, the converter serializes whatever object the caller builds.
    // The content type is passed as a header argument.
    @POST("rest/api/2/issue")
    fun jiraFileBug(
        @Header("Authorization") auth: String,
        @Header("Accept") accept: String,
        @Header("Content-Type") contentType: String,
        @Body body: Any
    ): Observable<JiraObjectData>

    // Retrofit adds one status parameter for each array element. For example, ["live", "archived"]
    // becomes status=live&status=archived.
    @GET("rest/api/2/project/search")
    fun jiraGetProjects(
        @Header("Authorization") auth: String,
        @Header("Accept") accept: String,
        @Query("status") status: Array<String>
    ): Observable<JiraProjectListData>

    // maxResults caps how many assignable users are returned for the project and search text.
    @GET("rest/api/2/user/assignable/search")
    fun jiraGetUsers(
        @Header("Authorization") auth: String,
        @Header("Accept") accept: String,
        @Query("project") project: String,
        @Query("query") query: String,
        @Query("maxResults") maxResults: Int
    ): Observable<List<JiraUserData>>

    // The issue key fills {key}. The X-Atlassian-Token header is sent with the value the caller
    // passes.
    @Multipart
    @POST("rest/api/2/issue/{key}/attachments")
    fun jiraUploadFile(
        @Header("Authorization") auth: String,
        @Header("X-Atlassian-Token") atlassianToken: String,
        @Path("key") key: String,
        @Part file: MultipartBody.Part
    ): Observable<JiraObjectData>

    /** LinkedIn's answer to the token exchange. */
    class LinkedInAccessToken
    {
        // Gson uses the class's no-argument constructor, so a missing access_token leaves this
        // field as the empty string.
        @JvmField
        @SerializedName("access_token")
        var accessToken: String = ""

        // Lifetime in seconds as LinkedIn sends it, or 0 when the key is absent.
        @JvmField
        @SerializedName("expires_in")
        var expiresInSeconds: Long = 0L
    }
}
