/*
 * Shows the AI generator button's spinner, then launches the about-me question fetch in the
 * fragment's lifecycle scope, passing a callback that hides that same button's spinner.
 */
package com.syrino.android.features.profile.screens

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import kotlinx.coroutines.launch

class AiGeneratorClickListener(
    private val fragment: AddIntroFragment,
    private val useCase: GetAboutMeQuestionsImpl
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.binding.aiGeneratorButton.run {
            showSpinner(true)
            fragment.lifecycleScope.launch {
                fragment.fetchAboutMeQuestions(useCase) { this@run.showSpinner(false) }
            }
        }
    }
}
