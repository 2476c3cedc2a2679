/*
 * Base fragment for internal onboarding screens. Its onSetupComponents builds the screen in a
 * fixed order: it asks the subclass for the view model, then adds the headers, then the subclass
 * footer components, then the model's footer, and finally sets the margins. The header and footer
 * parts appear only when the model supplies them. The strategy is read from the shared
 * InternalOnboarding navigator, and the analytics model comes from the view model.
 */
package com.syrino.android.features.onboarding.internal

import com.syrino.android.R
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.navigation.EmptyNetworkContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.internal.models.InternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

abstract class BaseInternalOnboardingFragment<VM: InternalOnboardingFragmentModel> : FullComponentFragment(),
    EmptyNetworkContext {

    /**
     * Assigned at the start of onSetupComponents; reading it before then, for example through
     * viewScreenAnalyticsEventModel, throws because it is lateinit.
     */
    open lateinit var viewModel: VM
    val titleHeader = TitleComponent(
        TitleModel
            .createFor(this)
            .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            .toggleBottomDivider(false)
            .setPrimaryLeftAsDismiss { true }
    )
    var headerComponent: InternalOnboardingHeaderComponent? = null

    abstract fun onSetupViewModel() : VM

    /**
     * Read from the shared navigator on each access, so it follows whichever strategy is current,
     * not the one active when the fragment was created.
     */
    val strategy: BaseInternalStrategy
        get() = InternalOnboarding.navigator.currentStrategy

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
        get() = viewModel.viewScreenAnalyticsEventModel

    override fun onSetupComponents() {
        viewModel = onSetupViewModel()
        withBodyBackgroundColorRes(ifDarkLight(R.color.white, R.color.semantic_placeholder))

        // The title header and the onboarding header are added together, title first, and only
        // when the model has a header model.
        viewModel.headerModel?.also { headerModel ->
            headerComponent = InternalOnboardingHeaderComponent(headerModel).also {
                addHeaderComponent(titleHeader)
                addHeaderComponent(it)
            }
        }

        // Subclass footer components are added before the model's footer component.
        onSetupFooterComponents()
        viewModel.footerModel?.also {
            addFooterComponent(InternalOnboardingFooterComponent(it))
        }

        onSetupMargins()
    }

    open fun onSetupMargins() {
        withBodyMarginsRes(
            R.dimen.pixel_16dp,
            R.dimen.pixel_16dp,
            R.dimen.pixel_0dp,
            R.dimen.pixel_16dp
        )
    }

    open fun onSetupFooterComponents() { }

}
