/*
 * Runs one of several UI and library callbacks as a Runnable, with kind fixing what payload must
 * be. The callbacks are unbinding a service connection, refreshing computable live data, writing
 * an install profile, passing a stored result to onQuery, calling a() on a requirements watcher,
 * playing a search bar's load animation, or focusing an edit field. Each branch casts payload
 * first, so a mismatched kind and payload throws ClassCastException when run. Any kind outside 0
 * to 6 hands the payload, as a Runnable, to Factory.a.
 */
package app.tasks

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ComputableLiveData
import androidx.profileinstaller.ProfileInstaller
import androidx.room.q0_2
import com.google.android.exoplayer2.o0_2
import com.google.android.exoplayer2.scheduler.RequirementsWatcher
import com.google.android.material.animation.AnimatableView
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.internal.MultiViewUpdateListener
import com.google.android.material.internal.ToolbarUtils
import com.google.android.material.search.SearchBar
import com.google.android.material.search.a_2
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.ui.views.CustomEditText
import com.pusher.client.util.Factory
import animation.AnimationEndListener

/**
 * Runs one of several small UI tasks, chosen by [kind], on [payload].
 */
class UiTaskRunnable(val payload: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val serviceConnectorL = payload as ServiceBinding
                // A second unbind is refused by throwing IllegalStateException, and isBound is
                // cleared before unbindService is called.
                if (!serviceConnectorL.isBound) error("bindService must be called before unbind")
                serviceConnectorL.isBound = false
                serviceConnectorL.context.unbindService(serviceConnectorL)
            }

            1 -> {
                val invalidation = payload as ComputableLiveData<*>
                val isActive = invalidation.liveData.hasActiveObservers()

                // compareAndSet is evaluated first, so c is flipped to true even when no observer
                // is active; the refresh runnable is queued on a only if that flip succeeded and
                // observers exist.
                if (invalidation.c.compareAndSet(false, true) && isActive) {
                    invalidation.a.execute(invalidation.refreshRunnable)
                }
            }

            2 -> ProfileInstaller.writeProfile(payload as Context)

            3 -> {
                val queryHolder = payload as q0_2
                val resultSet = queryHolder.d
                queryHolder.b.onQuery(queryHolder.c, resultSet)
            }

            4 -> {
                val watcher = (payload as RequirementsWatcher.b_2).`this$0`
                // a() runs only when g is non-null and at least one of the two lowest bits of f is
                // set.
                if (watcher.g != null && (watcher.f and 3) != 0) {
                    watcher.a()
                }
            }

            5 -> {
                val searchBar = payload as SearchBar
                val searchBarAnimationHelper = searchBar.a0
                // Every registered load-animation callback gets onAnimationStart before any
                // animator is built or started.
                val iterator = searchBarAnimationHelper.a.iterator()
                while (iterator.hasNext()) {
                    val onLoadAnimationCallback = iterator.next() as SearchBar.OnLoadAnimationCallback
                    onLoadAnimationCallback.onAnimationStart()
                }
                val textView: TextView = searchBar.getTextView()
                val centerView: View? = searchBar.getCenterView()
                val menuItem: View? = ToolbarUtils.getSecondaryActionMenuItemView(searchBar)
                val textAndMenuAnimatorSet = AnimatorSet()
                textAndMenuAnimatorSet.setStartDelay(250L)
                val textAlphaAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)
                textAlphaAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(textView))
                textAlphaAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR)
                textAlphaAnimator.setDuration(250L)
                textAndMenuAnimatorSet.play(textAlphaAnimator)
                if (menuItem != null) {
                    val menuItemAlphaAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)
                    menuItemAlphaAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(menuItem))
                    menuItemAlphaAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR)
                    menuItemAlphaAnimator.setDuration(250L)
                    textAndMenuAnimatorSet.play(menuItemAlphaAnimator)
                }
                textAndMenuAnimatorSet.addListener(a_2(searchBarAnimationHelper))
                searchBarAnimationHelper.d = textAndMenuAnimatorSet
                // The text and menu item start fully transparent because a ValueAnimator does not
                // update during its 250 ms start delay. Without this they would show at full alpha
                // until the fade begins.
                textView.alpha = 0.0f
                menuItem?.alpha = 0.0f
                // An animatable center view runs its own animation and receives the text-and-menu
                // set wrapped in o0_2. A plain center view gets the fade-in and fade-out pair
                // below, and with no center view the text-and-menu set starts at once.
                if (centerView is AnimatableView) {
                    centerView.startAnimation(o0_2(textAndMenuAnimatorSet))
                } else if (centerView != null) {
                    centerView.alpha = 0.0f
                    centerView.visibility = View.VISIBLE
                    val alphaInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)
                    alphaInAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(centerView))
                    alphaInAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR)
                    alphaInAnimator.setDuration(if (searchBarAnimationHelper.h) 250L else 0L)
                    alphaInAnimator.setStartDelay(if (searchBarAnimationHelper.h) 500L else 0L)
                    val alphaOutAnimator = ValueAnimator.ofFloat(1.0F, 0.0F)
                    alphaOutAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(centerView))
                    alphaOutAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR)
                    alphaOutAnimator.setDuration(250L)
                    alphaOutAnimator.setStartDelay(750L)
                    val centerViewAnimatorSet = AnimatorSet()
                    // Played in sequence, the start delays add up. With h true the view fades in
                    // from 500 to 750 ms and out from 1500 to 1750 ms; with h false it appears at
                    // 0 ms and fades out from 750 to 1000 ms.
                    centerViewAnimatorSet.playSequentially(alphaInAnimator, alphaOutAnimator)
                    searchBarAnimationHelper.e = centerViewAnimatorSet
                    // The end listener receives the text-and-menu set, which this branch does not
                    // start directly.
                    centerViewAnimatorSet.addListener(AnimationEndListener(centerView, textAndMenuAnimatorSet))
                    centerViewAnimatorSet.start()
                } else {
                    textAndMenuAnimatorSet.start()
                }
            }

            6 -> {
                val editText: CustomEditText = payload as CustomEditText
                // Focus comes first so the keyboard opens for this field.
                editText.requestFocus()

                AppUtil.showKeyboard(editText)
            }

            else -> Factory.a(payload as Runnable)
        }
    }

}
