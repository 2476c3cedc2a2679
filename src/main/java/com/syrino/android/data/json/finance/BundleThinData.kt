/*
 * Maps a bundle's JSON, via Gson field names, to plan, product, gating and header data, with
 * derived views on top of the raw lists. Plan lookups (default, suggested, opposite) are built on
 * the plans list from the private plansListData, and fall back to a new PlanData where the list
 * may be short. Product lookups turn each search result into a space with toSpace and keep only
 * OwnableSpace values. The bundle type string decides the single/multi and internal/external
 * flags, which in turn choose associatedSpace.
 */
package com.syrino.android.data.json.finance

import android.annotation.SuppressLint

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.extensions.secondOrElse

@SuppressLint("WrongConstant")
open class BundleThinData : BundleTinyData()
{
    enum class GateType
    {
        GATELESS, QUESTIONS_ONLY, APPROVAL_ONLY, QUESTIONS_WITH_APPROVAL
    }

    @SerializedName("approval_enabled") var approvalEnabled = false
    @SerializedName("profile_questions_enabled") var profileQuestionsEnabled = false
    @SerializedName("pitch") var pitch = ""
    @SerializedName("bundle_type") var bundleType = ""
    @SerializedName("suggested_plan_id") var suggestedPlanId: Long = -1
    @SerializedName("annual_discount_percent") var annualDiscountPercent = -1
    @SerializedName("products") @JvmField var products = ListData<SearchResultData>()
    @SerializedName("plans") private var plansListData = ListData<PlanData>()
    @SerializedName("header_image_url") var headerImageUrl = ""
    @SerializedName("header_video") var headerVideo = HeaderVideoData()
    @SerializedName("profile_questions") val profileQuestions = ArrayList<RequestAccessQuestionData>()
    @SerializedName("archived_at") var archivedAt = ""

    /**
     * Both this and allQuestionsRequired are true when profileQuestions is empty, because none
     * matches nothing.
     */
    val allQuestionsOptional: Boolean
        get() = profileQuestions.none { it.isRequired() }

    val allQuestionsRequired: Boolean
        get() = profileQuestions.none { !it.isRequired() }

    /**
     * External or multi-product bundles use the space from Network.intermediate(true); any other
     * type, including an unknown bundleType, uses the first product.
     */
    val associatedSpace: OwnableSpace
        get() = if (isExternalBundle || isMultiProductBundle)
        {
            Network.intermediate(true)
        }
        else
        {
            firstProduct
        }

    /**
     * Exactly two plans picks the second; any other count picks the first, e.g. three plans give
     * plans[0], and no plans give the fallback from firstPlan.
     */
    val defaultPlan: PlanData
        get() = if (isDualPlan) secondPlan else firstPlan

    val firstPlan: PlanData
        get() = plans.firstOrElse(PlanData())

    /**
     * Yields OwnableSpace.EMPTY when there are no products, when the first one does not become an
     * OwnableSpace, or when it is not valid.
     */
    val firstProduct: OwnableSpace
        get() = (products.items.firstOrNull()?.toSpace() as? OwnableSpace)?.takeIf { it.isValid } ?: OwnableSpace.EMPTY

    /**
     * The paid check reads the space from Network.intermediate(true), not a field of this bundle;
     * only when it is paid do the two flags choose the gate, with both set giving
     * QUESTIONS_WITH_APPROVAL.
     */
    val gateType: GateType
        get() = if (!Network.intermediate(true).isPaid)
        {
            GateType.GATELESS
        }
        else
        {
            if (approvalEnabled && profileQuestionsEnabled)
            {
                GateType.QUESTIONS_WITH_APPROVAL
            }
            else if (profileQuestionsEnabled)
            {
                GateType.QUESTIONS_ONLY
            }
            else if (approvalEnabled)
            {
                GateType.APPROVAL_ONLY
            }
            else
            {
                GateType.GATELESS
            }
        }

    /**
     * These four flags compare against fixed strings, so an unrecognised or empty bundleType makes
     * all of them false.
     */
    val isSingleProductBundle: Boolean
        get() = bundleType == "external_single" || bundleType == "internal_single"

    val isMultiProductBundle: Boolean
        get() = bundleType == "external_multiple" || bundleType == "internal_multiple"

    val isInternalBundle: Boolean
        get() = bundleType == "internal_single" || bundleType == "internal_multiple"

    val isExternalBundle: Boolean
        get() = bundleType == "external_single" || bundleType == "external_multiple"

    val isSinglePlan: Boolean
        get() = planCount == 1

    val isDualPlan: Boolean
        get() = planCount == 2

    val planCount: Int
        get() = plans.size

    val plans: List<PlanData>
        get() = plansListData.items

    /**
     * Counts only the items held in the list; totalProductCount reads the list's totalCount field
     * and can differ.
     */
    val productCount: Int
        get() = products.items.size

    val secondPlan: PlanData
        get() = plans.secondOrElse(PlanData())

    /**
     * Tries the plan whose id equals suggestedPlanId, then defaultPlan; e.g. the default -1 with
     * plan ids 5 and 6 matches nothing and returns plan 6.
     */
    val suggestedPlan: PlanData
        get()
        {
            if (plans.isEmpty()) return PlanData()
            return plans.firstOrNull { it.id == suggestedPlanId } ?: defaultPlan
        }

    val totalProductCount: Int
        get() = products.totalCount

    companion object
    {
        // Wraps each bundle in a search result so it can be shown alongside search items
        @JvmStatic
        fun toHackSearchResult(list: List<BundleThinData>): ArrayList<SearchResultData>
        {
            // The search result id is the bundle id as a string, and the whole bundle is attached
            // for display.
            return ArrayList(list.map {
                SearchResultData().apply {
                    this.id = it.id.toString()
                    this.bundle = it
                }
            })
        }
    }

    override fun isEmpty(): Boolean
    {
        // A bundle without plans counts as empty even when the base data is filled in.
        return plans.isEmpty() || super.isEmpty()
    }

    fun getProducts(): List<OwnableSpace>
    {
        // Results that do not become an OwnableSpace are dropped, so the size can be below
        // productCount.
        return products.items.map { it.toSpace() }.filterIsInstance<OwnableSpace>()
    }

    /**
     * Returns null for fewer than two plans or a plan not matched by hasPlan; otherwise the first
     * plan with the same currency and a different interval, or null if none exists.
     */
    fun getOppositePlan(plan: PlanData): PlanData?
    {
        if (plans.size <= 1) return null
        if (!hasPlan(plan)) return null

        return plans.firstOrNull {
            it.currency == plan.currency && it.interval != plan.interval
        }
    }

    fun hasPlan(plan: PlanData): Boolean
    {
        // Needs exactly one plan with that id, so duplicate ids also give false.
        return plans
            .filter { it.id == plan.id }
            .size == 1
    }

    fun hasAnnualDiscount(): Boolean
    {
        // Both 0 and the -1 default mean no discount.
        return annualDiscountPercent > 0
    }

    fun hasPlans(): Boolean
    {
        return plans.isNotEmpty()
    }

    fun hasHeaderVideo(): Boolean
    {
        return !headerVideo.isEmpty()
    }
}
