/*
 * Holds a UI component's observable state (dirty, busy, enabled, alpha, visibility, animation and
 * expansion) together with click handlers, theme and analytics context. Mutators return this cast
 * to T so calls chain on the subclass type, and many of them push the new value to a matching list
 * of MNConsumer handlers. Each property follows its own notification rule: busy and enabled notify
 * only on a change, dirty only when rerender is true, and alpha and the visibility toggles on
 * every call. copy takes all state from another model and shares that model's handler lists rather
 * than duplicating them.
 */
package com.syrino.android.ui.components.todo_base

import android.view.View
import androidx.annotation.FloatRange
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.isApproxEqual
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.presenters.utils.HackUtil
import java.util.ArrayList

/**
 * T is expected to be the concrete subclass; the this as T casts are unchecked because T is
 * erased, so a mismatch fails only where a caller uses the returned value.
 */
open class BaseComponentModel<T> {
    // Event Handlers Avail
    /**
     * Click Handler
     */
    private var _onClickHandler: MNConsumer<T>? = null
    fun hasClickHandler(): Boolean = _onClickHandler != null

    private var _onLongClickHandler: MNConsumer<T>? = null
    fun hasLongClickHandler(): Boolean = _onLongClickHandler != null
    var dataTag: Any? = null
        internal set
    fun hasDataTag(): Boolean = dataTag != null
    /**
     * Each instance starts with a freshly generated id; setId and copy overwrite it, so a copied
     * model ends up with its source's id.
     */
    var id: String = IdFactory.generate()
        private set

    /**
     * Evaluated once when the instance is constructed, so later values of Network.current() do not
     * reach it until a setThemeContext overload runs.
     */
    var themeContext = Network.current().theme
        internal set
    val analyticsContext: AnalyticsContext = AnalyticsContext()
    var clickAnalyticsEventModel: ClickAnalyticsEventModel? = null
    /**
     * Only stored and reported by areEventsSuspended; nothing in this class, including signalClick
     * and the mark methods, checks it.
     */
    private var eventsSuspended = false

    fun areEventsSuspended(): Boolean = eventsSuspended

    /**
     * This is an extension point that can be used to add additional fields
     * in a subclass of [BaseComponentModel]
     *
     * @param source the model that is being cloned from
     */
    open fun copy(source: T) {
        // source must be a BaseComponentModel or this cast throws ClassCastException. Handler
        // lists are assigned by reference, so afterwards both models share the same lists: a
        // handler added, removed or cleared on one affects the other. themeContext,
        // analyticsContext, clickAnalyticsEventModel and expansionRatio keep this model's own
        // values.
        val component = source as BaseComponentModel<T>
        id = component.id
        dataTag = component.dataTag
        eventsSuspended = component.eventsSuspended
        _onClickHandler = component._onClickHandler
        _onLongClickHandler = component._onLongClickHandler
        isDirty = component.isDirty
        dirtyHandlers = component.dirtyHandlers
        isBusy = component.isBusy
        busyHandlers = component.busyHandlers
        isEnabled = component.isEnabled
        enabledHandlers = component.enabledHandlers
        _alpha = component._alpha
        alphaHandlers = component.alphaHandlers
        visibilityFlag = component.visibilityFlag
        visibilityHandlers = component.visibilityHandlers
        animation = component.animation
        _isAnimationPlaying = component._isAnimationPlaying
        animationHandlers = component.animationHandlers
        propertyChangedHandlers = component.propertyChangedHandlers
        requestFocusHandlers = component.requestFocusHandlers
    }

    fun setId(id: String): T {
        this.id = id
        return this as T
    }

    fun generateId(): T {
        id = IdFactory.generate()
        return this as T
    }

    /**
     * Dirty handlers fire on every call, even when the tag is unchanged, because markDirty runs
     * with its default rerender of true.
     */
    fun setDataTag(data: Any?): T {
        dataTag = data
        markDirty()
        return this as T
    }

    fun addOnDirtyHandler(handler: MNConsumer<Boolean>): T {
        dirtyHandlers.add(handler)
        return this as T
    }

    fun removeOnDirtyHandler(handler: MNConsumer<Boolean>): T {
        dirtyHandlers.remove(handler)
        return this as T
    }

    fun setOnClickHandler(onClickHandler: MNConsumer<T>?): T {
        _onClickHandler = onClickHandler
        return this as T
    }

    fun setOnLongClickHandler(onClickHandler: MNConsumer<T>?): T {
        _onLongClickHandler = onClickHandler
        return this as T
    }

    fun playAnimation(animation: Int): T {
        this.animation = animation
        // Handlers receive the resource id; the playing flag is left alone and is set separately
        // through markAnimationPlaying.
        HackUtil.forEach(animationHandlers) { handler -> handler.accept(this.animation) }
        return this as T
    }

    @JvmOverloads
    fun stopAnimation(triggerEvent: Boolean = true): T {
        // With triggerEvent false no handler is told. When it is true, handlers receive
        // INVALID_RESOURCE_ID, which hasAnimation treats as no animation. The playing flag is not
        // reset here.
        animation = INVALID_RESOURCE_ID
        if (triggerEvent) {
            HackUtil.forEach(animationHandlers) { handler -> handler.accept(animation) }
        }
        return this as T
    }

    fun markAnimationPlaying(): T {
        _isAnimationPlaying = true
        return this as T
    }

    fun markAnimationStopped(): T {
        _isAnimationPlaying = false
        return this as T
    }

    fun isAnimationPlaying(): Boolean = _isAnimationPlaying

    fun setThemeContext(space: Space?): T {
        // A null space, or one whose isValid is false, falls back to the current network's theme.
        themeContext = if (space != null && space.isValid) {
            space.theme
        } else {
            Network.current().theme
        }
        return this as T
    }

    @JvmOverloads
    fun setThemeContext(
        themeContext: ThemeData,
        fallBackToCurrent: Boolean = true
    ): T {
        // An empty theme is replaced: by the current network's theme when fallBackToCurrent is
        // true (the default), and by a new ThemeData() when it is false.
        this.themeContext = if (themeContext.isEmpty()) {
            if (fallBackToCurrent) {
                Network.current().theme
            } else {
                ThemeData()
            }
        } else {
            themeContext
        }
        return this as T
    }

    fun setThemeContext(tag: Tag?): T {
        // Falls back to the current network's theme when the tag is null or its theme is null.
        themeContext = tag?.theme ?: Network.current().theme
        return this as T
    }

    fun suspendEvents(): T {
        eventsSuspended = true
        return this as T
    }

    fun resumeEvents(): T {
        eventsSuspended = false
        return this as T
    }

    fun suspendedActions(onWhileSuspended: MNConsumer<T>?): T {
        // resumeEvents runs unconditionally afterwards, so a model whose events were already
        // suspended before this call ends up resumed.
        suspendEvents()
        MNCallback.safeInvoke(onWhileSuspended, this as T)
        resumeEvents()
        return this as T

    }

    fun signalClick() {
        // The analytics event is logged before the click handler runs, and only when a
        // ClickAnalyticsEventModel has been set.
        clickAnalyticsEventModel.let {
            it?.logEvent()
        }
        MNCallback.safeInvoke(_onClickHandler, this as T)
    }

    fun signalLongClick() {
        MNCallback.safeInvoke(_onLongClickHandler, this as T)
    }

    /*
        Marks the model dirty; the dirty handlers are only notified when rerender is true.
    */
    @JvmOverloads
    fun markDirty(rerender: Boolean = true): T {
        // isDirty is set even when rerender is false; only markClean and copy turn it back to
        // false, and neither notifies dirty handlers.
        isDirty = true
        if (rerender) {
            HackUtil.forEach(dirtyHandlers) { handler -> handler.accept(isDirty) }
        }
        return this as T
    }

    fun markClean(): T {
        isDirty = false
        return this as T
    }

    fun addOnBusyHandler(handler: MNConsumer<Boolean>): T {
        busyHandlers.add(handler)
        return this as T
    }

    fun removeOnBusyHandler(handler: MNConsumer<Boolean>): T {
        busyHandlers.remove(handler)
        return this as T
    }

    fun markBusy(): T {
        return markBusy(true)
    }

    fun markBusy(busy: Boolean): T {
        // Handlers run only on a real change: calling markBusy(true) twice notifies once, with
        // true.
        val changed = isBusy != busy
        isBusy = busy
        if (changed) {
            HackUtil.forEach(busyHandlers) { handler -> handler.accept(isBusy) }
        }
        return this as T
    }

    fun markIdle(): T {
        // Equivalent to markBusy(false): handlers hear false only when the model was busy.
        val changed = isBusy
        isBusy = false
        if (changed) {
            HackUtil.forEach(busyHandlers) { handler -> handler.accept(isBusy) }
        }
        return this as T
    }

    fun addOnEnabledHandler(handler: MNConsumer<Boolean>): T {
        enabledHandlers.add(handler)
        return this as T
    }

    fun removeOnEnabledHandler(handler: MNConsumer<Boolean>): T {
        enabledHandlers.remove(handler)
        return this as T
    }

    fun markEnabled(): T {
        return markEnabled(true)
    }

    fun markDisabled(): T {
        return markEnabled(false)
    }

    fun markEnabled(enable: Boolean): T {
        // Uses the same change-only rule as busy, so markDisabled on a model that is already
        // disabled notifies nobody.
        val changed = isEnabled != enable
        isEnabled = enable
        if (changed) {
            HackUtil.forEach(enabledHandlers) { handler -> handler.accept(isEnabled) }
        }
        return this as T
    }

    fun addOnAlphaChangedHandler(handler: MNConsumer<Float>): T {
        alphaHandlers.add(handler)
        return this as T
    }

    fun removeOnAlphaChangedHandler(handler: MNConsumer<Float>): T {
        alphaHandlers.remove(handler)
        return this as T
    }

    fun getTransparency(): Float {
        return _alpha
    }

    fun addOnAnimationChangedHandler(handler: MNConsumer<Int>): T {
        animationHandlers.add(handler)
        return this as T
    }

    fun removeOnAnimationChangedHandler(handler: MNConsumer<Int>): T {
        animationHandlers.remove(handler)
        return this as T
    }

    fun addOnPropertyChangedHandler(handler: MNConsumer<String>): T {
        propertyChangedHandlers.add(handler)
        return this as T
    }

    fun removeOnPropertyChangedHandler(handler: MNConsumer<String>): T {
        propertyChangedHandlers.remove(handler)
        return this as T
    }

    fun markPropertyChanged(property: String): T {
        // Handlers must not add or remove property-changed handlers while being notified: the list
        // is iterated directly, and ArrayList then throws ConcurrentModificationException.
        for (handler in propertyChangedHandlers) {
            handler.accept(property)
        }
        return this as T
    }

    fun addOnRequestFocusHandler(handler: MNAction): T {
        requestFocusHandlers.add(handler)
        return this as T
    }

    fun removeOnRequestFocusHandler(handler: MNAction): T {
        requestFocusHandlers.remove(handler)
        return this as T
    }

    fun requestFocus(): T {
        // Focus actions run in registration order, and the same rule about modifying the list
        // during iteration applies.
        for (callback in requestFocusHandlers) {
            callback.run()
        }
        return this as T
    }

    fun resetAllHandlers() {
        // Click and long-click handlers are not cleared. Because copy shares lists by reference,
        // clearing here also empties them for any model that shares them through copy.
        dirtyHandlers.clear()
        busyHandlers.clear()
        enabledHandlers.clear()
        alphaHandlers.clear()
        visibilityHandlers.clear()
        animationHandlers.clear()
        propertyChangedHandlers.clear()
        requestFocusHandlers.clear()
    }

    fun setFullyTransparent(): T {
        return setTransparency(0.0f)
    }

    fun setHalfTransparent(): T {
        return setTransparency(0.5f)
    }

    fun setNonTransparent(): T {
        return setTransparency(1.0f)
    }

    fun setTransparency(@FloatRange(from = 0.0, to = 1.0) alpha: Float): T {
        // The FloatRange annotation is only a lint check; the value is stored unclamped and sent
        // to alpha handlers on every call, changed or not.
        _alpha = alpha
        HackUtil.forEach(alphaHandlers) { handler -> handler.accept(_alpha) }
        return this as T
    }

    @JvmOverloads
    fun collapseFully(rerender: Boolean = false): T {
        // By default the model is marked dirty without notifying dirty handlers; pass rerender
        // true to have them fire.
        expansionRatio = FULLY_COLLAPSED
        markDirty(rerender)
        return this as T
    }

    @JvmOverloads
    fun expandFully(rerender: Boolean = false): T {
        expansionRatio = FULLY_EXPANDED
        markDirty(rerender)
        return this as T
    }

    val isFullyCollapsed: Boolean
        get() = isApproxEqual(
            expansionRatio,
            FULLY_COLLAPSED
        )
    val isFullyExpanded: Boolean
        get() = isApproxEqual(
            expansionRatio,
            FULLY_EXPANDED
        )

    fun setVisibilityFlag(
        flag: Int,
        triggerEvent: Boolean
    ): T {
        // Any int is accepted; isGone and isHidden compare only against GONE and INVISIBLE, and
        // handlers are skipped when triggerEvent is false.
        this.visibilityFlag = flag
        if (triggerEvent) {
            HackUtil.forEach(visibilityHandlers) { handler -> handler.accept(visibilityFlag) }
        }
        return this as T
    }

    fun addOnVisibilityChangedHandler(handler: MNConsumer<Int>): T {
        visibilityHandlers.add(handler)
        return this as T
    }

    fun removeOnVisibilityChangedHandler(handler: MNConsumer<Int>): T {
        visibilityHandlers.remove(handler)
        return this as T
    }

    fun show(): T {
        return setVisibilityFlag(View.VISIBLE, true)
    }

    fun invisible(): T {
        return setVisibilityFlag(View.INVISIBLE, true)
    }

    fun gone(): T {
        return setVisibilityFlag(View.GONE, true)
    }

    val isGone: Boolean
        get() = visibilityFlag == View.GONE

    val isHidden: Boolean
        get() = visibilityFlag == View.INVISIBLE

    fun toggleVisible(): T {
        return toggleVisible(true)
    }

    fun toggleVisible(visible: Boolean): T {
        // false means GONE, not INVISIBLE: toggleVisible(false) yields View.GONE and isGone
        // becomes true. Handlers are notified even when the flag did not change.
        visibilityFlag = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        HackUtil.forEach(visibilityHandlers) { handler -> handler.accept(visibilityFlag) }
        return this as T
    }

    fun toggleHidden(): T {
        return toggleHidden(true)
    }

    fun toggleHidden(hidden: Boolean): T {
        // toggleHidden(false) and toggleGone(false) both restore VISIBLE whatever the previous
        // flag was, so toggleHidden(false) on a gone model makes it visible.
        visibilityFlag = if (hidden) View.INVISIBLE else View.VISIBLE
        HackUtil.forEach(visibilityHandlers) { handler -> handler.accept(visibilityFlag) }
        return this as T
    }

    fun toggleGone(): T {
        return toggleGone(true)
    }

    fun toggleGone(gone: Boolean): T {
        visibilityFlag = if (gone) View.GONE else View.VISIBLE
        HackUtil.forEach(visibilityHandlers) { handler -> handler.accept(visibilityFlag) }
        return this as T
    }

    fun hasAnimation(): Boolean {
        return animation != INVALID_RESOURCE_ID
    }

    /**
     * Starts fully expanded. Assigning it directly notifies no handler; only collapseFully and
     * expandFully also mark the model dirty.
     */
    @FloatRange(from = 0.0, to = 1.0)
    var expansionRatio = FULLY_EXPANDED
    var isDirty = false
        private set
    private var dirtyHandlers: MutableList<MNConsumer<Boolean>> =
        ArrayList()
    var isBusy = false
        private set
    private var busyHandlers: MutableList<MNConsumer<Boolean>> = ArrayList()
    var isEnabled = true
        private set
    private var enabledHandlers: MutableList<MNConsumer<Boolean>> =
        ArrayList()
    @FloatRange(from = 0.0, to = 1.0)
    private var _alpha = 1.0f
    private var alphaHandlers: MutableList<MNConsumer<Float>> = ArrayList()
    var visibilityFlag: Int = View.VISIBLE
        private set
    private var visibilityHandlers: MutableList<MNConsumer<Int>> = ArrayList()

    /**
     * Animation State
     */
    var animation = INVALID_RESOURCE_ID
        private set
    /**
     * Tracked apart from animation: playAnimation and stopAnimation leave it unchanged, and only
     * the two mark methods and copy set it.
     */
    private var _isAnimationPlaying = false
    private var animationHandlers: MutableList<MNConsumer<Int>> = ArrayList()

    /**
     * Property Changed Handlers
     */
    private var propertyChangedHandlers: MutableList<MNConsumer<String>> = ArrayList()

    /**
     * Request Focus Handlers
     */
    private var requestFocusHandlers: MutableList<MNAction> = ArrayList()

    companion object {
        const val FULLY_COLLAPSED = 0.0f
        const val FULLY_EXPANDED = 1.0f
        const val INVALID_STRING = ""
        // Marks the absence of an animation: animation starts at this value, and hasAnimation is
        // false while it holds.
        const val INVALID_RESOURCE_ID = 0
        const val INVALID_VALUE = Int.MIN_VALUE
    }
}
