/*
 * Serializable callback that applies a received result to two captured objects according to its
 * branch, and often continues a chain of callbacks. The branches clear course content after saving
 * progress, route a search result to a success or error consumer, reveal conversation search, map
 * pending bundle purchases into settings rows, refresh the current user after a card update, and
 * report a list-load failure. Wrong types in first, second or data make the casts throw.
 */
package app.dispatch3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.profile.screens.RunActionConsumer
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import app.dispatch7.MultiStepAction
import java.io.Serializable

public class SwitchConsumer : MNConsumer<Any?>, Serializable {
    // Selects which of the bundled callbacks this instance performs.
    public val branch: Int
    public val first: Any?
    public val second: Any?

    public constructor(branch: Int, first: Any?, second: Any?) {
        this.branch = branch
        this.first = first
        this.second = second
    }

    @Override
    @Throws(Throwable::class)
    public override fun acceptThrows(data: Any?) {
        when (this.branch) {
            0 -> {
                val course = this.first as CourseImpl
                val onNext = this.second as MNAction
                val progress = data as CourseProgressData
                course.updateCourseProgress(progress)
                // After progress is saved, the course content is replaced with an empty ListData,
                // so onNext starts without previously loaded content.
                course.setCourseContent(ListData<CourseContentTinyData>())
                onNext.run()
            }
            1 -> {
                val onSuccess = this.first as MNConsumer<Any?>
                val onError = this.second as MNConsumer<Any?>
                val result = data as SearchResultData
                // Only a result flagged as a flex space succeeds. Any other result becomes a
                // generic CommandError for the error consumer, so exactly one of the two consumers
                // is called.
                if (result.isFlexSpace) {
                    onSuccess.accept(result.flexSpace)
                } else {
                    onError.accept(CommandError.genericError())
                }
            }
            2 -> {
                val fragment = this.first as ConversationListFragment
                val title = this.second as TitleModel
                val gutter = data as IconGutterModel
                // Choosing the search gutter shows the search UI and toggles the title's secondary
                // right element.
                fragment.updateSearchVisibility(true)
                title.toggleSecondaryRightInvisible()
            }
            3 -> {
                val fragment = this.first as SettingsPurchasesListFragment
                val onSuccess = this.second as MNConsumer<Any?>
                val pendingBundlePurchases = data as ListData<PurchasedBundleTinyData>
                // More pages remain while totalCountAfter is positive. For example, 0 clears
                // hasMoreItems and 3 sets it.
                fragment.hasMoreItems = (pendingBundlePurchases.totalCountAfter > 0)
                // Each purchased bundle is wrapped in a SettingsPurchase in the same order, and
                // the whole list goes to onSuccess in a single call.
                val purchases = pendingBundlePurchases.items.map { SettingsPurchase(it) }
                onSuccess.accept(purchases)
            }
            4 -> {
                val fragment = this.first as UpdateCardFragment
                val buttonGutter = this.second as ButtonGutterModel
                val customer = data as CustomerData
                // The step action captures the customer, gutter and fragment, and is passed to the
                // refresh both directly and inside a RunActionConsumer.
                val onRefreshed = MultiStepAction(1, customer, buttonGutter, fragment)
                User.current().refresh(fragment, onRefreshed, RunActionConsumer(1, onRefreshed))
            }
            else -> {
                val onFailure = this.first as MNConsumer<Any?>
                val fragment = this.second as LegacyBaseTabbedChildListFragment<*>
                val error = data as CommandError
                // The error is forwarded before the loading flag is cleared, so if onFailure
                // throws, isLoading stays true.
                onFailure.accept(error)
                fragment.isLoading = false
            }
        }
    }
}
