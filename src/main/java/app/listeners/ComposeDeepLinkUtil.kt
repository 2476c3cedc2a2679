/*
 * Stateless helpers for the listener classes: they null-check parameters before signalling a
 * deep-link error or opening a Compose replaceable group, and do small path, message and
 * integer-mixing computations.
 */
package app.listeners

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.PathBuilder
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import java.io.IOException
import kotlin.jvm.internal.Intrinsics
import org.bouncycastle.crypto.digests.MD5Digest

object ComposeDeepLinkUtil {
fun signalDeepLinkError(
    ctx: DeepLinkContext,
    ctxName: String,
    checked: CommandError,
    errorName: String,
    error: CommandError
) {
    Intrinsics.checkNotNullParameter(ctx, ctxName)
    Intrinsics.checkNotNullParameter(checked, errorName)
    ctx.signalError(error)
}

fun buildPath(x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder {
    val receiver = PathBuilder()
    receiver.moveTo(x1, y1)
    // The second point is an offset, so starting at (1,1), lineToRelative(2,3) ends at (3,4).
    receiver.lineToRelative(x2, y2)
    return receiver
}

fun formatIoError(prefix: String, throwable: IOException): String {
    return prefix + throwable
}

fun mixDigest(v: Int, f: Int, d: Int, receiver: MD5Digest, idx0: Int, i: Int): Int {
    // The sum is rotated and then i is added: 1+0+0 rotated left by 4 is 16, and adding 2 gives
    // 18.
    return Integer.rotateLeft(v + f + d, idx0) + i
}

fun startGroupAndGetValue(
    idx: Number,
    key: Modifier?,
    msg: String?,
    composer: Composer,
    group: Int
): Int {
    val value = idx.toInt()
    // A null key throws here, before the group is started.
    Intrinsics.checkNotNullParameter(key, msg)
    composer.startReplaceableGroup(group)
    return value
}
}
