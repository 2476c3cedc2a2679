/*
 * Collects app-wide helpers for launching other apps and settings screens, sharing links, loading
 * local images, posting notifications, moving work onto or off the main thread, and reading
 * version, clipboard and hardware details. Nearly every member reaches Android through the shared
 * MBApplication.mainActivity or MBApplication.context, so these must be set before any call. Most
 * launch methods build an Intent and hand it to startActivitySafely, which logs and drops
 * failures. Version details derive from a package version code that is read once and cached. The
 * thread helpers use isUiThread to choose between running inline and posting to the main looper.
 */
package com.syrino.android.app.managers

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ServiceConnection
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.SensorManager
import android.hardware.camera2.CameraManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.provider.MediaStore
import android.provider.Settings
import android.provider.Telephony
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.exifinterface.media.ExifInterface
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.constants.ArchitectureCode
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.doIfNotBlank
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.rotate
import com.syrino.android.extensions.startsWithAny
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.threads.AsyncExecutor
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import io.reactivex.Observable
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import kotlin.jvm.JvmOverloads
import timber.log.Timber

object AppUtil {

    //region === Static Variables ===
    private val versionCodeLazy = lazy {
        // Read from the package manager on first access only and then cached; toInt narrows the
        // long version code and keeps only its low 32 bits.
        PackageInfoCompat.getLongVersionCode(
            MBApplication.context.packageManager.getPackageInfo(packageName, 0)).toInt()
    }

    /**
     * Default channel id that sendNotification registers and posts to when the caller gives none.
     */
    const val NOTIFICATION_CHANNEL_ID = "mighty_channel"
    //endregion

    //region ## Autoformat ##
    fun startActivitySafely(intent: Intent) {
        // Any Exception from starting the activity, such as no app handling the intent, is logged
        // as a warning and dropped, so callers get no signal that nothing opened.
        try {
            MBApplication.mainActivity.startActivity(intent)
        }
        catch (exception: Exception) {
            Timber.w(exception)
        }
    }

    @JvmStatic
    fun areNotificationsEnabled(): Boolean {
        return when {
            // On API 26 and up the platform NotificationManager answers directly; older versions
            // go through the compat wrapper. Both use the application context.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> getNotificationService(MBApplication.context).areNotificationsEnabled()
            else -> NotificationManagerCompat.from(MBApplication.context).areNotificationsEnabled()
        }
    }

    @JvmStatic
    fun buildCopyright(): MNString {
        return MNString.fromStringRes(R.string.copyright_template, TimeKeeper.getCurrentYear())
    }

    @JvmStatic
    fun clearCurrentFocus() {
        MBApplication.mainActivity.currentFocus?.clearFocus()
    }

    @JvmStatic
    fun closeGlobalLoadingDialogs() {
        Timber.d("Closing any open loading dialogs...")

        LoadingDialog.close()
    }

    @JvmStatic
    val appId: Int
        get() = MBApplication.context.applicationInfo.uid

    @JvmStatic
    val appName: String
        /**
         * The getter is renamed for the JVM so it does not clash with the explicit getAppName
         * below, which keeps the usual getter name for Java callers.
         */
        @JvmName("appNameValue") get() = "Example Community"
    @JvmStatic fun getAppName(): String = appName

    @JvmStatic
    val buildNumber: Int
        get() = when {
            // Debug builds report the raw version code, while other builds subtract 500000; for
            // example, a version code of 500123 gives build number 123.
            Config.isDebug() -> versionCode
            else -> versionCode - 500000
        }

    @JvmStatic
    fun getDrawableId(resourceName: String): Int {
        // Looks up a drawable by resource name in this package; getIdentifier returns 0 when no
        // such drawable exists, so callers should check for 0.
        return MBApplication.resource.getIdentifier(resourceName, "drawable", MBApplication.context.packageName)
    }

    @JvmStatic
    val fullVersionInfo: String
        /**
         * Renamed for the same reason as appName. With version 8.130.4 and build number 123, the
         * result is "8.130.4 (123)".
         */
        @JvmName("fullVersionInfoValue") get() = "$version ($buildNumber)"
    @JvmStatic fun getFullVersionInfo(): String = fullVersionInfo

    @JvmStatic
    fun getRepeatingHandler(delay: Long, action: MNAction): Handler {
        // The runnable runs the action at once and then re-posts itself after each run, so it
        // fires every delay milliseconds on the main thread. The runnable is not exposed, so
        // callers stop it with removeCallbacksAndMessages(null) on the returned handler.
        val handler = Handler(Looper.getMainLooper())

        handler.post(object : Runnable {
            override fun run() {
                action.run()
                handler.postDelayed(this, delay)
            }
        })

        return handler
    }

    @JvmStatic
    val version: String
        get() = "8.130.4"

    @JvmStatic
    val versionCode: Int
        get() = versionCodeLazy.value

    @JvmStatic
    fun hideKeyboard() {
        hideKeyboard(MBApplication.mainActivity.currentFocus)
    }

    @JvmStatic
    fun isUiThread(): Boolean {
        // True only when the calling thread's looper is the main looper; a thread with no looper
        // gets null and so false.
        return Looper.myLooper() == Looper.getMainLooper()
    }

    @JvmStatic
    fun launchAppSettings() {
        Timber.d("Launching OS-Level Application Settings")
        val intent = Intent()

        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Points the settings screen at this app, e.g. "package:com.example.app" for that package
        // name.
        intent.data = Uri.parse(String.format("package:%s", MBApplication.mainActivity.packageName))
        intent.addCategory(Intent.CATEGORY_DEFAULT)

        // NEW_TASK opens settings in its own task; NO_HISTORY and EXCLUDE_FROM_RECENTS keep it out
        // of the back stack and the recent apps list once the user leaves.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

        startActivitySafely(intent)
    }

    @JvmStatic
    fun launchBrowser(url: String?) {
        // Null, empty or blank URLs are ignored without logging; others go through
        // UrlUtil.prefixUrlWithHttp before parsing.
        if (url.isNotBlankOrNull) {
            Timber.d("Launching Web URI: %s", url)

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(UrlUtil.prefixUrlWithHttp(url)))

            startActivitySafely(intent)
        }
    }

    @JvmStatic
    fun launchCalendarToAdd(event: Event, eventExport: EventExportData) {
        Timber.d("Launching Calendar to Add: '%s'", eventExport.exportTitle)

        val calendarIntent = Intent(Intent.ACTION_INSERT)
        calendarIntent.data = CalendarContract.Events.CONTENT_URI

        // Blank title, description or location values are left out rather than sent as empty
        // extras.
        eventExport.exportTitle.doIfNotBlank { calendarIntent.putExtra(CalendarContract.Events.TITLE, it) }
        eventExport.exportDescription.doIfNotBlank { calendarIntent.putExtra(CalendarContract.Events.DESCRIPTION, it) }
        eventExport.exportLocation.doIfNotBlank { calendarIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, it) }

        // Start and end times are converted to epoch milliseconds, the unit these calendar extras
        // take.
        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.eventStart.toInstant().toEpochMilli())
        calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.eventEnd.toInstant().toEpochMilli())

        startActivitySafely(calendarIntent)
    }

    @JvmStatic
    fun launchChatClient(chatLink: String) {
        Timber.d("Launching Chat URI: %s", chatLink)

        // Unlike launchBrowser, the link is parsed as given, with no blank check and no scheme
        // prefix.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(chatLink))

        startActivitySafely(intent)
    }

    @JvmStatic
    fun launchEmailClient(mailTo: String) {
        Timber.d("Launching Email URI: %s", mailTo)

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mailTo))

        startActivitySafely(intent)
    }

    @JvmStatic
    fun launchMap(address: String) {
        Timber.d("Launching Map with Address: %s", address)

        // The 0,0 coordinates together with q make the map app search for the address rather than
        // centre on a point. The address is URI-encoded before it is inserted.
        val gmmIntentUri = Uri.parse(String.format("geo:0,0?q=%s", Uri.encode(address)))
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

        startActivitySafely(mapIntent)
    }

    @JvmStatic
    fun launchNotificationSettings() {
        val intent = Intent()

        // API 26 and up use the public settings constants; older versions use the same action by
        // its string name, with package and uid extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        }
        else {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", appId)
        }

        startActivitySafely(intent)
    }

    @JvmStatic
    fun launchPlayStorePage() {
        launchPlayStorePage(AppConfig.getPackageName())
    }

    @JvmStatic
    fun launchPlayStorePage(packageName: String) {
        Timber.d("Launching Play Store Page for Package: %s", packageName)

        // The primary store URL is tried first, and only an ActivityNotFoundException leads to the
        // compatibility URL. These calls bypass startActivitySafely, so other exceptions,
        // including any thrown by the fallback, reach the caller.
        try {
            MBApplication.mainActivity.startActivity(Intent(
                Intent.ACTION_VIEW,
                Uri.parse(UrlUtil.getPlayStoreURL(packageName))))
        }
        catch (e: ActivityNotFoundException) {
            Timber.d("Could not open Play Store with primary URL. Attempting fallback URI...")

            MBApplication.mainActivity.startActivity(Intent(
                Intent.ACTION_VIEW,
                Uri.parse(UrlUtil.getPlayStoreURLCompat(packageName))))
        }
    }

    @JvmStatic
    fun launchShareCard(context: Context, link: String) {
        Timber.d("Launching Share Card: %s", link)

        // Sends the link as plain text inside a chooser, so the user picks the target app under
        // the localized title.
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, link)

        val shareIntent = Intent.createChooser(sendIntent, context.resolveString(R.string.share_via_ellipsis))

        startActivitySafely(shareIntent)
    }

    @JvmStatic
    fun launchShareCard(context: Context, card: PostCard) {
        // Analytics are sent before the chooser opens, so the press is recorded even if the user
        // cancels. Both the card's owning space and the current primary non-dialog space are
        // reported.
        LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_share")
        LegacyAnalytics.sendSharedEvent(
            "shared",
            "create",
            "post",
            card.postId.toString(),
            "link",
            card.owningSpaceId,
            SpaceContext.getPrimaryNonDialogSpace().id)

        launchShareCard(context, card.shareLink)
    }

    @JvmStatic
    fun launchShareCard(context: Context, comment: Comment) {
        // Same analytics as the post share, but typed as a comment, with the comment id and the
        // owning space of the comment's card.
        LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "comment_share")
        LegacyAnalytics.sendSharedEvent(
            "shared",
            "create",
            "comment",
            comment.id.toString(),
            "link",
            comment.card.owningSpaceId,
            SpaceContext.getPrimaryNonDialogSpace().id)

        launchShareCard(context, comment.shareLink)
    }

    @JvmStatic
    fun launchShareEventInstanceCard(context: Context, card: EventCard) {
        // Reported exactly like the PostCard overload; only the shared link differs.
        LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_share")
        LegacyAnalytics.sendSharedEvent(
            "shared",
            "create",
            "post",
            card.postId.toString(),
            "link",
            card.owningSpaceId,
            SpaceContext.getPrimaryNonDialogSpace().id)

        // UrlUtil adds the card's instance index to the share link before it is shared.
        val instanceLink = UrlUtil.appendInstanceIndexToUrl(card.shareLink, card.instanceIndex)

        launchShareCard(context, instanceLink)
    }

    @JvmStatic
    fun loadLocalBitmap(path: String): Bitmap? {
        val imageUri = Uri.parse(when {
            path.startsWithAny("file://", "content://") -> path
            else -> "file://$path"
        })

        val resolver = MBApplication.mainActivity.contentResolver

        try {
            // MediaStore decodes the bitmap from the URI, and the opened stream is used only to
            // read EXIF. The orientation tag, or 0 when it is absent, goes to the rotate
            // extension.
            resolver.openInputStream(imageUri).use { inputStream ->
                val bitmap = MediaStore.Images.Media.getBitmap(resolver, imageUri)
                // A null stream throws here and is caught by the Throwable branch below, so the
                // method returns null.
                val exif = ExifInterface(inputStream!!)
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
                return bitmap.rotate(orientation)
            }
        }
        catch (e: OutOfMemoryError) {
            // Out-of-memory is caught and logged as an error; it sits before the Throwable catch
            // so that it can be reached.
            Timber.e("Ran out of memory while loading the bitmap: $path")
        }
        catch (e: Throwable) {
            Timber.w("Failed to load the bitmap: ${e.message}")
        }

        // Reached after either failure branch, so callers must handle null.
        return null
    }

    @JvmStatic
    fun loadLocalBitmapAsync(handler: SubscriptionHandler, path: String, onLoad: MNConsumer<MNOptional<Bitmap>>) {
        // The observable emits one value, the load result wrapped in MNOptional, so a failed load
        // arrives as an empty optional on the success path.
        val bitmapObservable = Observable.create<MNOptional<Bitmap>> { it.onNext(MNOptional.of(loadLocalBitmap(path))) }

        // AsyncExecutor runs the observable under the given SubscriptionHandler. Errors are also
        // mapped to an empty optional, so onLoad receives a value on both paths.
        AsyncExecutor.execute(
            handler,
            bitmapObservable,
            { bitmap ->
                onLoad.accept(bitmap)
            },
            { error ->
                onLoad.accept(MNOptional.empty())
            })
    }

    @JvmStatic
    fun restartApplication() {
        Timber.d("Application Restart Requested...")

        // The full-screen dialog is dismissed before the activity is finished.
        FullScreenContainerDialog.dismissIfShowing(true)

        val mainActivity: MainActivity = MBApplication.mainActivity
        // The order is finish, then start the launch intent with CLEAR_TOP and NEW_TASK, then
        // finishAffinity. This queues the new launch before every activity sharing this task's
        // affinity is closed.
        mainActivity.finish()
        mainActivity.startActivity(mainActivity.baseContext.packageManager
            .getLaunchIntentForPackage(mainActivity.baseContext.packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        mainActivity.finishAffinity()
    }

    @JvmStatic
    fun runAfterDelay(delay: Long, action: MNAction) {
        runOnUiThread {
            // The timer is built on the UI thread, so its callbacks run there. Because the
            // interval equals the delay, onFinish runs the action once after delay milliseconds.
            object : CountDownTimer(delay, delay) {
                // Only the end of the countdown matters
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    action.run()
                }
            }.start()
        }
    }

    @JvmStatic
    fun runOnThread(action: MNAction) {
        // Each call starts a new unpooled thread that runs the action once and ends.
        Thread(Runnable { action.run() }).start()
    }

    @JvmStatic
    fun runOnUiThread(action: MNAction) {
        // On the main thread the action runs immediately through MNCallback.safeInvoke. Otherwise
        // it is queued via the activity, and this method returns before it runs.
        if (isUiThread()) {
            MNCallback.safeInvoke(action)
        }
        else {
            MBApplication.mainActivity.runOnUiThread(Runnable { action.run() })
        }
    }

    @JvmStatic
    fun runOnUiThread(action: () -> Unit) {
        // Wraps the lambda in MNAction so both overloads share the same thread check.
        runOnUiThread(MNAction { action() })
    }

    @JvmStatic
    fun <T> runOnUiThreadWithResult(action: () -> T): T {
        if (isUiThread()) {
            // Runs inline on the main thread, since posting and then waiting there would block the
            // very thread that must run the task.
            return action()
        }

        val task = FutureTask(Callable { action() })

        Handler(Looper.getMainLooper()).post(task)

        // Blocks the caller until the main thread has run the task; an exception from the action
        // surfaces here wrapped in ExecutionException.
        return task.get()
    }

    @JvmStatic
    fun sendNotification(context: Context, notification: Notification, notificationId: Int, channelId: String = NOTIFICATION_CHANNEL_ID, channelName: String = context.resolveString(R.string.all_notifications)) {
        val notificationManager = getNotificationService(context)

        // Channels exist only on Android 8 and up. The channel is created before every notify, and
        // for an existing id the platform keeps that channel's importance.
        if (OsUtil.isOreoOrAbove()) {
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)

            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.notify(notificationId, notification)
    }

    @JvmStatic
    @JvmOverloads
    fun setClipboardText(text: String, label: String = "", showToast: Boolean = true) {
        // The clip is set even for blank text, but the toast shows only when requested and the
        // text is not blank.
        clipboardService.setPrimaryClip(ClipData.newPlainText(label, text))

        if (showToast && !text.isBlank()) {
            ToastUtil.showSuccess(R.string.copied_to_clipboard)
        }
    }

    @JvmStatic
    fun showKeyboard() {
        showKeyboard(MBApplication.mainActivity.currentFocus)
    }

    @JvmStatic
    fun startActivity(intent: Intent) {
        MBApplication.mainActivity.startActivity(intent)
    }

    @JvmStatic
    fun startActivityForResult(intent: Intent, onResult: MNTriConsumer<Int, Int, Intent?>) {
        // Both startActivityForResult overloads delegate to
        // MainActivity.startActivityForFragmentResult; this one passes a three-value callback,
        // while the other returns the String that MainActivity gives back.
        MBApplication.mainActivity.startActivityForFragmentResult(intent, onResult)
    }

    @JvmStatic
    fun startActivityForResult(intent: Intent): String {
        return MBApplication.mainActivity.startActivityForFragmentResult(intent)
    }

    @JvmStatic
    fun startVideoUpload(fileInfo: LocalFileInfo, connection: ServiceConnection) {
        val mainActivity = MBApplication.mainActivity
        // The service is started with the file info before binding, so it keeps running after the
        // connection unbinds; the bind intent carries no extras.
        val intent = Intent(mainActivity, VideoUploadService::class.java)

        intent.putExtra("fileInfo", fileInfo)
        mainActivity.startService(intent)
        mainActivity.bindService(Intent(mainActivity, VideoUploadService::class.java), connection, Context.BIND_AUTO_CREATE)
    }
    //endregion

    //region ## System Services ##
    @JvmStatic
    fun getCameraDevices(): List<MediaDevice> =
        MediaDevice.listVideoDevices(MBApplication.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager)

    /**
     * Defaults to the main activity as context; areNotificationsEnabled passes the application
     * context instead.
     */
    @JvmStatic
    fun getNotificationService(context: Context = MBApplication.mainActivity): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Read from the main activity, while packageName below comes from the application context;
     * packageName feeds versionCodeLazy and the notification settings extras.
     */
    @JvmStatic
    val packageManager: PackageManager
        get() = MBApplication.mainActivity.packageManager

    @JvmStatic
    val packageName: String
        get() = MBApplication.context.packageName

    val sensorService: SensorManager
        @JvmStatic
        get() = MBApplication.mainActivity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    //endregion

    //region ## UI Events ##
    fun cancelNotification(notificationId: Int) {
        // Uses the default main-activity context; the platform ignores an id with no posted
        // notification.
        getNotificationService().cancel(notificationId)
    }

    fun showKeyboardWithDelay() {
        Timber.d("Showing Keyboard after 500 Millisecond Delay")
        
        // Scheduled through the current fragment after 500 ms. If no fragment is current, nothing
        // is scheduled.
        FragmentNavigator.currentFragment?.runWithDelay(AppUtil::showKeyboard, 500)
    }

    @JvmStatic
    fun hideKeyboard(target: View?) {
        Timber.d("Hiding Keyboard")

        // With a null target, the token comes from a new View built on the main activity that is
        // not attached to any window.
        inputMethodService.hideSoftInputFromWindow(when {
            target.isNotNull() -> target!!.windowToken
            else -> View(MBApplication.mainActivity).windowToken
        }, 0)
    }

    @JvmStatic
    fun showKeyboard(target: View?) {
        Timber.d("Showing Keyboard")

        // Uses the same fallback as hideKeyboard: a null target is replaced by a new unattached
        // View on the main activity.
        inputMethodService.showSoftInput(when {
            target.isNotNull() -> target!!
            else -> View(MBApplication.mainActivity)
        }, 0)
    }
    //endregion

    //region ## Resources ##
    val inflater: LayoutInflater
        /**
         * Each getter in this region asks the main activity for the system service on every
         * access. Nothing is cached, so each one needs a live main activity.
         */
        @JvmStatic
        get() = MBApplication.mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    val inputMethodService: InputMethodManager
        @JvmStatic
        get() = MBApplication.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    val locationService: LocationManager
        @JvmStatic
        get() = MBApplication.mainActivity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    val downloadService: DownloadManager
        @JvmStatic
        get() = MBApplication.mainActivity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    val clipboardService: ClipboardManager
        @JvmStatic
        get() = MBApplication.mainActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    //endregion

    //region ## User Information ##
    // NOTE: Weird name, weird behavior, but this is the app associated with SMS sending capabilities.
    val defaultSmsAppPackageName: String?
        @JvmStatic
        get() = Telephony.Sms.getDefaultSmsPackage(inflater.context)

    val clipboardText: String
        @JvmStatic
        get() {
            // Only the first item of the primary clip is read, and coerceToText turns non-text
            // items such as URIs into text. With no primary clip, the result is an empty string.
            val clipboard = clipboardService

            return when {
                clipboard.hasPrimaryClip() -> clipboard.primaryClip?.getItemAt(0)?.coerceToText(
                        MBApplication.context).toString()
                else -> ""
            }
        }
    //endregion

    //region ## Hardware Capabilities ##
    @JvmStatic
    fun hasCameraAvailable(): Boolean =
        MBApplication.mainActivity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

    @JvmStatic
    fun hasCameraFront(): Boolean =
        MBApplication.mainActivity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)

    /**
     * FEATURE_CAMERA refers to a rear-facing camera, so a device with only a front camera reports
     * false here.
     */
    @JvmStatic
    @SuppressLint("UnsupportedChromeOsCameraSystemFeature")
    fun hasCameraRear(): Boolean =
        MBApplication.mainActivity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)

    @JvmStatic
    fun hasChimeAvailable(ignoreDebugBuilds: Boolean = true): Boolean {
        // True when the 64-bit ABI list contains ArchitectureCode's display string for code 1, or
        // the 32-bit list contains the one for code 2.
        val has64Bit = Build.SUPPORTED_64_BIT_ABIS.contains(ArchitectureCode.getDisplayString(1))
        val has32Bit = Build.SUPPORTED_32_BIT_ABIS.contains(ArchitectureCode.getDisplayString(2))

        return has64Bit || has32Bit
    }

    @JvmStatic
    fun hasFlashCameraAvailable(): Boolean =
        MBApplication.mainActivity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    //endregion
}
