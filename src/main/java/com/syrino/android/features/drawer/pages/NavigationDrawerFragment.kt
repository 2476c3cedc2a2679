/*
 * Shows the navigation drawer's main page and turns one-shot side effects from
 * NavigationDrawerViewModel into UI actions: switching the drawer page, showing the network
 * details dialog, opening a link, starting a live broadcast or closing the drawer. The body is
 * NavigationDrawerContent drawn inside MNTheme. The view model is shared with the host activity
 * and built by a factory that passes in the user, network, space, indicator and navigation-bus
 * sources. Effects are collected from onViewCreated on lifecycleScope until onDestroyView cancels
 * the job. A new intent refreshes the view model.
 */
package com.syrino.android.features.drawer.pages

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.dispatch7.SwitchConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.addBodyComponent
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.drawer.constants.DrawerPage
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.models.utils.UrlUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class NavigationDrawerFragment : BasePageFragment() {
    /**
     * Supplies the factory lazily, so these dependencies are gathered only when activityViewModels
     * first needs to create the view model.
     */
    private object ViewModelFactoryProvider : Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            return NavigationDrawerViewModel.Factory(
                CurrentUserProvider,
                CurrentNetworkProvider,
                FlexSpace,
                indicatorsRepository = IndicatorsRepository,
                navigationBus = MBApplication.navigationBus,
            )
        }
    }

    override fun isContextValid() = true

    override fun canBodyScroll() = false

    /**
     * Scoped to the activity, so any fragment in the same activity asking for this type gets the
     * same instance, and its state outlives this fragment's view.
     */
    internal val viewModel by activityViewModels<NavigationDrawerViewModel>(
        factoryProducer = ViewModelFactoryProvider,
    )

    /**
     * Holds the collection started in onViewCreated so it can be stopped together with the view.
     */
    private var collectJob = null as Job?

    override fun onDestroyView() {
        super.onDestroyView()
        // lifecycleScope belongs to the fragment, not its view, so without this cancel a recreated
        // view would start a second collector alongside the first.
        collectJob?.cancel()
        collectJob = null
    }

    override fun onSetupComponents() {
        addBodyComponent {
            MNTheme {
                NavigationDrawerContent(this)()
            }
        }
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        // Re-fetches the drawer data each time the fragment receives a new intent.
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectJob =
            viewModel.sideEffect
                .onEach { effect ->
                    when (effect) {
                        is SideEffect.ShowNetworkSwitcher -> {
                            drawerHost.switchToPage(DrawerPage.SWITCHER_MENU)
                            // Each synchronous branch completes its effect right after acting on
                            // it.
                            effect.onComplete()
                        }

                        is SideEffect.ShowNetworkDetailsDialog -> {
                            AboutNetworkFragment.create(false, false).show()
                            effect.onComplete()
                        }

                        is SideEffect.ShowCustomLink -> {
                            // The link handler reports its result asynchronously, so the effect
                            // completes only from the callback (SwitchConsumer 2).
                            UrlUtil.handleUrl(
                                effect.linkUrl,
                                true,
                                true,
                                SwitchConsumer(2, this, effect),
                            )
                        }

                        is SideEffect.GoLiveNetwork -> {
                            // Broadcasts for whatever Network.current() returns when the effect
                            // arrives, not for a network carried by the effect.
                            LiveBroadcastActivity.startForCaster(
                                Network.current(),
                            )
                            effect.onComplete()
                        }

                        is SideEffect.CloseTheDrawer -> {
                            drawerHost.closeDrawer()
                            effect.onComplete()
                        }

                        // A null effect is ignored and nothing is completed.
                        null -> {}
                    }
                }.launchIn(lifecycleScope)
    }
}
