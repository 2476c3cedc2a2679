/*
 * Collects build flags, bundled string and colour resources, screen metrics and a per-process UUID
 * behind static accessors. Every value is backed by a Kotlin lazy delegate. It is computed on the
 * first read and cached for the life of the process, and the default synchronized mode computes it
 * once even under concurrent reads. Screen and colour values read MBApplication.mainActivity, so
 * that activity must exist before their first access, and later changes such as rotation are not
 * picked up. @JvmStatic and @get:JvmName give Java callers static methods on Config.
 */
package com.syrino.android.app.managers

import android.content.Context
import android.util.DisplayMetrics
import androidx.core.content.ContextCompat
import com.syrino.android.BuildConfig
import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.getString
import com.syrino.android.presenters.utils.MathUtil
import org.apache.commons.lang3.BooleanUtils
import java.util.UUID

/**
 * A basic provider for app configs. App configs ship with the native app, are statically bundled in the app binary, and provide clients
 * with environmental, build, flavor, and device specific data.
 */
object Config {

    private val debugLazy = lazy { BuildConfig.DEBUG }
    /**
     * toBooleanObject recognises words such as "true", "yes" and "on" in any case; other text
     * gives null.
     */
    private val multipleCommunitiesLazy = lazy { BooleanUtils.toBooleanObject(getString(R.string.multiple_communities)) }
    private val brandedSplashScreenLazy = lazy { BooleanUtils.toBooleanObject(getString(R.string.branded_splash_screen)) }

    // Flavors
    @JvmStatic
    @get:JvmName("supportMultipleCommunities")
    val supportMultipleCommunities: Boolean get() = multipleCommunitiesLazy.value
    @JvmStatic
    @get:JvmName("supportBrandedSplashScreen")
    val supportBrandedSplashScreen: Boolean get() = brandedSplashScreenLazy.value

    // Provided
    private val mainColorLazy = lazy { ContextCompat.getColor(MBApplication.mainActivity, R.color.main_color) }
    private val displayMetricsLazy = lazy {
        val metrics = DisplayMetrics()
        val windowManager = MBApplication.mainActivity.windowManager
        val display = windowManager.defaultDisplay
        display.getMetrics(metrics)
        metrics
    }
    /**
     * Width, half-width and height all derive from the one cached DisplayMetrics, so they reflect
     * the display as it was at first read.
     */
    private val screenWidthLazy = lazy { displayMetrics.widthPixels }
    /**
     * Integer division drops any remainder: a width of 1081 gives 540.
     */
    private val screenWidthMiddleLazy = lazy { screenWidth / 2 }
    private val screenHeightLazy = lazy { displayMetrics.heightPixels }
    private val serverUrlLazy = lazy { getString(R.string.server_url) }
    private val linkSchemeProtocolLazy = lazy { getString(R.string.link_scheme_protocol) }
    /**
     * A fresh random UUID is drawn once per process; nothing here stores it, so each process start
     * yields a different value.
     */
    private val uuidLazy = lazy { UUID.randomUUID().toString() }

    // Dynamic
    private val basicAuthLazy = lazy { getString(R.string.basic_auth) }
    private val pusherAppKeyLazy = lazy { getString(R.string.pusher_app_key) }
    private val pusherServerUrlLazy = lazy { getString(R.string.pusher_server_url) }

    // Integration Keys
    private val linkedInIdLazy = lazy { getString(R.string.linkedin_id) }
    private val linkedInSecretLazy = lazy { getString(R.string.linkedin_secret) }

    @JvmStatic
    fun isDebug(): Boolean = debugLazy.value
    /**
     * Resolved once against mainActivity; appMainColor resolves the colour again for whatever
     * context is passed.
     */
    @JvmStatic
    val mainColor: Int get() = mainColorLazy.value
    @JvmStatic
    val displayMetrics: DisplayMetrics get() = displayMetricsLazy.value
    /**
     * The getter is renamed because its default JVM name, getScreenWidth, would clash with the
     * getScreenWidth() function below; both read the same cached value.
     */
    @JvmStatic
    @get:JvmName("screenWidth")
    val screenWidth: Int get() = screenWidthLazy.value
    @JvmStatic
    fun getScreenWidth(): Int = screenWidthLazy.value
    @JvmStatic
    fun getScreenWidthMiddle(): Int = screenWidthMiddleLazy.value
    @JvmStatic
    @get:JvmName("screenHeight")
    val screenHeight: Int get() = screenHeightLazy.value
    @JvmStatic
    fun getScreenHeight(): Int = screenHeightLazy.value
    @JvmStatic
    fun getServerUrl(): String = serverUrlLazy.value
    @JvmStatic
    val linkSchemeProtocol: String get() = linkSchemeProtocolLazy.value
    @JvmStatic
    fun getUuid(): String = uuidLazy.value
    @JvmStatic
    fun getBasicAuth(): String = basicAuthLazy.value
    @JvmStatic
    val pusherAppKey: String get() = pusherAppKeyLazy.value
    @JvmStatic
    val pusherServerUrl: String get() = pusherServerUrlLazy.value
    @JvmStatic
    val linkedInId: String? get() = linkedInIdLazy.value
    @JvmStatic
    val linkedInSecret: String? get() = linkedInSecretLazy.value

    /**
     * The app's main colour as the given context resolves it.
     */
    @JvmStatic
    fun appMainColor(context: Context): Int = ContextCompat.getColor(context, R.color.main_color)

    /**
     * Gets the height from the ratio
     */
    @JvmStatic
    fun getHeightFromRatio(width : Int , aspectRatio: Float) : Int{
        return MathUtil.getHeightFromAspectRatio(width, aspectRatio)
    }
}
