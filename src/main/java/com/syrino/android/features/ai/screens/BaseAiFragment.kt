/*
 * Shared base for the AI test screens. It gives each screen a service and two builders for input
 * fields. Each builder configures an EditModel, adds an EditComponent bound to it to the body, and
 * returns the model. Callers keep the model and read its inputText later.
 */
package com.syrino.android.features.ai.screens

import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.ai.component.edit.style.EditComponentSettingsMultilineStyle
import com.syrino.android.features.ai.service.AiService
import com.syrino.android.features.ai.service.AiServiceImpl
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentSettingsLightStyle
import com.syrino.android.features.settings.fragments.BaseSettingsFragment

abstract class BaseAiFragment<T> : BaseSettingsFragment<BaseAiFragment<T>>() {

    /**
     * Each fragment instance creates its own service. aiService exposes it only through the
     * AiService interface.
     */
    private val aiServiceImpl = AiServiceImpl()
    val aiService: AiService
        get() {
            return aiServiceImpl
        }

    /**
     * The model uses the same style when focused and unfocused, so focus does not change how it
     * looks. NUMBER input style governs typing, but callers still parse the text with toIntOrNull.
     */
    fun addNumberInput(title: MNString): EditModel {
        val model = EditModel().apply {
            titleText = title
            inputStyle = EditComponentInputStyle.NUMBER
            defaultComponentStyle = ExternalEditComponentSettingsLightStyle()
            focusedComponentStyle = ExternalEditComponentSettingsLightStyle()
        }

        addBodyComponent(EditComponent(model).apply { withDefaultHorizontalMargins() })
        return model
    }

    /**
     * The model is added to the body before it is returned, so each call adds one field in call
     * order.
     */
    fun addMultilineTextInput(title: MNString): EditModel {
        val model = EditModel().apply {
            titleText = title
            inputStyle = EditComponentInputStyle.MULTILINE
            defaultComponentStyle = EditComponentSettingsMultilineStyle()
            focusedComponentStyle = EditComponentSettingsMultilineStyle()
        }

        addBodyComponent(EditComponent(model).apply { withDefaultHorizontalMargins() })
        return model
    }

}
