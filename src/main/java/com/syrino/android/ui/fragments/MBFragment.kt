/*
 * Base fragment that republishes each Android lifecycle callback into a BehaviorSubject of
 * FragmentEvent, so RxLifecycle transformers can end subscriptions at a chosen event. Its onResume
 * also repaints the status bar, turns broadcasts on, refreshes the drawer, sets the current space
 * and logs the screen event. It runs a result-passing scheme: a fragment registers a request ID,
 * any caller posts a Serializable under that ID into companion lists shared by every instance, and
 * the registering fragment collects it on its next resume or view update. Actions queued while no
 * view exists run once on the next onResume.
 */
package com.syrino.android.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.CheckResult
import androidx.databinding.BaseObservable
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import butterknife.Unbinder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.observable.ObservableCallback
import com.syrino.android.app.observable.ObservableObserver
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.hasAnnotation
import com.syrino.android.extensions.simpleName
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.legacy.BroadcastObserver
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.FragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.api.AppBackgroundingListener
import com.syrino.android.ui.fragments.constants.ScreenContext
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.RxLifecycle
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.android.RxLifecycleAndroid
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.io.Serializable

abstract class MBFragment : Fragment(), SubscriptionHandler, LifecycleProvider<FragmentEvent>, SpaceContext
{
    // Built by onCreateFragmentModel on first read and never rebuilt, so an override must work at
    // whatever point this is first accessed.
    val fragmentData: FragmentModel by lazy { onCreateFragmentModel() }
    // ifDarkLight chooses between grey_2 and semantic_placeholder; paintStatusBarIfNeeded ignores
    // any colour whose isNotEmpty is false.
    open val statusBarColor: MNColor get() = MNColor.grey_2.ifDarkLight(MNColor.semantic_placeholder)
    val fragmentTag: String get() = FragmentNavigator.getFragmentTag(this)
    // Popup navigations report NONE and all others MAIN, unless a subclass overrides this.
    open val screenContext: ScreenContext
        get() = when
        {
            isPopupNavigation() -> ScreenContext.NONE
            else -> ScreenContext.MAIN
        }
    open val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel? get() = null
    var parentTag: String? = null
    open var isSkipOnBack = false
    var dirtyListener: com.syrino.android.app.callbacks.MNAction? = null

    open var isDirty = false
    // Called from onActivityResult with requestCode, resultCode and data through
    // MNCallback.safeInvoke.
    var activityResultHandler: MNTriConsumer<Int, Int, Intent?>? = null

    private var drawerViewModel: NavigationDrawerViewModel? = null

    // Returns null while Network.hasCurrent() is false. Otherwise it creates the view model once
    // through ViewModelProvider scoped to the activity, so fragments in the same activity get the
    // same instance, and caches it in drawerViewModel. requireActivity throws if the fragment is
    // not attached.
    val navigationDrawerViewModel: NavigationDrawerViewModel?
        get() {
            if (!Network.hasCurrent()) return null

            if (drawerViewModel == null) {
                drawerViewModel = ViewModelProvider(
                    requireActivity(), NavigationDrawerViewModel.Factory(CurrentUserGetter, CurrentNetworkGetter, FlexSpace.Companion, IndicatorsRepository, MBApplication.navigationBus)
                )[NavigationDrawerViewModel::class.java]
            }
            return drawerViewModel
        }

    // Set true at the end of onResume's first steps and false in onStop, not onPause, so a paused
    // but still started fragment counts as resumed.
    internal var resumed: Boolean = false
    // Set by onCreate and consumed by the first loadHeavyUI call afterwards.
    private var heavyUiPending = false
    private var attachedContext: Context? = null

    // Unbinder used with the butterknife ui binding library
    @JvmField
    protected var unbinder: Unbinder? = null
    // Gives Java callers canNavigate() instead of getCanNavigate().
    @get:JvmName("canNavigate")
    var canNavigate: Boolean = true
    open var canSwipeToDismiss: Boolean = true

    // This is true only while the fragment has a view.
    override fun isViewAvailable(): Boolean = unbinder != null || view != null

    // The context is stored before super.onAttach, so getContext already returns it during the
    // rest of attachment.
    override fun onAttach(context: Context) 
    {
        this.attachedContext = context
        super.onAttach(context)
        lifecycleSubject.onNext(FragmentEvent.ATTACH)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // CREATE is emitted from onCreate; CREATE_VIEW follows once the view has been built.
        lifecycleSubject.onNext(FragmentEvent.CREATE)
        // Each creation, including recreation, makes the next loadHeavyUI call deferred.
        heavyUiPending = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
        // Only AppBackgroundingListener fragments get the process observer. It is added here and
        // removed in onDestroyView, so app background and foreground callbacks arrive only while
        // the view exists. The lazy keeps one instance, so removal matches the instance added.
        if (this is AppBackgroundingListener) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserverLazy.value)
        }
    }

    open fun onCreateFragmentModel(): FragmentModel
    {
        return FragmentModel(this)
    }

    // Filled by updateViewWhenReady while no view is available; onResume runs and empties it.
    private val deferredActions = ArrayList<com.syrino.android.app.callbacks.MNAction>()
    // A BehaviorSubject replays its latest event to new subscribers, which is what bindToLifecycle
    // uses to choose the ending event.
    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()

    /**
     * Result Handling
     */
    private val pendingRequestIds = ArrayList<String>()

    private val appLifecycleObserverLazy = lazy { AppLifecycleObserver() }

    // Inflates with the context stored in onAttach when there is one, otherwise with the framework
    // default.
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater
    {
        return attachedContext?.let { LayoutInflater.from(it) } ?: super.onGetLayoutInflater(savedInstanceState)
    }

    // PAUSE is emitted before super.onPause, so bindings that end at PAUSE unsubscribe before the
    // fragment's own pause work.
    override fun onPause() 
    {
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
        super.onPause()

        if (shouldUnselectDrawerOnPause())
            // Skipped for popups and FlexSpace contexts; see shouldUnselectDrawerOnPause.
            navigationDrawerViewModel?.onPaused()
    }

    override fun onResume() 
    {
        super.onResume()

        Timber.d(fragmentTag + " onResume")
        FirebaseCrashlytics.getInstance().log(fragmentTag + " onResume")
        lifecycleSubject.onNext(FragmentEvent.RESUME)

        // The following steps run in a fixed order: status bar, broadcasts, pending results, then
        // deferred actions. Results are therefore delivered before queued view updates run.
        resumed = true
        paintStatusBarIfNeeded()

        BroadcastUtil.toggleBroadcasts(this, true)

        deliverPendingResults()

        // Each queued action runs once, in the order it was queued. The list is emptied afterwards
        // so none repeats on a later resume.
        for (runnable in deferredActions)
            runnable.run()

        deferredActions.clear()

        if (shouldDisplayInMainFragment())
            MBApplication.mainActivity.refreshDrawer()

        // Fragments marked DisableSpaceContext leave the current space unchanged; all others make
        // their primarySpaceContext current.
        if (this !is DisableSpaceContext)
            Spaces.setCurrentSpace(primarySpaceContext.id)

        viewScreenAnalyticsEventModel?.logEvent()
    }

    override fun onStart() 
    {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
    }

    // STOP is emitted before super.onStop. The resumed flag and broadcast registration are
    // switched off here rather than in onPause.
    override fun onStop() 
    {
        Timber.d(fragmentTag + " onStop")
        lifecycleSubject.onNext(FragmentEvent.STOP)
        super.onStop()

        resumed = false
        BroadcastUtil.toggleBroadcasts(this, false)
    }

    // DESTROY_VIEW goes out first, so view-bound subscriptions end before the view is detached and
    // the unbinder is released.
    override fun onDestroyView() 
    {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)

        // remove the view from the parent view.
        if (this.view != null)
        {
            // requireView cannot throw here because the null check just passed.
            val parentView = requireView().parent
            if (parentView is ViewGroup)
                parentView.removeView(requireView())
        }

        if (this is AppBackgroundingListener) {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserverLazy.value)
        }

        unbinder?.unbind()
        // Clearing the unbinder makes isViewAvailable depend on view alone from here on.
        unbinder = null

        super.onDestroyView()
    }

    override fun onDestroy() 
    {
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
    }


    // attachedContext is cleared after super.onDetach, so getContext returns null from then until
    // the next onAttach.
    override fun onDetach()
    {
        lifecycleSubject.onNext(FragmentEvent.DETACH)
        super.onDetach()
        attachedContext = null
    }

    // Resolves the colour with get(this) and calls setStatusBarColor only when it differs from the
    // activity's current colour, so repeated resumes do not reset an unchanged bar.
    fun paintStatusBarIfNeeded()
    {
        val statusBarColor = statusBarColor
        if (statusBarColor.isNotEmpty())
        {
            if (MBApplication.mainActivity.statusBarColor != statusBarColor.get(this))
                MBApplication.mainActivity.setStatusBarColor(statusBarColor.get(this))
        }
    }

    // The first call after onCreate is posted with a 250 ms delay and clears the flag; later calls
    // run synchronously. For example, loadHeavyUI(a) then loadHeavyUI(b) right after creation runs
    // b at once and a about 250 ms later.
    fun loadHeavyUI(loadUI: Runnable)
    {
        if (heavyUiPending)
        {
            heavyUiPending = false
            runWithDelay(loadUI, 250L)
        }
        else
        {
            loadUI.run()
        }
    }

    /**
     * Function used to schedule a UI runnable asynchronously
     *
     * @param runnable
     */
    fun post(runnable: Runnable?)
    {
        // A null runnable becomes a no-op. A delay of 0 still runs after the current message on
        // the looper.
        runWithDelay(Runnable { runnable?.run() }, 0L)
    }

    /**
     * Function used to schedule a UI runnable asynchronously
     *
     * @param runnable Runnable representing the task to be executed
     * @param delay    The delay, in milliseconds, before running the runnable
     */
    fun runWithDelay(runnable: Runnable?, delay: Long)
    {
        // Posts to the calling thread's looper, or to the main looper when that thread has none.
        // The runnable is wrapped in DelayedForegroundRunnable together with this fragment and the
        // delay.
        Handler(Looper.myLooper() ?: Looper.getMainLooper()).postDelayed(
            DelayedForegroundRunnable(this, runnable, delay),
            delay
        )
    }

    // Returns true at the first annotation from MainFragment.SUPPORTED_NAVIGATION found on the
    // concrete runtime class, and false if none is present.
    fun shouldDisplayInMainFragment(): Boolean
    {
        for (navigationClass in MainFragment.SUPPORTED_NAVIGATION)
        {
            if (hasAnnotation(navigationClass))
                return true
        }

        return false
    }

    fun hasDrawerButton(): Boolean
    {
        return hasAnnotation(ShowDrawerButton::class.java)
    }

    open fun isPopupNavigation(): Boolean = false
    fun isSingleBackstackInstance(): Boolean = hasAnnotation(SingleInstanceNavigation::class.java)
    open fun isPipDisabled() = false
    open fun show()
    {
        FragmentNavigator.showFragment(this)
    }

    /**
     * Function used to perform additional work on a resume.
     */
    open fun onMainFragmentResume() {

    }

    // The drawer selection is kept on pause for popups and for fragments whose primary space
    // context is a FlexSpace.
    open fun shouldUnselectDrawerOnPause() = !(isPopupNavigation() || primarySpaceContext is FlexSpace)

    /**
     * BroadcastReceiver setup/register and unregister
     */
    @Deprecated("Please use Event Bus. Beep Beep")
    fun addBroadcastObserver(broadcastName: String, callback: MNConsumer<Bundle>)
    {
        // Wraps the name and callback in a BroadcastObserver and registers it through the overload
        // below.
        addBroadcastObserver(BroadcastObserver(this, broadcastName, onBroadcastReceived = callback))
    }

    @Deprecated("Please use Event Bus. Beep Beep")
    fun addBroadcastObserver(observer: BroadcastObserver)
    {
        // The observer is attached to this fragment's Lifecycle, so it follows the fragment's own
        // state changes.
        lifecycle.addObserver(observer)
        Timber.d("Added Broadcast Observer ${observer.debugString} to $fragmentTag")
    }

    fun addObservable(observer: ObservableObserver)
    {
        lifecycle.addObserver(observer)
    }

    fun addObservable(observable: BaseObservable, observer: ObservableCallback)
    {
        addObservable(ObservableObserver(observable, observer))
    }

    // hide() exposes the subject as a plain Observable, so callers cannot push events into it.
    @CheckResult
    override fun lifecycle(): Observable<FragmentEvent> =
        lifecycleSubject.hide()

    @CheckResult
    override fun <T> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T>
    {
        // The stream completes when lifecycleSubject emits the given event.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    @CheckResult
    override fun <T> bindToLifecycle(): LifecycleTransformer<T>
    {
        // RxLifecycleAndroid maps the latest event to its counterpart. For example, a subscription
        // made after RESUME ends at PAUSE, and one made after CREATE_VIEW ends at DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject)
    }

    fun hasDirtyListener() = dirtyListener != null

    fun <T : Annotation> hasAnnotation(annotationClass: Class<T>): Boolean
    {
        return javaClass.hasAnnotation(annotationClass)
    }

    /**
     * Forwards activity results to the registered activity result handler
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        MNCallback.safeInvoke(activityResultHandler, requestCode, resultCode, data)
    }

    // Records the time when the process pauses and reports the elapsed time on the next process
    // resume. For example, a pause at 10000 ms and a resume at 13500 ms call onAppResumed(3500).
    // The catch-up callbacks when the observer is first added find backgroundedAt null and report
    // nothing.
    inner class AppLifecycleObserver : DefaultLifecycleObserver {
        var backgroundedAt: Long? = null

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)

            (this@MBFragment as? AppBackgroundingListener)?.let {
                Timber.d("App Backgrounded at ${System.currentTimeMillis()}")
                backgroundedAt = System.currentTimeMillis()
                it.onAppBackgrounded()
            }
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            (this@MBFragment as? AppBackgroundingListener)?.let { fragment ->
                backgroundedAt?.let { backgroundedAt ->
                    val totalBackgrounded = System.currentTimeMillis() - backgroundedAt
                    Timber.d("App Resumed at ${System.currentTimeMillis()}, backgrounded for $totalBackgrounded ms")
                    fragment.onAppResumed(totalBackgrounded)
                }
            }
        }
    }

    // Looks first among the currently added child fragments. If none matches, it walks back stack
    // entries from oldest to newest, treating each entry name as a fragment tag. It pops to the
    // first match and returns true, or returns false without popping.
    fun popToFragment(fragmentClass: Class<*>): Boolean {
        val fragmentManager = childFragmentManager

        fragmentManager.fragments
            .firstOrNull(fragmentClass::isInstance)
            ?.let { fragment ->
                popToFragment(fragment)
                return true
            }

        val backStackEntryCount = fragmentManager.backStackEntryCount
        for (i in 0 until backStackEntryCount) {
            val backStackEntry = fragmentManager.getBackStackEntryAt(i)
            val topFragment = fragmentManager.findFragmentByTag(backStackEntry.name)

            if (topFragment != null && fragmentClass.isInstance(topFragment)) {
                popToFragment(topFragment)
                return true
            }
        }

        return false
    }

    fun popToFragment(fragment: Fragment) {
        // Flag 0 pops the entries above the one named by the fragment's tag and keeps that entry.
        // If no entry has that name, nothing is popped.
        childFragmentManager.popBackStack(FragmentNavigator.getFragmentTag(fragment), 0)
    }

    /*
     * Result Handling
     */

    val requestID: String
        get() = getArgumentSafe(ARGUMENT_RESULT_REQUEST_ID, "")

    /**
     * Adds and tracks a locally unique request ID to be paired with a fragment operation.
     *
     * @param requestID a String which uniquely identifies a particular fragment-opening operation
     */
    fun prepareForFragmentResult(requestID: String) {
        // The ID must be registered before any postResult for it, because postResult drops results
        // for IDs missing from pendingRequests.
        Timber.d("Registering Fragment Request: $requestID")

        // A request ID is recorded both locally and in the shared companion list, each only when
        // it lacks it, so registering the same ID twice does not queue two deliveries.
        if (!pendingRequestIds.contains(requestID)) {
            pendingRequestIds.add(requestID)
        }
        if (!pendingRequests.contains(requestID)) {
            pendingRequests.add(requestID)
        }
    }

    /**
     * Checks if the fragment's requestID is present in the result queue and delivers it
     */
    private fun deliverPendingResults() {
        // Iterates a snapshot, so onFragmentResult may register new IDs without disturbing the
        // loop. For example, after A registers "x" and postResult("x", 5) runs, A's next delivery
        // calls onFragmentResult("x", 5). It then removes "x" from resultMap and from A's list,
        // while IDs still waiting stay pending.
        val deliveredKeys = mutableListOf<String>()
        for (key in pendingRequestIds.toList()) {
            if (hasPendingResult(key)) {
                Timber.d("Delivering Result for ID: ${key} -> ${resultMap[key]}")
                onFragmentResult(key, resultMap[key])
                resultMap.remove(key)
                deliveredKeys.add(key)
            }
        }

        pendingRequestIds.removeAll(deliveredKeys)
    }

    /**
     * Called when the fragment's requestID is present in the result queue.
     * Override `onUpdateFragmentView(intent)` if the fragment requires the view to be updated.
     */
    open fun onFragmentResult(requestId: String, result: Serializable?) = Unit

    companion object {
        const val ARGUMENT_RESULT_REQUEST_ID: String = "result_request_id"

        /**
         * These are static and shared by every instance. pendingRequests holds IDs awaiting a
         * result, and resultMap holds posted results until some registering fragment delivers
         * them.
         */
        private val pendingRequests = ArrayList<String>()
        /**
         * A null result is still stored under its key, and hasPendingResult reports it because it
         * checks keys.
         */
        private val resultMap: HashMap<String, Serializable?> = HashMap()

        /**
         * Posts a result for a pending request ID. If [forceTrigger] is set, the current fragment
         * is asked to update its view.
         *
         * @param requestID the request ID associated with the result
         */
        @JvmStatic
        @JvmOverloads
        fun postResult(requestID: String, serializable: Serializable?, forceTrigger: Boolean = false) {
            // Unregistered, cancelled and already-posted IDs are only logged.
            if (!hasPendingRequest(requestID)) {
                Timber.d("Result posted for a non-pending request ID: $requestID -> $serializable")
                return
            }

            Timber.d("Posting Result for ID: $requestID -> $serializable")
            // Moving the ID from pending to posted makes a second postResult for it a no-op;
            // postOrUpdateResult replaces an undelivered value instead.
            pendingRequests.remove(requestID)
            resultMap[requestID] = serializable

            if (forceTrigger) {
                // Targets whichever fragment FragmentNavigator reports as current, which updates
                // now or on its next resume.
                FragmentNavigator.getCurrentFragment()?.updateViewWhenReady()
            }
        }

        fun cancelPendingRequest(requestID: String) {
            // Blank IDs are ignored. Only the shared pending entry is removed; the registering
            // fragment keeps the ID locally, but no result can now be posted for it.
            if (requestID.isNotBlank() && hasPendingRequest(requestID)) {
                Timber.w("Canceling Pending Request: $requestID")
                pendingRequests.remove(requestID)
            }
        }

        fun hasPendingRequest(requestID: String): Boolean {
            return pendingRequests.contains(requestID)
        }

        fun hasPendingResult(requestID: String): Boolean {
            return resultMap.containsKey(requestID)
        }

        /**
         * Handles three cases: a pending ID is posted, a posted but undelivered ID has its value
         * replaced, and anything else is only logged. Once a result is delivered, the ID is in
         * neither collection, so updates to it are dropped.
         */
        fun postOrUpdateResult(requestID: String, result: Serializable?) {
            if (hasPendingRequest(requestID)) {
                postResult(requestID, result)
            } else if (hasPendingResult(requestID)) {
                Timber.d("Posting Updated Result for ID: $requestID -> $result")
                resultMap[requestID] = result
            } else {
                Timber.d("Attempted to post or update a result for a non-pending, non-posted request ID: $requestID -> $result")
            }
        }
    }

    /**
     * Updates the fragment's UI with new data. By default, it calls `deliverPendingResults()`.
     * You may override this method to customize the UI update logic.
     */
    @CallSuper
    open fun onUpdateFragmentView(intent: Intent) {
        // @CallSuper keeps overrides delivering pending results on this path.
        deliverPendingResults()
    }

    /**
     * Updates the UI immediately or adds to a deferred actions list if the view isn't ready.
     */
    @JvmOverloads
    fun updateViewWhenReady(intent: Intent = Intent()) {
        // Without a view, the call with this intent is queued and runs on the next onResume.
        if (isViewAvailable()) {
            onUpdateFragmentView(intent)
        } else {
            deferredActions.add(MNAction { onUpdateFragmentView(intent) })
        }
    }

    /**
     * Updates the UI immediately if the view is ready.
     */
    @JvmOverloads
    fun updateViewIfReady(intent: Intent = Intent()) {
        // Without a view, nothing is queued and the update is lost.
        if (isViewAvailable()) {
            onUpdateFragmentView(intent)
        }
    }

    /**
     * Updates the UI or executes the action immediately or adds to a deferred actions list if the view isn't ready.
     */
    fun updateViewWhenReady(action: com.syrino.android.app.callbacks.MNAction) {
        // Runs the action now when a view exists; otherwise queues it for the next onResume.
        if (isViewAvailable()) {
            action.run()
        } else {
            deferredActions.add(action)
        }
    }

    // Returns the context stored in onAttach, which is null before attachment and after onDetach.
    override fun getContext(): Context? {
        return attachedContext
    }

    // When no context is available, debug builds throw, and other builds fall back to the
    // application context.
    override val viewContext: Context get() {
        return context ?: if (Config.isDebug()) {
            throw NullPointerException("No context available for ${this.simpleName()}".format())
        } else {
            MBApplication.context
        }
    }

    // When the lookup yields null, the trailing elvis returns defaultValue. This covers a missing
    // bundle, a missing key and a stored null. A ClassCastException during the lookup also returns
    // defaultValue.
    fun <T : Serializable?> getArgumentSafe(key: String, defaultValue: T): T {
        return arguments?.let {
            if (it.containsKey(key)) {
                try {
                    it.getSerializable(key) as? T
                } catch (e: ClassCastException) {
                    return defaultValue
                }
            } else defaultValue
        } ?: defaultValue
    }
    // Returns false when the fragment has no arguments bundle.
    fun hasArgumentSafe(key: String?): Boolean {
        return arguments?.containsKey(key) ?: false
    }

    // Both scroll checks report false unless a subclass overrides them.
    open fun canScrollUp() = false
    open fun canScrollDown() = false
}
