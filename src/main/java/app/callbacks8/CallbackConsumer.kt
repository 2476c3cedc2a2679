/*
 * Runs one of several follow-up steps, chosen by the integer type code given to the constructor,
 * when a value is accepted. Each branch casts the stored target, the stored extra and the accepted
 * value to the classes that code expects, so a mismatch throws ClassCastException. The class is
 * Serializable, so it can be stored and run later. The when covers codes 0, 3, 4 and 5. Codes 1
 * and 2, and any other code, fall through to the camera branch.
 */
package app.callbacks8

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.onboarding.internal.component.MembershipStatusAtAGlanceModel
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogHelper

import app.dispatch.ResultDispatchConsumer
import app.dispatch.ConsumerSwitch
import callbacks.settings.NotificationToggleAction
import callbacks.settings.SwitchRevertErrorConsumer

import java.io.Serializable

import timber.log.Timber

class CallbackConsumer(
    private val type: Int,
    private val target: Any,
    private val extra: Any? = null
) : MNConsumer<Any?>, Serializable {
    /**
     * Branches compare against value, not ordinal, so declaration order does not matter.
     * ABOUT_PLAN_ATTACH_FREE_REQUIREMENTS is declared last but carries 3.
     */
    enum class Type(val value: Int) {
        ABOUT_NETWORK_SEE_ALL_BODY(0),
        HASHTAG_FRAGMENT_SEARCH(1),
        INTERNAL_CANCEL_PROGRESS_ACTION(2),
        MEMBERSHIP_STATUS_AT_A_GLANCE_MODEL_ABOUT_PLAN_FRAGMENT_ACTION(4),
        TOGGLE_NOTIFICATION_SWITCH(5),
        ABOUT_PLAN_ATTACH_FREE_REQUIREMENTS(3),
    }

    /**
     * The meaning of _next depends on the branch: a consumer, an at-a-glance model, a Boolean, or
     * a SwitchModel.
     */
    override fun acceptThrows(_next: Any?) {
        when (type) {
            Type.ABOUT_NETWORK_SEE_ALL_BODY.value -> {
                val aboutFlexFragment = target as AboutFlexSpaceFragment
                val queryOptions = extra as MemberQueryOptions
                val additionalAction = _next as MNConsumer<Any>
                // The fragment's space id is passed with the literal arguments 1 and 10. The same
                // additionalAction is handed to two wrappers, ConsumerSwitch with code 1 and
                // ResultDispatchConsumer with code 3, so it is reached through both.
                NetworkPresenter.getSpaceAllMembers(aboutFlexFragment,
                    aboutFlexFragment.space.id, 1, 10, null,
                    queryOptions, null, null,
                    ConsumerSwitch(1, additionalAction as MNConsumer<Any?>),
                    ResultDispatchConsumer(aboutFlexFragment, additionalAction, 3)
                )
            }
            // The accepted model and the stored planData are passed together to the fragment's
            // onBuyButtonClicked.
            Type.ABOUT_PLAN_ATTACH_FREE_REQUIREMENTS.value -> {
                val fragment = target as BaseAboutPlanFragment<*>
                val planData = extra as PlanData
                val modelWithRequirements = _next as MembershipStatusAtAGlanceModel
                fragment.onBuyButtonClicked(modelWithRequirements, planData)
            }
            // A true value runs the stored action. A false value returns the stored button model
            // to idle through markIdle.
            Type.MEMBERSHIP_STATUS_AT_A_GLANCE_MODEL_ABOUT_PLAN_FRAGMENT_ACTION.value -> {
                val action = target as MNAction
                val clickableButtonModel = extra as LegacyButtonModel
                val mContinue = _next as Boolean
                if (mContinue) {
                    Timber.d("User chose to continue the purchase anyway...")
                    action.run()
                } else {
                    clickableButtonModel.markIdle()
                }
            }
            Type.TOGGLE_NOTIFICATION_SWITCH.value -> {
                val switchModel = target as SwitchModel
                val fragment = extra as SpaceManagementFragment
                val model = _next as SwitchModel

                // The state is read from the stored switch when the callback runs. That one
                // Boolean is sent to the network call and to both the success and error consumers,
                // so all three use the same value.
                val isEnabled = switchModel.isToggled()
                NetworkPresenter.updateSpaceNotificationSetting(
                    fragment, fragment.space.id, isEnabled,
                    NotificationToggleAction(switchModel, fragment, isEnabled),
                    SwitchRevertErrorConsumer(switchModel, isEnabled)
                )
            }
            else -> {
                // A true value opens the camera with the stored callback. A false value shows the
                // camera permission-denied dialog.
                val smallDialogCamera = target as SmallDialog
                val callback = extra as MNConsumer<Any>
                val cameraRequestDismissed = _next as Boolean
                if (cameraRequestDismissed) {
                    Timber.d("Launching camera to take picture")
                    ExternalServiceHelper.openCameraToTakePhoto(smallDialogCamera, callback)
                } else {
                    DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CAMERA)
                }
            }
        }
    }
}
