package app.imageload

import android.graphics.Bitmap
import coil.EventListener
import coil.RealImageLoader
import coil.intercept.RealInterceptorChain
import coil.request.ImageRequest
import coil.size.Size

/**
 * Runs [request] through the loader's interceptor chain, starting at the first interceptor.
 * The chain is told whether a cached placeholder bitmap is already shown.
 */
internal suspend fun proceedChain(
    request: ImageRequest,
    real: RealImageLoader,
    size: Size,
    listener: EventListener,
    bitmap: Bitmap?,
): Any? = RealInterceptorChain(request, real.interceptors, 0, request, size, listener, bitmap != null)
    .proceed(request)
