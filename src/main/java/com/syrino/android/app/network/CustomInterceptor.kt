/*
 * Adds JSON, location, user-agent, language and optional space-context headers to each request
 * that reaches the network through the shared client. The space header is added only when the
 * called Retrofit method carries the ContextSpaceId annotation and the current fragment's primary
 * space id is not negative.
 */
package com.syrino.android.app.network

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.presenters.utils.NetworkUtil
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

object CustomInterceptor : Interceptor
{
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response
    {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()

        requestBuilder
            .addHeader("Accept", "application/json")

        // Manually set the Content-Type header for non-multipart requests.
        val url = originalRequest.url.toString()
        // Any URL containing "multipart" anywhere, in its path or its query, gets no JSON
        // Content-Type header.
        if (!url.contains("multipart"))
        {
            requestBuilder.addHeader("Content-Type", "application/json")
        }

        // Set Location Data
        when
        {
            // An override location wins over the tracked one. When neither applies, no
            // Geo-Position header is sent.
            LocationTracker.isLocationOverridden ->
            {
                requestBuilder.addHeader("Geo-Position",
                                         LocationTracker.locationOverride)
            }
            LocationTracker.isEnabled && LocationTracker.isLocationAvailable ->
            {
                requestBuilder.addHeader("Geo-Position",
                                         LocationTracker.getLocationString())
            }
        }

        // Replace the User-Agent with the one for REST calls
        requestBuilder
            .removeHeader("User-Agent")
            .addHeader("User-Agent", NetworkUtil.USER_AGENT_REST)

        // Set User Language
        requestBuilder.addHeader("Accept-Language", LocaleUtil.getEffectiveLanguageTag())

        // Set Current Context Space ID if necessary
        val contextSpaceID = SpaceContext.getPrimarySpace(FragmentNavigator.getCurrentFragmentNonDialog())
            .id

        // Retrofit tags each request with its Invocation. A request without that tag, or whose
        // method lacks ContextSpaceId, gets no space header. Example: an id of -1 sends no header
        // even on an annotated method.
        val invocation = originalRequest.tag(Invocation::class.java)
        val isRelevantMethodCall = invocation?.method()?.annotations?.any { it is ContextSpaceId } ?: false
        if (isRelevantMethodCall && contextSpaceID > -1)
        {
            requestBuilder.addHeader("X-Context-Space-ID", contextSpaceID.toString())
        }

        val request = requestBuilder.build()
        return chain.proceed(request)
    }
}
