/*
 * Int constants for where a comment sits in a thread: top level or reply.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(CommentDepth.ROOT, CommentDepth.REPLY)
annotation class CommentDepth
{
    companion object
    {
        const val ROOT  = 0
        const val REPLY = 1

        // Any value other than 0 or 1 gives "Unknown (n)", so 2 gives "Unknown (2)".
        fun toDebugString(@CommentDepth depth: Int): String = when (depth)
        {
            ROOT -> "Root"
            REPLY -> "Reply"
            else -> "Unknown ($depth)"
        }
    }
}
