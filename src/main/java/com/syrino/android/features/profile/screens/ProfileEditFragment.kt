/*
 * Builds and runs the profile editing screen. It first refreshes the current user, then rebuilds
 * every field, badge group and button from that user, and finally scrolls to or opens the part
 * named by the "target" argument. Edits go into the user object through setter callbacks and are
 * only committed when leaving with unsaved changes. The about-me assistant button fetches
 * questions and opens a suggestion screen for a result. That result comes back through
 * onFragmentResult, which hides the button and points the next render at the introduction field.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.features.camera.screens.CameraFragment
import aboutme.DispatchingConsumer
import android.util.SparseArray

import androidx.lifecycle.lifecycleScope

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestions
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.profile.components.CoverButtonComponent
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.DialogHelper

import java.io.Serializable

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import kotlinx.coroutines.launch

import timber.log.Timber

class ProfileEditFragment : BaseProfileFragment<ProfileEditFragment>(), OnFragmentBackListener {
    /**
     * Maps EditTarget keys to the components built by renderUser, so a requested target can be
     * scrolled to after rendering; it is refilled on every render.
     */
    val components = SparseArray<BaseComponent<*, *>>()

    /**
     * Read once when the fragment is constructed, so it keeps its first value even after the user
     * confirms or clears a guessed location.
     */
    val guessedLocation = User.current().hasGuessedLocation
    /**
     * Set when a guessed location is confirmed; later renders then show a check icon instead of
     * the location pin.
     */
    var locationConfirmed = false

    private var executor: ParallelExecutor? = null
    /**
     * Id of the about-me suggestion screen opened for a result; empty when none is pending, so
     * unrelated results are ignored.
     */
    private var pendingRequestId: String = String.empty()
    /**
     * Once a suggestion has come back, the assistant button stays hidden for this fragment's
     * lifetime.
     */
    private var aboutMeSuggestionApplied: Boolean = false
    internal var selectedSuggestionId: Long? = null

    override fun isPopupNavigation(): Boolean {
        return true
    }

    /**
     * With unsaved changes, back is held until the user confirms the save dialog; the commit's
     * success action then continues the back navigation. Without changes, back continues at once.
     */
    override fun onBack(onContinueBack: MNAction?) {
        if (User.current().isDirty()) {
            DialogHelper.showSaveConfirmDialog {
                User.current().commitChanges(this, MNAction { MNCallback.safeInvoke(onContinueBack) }, null)
            }
        } else {
            MNCallback.safeInvoke(onContinueBack)
        }
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)

        // Only a Long result for the pending request counts. Rewriting the "target" argument makes
        // the next renderUser scroll to the introduction field, and clearing the id stops a
        // repeated result from being applied twice.
        if (requestId == pendingRequestId && result is Long) {
            arguments?.putSerializable("target", EditTarget.INTRODUCTION)
            pendingRequestId = String.empty()
            selectedSuggestionId = result
            aboutMeSuggestionApplied = true
        }
    }

    /**
     * Shows a spinner while the user is refreshed from the server. Success renders the fresh user.
     * Failure removes the spinner and shows an error toast, leaving the container empty.
     */
    override fun onSetupComponents() {
        super.onSetupComponents()

        clearMainContainer()
        addSpinnerPlaceholder()

        User.current().refresh(
            this,
            { renderUser(User.current()) },
            {
                removeSpinnerPlaceholder()
                ToastUtil.showError(R.string.error_try_again)
            }
        )
    }

    /**
     * A newly chosen background wins over a new canned one. Returns false, and changes nothing,
     * when neither is set.
     */
    fun applyNewBackground(): Boolean {
        when {
            User.current().hasNewBackground() -> {
                setBackgroundImage(User.current().newBackground)
                return true
            }
            User.current().hasNewCannedBackground() -> {
                setBackgroundImage(User.current().newCannedBackground)
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Clears the spinner and container first, so it can be called again, for example from the
     * location badge handler, and rebuilds everything without duplicating components.
     */
    fun renderUser(user: User) {
        removeSpinnerPlaceholder()
        clearMainContainer()

        // A newly picked avatar that is not yet saved takes precedence over the stored avatar URL.
        if (user.hasNewAvatar()) {
            addAvatar(user.newAvatar).setOnClickListener { launchAvatarPhotoEditor() }
        } else {
            addAvatar(user.avatarUrl).setOnClickListener { launchAvatarPhotoEditor() }
        }

        // SSO networks show the full name as read-only text that opens the SSO profile dialog
        // instead of editable name fields.
        if (Network.current().isSSO) {
            addText(user.fullName, TextStyle.TEXT_STYLE_2_WHITE_BOLD, 1)
                .setOnLinkClickedListener { _, _ -> launchSsoProfileEditor() }
        } else {
            addSplitEditField(
                R.string.first_name,
                R.string.last_name,
                user.firstName,
                user.lastName,
                { _, text -> user.setFirstName(text) },
                { _, text -> user.setLastName(text) }
            )
        }

        val coverButtonComponent = CoverButtonComponent()
            .withTopMarginRes(R.dimen.pixel_16dp)
            .setOnClickListener { DispatchingConsumer(this, 15).accept(null) }
        addMainContainerComponent(coverButtonComponent)

        // SSO Mini Bio
        if (Network.current().isSSO && Network.current().isSSOMiniBioLocked) {
            addText(user.miniBio, TextStyle.TEXT_STYLE_3_WHITE_REGULAR, 1)
                .withTopMarginRes(R.dimen.pixel_32dp)
                .setOnClickListener { launchSsoProfileEditor() }
        } else {
            components.put(
                EditTarget.MINI_BIO,
                addEditField(
                    R.string.mini_bio,
                    R.string.mini_bio_hint,
                    true,
                    user.miniBio,
                    { _, text -> user.setMiniBio(text) }
                )
            )
        }


        // Segment group: a title badge with icon 0 when the user has a segment, always followed by
        // a pencil badge. Any tap opens the segment editor.
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.SEGMENTS)) {
            val segmentBadges = mutableListOf<BadgeModel>()
            if (user.hasSegment()) {
                segmentBadges.add(
                    BadgeModel.createProfileButtonBadge(
                        0,
                        MNString.fromString(user.segmentTitle)
                    )
                )
            }
            segmentBadges.add(
                BadgeModel.createProfileButtonBadge(
                    R.drawable.pencil_24, iconColor = SMALL_ICON_COLOR
                )
            )
            components.put(
                EditTarget.SEGMENT,
                addBadgeGroup(
                    Network.current().segmentSiloName.get(this),
                    segmentBadges.toTypedArray(),
                    { launchSegmentEditor() }
                )
            )
        }

        // Locals are captured by the click handler below, which compares the tapped badge by
        // identity to decide the action.
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) {
            var locationBadge: BadgeModel? = null
            var deleteLocationBadge: BadgeModel? = null
            val locationBadges = mutableListOf<BadgeModel>()
            val editLocationBadge: BadgeModel
            // With a location the group is [location, edit, delete]; without one it is a single
            // add badge, stored as editLocationBadge, so tapping it still opens the editor.
            if (user.hasLocation()) {
                if (user.hasGuessedLocation) {
                    locationBadge = BadgeModel.createProfileButtonBadge(
                        R.drawable.poll_question_circle_16,
                        MNString.fromString(user.location),
                        iconColor = SMALL_ICON_COLOR
                    )
                } else {
                    var mDrawable = R.drawable.location_fill_16
                    if (locationConfirmed) {
                        mDrawable = R.drawable.check_32
                    }

                    locationBadge = BadgeModel.createProfileButtonBadge(
                        mDrawable,
                        MNString.fromString(user.location),
                        iconColor = MNColor.color_5.ifDarkLight(MNColor.semantic_placeholder)
                    )
                }
                locationBadges.add(locationBadge)

                editLocationBadge = BadgeModel.createProfileButtonBadge(
                    R.drawable.pencil_16,
                    iconColor = SMALL_ICON_COLOR
                )
                locationBadges.add(editLocationBadge)

                deleteLocationBadge = BadgeModel.createProfileButtonBadge(
                    R.drawable.trash_16,
                    iconColor = SMALL_ICON_COLOR
                )
                locationBadges.add(deleteLocationBadge)
            } else {
                editLocationBadge = BadgeModel.createProfileButtonBadge(
                    R.drawable.add_16,
                    iconColor = MNColor.white.ifDarkLight(MNColor.semantic_placeholder)
                )
                locationBadges.add(editLocationBadge)
            }

            components.put(
                EditTarget.LOCATION,
                addBadgeGroup(
                    R.string.location,
                    locationBadges.toTypedArray(),
                    { clickedBadge ->
                        // The badge that was tapped decides between confirming, removing or editing the location
                        when {
                            // Clearing the location re-renders, so the group becomes the single
                            // add badge.
                            clickedBadge === deleteLocationBadge -> {
                                user.clearLocationData()
                                renderUser(user)
                            }
                            // Tapping the location badge does something only while it is a guess:
                            // it confirms it, clears the guess flag and re-renders with the check
                            // icon. Tapping a confirmed location does nothing.
                            clickedBadge === locationBadge && user.hasGuessedLocation -> {
                                locationConfirmed = true
                                user.clearGuessedLocation()
                                renderUser(user)
                            }
                            clickedBadge === editLocationBadge -> launchLocationEditor()
                        }
                    }
                )

            )

            // Uses the value captured at construction, not the user's current flag, so the hint
            // stays after a guess is confirmed during this visit.
            if (user.hasLocation() && guessedLocation) {
                addText(
                    R.string.guessed_location_info,
                    TextStyle.TEXT_STYLE_4_WHITE_ALPHA_50_REGULAR
                )
            }
        }

        addPersonalLinks(user.personalLinks!!, true, true)

        // The introduction field gets a 10dp bottom margin when the assistant button follows it,
        // and 40dp when it is the last element.
        val showAboutMeAssistant = Network.current().isFeatureFlagEnabled(FeatureFlag.ABOUT_ME_ASSISTANT) &&
            !aboutMeSuggestionApplied

        components.put(
            EditTarget.INTRODUCTION,
            addEditField(
                R.string.about_me,
                R.string.about_me_hint,
                true,
                user.introductionText,
                { _, text -> user.setIntroductionText(text) }
            ).withBottomMarginRes(
                if (showAboutMeAssistant) R.dimen.pixel_10dp else R.dimen.pixel_40dp
            )
        )

        if(showAboutMeAssistant) {
            val buttonComponent = ButtonComponent(ButtonModel())
            buttonComponent.withDefaultHorizontalPadding()
            buttonComponent.withBottomMarginRes(R.dimen.pixel_40dp)
            buttonComponent.model.apply {
                buttonText = MNString.fromStringRes(R.string.get_me_started)
                iconResId = R.drawable.ai_24
                componentStyle = ProfileEditFragment.IconFillButtonStyle()
                // Created once per render and shared by every click on this button.
                val getAboutMeQuestions = GetAboutMeQuestionsImpl(AboutMeServiceImpl())
                setOnClickHandler {
                    // Button shows progress until the questions have been fetched
                    markBusy()
                    // The coroutine is tied to the fragment's lifecycle; markIdle runs through
                    // onFinished on both success and failure, so the button never stays busy after
                    // a result.
                    lifecycleScope.launch {
                        fetchAboutMeQuestions(getAboutMeQuestions) { markIdle() }
                    }
                }
            }
            addMainContainerComponent(buttonComponent)
        }
        // Must run after all components are added, because the scroll below looks them up in
        // components.
        renderAndPopulate()

        // The default 0 equals EditTarget.DEFAULT, which no component is stored under, so
        // components[0] is null and nothing scrolls.
        val target = getArgumentSafe("target", 0)
        runWithDelay({
            // LOCATION_PICKER is not a component key; it opens the location search instead of
            // scrolling.
            if (target == EditTarget.LOCATION_PICKER) {
                launchLocationEditor()
            } else {
                components[target]?.let { scrollToComponent(it, true) }
            }
        }, 300L)

        // Removed so that re-renders, such as after a location badge tap, do not scroll or open
        // the picker again.
        arguments?.remove("target")
    }

    /**
     * Runs the question use case. On success it opens the suggestion screen and stores the
     * returned request id for onFragmentResult to match. On failure it shows an error toast.
     * onFinished runs in both cases.
     */
    internal suspend fun fetchAboutMeQuestions(
        questions: GetAboutMeQuestions,
        onFinished: MNAction
    ) {
        when (val result = questions()) {
            is SimpleResult.Success -> {
                this.pendingRequestId = FragmentNavigator.showFragmentForResult(
                    AboutMeSuggestionFragment.create(result.data)
                )
                onFinished.run()
            }
            is SimpleResult.Failure -> {
                ToastUtil.showError(R.string.error_try_again)
                onFinished.run()
            }
        }
    }

    /**
     * Fill button variant used for the assistant button, with an 8dp gap between icon and text.
     */
    class IconFillButtonStyle : FillButtonStyle() {
        override val buttonSize: Int = 3

        override val iconTextPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.pixel_8dp)
    }

    companion object {
        /**
         * When SSO locks the avatar, the SSO profile dialog opens instead. Otherwise the camera
         * opens only after the camera permission is handled.
         */
        @JvmStatic
        fun launchAvatarPhotoEditor() {
            Timber.d("Launching Avatar Photo Editor...")
            if (Network.current().isSSO && Network.current().isSSOAvatarLocked) {
                ProfileEditFragment.launchSsoProfileEditor()
            } else {
                DevicePermissionHandler.handlePermission(
                    { FragmentNavigator.showFragment(CameraFragment.createForExistingUser()) },
                    DevicePermissionHandler.Permission.CAMERA
                )
            }
        }

        @JvmStatic
        fun launchLocationEditor() {
            Timber.d("Launching Location Editor...")
            FragmentNavigator.showFragment(SearchLocationFragment.create(false))
        }

        @JvmStatic
        fun launchSsoProfileEditor() {
            Timber.d("Launching SSO Profile Editor...")
            FragmentNavigator.showDialog(SSOProfileDialog.create(true))
        }

        /**
         * Turning off server saving leaves the selected segment to be saved with the rest of the
         * profile changes instead of by the search screen.
         */
        @JvmStatic
        fun launchSegmentEditor() {
            Timber.d("Launching Segment Editor...")
            val searchSegmentFragment = SearchSegmentFragment()
            searchSegmentFragment.setSaveOnServer(false)
            FragmentNavigator.showFragment(searchSegmentFragment)
        }

        /**
         * JvmOverloads also gives Java callers a no-argument create that uses DEFAULT.
         */
        @JvmStatic
        @JvmOverloads
        fun create(target: Int = EditTarget.DEFAULT): ProfileEditFragment {
            val fragment = ProfileEditFragment()
            HackUtil.attachFragmentArg(fragment, "target", target)
            return fragment
        }
    }

    /**
     * Source-only annotation that serves as a holder of Int constants: the values from 1 to 5 are
     * the keys used in components and the "target" argument, and LOCATION_PICKER is handled
     * separately by renderUser.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class EditTarget {
        companion object {
            const val DEFAULT = 0
            const val MINI_BIO = 1
            const val SEGMENT = 2
            const val LOCATION = 3
            const val LINKS = 4
            const val INTRODUCTION = 5
            const val LOCATION_PICKER = 31
        }
    }
}
