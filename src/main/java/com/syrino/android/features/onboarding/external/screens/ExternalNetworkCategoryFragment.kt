/*
 * Builds the category onboarding screen: a centred title and subtitle from the view model, then a
 * spinner placeholder while the creator categories load. When the fetch succeeds the spinner is
 * hidden and the recycler is appended below it. On error nothing changes, so the spinner stays on
 * screen.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel

class ExternalNetworkCategoryFragment : BaseExternalOnboardingFragment<ExternalNetworkCategoryFragmentModel>() {

    /**
     * Created with an empty RecyclerModel and only added to the body once the fetch succeeds.
     */
    internal val recyclerComponent: RecyclerComponent = RecyclerComponent(RecyclerModel())

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        super.onSetupComponents()

        addBodyComponent(
            TextComponent(viewModel.titleViewModel).apply {
                withTopMarginRes(R.dimen.pixel_25dp)
                withHorizontalMarginsRes(R.dimen.pixel_20dp)
                // Both titles are centred, set the same way on each.
                setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
            }
        )

        addBodyComponent(
            TextComponent(viewModel.subTitleViewModel).apply {
                withTopMarginRes(R.dimen.pixel_15dp)
                setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
                withHorizontalMarginsRes(R.dimen.pixel_20dp)
            }
        )

        val placeholderComponent = PlaceholderComponent.whiteSpinnerPlaceholder()
        addBodyComponent(placeholderComponent)

        // The error callback is an empty lambda, so a failed fetch leaves the placeholder as the
        // last body component and no list is shown.
        viewModel.getCreatorCategories(
            {
                placeholderComponent.model.invisible()
                addBodyComponent(recyclerComponent)
            },
            { }
        )
    }

    /**
     * Gives the model this fragment as its SubscriptionHandler.
     */
    override fun onSetupViewModel(): ExternalNetworkCategoryFragmentModel {
        return ExternalNetworkCategoryFragmentModel(this)
    }
}
