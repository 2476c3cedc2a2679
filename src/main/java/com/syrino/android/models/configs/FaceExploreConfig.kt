package com.syrino.android.models.configs

/**
 * Where the face explorer places its faces. Each entry is an [x, y] pair: in the initial layout x
 * is in layout units (50 centres the face, smaller values measure from the left edge, larger ones
 * from the right) and y is a percentage of the card height; in the detail layout both are
 * percentages of the card's width and height.
 */
object FaceExploreConfig {

    /**
     * Faces scattered over the card, filled from the top so fewer faces still cover it evenly.
     */
    private val INITIAL_POSITIONS = arrayOf(
        intArrayOf(50, 6), intArrayOf(16, 12), intArrayOf(84, 12), intArrayOf(33, 32),
        intArrayOf(67, 32), intArrayOf(6, 40), intArrayOf(94, 40), intArrayOf(50, 50),
        intArrayOf(20, 62), intArrayOf(80, 62), intArrayOf(50, 74)
    )

    /**
     * Once a face is selected it moves to the top centre and the others line the side edges, from
     * the top down, so the member details stay clear in the middle.
     */
    private val DETAIL_POSITIONS = arrayOf(
        intArrayOf(10, 12), intArrayOf(90, 12), intArrayOf(10, 30), intArrayOf(90, 30),
        intArrayOf(10, 48), intArrayOf(90, 48), intArrayOf(10, 66), intArrayOf(90, 66),
        intArrayOf(10, 84), intArrayOf(90, 84), intArrayOf(50, 92)
    )

    @JvmStatic
    fun getInitialPositions(count: Int): Array<IntArray> =
        INITIAL_POSITIONS.copyOfRange(0, count.coerceIn(0, INITIAL_POSITIONS.size))

    @JvmStatic
    fun getDetailPositions(count: Int): Array<IntArray> =
        DETAIL_POSITIONS.copyOfRange(0, count.coerceIn(0, DETAIL_POSITIONS.size))
}
