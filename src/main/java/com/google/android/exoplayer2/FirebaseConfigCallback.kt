/*
 * One class dispatches three kinds of callback over a target that each method casts for itself: a
 * player listener event, a Material tab configuration strategy and a continuation that runs after
 * Firebase Remote Config activation. invoke with kind 0 forwards the tracks of target's i to
 * onTracksChanged. Any other kind sends the state's loading flag to both onLoadingChanged and
 * onIsLoadingChanged. onConfigureTab inflates the feature tab layout into a tab and lets the
 * FlexSpaceFragment fill it for the feature at the same position. then reports whether the task
 * succeeded.
 */
package com.google.android.exoplayer2

import android.util.Log
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.abt.AbtException
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.syrino.android.R
import com.syrino.android.databinding.FeatureTabLayoutBinding
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import org.json.JSONException

class FirebaseConfigCallback(val target: Any?, val kind: Int):
  ListenerSet.Event<Any?>, Continuation<Any?, Any?>, TabLayoutMediator.TabConfigurationStrategy {
  override fun invoke(listener: Any?) {
    // kind selects which listener event this instance dispatches
    when (kind) {
      0 -> {
        val target = target as p1_2
        val listener = listener as Player.Listener
        listener.onTracksChanged(target.i.tracks)
      }
      else -> {
        val target = target as SimpleBasePlayer.State
        val listener = listener as Player.Listener
        listener.onLoadingChanged(target.isLoading)
        listener.onIsLoadingChanged(target.isLoading)
      }
    }
  }

  override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
    val target = target as FlexSpaceFragment

    @Suppress("DEPRECATION")
    val feature = target.getPrimarySpaceContext().features[position]
    val customView = tab.setCustomView(R.layout.feature_tab_layout).customView
    if (customView != null) {
      val binding = FeatureTabLayoutBinding.bind(customView)
      if (binding != null) {
        target.populateTab(binding, false, feature)
      }
    }
  }

  override fun then(task: Task<Any?>): Boolean {
    val target = target as FirebaseRemoteConfig
    return if (task.isSuccessful) {
      // d is cleared on every successful task, before the result is checked for null.
      target.d.clear()
      if (task.result != null) {
        val configJson = (task.result as ConfigContainer).abtExperiments
        val abtTesting = target.b
        if (abtTesting != null) {
          // JSON and ABT failures are logged here and not rethrown, so a bad experiment payload
          // still leaves the method returning true.
          try {
            abtTesting.replaceAllExperiments(FirebaseRemoteConfig.b(configJson))
          } catch (tag: JSONException) {
            Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", tag)
          } catch (tag: AbtException) {
            Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", tag)
          }
        }
      } else {
        Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.")
      }
      true
    } else {
      // A failed task returns false and leaves d and the experiments untouched.
      false
    }
  }
}
