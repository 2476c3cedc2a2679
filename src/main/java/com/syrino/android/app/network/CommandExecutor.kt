/*
 * Builds one shared OkHttp client and Retrofit service the first time the object is used, runs
 * commands asynchronously, and routes their failures to callbacks or to app-wide flows according
 * to each command's error policy. Requests pass through application interceptors in the order they
 * are added: Datadog, the 204 check, and, in debug builds, logging, maintenance and cache bypass.
 * After the cache, the network-level CustomInterceptor adds headers. A response with an empty body
 * becomes null before Gson conversion. handleCommandError decides, per status, whether to call
 * onError, start an App flow, retry, or only log. The two debug flags are shared mutable state
 * that the interceptors read on every call.
 */
package com.syrino.android.app.network

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import com.datadog.android.DatadogEventListener
import com.datadog.android.DatadogInterceptor
import com.google.gson.GsonBuilder
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ServerErrorPolicy
import com.syrino.android.data.json.PostData
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.network.PostDataSerializer
import com.syrino.android.presenters.threads.AsyncExecutor
import com.syrino.android.presenters.utils.Log
import com.syrino.android.presenters.utils.MNHttpLoggingInterceptor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.utils.FlipperHelper
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

@SuppressLint("CheckResult")
object CommandExecutor
{
    // Built once in init, so every call through commandService shares the same interceptors,
    // timeouts and cache.
    private val okHttpClient: OkHttpClient
    private val commandService: CommandService

    // Read by MaintenanceInterceptor on each response. It only has an effect in debug builds,
    // because that interceptor is added only there and also checks Config.isDebug().
    var maintenanceMode = false
    // Read by CacheBypassInterceptor on each request. Like maintenanceMode, it only matters in
    // debug builds.
    var cacheBypassMode = false

    init
    {
        Timber.d("Initializing Command Executor...")

        // CustomInterceptor is registered as a network interceptor. It therefore runs after the
        // cache lookup and only for requests that actually go to the network, not for responses
        // served from the cache.
        val okHttpClientBuilder = OkHttpClient.Builder()
            .addInterceptor(DatadogInterceptor())
            .eventListenerFactory(DatadogEventListener.Factory())
            .addInterceptor(NoContentInterceptor())
            .addNetworkInterceptor(CustomInterceptor)
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

        // These interceptors sit closer to the network than NoContentInterceptor, so on the way
        // back they see the response first. Example: with maintenanceMode on, a 204 is rewritten
        // to 503 before the 204 check, so it never throws NoContentException.
        if (Config.isDebug())
        {
            val logging = MNHttpLoggingInterceptor(Log.RetrofitLog())
            logging.level(HttpLoggingInterceptor.Level.BODY)

            FlipperHelper.addNetworkInterceptor(okHttpClientBuilder)

            okHttpClientBuilder
                .addInterceptor(logging)
                .addInterceptor(MaintenanceInterceptor())
                .addInterceptor(CacheBypassInterceptor())
        }

        // A failure to set up the cache is logged and swallowed. The client is then built without
        // an HTTP cache instead of failing initialisation.
        try
        {
            val okHttpCacheDir = MBApplication.context.cacheDir

            // 10 × 1024 × 1024 = 10,485,760 bytes.
            val cache = Cache(okHttpCacheDir, 10L * 1024 * 1024) // 10 MiB
            okHttpClientBuilder.cache(cache)
        }
        catch (ex: Exception)
        {
            Timber.e("Unable to set HTTP Cache: " + ex.message)
        }

        this.okHttpClient = okHttpClientBuilder.build()

        // Converter order matters here. NullOnEmptyConverterFactory is asked first and wraps the
        // next matching converter (Gson), so an empty body yields null and is never handed to
        // Gson.
        val retrofit = Retrofit.Builder()
            .client(this.okHttpClient)
            .baseUrl(Config.getServerUrl())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .registerTypeAdapter(PostData::class.java, PostDataSerializer())
                        .create()
                )
            )
            .build()
        this.commandService = retrofit.create(CommandService::class.java)
    }

    // Exposes the shared client so tests can inspect its configuration.
    @VisibleForTesting
    fun getOkHttpClient(): OkHttpClient
    {
        return okHttpClient
    }

    // onSuccess goes straight to AsyncExecutor. Failures go to an HttpErrorTranslator built from
    // the handler, the command and both consumers, with onSuccess cast unchecked to
    // MNConsumer<Any>. The returned Disposable lets the caller cancel the subscription.
    @JvmStatic
    fun <T> asyncExecute(handler: SubscriptionHandler, command: Command<T>, onSuccess: MNConsumer<in T>, onError: MNConsumer<CommandError>): Disposable
    {
        return AsyncExecutor.execute(handler, command.source,
                                     onSuccess,
                                     app.network.consumers.HttpErrorTranslator(handler, command, onSuccess as MNConsumer<Any>, onError))
    }

    // A throwable that is not a CommandError, including null, is only logged as a warning; neither
    // callback is invoked for it.
    @JvmStatic
    fun handleCommandError(onSuccess: MNConsumer<*>,
                           onError: MNConsumer<CommandError>,
                           source: Command<*>,
                           handler: SubscriptionHandler,
                           errorObject: Throwable?)
    {
        if (errorObject is CommandError)
        {
            Timber.d("Command Error (Code " + errorObject.code + "): " + errorObject.message)
            // Code 5 signals a network connection problem
            if (errorObject.isCode(5))
            {
                // Connection problems are checked before retry, so a code-5 error is never
                // retried. Under BUBBLE_AND_HANDLE, onError is called and the connection-lost flow
                // also starts. Under BUBBLE_ALL, only onError is called. Every other policy starts
                // the connection-lost flow without calling onError.
                when
                {
                    source.getErrorPolicy() === ServerErrorPolicy.BUBBLE_AND_HANDLE ->
                    {
                        Timber.d("Network Connection Problems. Bubbling, but also handling the error...")
                        MNCallback.safeInvoke(onError, errorObject)
                        App.beginConnectionLost()
                    }
                    source.getErrorPolicy() === ServerErrorPolicy.BUBBLE_ALL ->
                    {
                        Timber.d("Network Connection Problems. Bubbling as per Server Error Policy...")
                        MNCallback.safeInvoke(onError, errorObject)
                    }
                    else ->
                    {
                        Timber.d("Network Connection Problems. Showing Connection Lost Error...")
                        App.beginConnectionLost()
                    }
                }
            }
            else if (source.shouldRetry(errorObject.status))
            {
                // Runs the command's retry source through a fresh Command with the same handler
                // and consumers, so the retried result reaches the original onSuccess or onError.
                val retryAction: Command<Any?> = Command()
                @Suppress("UNCHECKED_CAST")
                retryAction.send(handler, source.getRetrySource() as io.reactivex.Observable<Any?>, onSuccess as MNConsumer<Any?>, onError)
            }
            else
            {
                // Most branches follow one pattern. If the policy is in the branch's bubble set,
                // onError is called, and the method returns unless the policy is
                // BUBBLE_AND_HANDLE; otherwise the app-level handling runs. Example for 402:
                // BUBBLE_PAYMENT calls onError and returns. BUBBLE_AND_HANDLE calls onError, then
                // shows the dark loading dialog and starts payment resolution. IGNORE skips
                // onError and only starts payment resolution.
                when (errorObject.status)
                {
                    // 498 is handled exactly like 401. Only this branch includes BUBBLE_SESSION in
                    // its bubble set.
                    HttpURLConnection.HTTP_UNAUTHORIZED, 498 ->
                    {
                        if (source.getErrorPolicy().isEqualAny(
                                       ServerErrorPolicy.BUBBLE_ALL,
                                       ServerErrorPolicy.BUBBLE_CRITICAL,
                                       ServerErrorPolicy.BUBBLE_SESSION,
                                       ServerErrorPolicy.BUBBLE_AND_HANDLE))
                        {
                            Timber.d("Bubbling HTTP 401/498 as per Server Error Policy...")
                            MNCallback.safeInvoke(onError, errorObject)

                            if (!source.getErrorPolicy().isEqualAny(ServerErrorPolicy.BUBBLE_AND_HANDLE))
                            {
                                return
                            }
                        }

                        // This only logs; the session-expired handling below still runs while
                        // onboarding is active.
                        if (ExternalOnboarding.isActive)
                        {
                            Timber.e("ONBOARDING IS ACTIVE BUT SERVER ERROR POLICY WON'T BUBBLE ERRORS!!!")
                        }

                        // onError is also handed to beginSessionExpired, separately from any
                        // bubble call above.
                        App.beginSessionExpired(handler, errorObject, { LoadingDialog.close() }, onError)
                    }
                    402 ->
                    {
                        if (source.getErrorPolicy().isEqualAny(
                                       ServerErrorPolicy.BUBBLE_ALL,
                                       ServerErrorPolicy.BUBBLE_CRITICAL,
                                       ServerErrorPolicy.BUBBLE_AND_HANDLE,
                                       ServerErrorPolicy.BUBBLE_PAYMENT))
                        {
                            Timber.d("Bubbling HTTP 402 as per Server Error Policy...")
                            MNCallback.safeInvoke(onError, errorObject)

                            if (!source.getErrorPolicy().isEqualAny(ServerErrorPolicy.BUBBLE_AND_HANDLE))
                            {
                                return
                            }
                        }
                        Timber.d("Handling Payment Required Error (HTTP 402)")
                        // The first lambda given to beginPaymentResolution closes this dialog; the
                        // second only logs.
                        LoadingDialog.showDark()
                        App.beginPaymentResolution(handler, errorObject,
                                                   { LoadingDialog.close() },
                                                   { Timber.d("Error resolution finished for %s", source) })
                    }
                    // 403 and 406 use the same bubble set as 402 but start the general
                    // error-resolution flow instead of payment resolution.
                    HttpURLConnection.HTTP_FORBIDDEN, HttpURLConnection.HTTP_NOT_ACCEPTABLE ->
                    {
                        if (source.getErrorPolicy().isEqualAny(
                                       ServerErrorPolicy.BUBBLE_ALL,
                                       ServerErrorPolicy.BUBBLE_CRITICAL,
                                       ServerErrorPolicy.BUBBLE_AND_HANDLE,
                                       ServerErrorPolicy.BUBBLE_PAYMENT))
                        {
                            Timber.d("Bubbling HTTP 403 as per Server Error Policy...")
                            MNCallback.safeInvoke(onError, errorObject)

                            if (!source.getErrorPolicy().isEqualAny(ServerErrorPolicy.BUBBLE_AND_HANDLE))
                            {
                                return
                            }
                        }
                        Timber.d("Handling Forbidden (403) and Not Acceptable (406) Errors")
                        LoadingDialog.showDark()
                        App.beginErrorResolution(handler, errorObject,
                                                 { LoadingDialog.close() },
                                                 { Timber.d("Error resolution finished for %s", source) })
                    }
                    // 426 ignores the error policy entirely: onError is never called here. The
                    // message is the server's, or the bundled upgrade string when the server
                    // message is null.
                    426 ->
                    {
                        App.beginUpgradeRequired(errorObject.message ?: TechDebt.resolveString(R.string.error_upgrade_required))
                    }
                    // Only BUBBLE_ALL and BUBBLE_AND_HANDLE bubble a 503. BUBBLE_CRITICAL,
                    // BUBBLE_SESSION and BUBBLE_PAYMENT fall through to the maintenance flow.
                    HttpURLConnection.HTTP_UNAVAILABLE ->
                    {
                        if (source.getErrorPolicy().isEqualAny(
                                       ServerErrorPolicy.BUBBLE_ALL,
                                       ServerErrorPolicy.BUBBLE_AND_HANDLE))
                        {
                            Timber.d("Bubbling HTTP 503 as per Server Error Policy...")
                            MNCallback.safeInvoke(onError, errorObject)

                            if (!source.getErrorPolicy().isEqualAny(ServerErrorPolicy.BUBBLE_AND_HANDLE))
                            {
                                return
                            }
                        }
                        Timber.d("Handling Maintenance Mode Error (HTTP 503)")
                        App.beginMaintenance(handler)
                    }
                    423 ->
                    {
                        if (source.getErrorPolicy().isEqualAny(
                                       ServerErrorPolicy.BUBBLE_ALL,
                                       ServerErrorPolicy.BUBBLE_AND_HANDLE))
                        {
                            Timber.d("Bubbling HTTP 423 as per Server Error Policy...")
                            MNCallback.safeInvoke(onError, errorObject)

                            if (!source.getErrorPolicy().isEqualAny(ServerErrorPolicy.BUBBLE_AND_HANDLE))
                            {
                                return
                            }
                        }
                        Timber.d("Handling Locked Resource Error (HTTP 423)")
                        // Closes any loading dialog before showing the locked-item dialog.
                        LoadingDialog.close()
                        DialogHelper.showItemLockedDialog()
                    }
                    else ->
                    {
                        // Any other status reaches onError unless the policy is IGNORE, which only
                        // logs it. Example: a 500 under BUBBLE_SESSION is passed to onError here.
                        if (source.getErrorPolicy().isEqualAny(ServerErrorPolicy.IGNORE))
                        {
                            Timber.d("Ignoring HTTP %d as per Server Error Policy...", errorObject.status)
                        }
                        else
                        {
                            Timber.d("Received HTTP %d. Bubbling Error Up.", errorObject.status)
                            MNCallback.safeInvoke(onError, errorObject)
                        }
                    }
                }
            }
        }
        else
        {
            Timber.w(errorObject, "Non-Command Error Caught")
        }
    }

    // Returns the single service created in init, bound to the server URL Config gave at that
    // moment.
    fun getCommandService(): CommandService
    {
        return commandService
    }

    // Each call builds a new client and Retrofit for the given base URL. They have none of the
    // shared interceptors, no cache, no Datadog hooks, no null-on-empty converter and no PostData
    // serializer. Retrofit rejects a base URL whose path does not end in '/'. disableHtmlEscaping
    // stops Gson escaping characters such as <, > and & in the JSON it writes.
    @JvmStatic
    fun getDynamicCommandService(url: String, disableHtmlEscaping: Boolean): DynamicCommandService
    {
        val dynamicOkHttpClient = OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

        if (Config.isDebug())
        {
            val logging = MNHttpLoggingInterceptor(Log.RetrofitLog())
            logging.level(HttpLoggingInterceptor.Level.BODY)
            dynamicOkHttpClient.addInterceptor(logging)
        }

        val gson = GsonBuilder()
        if (disableHtmlEscaping)
        {
            gson.disableHtmlEscaping()
        }

        val dynamicRetrofit = Retrofit.Builder()
            .client(dynamicOkHttpClient.build())
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(gson.create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        return dynamicRetrofit.create(DynamicCommandService::class.java)
    }

    // A body whose Content-Length is 0 converts to null. Any other body, including one of unknown
    // length (-1), is passed to the delegate converter found after this factory.
    internal class NullOnEmptyConverterFactory : Converter.Factory()
    {
        override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>
        {
            val delegate = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
            return Converter<ResponseBody, Any?> { body ->
                if (body.contentLength() == 0L) null else delegate.convert(body)
            }
        }
    }

    // As an IOException, it surfaces to callers as a failed call rather than as a response.
    class NoContentException : IOException()

    // Sends the request on unchanged and throws NoContentException for any 204, so Retrofit never
    // receives a 204 response.
    internal class NoContentInterceptor : Interceptor
    {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response
        {
            val originalRequest = chain.request()

            val requestBuilder = originalRequest.newBuilder()

            val request = requestBuilder.build()
            val response = chain.proceed(request)
            if (response.code == HttpURLConnection.HTTP_NO_CONTENT)
            {
                throw NoContentException()
            }
            return response
        }
    }

    // Only in debug builds with maintenanceMode on, this changes the status of the real response
    // to 503 while keeping its body and headers. The request is still sent to the server.
    internal class MaintenanceInterceptor : Interceptor
    {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response
        {
            val response = chain.proceed(chain.request())
            return if (!Config.isDebug() || !maintenanceMode)
            {
                response
            }
            else response.newBuilder().code(HttpURLConnection.HTTP_UNAVAILABLE).build()
        }
    }

    // In debug builds with cacheBypassMode on, the request is sent with FORCE_NETWORK so the cache
    // is skipped. Otherwise the original request goes on unchanged.
    internal class CacheBypassInterceptor : Interceptor
    {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response
        {
            val originalRequest = chain.request()
            val requestBuilder = originalRequest.newBuilder()

            // force the request to go to the network, bypassing the cache
            requestBuilder.cacheControl(CacheControl.FORCE_NETWORK)
            val request = requestBuilder.build()

            return chain.proceed(if (!Config.isDebug() || !cacheBypassMode) originalRequest else request)
        }
    }

    // Does nothing outside debug builds. Otherwise it flips the flag read by
    // MaintenanceInterceptor and confirms the new state with a toast.
    fun toggleMaintenanceMode()
    {
        if (Config.isDebug())
        {
            maintenanceMode = !maintenanceMode
            ToastUtil.showDefault(
                "Maintenance mode is now " + (if (maintenanceMode) "enabled!" else "disabled!"))
        }
    }

    // Does nothing outside debug builds. Otherwise it flips the flag read by
    // CacheBypassInterceptor and confirms the new state with a toast.
    fun toggleCacheBypassMode()
    {
        if (Config.isDebug())
        {
            cacheBypassMode = !cacheBypassMode
            ToastUtil.showDefault(
                "Cache Bypass Mode is now: " + (if (cacheBypassMode) "enabled!" else "disabled!"))
        }
    }
}
