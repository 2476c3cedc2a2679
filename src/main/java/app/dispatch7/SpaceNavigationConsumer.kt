/*
 * Receives a resolved Space and navigates to it inside the main container, then reports the
 * outcome to onSuccess or onError. A FlexSpace that cannot be opened is routed to its about popup.
 * If the same flex space is already showing, the code switches its tab, possibly through a pending
 * action for events or members. Otherwise a new FlexSpaceFragment is created. Segments open a
 * double-filtered contextual feed, and any other Space type reports a deep-link failure.
 */
package app.dispatch7

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import java.io.Serializable
import timber.log.Timber

/**
 * Used when launching a Space within the app
 */
class SpaceNavigationConsumer
(
    private val onSuccess: MNAction,
    private val onError: MNConsumer<CommandError>,
    private val container: MainContainerFragment,
    private val selectedFeature: String,
    private val feedType: String?,
    private val eventListType: String?,
    private val memberListType: Int?,
    private val context: Long?
) : MNConsumer<Space>, Serializable {
    // The early returns split the cases where callbacks are handed off or already invoked.
    @Suppress("ReturnCount")
    override fun acceptThrows(space: Space) {
        if (space is FlexSpace) {
            if (!space.canNavigateToSpace) {
                // Space can't be opened directly, show its about popup instead
                ContentController.selectSpaceForAboutPopup(space)
                    .withForceSkipPlanAboutPage(User.current().isHost())
                    .withSuccessHandler(onSuccess)
                    .withErrorHandler(onError)
                    .go()
                // onSuccess and onError go to the popup flow, so neither is called here.
                return
            }

            // This is null when the current child is not a FlexSpaceFragment, which sends control
            // to the launch path below.
            val flexSpaceFragment: FlexSpaceFragment? = container.currentChildFragment as? FlexSpaceFragment
            // Any full-screen dialog is dismissed on both the tab-switch and launch paths.
            FullScreenContainerDialog.dismissIfShowing()
            
            // When flex space is already visible, switch to the correct tab
            if (flexSpaceFragment != null &&
                flexSpaceFragment.getPrimarySpaceContext().id == space.id
            ) {
                if (!space.isFeatureEnabled(selectedFeature)) {
                    // The warning toast appears only for recognised feature names; other names are
                    // only logged.
                    if (OwnableSpaceFeature.isValidFeature(selectedFeature)) {
                        ToastUtil.showWarning(MNString.fromStringRes(R.string.feature_is_not_enabled_template, space.getFeatureName(selectedFeature)))
                    }

                    Timber.w("Feature '$selectedFeature' not enabled in '${space.name}', skipping tab switch!")

                    // The caller is still notified of success
                    onSuccess.run()
                    return
                }

                Timber.d("Switching to feature $selectedFeature in '${space.name}'")
                // A feed with a type is reconfigured in place. Events or member lists with a type
                // store a pending action keyed by the feature, and onSuccess is passed into that
                // action instead of being run here.
                if (selectedFeature == "feed" &&
                    feedType != null
                ) {
                    Timber.d("'${space.name}' Updating to feed type $feedType")
                    MainContainerFragment.configureSpaceFeed(space, feedType)
                    onSuccess.run()
                } else if (selectedFeature == "events" &&
                    eventListType != null
                ) {
                    val action = EventTabSwitchFunction(space, eventListType, onSuccess)
                    flexSpaceFragment.setPendingAction(selectedFeature, action)
                } else if (selectedFeature == "member_list" &&
                    memberListType != null
                ) {
                    val action = MembersTabSelector(space, memberListType, onSuccess)
                    flexSpaceFragment.setPendingAction(selectedFeature, action)
                } else {
                    onSuccess.run()
                }

                // Every enabled-feature case reaches this switch, and the pending action is
                // registered before it is called.
                flexSpaceFragment.switchToFeature(selectedFeature)
            } else {
                Timber.d(
                    "Launching FlexSpace '${space.name}' with selected feature '$selectedFeature'," +
                        "feed content type: $feedType, event list type: $eventListType, member list type: $memberListType"
                )
                // Open space and switch to correct tab
                if (selectedFeature == "feed") {
                    // Unlike the in-place path, the feed is configured even when feedType is null.
                    MainContainerFragment.configureSpaceFeed(space, feedType)
                }

                val fragment = FlexSpaceFragment.createForSpace(
                    space.id,
                    selectedFeature,
                    eventListType,
                    memberListType,
                    context
                )
                container.showFragment(fragment)
                // onSuccess runs as soon as the fragment is handed to the container.
                onSuccess.run()
            }
        } else if (space is Segment) {
            // A Segment opens a contextual feed filtered by both the current network and the
            // segment.
            val overrideFragment = ContextualFeedFragment.createDoubleFiltered(
                Network.current(),
                space
            )
            container.showFragment(overrideFragment)
            onSuccess.run()
        } else {
            Timber.d("Unsupported navigation for Space type '${space.type}': '${space.name}'!")
            // Unsupported types report a deep-link failure, and onSuccess is not called.
            onError.accept(CommandError.deepLinkFailure())
        }
    }
    
}
