/*
 * Suspending helper that sends a PopToNetworkRoot command on the fragment's navigation bus, so it
 * can only be called from a coroutine.
 */
package callbacks.settings

import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.settings.fragments.SpaceManagementFragment

suspend fun PopToNetworkRootAction(fragment: SpaceManagementFragment)
{
  fragment.navigationBus.send(PopToNetworkRoot())
}
