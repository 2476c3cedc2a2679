/*
 * Gives lifecycle owners helpers that tie flow collection to the lifecycle and look up resources
 * through viewContext. Both collectors launch in lifecycleScope, and repeatOnLifecycle starts a
 * fresh collection each time the lifecycle reaches the given state and cancels it when the
 * lifecycle drops below. The resource methods only delegate to utility and extension functions,
 * passing viewContext.
 */
package com.syrino.android.contexts

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.resolveStringArray
import com.syrino.android.extensions.safeResolveDrawable
import com.syrino.android.models.utils.StringUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

interface ContextResolver : LifecycleOwner
{
    // Every resource lookup below goes through this context, which the implementer must supply.
    val viewContext: Context

    // Collects the flow while the lifecycle is at least in the given state, cancelling the previous handler on each new value
    fun <T> collectLatestOnLifecycle(
        flow: Flow<T>,
        lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
        onCollect: suspend (T) -> Unit)
    {
        // Each call launches a separate coroutine, so calling this twice for one flow registers
        // two handlers.
        lifecycleScope.launch {
            repeatOnLifecycle(lifecycleState) {
                flow.collectLatest {
                    onCollect(it)
                }
            }
        }
    }

    // Unlike collectLatestOnLifecycle, each value waits for onCollect to finish before the next is
    // handled. Because collection restarts on each return to the state, a cold flow emits again
    // from its start.
    fun <T> collectOnLifecycle(
        flow: Flow<T>,
        lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
        onCollect: suspend (T) -> Unit)
    {
        lifecycleScope.launch {
            repeatOnLifecycle(lifecycleState) {
                flow.collect {
                    onCollect(it)
                }
            }
        }
    }

    fun resolveString(@StringRes stringResId: Int): String =
        StringUtil.getString(stringResId, viewContext)

    fun resolveDrawable(@DrawableRes drawableResId: Int): Drawable =
        viewContext.safeResolveDrawable(drawableResId)

    fun resolveStringArray(@ArrayRes stringArrayResId: Int): Array<String> =
        viewContext.resolveStringArray(stringArrayResId)

    // The spread operator forwards the varargs as separate format arguments rather than as one
    // array.
    fun resolveString(@StringRes stringResId: Int, vararg arguments: Any): String =
        StringUtil.getString(viewContext, stringResId, *arguments)

    @ColorInt
    fun resolveColor(@ColorRes colorResId: Int): Int =
        ContextCompat.getColor(viewContext, colorResId)

    @Dimension
    fun resolveDimen(@DimenRes dimensionResId: Int): Int =
        viewContext.resolveDimen(dimensionResId)
}
