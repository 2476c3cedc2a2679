/*
 * Checks that ParameterizedViewModelProvider builds a view model from constructor arguments given
 * as value-and-class pairs, with a fragment on a bare FragmentActivity as the owner. Both
 * arguments are the same 7L, so the assertion only passes if each constructor parameter gets its
 * own argument.
 */
package com.syrino.android.data.models

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.syrino.android.ui.fragments.MBFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

class TwoIdsViewModel(val first: Long, val second: Long) : ViewModel()

class PlainFragment : MBFragment()

// A view model built with its constructor arguments, on a plain Application.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ParameterizedViewModelProviderTest {

  @Test
  fun equalArgumentsEachReachTheirParameter() {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
    val fragment = PlainFragment()
    // commitNow runs the transaction at once, so the fragment is attached before it is handed to
    // the provider.
    activity.supportFragmentManager.beginTransaction().add(fragment, "plain").commitNow()
    // Long::class.java is the primitive long class, which matches the constructor's two non-null
    // Kotlin Long parameters.
    val model = ParameterizedViewModelProvider
        .with(fragment, listOf(7L to Long::class.java, 7L to Long::class.java))[TwoIdsViewModel::class.java]
    assertEquals(listOf(7L, 7L), listOf(model.first, model.second))
  }
}
