/*
 * Implements single-argument callbacks as one serializable class that switches on kind, with each
 * branch casting cap0, cap1 and the argument to the types it needs. The branches cover several
 * flows. One opens the current course post from a progress button. Others run an event's primary
 * action, store a created cheer's id and timestamp, handle a post commit error, or create and join
 * a live space. The last two advance a payment flow when a spinner is checked and map a purchases
 * page into list rows. Several branches pass further work on to other indexed dispatchers,
 * building them from the same captured objects.
 */
package app.handlers3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerState
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentSuccessFragmentModel
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.utils.DialogUtil

import app.actions8.SwitchConsumer
import app.actions8.TaggedAction
import app.callbacks.dispatch.MultiCallbackConsumer
import app.callbacks.dispatch.SwitchRunnable
import app.callbacks7.ConsumerDispatcher as IndexedConsumer

import java.io.Serializable

import kotlin.jvm.internal.Ref

import timber.log.Timber

/**
 * Single-argument callbacks, one per [kind], each using up to two captured values.
 */
class ConsumerDispatcher(
    val kind: Int,
    val cap0: Any?,
    val cap1: Any?,
) : MNConsumer<Any?>, Serializable {
    /**
     * A kind whose captured values or argument have other types than its branch casts to fails
     * with ClassCastException.
     */
    override fun acceptThrows(a: Any?) {
        when (kind) {
            0 -> {
                val isClickable = cap0 as Ref.BooleanRef
                val driver = cap1 as TableOfContentsDriver
                val progressComponent = a as ProgressButtonComponent
                // The flag is a shared mutable box read at call time, so a change made elsewhere
                // after this callback was built still takes effect; when it is false the click
                // does nothing.
                if (isClickable.element) {
                    progressComponent.model.markBusy()

                    val link = driver.getCourse().getCurrentPostLink()
                    // An http link opens in the web UI inside the driver's flex space, titled with
                    // its group management title; any other link goes to DeepLinkManager. Both
                    // routes hand the progress component on to their completion callbacks.
                    if (UrlUtil.isHttpLink(link)) {
                        WebUiNavigator
                            .inSpace(driver.getFlexSpace())
                            .custom(driver.getFlexSpace().groupManagementTitle, link)
                            .show(
                                SwitchRunnable(progressComponent, 2),
                                SwitchConsumer(progressComponent, 3),
                            )
                    } else {
                        DeepLinkManager.handleLink(
                            link,
                            true,
                            SwitchConsumer(progressComponent, 5),
                        )
                    }
                }
            }
            1 -> {
                val composite = cap0 as EventInfoComposite
                val onComplete = cap1 as MNAction
                val data = a as EventPassData
                // The composite's primary action is built with onComplete and run at once.
                composite.createPrimaryAction(onComplete).action.run()
            }
            2 -> {
                val cheer = cap0 as CheerData
                val onComplete = cap1 as MNAction
                val cheerData = a as CheerData
                Timber.d("Cheer Success")
                // The server-assigned id and creation time are copied into the captured cheer, so
                // that object reflects the created record before onComplete runs.
                cheer.id = cheerData.id
                cheer.createdAt = cheerData.createdAt
                MNCallback.safeInvoke(onComplete)
            }
            3 -> {
                val fragment = cap0 as PostDetailFragment
                val onComplete = cap1 as MNAction
                val commandError = a as CommandError
                // The committing flag is cleared before onComplete runs and the error dialog is
                // shown.
                fragment.committing = false
                MNCallback.safeInvoke(onComplete)
                DialogUtil.showError(commandError)
            }
            4 -> {
                val readyBtn = cap0 as LegacyButtonModel
                val fragment = cap1 as ReadyToGoFragment
                val clickedButton = a as LegacyButtonModel
                // Errors go to a multi-callback handler and success to an indexed consumer, both
                // built from the same fragment and button. The button is marked busy before the
                // request starts.
                val errHandler = MultiCallbackConsumer(6, fragment, readyBtn)
                readyBtn.markBusy()
                LiveSpace.createAndJoin(
                    fragment,
                    fragment.broadcast,
                    IndexedConsumer(1, fragment, readyBtn),
                    errHandler,
                )
            }
            5 -> {
                val spinner = cap0 as FancySpinnerModel
                val interactor = cap1 as ExternalPaymentSuccessFragmentModel
                val model = a as FancySpinnerModel
                // The state tested is that of the captured spinner, and only CHECKED moves the
                // strategy forward; any other state leaves the flow where it is.
                if (spinner.state == FancySpinnerState.CHECKED) {
                    interactor.strategy.goForward()
                }
            }
            else -> {
                val fragment = cap0 as SettingsPurchasesListFragment
                val onSuccess = cap1 as MNConsumer<Any?>
                val subscriptions = a as ListData<*>
                // totalCountAfter counts items beyond this page, so 0 sets hasMoreItems to false
                // and 3 sets it to true.
                fragment.hasMoreItems = subscriptions.totalCountAfter > 0

                // Each item must be a PurchasedBundleTinyData, or the cast throws. The wrapped
                // rows keep the page's order and go to onSuccess as one list.
                val couponList = subscriptions.items.map { SettingsPurchase(it as PurchasedBundleTinyData) }

                onSuccess.accept(couponList)
            }
        }
    }
}
