/*
 * Click handler for the show-similarities button: it marks the captured button busy, sends an
 * analytics event, and asks the fragment's person to fetch similarities.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent

class ShowSimilaritiesClickHandler(
    private val model: ButtonModel,
    private val fragment: ProfileFragment,
    private val component: TextComponent,
    private val containerComponent: ContainerComponent
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        it as ButtonModel
        model.markBusy()
        LegacyAnalytics.sendEvent("show user profile similarities", "click","button","user_profile")
        // Variant 0 of UrlHandlerLambda handles the fetched text, and the last lambda returns the
        // button to idle.
        fragment.person.fetchSimilarities(
            fragment,
            UrlHandlerLambda(0, component, containerComponent, it, model),
            { model.markIdle() }
        )
    }
}
