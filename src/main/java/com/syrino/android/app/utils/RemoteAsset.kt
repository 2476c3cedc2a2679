/*
 * Loads remote images through Coil in three ways: into an ImageView, as a Bitmap passed to a
 * callback, or with no target to warm the loader's caches. The ImageView loaders pass the URL
 * through UrlUtil.replaceHttpWithHttps, keep the caller's default drawable on screen while loading
 * and on failure, and report the outcome through MNCallback.safeInvoke. The Bitmap loader calls
 * back only while its SubscriptionHandler says the view is available. The shared LOG_IMAGE_LOADS
 * flag gates every Timber call in the object.
 */
package com.syrino.android.app.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.DrawableRes

import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.ViewSizeResolver

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.doIfNotBlank
import com.syrino.android.extensions.resolveDrawable
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import timber.log.Timber

object RemoteAsset {
    /**
     * Global, mutable and false by default; it only turns logging on or off and never changes how
     * a load behaves.
     */
    var LOG_IMAGE_LOADS = false

    //region Public

    @JvmStatic
    @JvmOverloads
    fun asyncLoadImage(url: String, imageView: ImageView, @DrawableRes defaultImageRes: Int?, onSuccess: MNAction? = null, onError: MNAction? = null) {
        // A null resource id gives a null default drawable. Otherwise the id is resolved once, so
        // the same instance is used throughout the other overload.
        asyncLoadImage(url, imageView, defaultImageRes?.let { imageView.resolveDrawable(it) }, onSuccess, onError)
    }

    @JvmStatic
    @JvmOverloads
    fun asyncLoadImage(url: String, imageView: ImageView, defaultImageDrawable: Drawable?, onSuccess: MNAction? = null, onError: MNAction? = null) {
        // For a blank URL no request is enqueued and neither onSuccess nor onError runs.
        if (url.isBlank()) {
            if (LOG_IMAGE_LOADS) Timber.w("Image URL was empty. Falling back to default image resource...")
            imageView.setImageDrawable(defaultImageDrawable)
            return
        }

        val imageUrl = UrlUtil.replaceHttpWithHttps(url)

        // This is a plain substring test, so "a.gif?w=200" counts as a GIF just as "a.gif" does.
        val isGif = imageUrl.contains(".gif")

        // For a GIF, a first-frame image is loaded beside the full request and put on the view only
        // while the view still shows the full request's placeholder, so a still frame can show
        // while the animation loads.
        var gifLoaded = false
        if (isGif) {
            val gifFrameImageUrl = ImgUtil.generateFirstFrameImagePath(imageUrl)
            if (LOG_IMAGE_LOADS) Timber.d("Loading first frame of GIF -> '$gifFrameImageUrl'")

            // The identity check compares against the placeholder instance set below. If the full
            // image has already replaced it, or the full request has succeeded, the frame is
            // dropped.
            val frameImageRequest = ImageRequest.Builder(imageView.context)
                .data(gifFrameImageUrl)
                .target(onSuccess = { frame -> if (!gifLoaded && imageView.drawable === defaultImageDrawable) imageView.setImageDrawable(frame) })
                .size(ViewSizeResolver(imageView))
                .build()

            // The frame request has no listener, so a failed frame is never logged and never
            // reaches onError.
            Coil.imageLoader(imageView.context).enqueue(frameImageRequest)
        }

        val stubImageRequest = ImageRequest.Builder(imageView.context)
            .data(imageUrl)
            .target(imageView)
            .apply {
                // Only GIF requests set a disk cache policy here; other requests keep the loader's
                // default.
                if (isGif) diskCachePolicy(CachePolicy.ENABLED)
                // Placeholder, error and fallback are the same instance, which lets the frame
                // target's === check recognise it. After a failure the default image stays on
                // screen.
                placeholder(defaultImageDrawable)
                error(defaultImageDrawable)
                fallback(defaultImageDrawable)
                // The request waits until the view is measured and decodes at that size.
                size(ViewSizeResolver(imageView))
                // Only the error and success outcomes reach the caller; a cancelled load is logged
                // but invokes neither callback.
                listener(
                    onStart = { _ -> if (LOG_IMAGE_LOADS) Timber.d("Image asset load started -> '$imageUrl'") },
                    onError = { _, _ ->
                        if (LOG_IMAGE_LOADS) Timber.e("Image asset load failed -> '$imageUrl'")
                        MNCallback.safeInvoke(onError)
                    },
                    onCancel = { _ -> if (LOG_IMAGE_LOADS) Timber.w("Image asset load was canceled -> '$imageUrl'") },
                    onSuccess = { _, details ->
                        gifLoaded = true
                        if (LOG_IMAGE_LOADS) Timber.d("Image asset load completed successfully, from ${details.dataSource}-> '$imageUrl'")
                        MNCallback.safeInvoke(onSuccess)
                    }
                )
            }
            .build()

        // This uses the loader obtained from the view's context, while the Bitmap and preload
        // paths use MBApplication.imageLoader.
        val imageLoader = Coil.imageLoader(imageView.context)
        imageLoader.enqueue(stubImageRequest)
    }

    /**
     * Here the URL is used as given, with no https rewrite. Cancellation is also reported through
     * onError. If the handler's view is gone, every outcome is dropped without a callback.
     */
    fun asyncLoadBitmap(handler: SubscriptionHandler, url: String, onSuccess: MNConsumer<Bitmap>, onError: MNAction) {
        // A blank URL has nothing to load: it is reported through onError.
        if (url.isBlank()) return MNCallback.safeInvoke(onError)

        val request = ImageRequest.Builder(handler.viewContext)
            .data(url)
            .listener(
                onStart = { _ -> if (LOG_IMAGE_LOADS) Timber.d("Bitmap asset load started -> '$url'") },
                onError = { _, _ ->
                    if (handler.isViewAvailable) {
                        if (LOG_IMAGE_LOADS) Timber.e("Bitmap asset load failed -> '$url'")
                        MNCallback.safeInvoke(onError)
                    }
                },
                onCancel = { _ ->
                    if (handler.isViewAvailable) {
                        if (LOG_IMAGE_LOADS) Timber.w("Bitmap asset load was canceled -> '$url'")
                        MNCallback.safeInvoke(onError)
                    }
                },
                onSuccess = { _, details ->
                    if (handler.isViewAvailable) {
                        if (LOG_IMAGE_LOADS) Timber.d("Bitmap asset load completed successfully, from ${details.dataSource} -> '$url'")
                        // The drawable is cast to BitmapDrawable to reach its Bitmap; any other
                        // drawable type makes this cast throw.
                        val bitmap = (details.drawable as BitmapDrawable).bitmap
                        MNCallback.safeInvoke(onSuccess, bitmap)
                    }
                }
            )
            .build()

        MBApplication.imageLoader.enqueue(request)
    }

    /**
     * The request is built with the application context and has no target, so loading it only
     * fills the loader's caches.
     */
    fun preloadImage(url: String) = url.doIfNotBlank {
        ImageRequest.Builder(MBApplication.context)
            .data(it)
            .listener(
                onStart = { _ -> if (LOG_IMAGE_LOADS) Timber.d("Image preload started -> '$url'") },
                onError = { _, _ ->  if (LOG_IMAGE_LOADS) Timber.e("Image preload failed -> '$url'") },
                onCancel = { _ -> if (LOG_IMAGE_LOADS) Timber.w("Image preload was canceled -> '$url'") },
                onSuccess = { _, details -> if (LOG_IMAGE_LOADS) Timber.d("Image preload completed successfully, from ${details.dataSource} -> '$url'") }
            )
            .build()
            .apply { MBApplication.imageLoader.enqueue(this) }
    }

    //endregion
}
