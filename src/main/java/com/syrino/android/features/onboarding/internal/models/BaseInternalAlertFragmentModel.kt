/*
 * Base for onboarding screens shown as an alert. Subclasses supply a title, a section title and
 * description, one required call to action and one optional call to action. This class turns those
 * into themed text and button models. It keeps the parent's footer but hides its next button, and
 * it sets the header subtitle to the alert title.
 */
package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnLightOutlineButtonStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

abstract class BaseInternalAlertFragmentModel(
    handler : SubscriptionHandler
) : BaseInternalOnboardingFragmentModel(handler)
{
    private val alertFooterModel : InternalOnboardingFooterModel?

    init
    {
        // The superclass constructor has already built footerModel before this init runs, so the
        // parent's footer is reused here with only its next button hidden.
        alertFooterModel = super.footerModel.also()
        {
            it?.isNextButtonVisible = false
        }
    }

    override val footerModel : InternalOnboardingFooterModel?
        get() = alertFooterModel

    abstract val primaryCallToActionModel : InternalCallToActionModel

    abstract val secondaryCallToActionModel : InternalCallToActionModel?

    abstract val sectionDescription : MNString

    abstract val sectionTitle : MNString

    abstract val title : MNString

    /**
     * A getter, so every read builds a new filled ButtonModel with the primary action's title and
     * click listener.
     */
    val primaryButtonModel: ButtonModel get() =
        createPrimaryActionButtonModel(primaryCallToActionModel.title).apply()
        {
            componentStyle = FillButtonStyle()
            setOnClickHandler(primaryCallToActionModel.listener)
        }

    /**
     * Null when there is no secondary action; otherwise a new outline button is built on each
     * read.
     */
    val secondaryButtonModel get() =
        secondaryCallToActionModel?.let()
        {
            createSecondaryActionButtonModel(it.title).apply()
            {
                componentStyle = OnLightOutlineButtonStyle()
                setOnClickHandler(it.listener)
            }
        }

    /**
     * Like the section title below, this is rebuilt on every read, with grey regular style for the
     * description and grey bold style for the title.
     */
    val sectionDescriptionTextModel: TextModel get() =
        TextModel().apply()
        {
            text = sectionDescription
            setStyle(TextStyle.TEXT_STYLE_3_GREY_1_REGULAR)
        }

    val sectionTitleTextModel get() =
        TextModel().apply()
        {
            text = sectionTitle
            setStyle(TextStyle.TEXT_STYLE_3_GREY_1_BOLD)
        }

    override fun onSetupHeaderModel(model: InternalOnboardingHeaderModel)
    {
        super.onSetupHeaderModel(model)
        // Runs after the parent setup, so the super title and avatars still come from the bundle
        // and only the subtitle is added.
        model.subTitle = title
    }
}
