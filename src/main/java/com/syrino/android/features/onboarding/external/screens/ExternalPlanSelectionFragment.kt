/*
 * Builds the plan-selection step of external onboarding. It moves the base header into a split row
 * beside a sign-in/out button, then adds a description and a plan list to the body and a
 * signed-in-as row to the footer. The list area shows a white spinner placeholder while
 * fetchFirstBundleDiscoveryBundle loads bundles. That list, or an empty one on failure, goes to
 * BundleListConsumer with the container, placeholder, recycler and this fragment.
 * handleStartScroll and handleStopScroll turn body touch interception off for a sideways swipe and
 * back on when it ends.
 */
package com.syrino.android.features.onboarding.external.screens

import android.annotation.SuppressLint
import com.syrino.android.R
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import onboarding.external.callbacks.BundleListConsumer

@SuppressLint("WrongConstant")
@SingleInstanceNavigation
class ExternalPlanSelectionFragment : BaseExternalOnboardingFragment<ExternalPlanSelectionFragmentModel>()
{
    private lateinit var headerContainer: HorizontalSplitContainerComponent
    private lateinit var signInSignOutButton: ButtonComponent

    override fun onResume()
    {
        super.onResume()

        // Runs on every resume, not only the first, so the keyboard is closed each time this
        // screen returns to the foreground.
        AppUtil.hideKeyboard()
    }

    /**
     * The fragment is passed as the model's SubscriptionHandler, which the model later uses for
     * sign-out and for resolving strings.
     */
    override fun onSetupViewModel() = ExternalPlanSelectionFragmentModel(this)

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        headerContainer = HorizontalSplitContainerComponent(viewModel.headerContainerViewModel)
        signInSignOutButton = ButtonComponent(viewModel.signInSignOutButtonModel)
            .withHorizontalPaddingRes(R.dimen.pixel_8dp)
            .withRightMarginRes(R.dimen.pixel_16dp)
            .withTopMarginRes(R.dimen.pixel_16dp)

        //move the header into a split container next to the sign in/out button
        removeHeaderComponent(headerComponent)
        // headerComponent is nullable; when it is null the removal above still runs, but neither
        // the split row nor the sign-in/out button is added to the screen.
        headerComponent?.let {
            headerContainer.apply {
                setLeftComponent(it)
                setRightComponent(signInSignOutButton)
                // The 56dp top margin moves to the row, and the header's own top margin is set to
                // zero below so the gap is not applied twice.
                withTopMarginRes(R.dimen.pixel_56dp)
            }
            addHeaderComponent(headerContainer)
            it.withTopMarginRes(R.dimen.pixel_0dp)
        }

        //add description
        addBodyComponent(TextComponent
            .create(viewModel.descriptionText, TextStyle.TEXT_STYLE_4_WHITE_REGULAR)
        )

        //plan recycler
        val recycler = ContainerComponent.create()
            .withTopMarginRes(R.dimen.pixel_24dp)
            .withBottomPaddingRes(R.dimen.pixel_24dp)
        // The list keeps at least one card's height and has swipe-to-refresh off; nothing here
        // reloads it after the single fetch below.
        val recyclerModel = RecyclerModel().apply {
            minimumHeight = MNDimen.fromDimensionRes(R.dimen.bundle_discovery_card_height)
            isSwipeToRefreshEnabled = false
        }

        val recyclerComponent = RecyclerComponent(recyclerModel)
        val base = PlaceholderComponent.whiteSpinnerPlaceholder()
        // Only the placeholder goes into the container now; recyclerComponent is not added here
        // but handed, with the placeholder, to BundleListConsumer.
        recycler.addChild(base)
        addBodyComponent(recycler)
        // The fetch runs with this fragment as its SubscriptionHandler, and whatever list the
        // callback receives goes to BundleListConsumer.
        MNCallback.safeInvoke(
            { callback -> fetchFirstBundleDiscoveryBundle(this, callback) },
            BundleListConsumer(recycler, base, recyclerComponent, this@ExternalPlanSelectionFragment)
        )

        // footerModel returns the same stored instance on every read, so hiding the back button
        // here holds for this screen.
        viewModel.footerModel.apply { isBackButtonVisible = false }
    }

    override fun onSetupFooterComponents()
    {
        super.onSetupFooterComponents()

        // The row's model hides itself at construction when no user is signed in, so this footer
        // entry may not show.
        addFooterComponent(ExternalSignedInAsComponent(viewModel.signedInAsModel).apply {
            withVerticalMarginRes(R.dimen.pixel_15dp)
        })
    }

    /**
     * Loads the network's external bundles and hands their list to the callback; a failed load is
     * logged and handed over as an empty list.
     */
    private fun fetchFirstBundleDiscoveryBundle(handler: SubscriptionHandler, callback: MNConsumer<Any?>)
    {
        // The query asks for the external bundles of Network.intermediate(true); on success only
        // the items list is passed on.
        NetworkPresenter.getBundles(
            handler,
            BundleQueryOptions().withExternalBundles(Network.intermediate(true).id),
            { callback.accept(it.items) },
            {
                Timber.w("Could not obtain bundle list: %s", it.message)
                // An empty list reaches the consumer the same way a loaded one does, so the
                // consumer cannot tell a failed load from a network with no bundles.
                callback.accept(ArrayList<BundleThinData>())
            }
        )
    }

    /**
     * A sideways swipe of the plan carousel stops the body from taking the touch as a vertical
     * scroll.
     */
    fun handleStartScroll(direction: Int)
    {
        // A vertical start leaves interception unchanged, so only horizontal swipes affect it.
        if (ScrollDirection.isHorizontal(direction)) toggleBodyTouchIntercept(false)
    }

    /**
     * Once the carousel stops, the body scrolls again.
     */
    fun handleStopScroll()
    {
        // Turns interception back on unconditionally, even when the matching start was vertical
        // and never turned it off.
        toggleBodyTouchIntercept(true)
    }

    override fun onSetupMargins()
    {
        // There is no super call, so these four values replace the base margins rather than adding
        // to them.
        withBodyMarginsRes(
            R.dimen.pixel_24dp,
            R.dimen.pixel_24dp,
            R.dimen.pixel_10dp,
            R.dimen.pixel_16dp,
        )
    }
}
