package app.cache

import coil.disk.DiskLruCache
import java.io.IOException

/**
 * Flags the cache's journal as faulty when writing to it fails.
 */
internal class DiskCacheErrorHandler(private val cache: DiskLruCache) : (IOException) -> Unit {
    override fun invoke(p1: IOException) {
        // Only sets the flag and never rethrows, so a failed journal write does not stop the
        // caller.
        cache.hasJournalErrors = true
    }
}
