/*
 * Describes a layout size that can be a pixel value, a dimen resource, WRAP_CONTENT, MATCH_PARENT,
 * empty, or the difference of two such sizes, and turns it into pixels only once a Context is
 * given. Instances come from the companion factories and constants, which set the private type
 * code and the one field that code reads. get switches on that code and recurses for subtractions,
 * and toString mirrors the same switch. Because the class is Serializable, a size can be stored
 * before any Context exists and resolved later.
 */
package com.syrino.android.app.models.dimensions

import android.content.Context
import android.view.ViewGroup.LayoutParams
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.extensions.getResourceId
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.resolveDimen
import java.io.Serializable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class MNDimen : Serializable {

    @Retention(AnnotationRetention.SOURCE)
    annotation class DimensionType {
        companion object {
            const val EMPTY = 0
            const val RESOLVED = 1
            const val DIMENSION_RES_ID = 2
            const val WRAP_CONTENT = 3
            const val MATCH_PARENT = 4
            const val SUBTRACTION = 5
        }
    }

    /**
     * Selects which of the fields below is meaningful; the others keep their defaults and are
     * ignored. An unknown code makes get return 0 and toString print Invalid.
     */
    private var dimensionType : Int = DimensionType.EMPTY

    @Dimension
    private var resolvedDimension : Int = 0

    @DimenRes
    private var dimensionResourceId : Int = R.dimen.pixel_0dp

    /**
     * Operands read only when the type is SUBTRACTION.
     */
    private var firstDimension : MNDimen = EMPTY

    private var secondDimension : MNDimen = EMPTY

    /**
     * A subtraction is empty only when both operands are empty, checked recursively; EMPTY minus
     * EMPTY is empty, but ZERO minus EMPTY is not, because ZERO is RESOLVED.
     */
    val isEmpty: Boolean
        get() = dimensionType == DimensionType.EMPTY ||
            dimensionType == DimensionType.SUBTRACTION && firstDimension.isEmpty && secondDimension.isEmpty

    /**
     * This method first checks if the [MNDimen] is empty, then whether it is [DimensionType.RESOLVED] with a zero value
     */
    val isEmptyOrZero: Boolean
        get() {
            if (isEmpty) {
                return true
            }

            return when(dimensionType) {
                DimensionType.RESOLVED -> resolvedDimension == 0
                // Only the pixel_0dp resource counts as zero; no Context is available here, so
                // another resource that resolves to 0 is not detected.
                DimensionType.DIMENSION_RES_ID -> dimensionResourceId == R.dimen.pixel_0dp
                // if the type is subtraction, return true if both the first and second dimension are empty or zero
                DimensionType.SUBTRACTION -> firstDimension.isEmptyOrZero && secondDimension.isEmptyOrZero
                else -> false
            }
        }

    val isNotEmpty: Boolean
        get() = ! isEmpty

    val isNotEmptyOrZero: Boolean
        get() = ! isEmptyOrZero

    /**
     * WRAP_CONTENT and MATCH_PARENT return the LayoutParams sentinels, -2 and -1, rather than
     * pixel sizes, which is why fromSubtraction keeps them out of the arithmetic.
     */
    @Dimension
    fun get(context: Context) : Int {
        return when (dimensionType) {
            DimensionType.RESOLVED -> resolvedDimension
            DimensionType.DIMENSION_RES_ID -> context.resolveDimen(dimensionResourceId)
            DimensionType.WRAP_CONTENT -> LayoutParams.WRAP_CONTENT
            DimensionType.MATCH_PARENT -> LayoutParams.MATCH_PARENT
            // Operands resolve recursively, so nested subtractions work: fromDimension(100) minus
            // fromDimension(30) gives 70, and the result goes negative when the second operand is
            // larger.
            DimensionType.SUBTRACTION -> firstDimension.get(context) - secondDimension.get(context)
            // the default is 0
            else -> 0
        }
    }

    @Dimension
    fun get(contextResolver: ContextResolver): Int = get(contextResolver.viewContext)

    /**
     * Subtractions print each operand through its own toString, so nested values appear in full,
     * each with its own hash code.
     */
    override fun toString(): String = StringBuilder("MNDimen@${hashCode()} { ").apply {
        append(
            when (dimensionType) {
                DimensionType.EMPTY -> "Empty"
                DimensionType.RESOLVED -> "Resolved: '$resolvedDimension'"
                DimensionType.DIMENSION_RES_ID -> "Dimension Res ID: '${dimensionResourceId.getResourceId()}'"
                DimensionType.WRAP_CONTENT -> "Wrap Content"
                DimensionType.MATCH_PARENT -> "Match Parent"
                DimensionType.SUBTRACTION -> "Subtraction: $firstDimension - $secondDimension"
                else -> "Invalid"
            }
        )
        append(" }")
    }.toString()

    companion object {

        @JvmField
        val EMPTY : MNDimen = MNDimen().apply { dimensionType = DimensionType.EMPTY }

        // ZERO is RESOLVED with 0, so it is not empty but does count as empty-or-zero.
        @JvmField
        val ZERO : MNDimen = fromDimension(0)

        @JvmField
        val WRAP_CONTENT : MNDimen = MNDimen().apply { dimensionType = DimensionType.WRAP_CONTENT }

        @JvmField
        val MATCH_PARENT : MNDimen = MNDimen().apply { dimensionType = DimensionType.MATCH_PARENT }

        @JvmStatic
        fun fromDimension(@Dimension dimension : Int) : MNDimen =
            MNDimen().apply {
                resolvedDimension = dimension
                dimensionType = DimensionType.RESOLVED
            }

        @JvmStatic
        fun fromDimensionRes(@DimenRes resourceId : Int) : MNDimen =
            MNDimen().apply {
                dimensionResourceId = resourceId
                dimensionType = DimensionType.DIMENSION_RES_ID
            }

        @JvmStatic
        fun fromSubtraction(first: MNDimen, second: MNDimen): MNDimen =
            MNDimen().apply {
                with(first) {
                    val firstDimensionIsFlexibleSize = first.dimensionType.isEqualAny(DimensionType.WRAP_CONTENT, DimensionType.MATCH_PARENT)
                    val secondDimensionIsFlexibleSize = second.dimensionType.isEqualAny(DimensionType.WRAP_CONTENT, DimensionType.MATCH_PARENT)

                    // When Config.isDebug() is true, a WRAP_CONTENT or MATCH_PARENT operand
                    // throws. Otherwise it is quietly replaced by ZERO, so MATCH_PARENT minus
                    // fromDimension(10) resolves to -10.
                    if (Config.isDebug() && (firstDimensionIsFlexibleSize || secondDimensionIsFlexibleSize)) {
                        throw IllegalArgumentException("Can't use WRAP_CONTENT or MATCH_PARENT in MNDimen subtraction")
                    }

                    // a WRAP_CONTENT or MATCH_PARENT dimension is replaced with ZERO
                    val firstOperand = when {
                        firstDimensionIsFlexibleSize -> ZERO
                        else -> first
                    }
                    val secondOperand = when {
                        secondDimensionIsFlexibleSize -> ZERO
                        else -> second
                    }

                    this@apply.firstDimension = firstOperand
                    this@apply.secondDimension = secondOperand
                    this@apply.dimensionType = DimensionType.SUBTRACTION
                }
            }
    }
}
