/*
 * Builds the onboarding plan selection screen. The standard header is moved into a horizontal
 * split container, with the sign-in/sign-out button on its right when that button has been set.
 * Below it come a description and a container that first shows a white spinner placeholder. The
 * spinner is swapped for a recycler through MNCallback.safeInvoke, using a callback that performs
 * the swap only while the fragment is still added. The footer's back button is hidden, and the
 * keyboard is hidden each time the screen resumes.
 */
package com.syrino.android.features.onboarding.internal.screens

import android.annotation.SuppressLint
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent

@SingleInstanceNavigation
@SuppressLint("WrongConstant")
class InternalPlanSelectionFragment : BaseInternalOnboardingFragment<InternalPlanSelectionFragmentModel>()
{
    private lateinit var headerContainer: HorizontalSplitContainerComponent
    private lateinit var signInSignOutButton: BaseComponent<*, *>
    override fun onResume()
    {
        super.onResume()
        AppUtil.hideKeyboard()
    }

    override fun onSetupViewModel(): InternalPlanSelectionFragmentModel = InternalPlanSelectionFragmentModel(this)

    override fun onSetupMargins()
    {
        withBodyMarginsRes(R.dimen.pixel_24dp,
                           R.dimen.pixel_24dp,
                           R.dimen.pixel_10dp,
                           R.dimen.pixel_16dp)
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        headerContainer = HorizontalSplitContainerComponent(viewModel.headerContainerViewModel)
        // The header is taken out of the header area here and added back below as the split
        // container's left child.
        removeHeaderComponent(headerComponent)
        headerComponent?.run {
            headerContainer.leftComponent = this
            // signInSignOutButton is lateinit and is not set in this class, so it is only placed
            // once something else has assigned it.
            if (this@InternalPlanSelectionFragment::signInSignOutButton.isInitialized)
                headerContainer.rightComponent = signInSignOutButton
            headerContainer.withTopMarginRes(R.dimen.pixel_56dp)
            addHeaderComponent(headerContainer)
            // The split container now carries the 56dp top margin, so the header's own top margin
            // is reset to zero.
            withTopMarginRes(R.dimen.pixel_0dp)
        }

        val select = TextComponent.create(viewModel.descriptionText, TextStyle.TEXT_STYLE_4_WHITE_REGULAR)
        addBodyComponent(select)

        val callback = MNConsumer<MNAction> { action ->
            // Only run the setup while the screen is still attached
            if (isAdded) action.run()
        }

        val container = ContainerComponent.create().apply {
            withTopMarginRes(R.dimen.pixel_24dp)
            withBottomPaddingRes(R.dimen.pixel_24dp)
        }

        val recyclerComponent = RecyclerComponent(RecyclerModel().apply {
            minimumHeight = MNDimen.fromDimensionRes(R.dimen.bundle_discovery_card_height)
            isSwipeToRefreshEnabled = false
        })

        // The spinner holds the place in the container until the swap below replaces it with the
        // recycler.
        val spinner = PlaceholderComponent.whiteSpinnerPlaceholder()
        container.addChild(spinner)
        addBodyComponent(container)

        MNCallback.safeInvoke(callback, MNAction {
            container.removeChild(spinner)
            container.addChild(recyclerComponent)
        })

        // Plan selection shows no back button in its footer.
        viewModel.footerModel.isBackButtonVisible = false
    }
}
