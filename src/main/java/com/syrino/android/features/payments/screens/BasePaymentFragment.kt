/*
 * Holds what payment screens share: a plan and a bundle read from the fragment arguments under the
 * companion's keys, and a title header that subclasses retitle. The plan is kept in a field that
 * onCreate reloads and selectedPlan can replace. The bundle is read again from the arguments on
 * every access. onSetupComponents attaches the header and sets the background.
 */
package com.syrino.android.features.payments.screens

import android.os.Bundle
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

abstract class BasePaymentFragment<T : BasePaymentFragment<T>> : FullComponentFragment() {

    //region Arguments
    companion object {
        /**
         * Callers must put the plan and bundle under these exact keys. Each read passes a fresh
         * PlanData() or BundleData() as the fallback.
         */
        const val ARGUMENT_PLAN   = "plan"
        const val ARGUMENT_BUNDLE = "bundle"
    }

    /**
     * This initializer runs when the object is constructed; onCreate reads the same argument
     * again.
     */
    private var plan: PlanData = getArgumentSafe(ARGUMENT_PLAN, PlanData())
    /**
     * There is no backing field, so each access calls getArgumentSafe anew and sees the arguments
     * as they are at that moment.
     */
    val bundle: BundleData get() = getArgumentSafe(ARGUMENT_BUNDLE, BundleData())
    //endregion Arguments

    val titleHeader = TitleComponent(TitleModel.createFor(this)
                                               .setCornerStyle(1)
                                               .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
    )

    /**
     * Writes change only the cached field and never the arguments, so a later onCreate would
     * overwrite a value set here.
     */
    var selectedPlan: PlanData
        get() = plan
        set(value) { plan = value }

    //region Lifecycle Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        plan = getArgumentSafe(ARGUMENT_PLAN, PlanData())
    }

    override fun onSetupComponents() {
        titleHeader.attachToFragment(this)
        // ifDarkLight picks one of the two colour resources according to the current theme.
        setBackgroundColorRes(ifDarkLight(R.color.white, R.color.semantic_placeholder))
    }
    //endregion Lifecycle

    fun setTitle(title: MNString) {
        // Every overload marks the model dirty after changing the title.
        titleHeader.model.setTitle(title).markDirty()
    }

    fun setTitle(title: String) {
        titleHeader.model.setTitle(title).markDirty()
    }

    fun setTitle(@StringRes stringId: Int) {
        // Resolves the resource first and then hands the text to one of the overloads above.
        setTitle(resolveString(stringId))
    }
}
