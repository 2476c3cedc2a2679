package app.imageload

import coil.RealImageLoader
import coil.request.ImageRequest

/**
 * Resumes the loader's main request pipeline with the default request type.
 */
internal suspend fun executeMainRequest(real: RealImageLoader, request: ImageRequest): Any? = real.executeMain(request, 0)
