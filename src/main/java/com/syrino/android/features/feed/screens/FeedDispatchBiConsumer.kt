/*
 * Dispatches three two-argument callbacks by kind, casting target to the object each branch works
 * on. Kind 0 opens a GIF picker for the comment draft using the composer's analytics context. Kind
 * 1 keeps the network-name footer's next button in step with the typed text, and any other kind
 * reacts to an internal onboarding result on the plan settings screen.
 */
package com.syrino.android.features.feed.screens


import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.settings.fragments.SettingsPlanFragment

import java.io.Serializable

class FeedDispatchBiConsumer
constructor(val target: Any, val kind: Int) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(arg0: Any?, arg1: Any?) {
        when (kind) {
            0 -> { /* open the GIF picker */
                @Suppress("UNUSED_VARIABLE")
                val model = arg0 as ComposerBarModel?
                @Suppress("UNUSED_VARIABLE")
                val completion = arg1 as MNConsumer<*>?
                PostDetailFragment.apply {
                    val self = target as PostDetailFragment
                    GifPickerPopup
                        .create(DraftComment.draftRepositoryKey, self.composer.model.analyticsContext)
                        .show()
                }
            }

            1 -> { /* enable the footer's next button while the name text isn't blank */
                @Suppress("UNUSED_VARIABLE")
                val editModel = arg0 as EditModel?
                val input = arg1 as String
                val self = target as ExternalNetworkNameFragmentModel
                val footer = self.footerModel
                // With no footer model the input is ignored; otherwise the flag is set and the
                // footer marked dirty, e.g. input "  " disables the button and "Team" enables it.
                if (footer != null) {
                    footer.isNextButtonEnabled = input.isNotBlank()
                    footer.markDirty()
                }
            }

            else -> { /* 2 — internal onboarding result */
                val status = arg0 as InternalOnboardingResultStatus
                @Suppress("UNUSED_VARIABLE")
                val error = arg1 as CommandError?
                SettingsPlanFragment.apply {
                    val self = target as SettingsPlanFragment
                    // Canceled only flags the screen to pop, an error rebuilds the body and posts
                    // a refresh runnable, and every other status is ignored.
                    when (status) {
                        InternalOnboardingResultStatus.CANCELED -> {
                            self.shouldPopOnSetup = true
                        }

                        InternalOnboardingResultStatus.ERROR -> {
                            // Clearing comes first, so setup rebuilds the body from empty before
                            // the refresh is posted.
                            self.clearBodyComponents().apply {
                                self.onSetupComponents()
                                self.post(SetupRefreshRunnable(self, 4))
                            }
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }
}
