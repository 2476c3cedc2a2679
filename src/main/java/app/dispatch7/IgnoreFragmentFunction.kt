/*
 * A fragment callback that deliberately does nothing with its argument.
 */
package app.dispatch7

import com.syrino.android.ui.fragments.MBFragment

object IgnoreFragmentFunction : (MBFragment) -> Unit {
    override fun invoke(fragment: MBFragment) {}
}
