/*
 * Serves two unrelated callbacks chosen by mode, and the three untyped fields are read differently
 * in each. Mode 0 receives a permission Boolean; if permission is granted, it reads coordinates,
 * stores them on the current user and moves the location screen forward once the commit succeeds.
 * Any other mode receives a payment response and either launches payment authentication or
 * completes the bundle purchase with the given action. If the stored objects do not match the
 * mode, the casts throw ClassCastException.
 */
package onboarding.external.callbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.data.json.PaymentResponseData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.StripeHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * If Permission is granted, the location data is obtained
 * and these values are saved in the current user
 * instance.
 * Otherwise, a payment response either starts the payment
 * authentication or completes the Bundle purchase.
 */
class LocationOrPurchaseConsumer(
	@JvmField val primary: Any?, //Footer Model | Fragment
	@JvmField val secondary: Any?, //Location Model | Action
	@JvmField val mode : Int,
	@JvmField val tertiary: Any? //Subscription Handler | Error Callback
    ) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?)
    {
    when (mode)
    {
        // In mode 0, primary must be the footer model, secondary the location model and tertiary a
        // SubscriptionHandler.
        0 ->
        {
            val footerModel = primary as ExternalOnboardingFooterModel
            val locationModel = secondary as ExternalShareLocationFragmentModel
            val subscriptionHandler = tertiary as SubscriptionHandler

            val isPermissionGranted = value as Boolean
            // The next button is made idle before branching, so it recovers whether or not
            // permission was granted.
            footerModel.markNextButtonIdle()

            when
            {
                !isPermissionGranted ->
                {
                    // A denial only logs; the screen does not move and no error is shown.
                    Timber.d("Location Permission Denied")
                }
                else ->
                {
                    LocationTracker.enableLocation(true)
                    // Location is enabled and a raw fix requested before the coordinates are read.
                    // Either coordinate can come back null.
                    LocationTracker.requestRawLocation()

                    val locationLatitude = LocationTracker.getLocationLatitude(true)
                    val locationLongitude = LocationTracker.getLocationLongitude(true)

                    // Both coordinates must be non-null and pass areValidCoordinates. Otherwise
                    // the same GPS-unavailable error is shown as when the commit fails.
                    if (locationLatitude != null && locationLongitude != null && LocationTracker.areValidCoordinates(locationLatitude, locationLongitude))
                    {
                        // Latitude and longitude are set on the current user and then committed.
                        // Success calls goForward on the location model, and failure shows the GPS
                        // error.
                        User.current().apply()
                        {
                            setLatitude(locationLatitude)
                            setLongitude(locationLongitude)
                        }.commitChanges(subscriptionHandler,
                                        MNAction { locationModel.goForward() },
                                        { DialogUtil.showError(R.string.error_gps_unavailable) }
                        )
                    }
                    else
                    {
                        locationModel.run { DialogUtil.showError(R.string.error_gps_unavailable) }
                    }
                }
            }
        }
        else ->
        {
            // In any other mode, primary must be an MBFragment, secondary the completion action
            // and tertiary an error consumer.
            val fragment = primary as MBFragment
            val action = secondary as MNAction
            @Suppress("UNCHECKED_CAST")
            val onError = tertiary as MNConsumer<Any?>

            val stripePaymentResponse = value as PaymentResponseData

            // When requiresAction is true, StripeHandler runs an extra authentication step and is
            // given both the action and onError. When it is false, the purchase is completed
            // directly through onBundleBuyOrCancel.
            if (stripePaymentResponse.requiresAction)
            {
                StripeHandler.launchPaymentAuthentication(fragment, stripePaymentResponse, action, onError)
            }
            else
            {
                PaymentController.onBundleBuyOrCancel(action)
            }
        }
    }
    }
}
