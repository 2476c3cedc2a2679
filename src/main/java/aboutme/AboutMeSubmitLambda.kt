/*
 * Sends the fragment's questions to the about-me use case and branches on the result: a failure
 * shows an error dialog and then runs the caller's failure action, while a success updates the
 * current user before the screen is left.
 */
package aboutme

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

suspend fun AboutMeSuggestionFragment.submitAboutMe(onFailureAction: MNAction) {
    when (val result = aboutMeUseCase.invoke(questions)) {
        is SimpleResult.Failure -> {
            DialogUtil.showError(R.string.about_me_generator_error)
            onFailureAction.run()
        }
        is SimpleResult.Success -> {
            val introduction: AboutMeData = result.data
            User.current().introductionText = introduction.text
            // This is posted before the back navigation, under this fragment's requestID, and
            // carries the interaction id rather than the generated text.
            MBFragment.postResult(requestID, introduction.interactionId)
            FragmentNavigator.handleBackPressed()
        }
    }
}
