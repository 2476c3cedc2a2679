/*
 * A serializable deferred action whose constructor overload fixes its Type and fills the fields.
 * runThrows later casts the fields back to the classes that overload accepted. Because target and
 * title are lateinit, each constructor sets them before any run.
 */
package app.callbacks8

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

// Either opens the filtered members list of a space or shows the report dialog for a person.
class DeferredAction : MNAction, Serializable {

    private var type: Type
    private lateinit var target: Any
    private lateinit var title: String
    /**
     * Holds MemberQueryOptions for the list view, or a Long for the report. It can be null only
     * through the report constructor.
     */
    private var extra: Serializable?

    enum class Type {
        MEMBERS_LIST_VIEW,
        MEMBER_REPORT,
    }

    /**
     * The title given here becomes the title of the filtered members list.
     */
    constructor(
        title: String,
        target: AboutFlexSpaceFragment,
        extra: MemberQueryOptions
    ) : super() {
        this.type = Type.MEMBERS_LIST_VIEW
        this.title = title
        this.target = target
        this.extra = extra
    }

    /**
     * Taking the target first keeps this overload apart from the list constructor. A null extra is
     * passed through to the report dialog unchanged.
     */
    constructor(
        target: Person,
        extra: Long?,
        title: String
    ) : super() {
        this.type = Type.MEMBER_REPORT
        this.target = target
        this.extra = extra
        this.title = title
    }

    override fun runThrows() {
        when (type) {
            Type.MEMBERS_LIST_VIEW -> {
                val fragment = target as AboutFlexSpaceFragment
                val options = extra as MemberQueryOptions
                FragmentNavigator.showFragment(
                    GeneralMembersListFragment.forSpaceMembersFiltered(
                        this.title, fragment.space.id,
                        options
                    )
                )
            }
            else -> {
                // Every type except MEMBERS_LIST_VIEW reaches this branch, and extraId may be
                // null.
                val person = target as Person
                val extraId = extra as Long?
                Timber.d("Report Selected")
                DialogUtil.showReportReasonDialog(person, extraId, title)
            }
        }
    }
}
