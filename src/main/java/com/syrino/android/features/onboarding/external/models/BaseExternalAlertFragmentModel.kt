/*
 * Builds the view models for an external onboarding alert screen from content that subclasses
 * supply: a title, a section title and description, and one or two call-to-action models. The
 * button and text getters build a new model on every read, then style it and wire the
 * call-to-action's listener. The footer is taken from the base class once, its next button is
 * hidden, and it is returned by the overridden footerModel.
 */
package com.syrino.android.features.onboarding.external.models

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnDarkOutlineButtonStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

@StabilityInferred(parameters = 0)
abstract class BaseExternalAlertFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingFragmentModel(handler) {

    abstract val title: MNString

    abstract val sectionTitle: MNString
    abstract val sectionDescription: MNString

    abstract val primaryCallToActionModel: ExternalCallToActionModel
    abstract val secondaryCallToActionModel: ExternalCallToActionModel?

    val primaryButtonModel: ButtonModel
        get() = createPrimaryActionButtonModel(primaryCallToActionModel.title).apply {
            // The model is rebuilt on each read, so its style, click handler and analytics event
            // apply only to the returned instance.
            componentStyle = FillButtonStyle()
            setOnClickHandler(primaryCallToActionModel.listener)
            clickAnalyticsEventModel = primaryCallToActionModel.clickAnalyticsEventModel
        }

    /**
     * Null when the subclass supplies no secondary call to action, so callers must handle a
     * missing button.
     */
    val secondaryButtonModel: ButtonModel?
        get() = secondaryCallToActionModel?.let { secondaryCallToAction ->
            createSecondaryActionButtonModel(secondaryCallToAction.title).apply {
                componentStyle = OnDarkOutlineButtonStyle()
                setOnClickHandler(secondaryCallToAction.listener)
            }
        }

    val sectionTitleTextModel: TextModel
        get() = TextModel().apply {
            text = sectionTitle
            setStyle(TextStyle.TEXT_STYLE_3_WHITE_BOLD)
        }

    val sectionDescriptionTextModel: TextModel
        get() = TextModel().apply {
            text = sectionDescription
            setStyle(TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
        }

    // Alert screens reuse the base footer but hide its next button.
    val alertFooterModel: ExternalOnboardingFooterModel? = super.footerModel?.apply {
        // This runs during construction of this class, before any subclass initializers run. The
        // base footer is changed in place and stored here, so every later read of footerModel
        // returns this same instance, or null if the base has none.
        this.isNextButtonVisible = false
    }

    override val footerModel: ExternalOnboardingFooterModel?
        get() = alertFooterModel

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        // The base setup runs first, so the subtitle is set after the base has configured the
        // header.
        super.onSetupHeaderModel(model)
        model.subTitle = title
    }
}
