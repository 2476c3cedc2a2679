/*
 * Turns a click into one of three actions chosen by the layer given at construction, casting the
 * stored target to the type that branch needs. The target must match its layer, because a
 * mismatched or null target makes the cast throw.
 */
package app.clicks3

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.features.profile.screens.ProfileFragment
import timber.log.Timber

/**
 * Layer picks how target is cast: 1 promo card, 2 member, anything else an MNAction.
 */
class SwitchClickListener(@JvmField val target: Any?, @JvmField val layer: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(layer){
            1 ->
            ((target as PromoCardComponent).model as PromoCardModel).signalRightButtonClick()
            2 -> {
                val member = target as MemberData
                Timber.d("Launching Member Profile %s", member.id)
                // The member's id is used both in the log line and to build the profile fragment.
                FragmentNavigator.showFragment(ProfileFragment.createForUser(member.id))
            }
            else ->
            (target as MNAction).run()
        }

    }
}
