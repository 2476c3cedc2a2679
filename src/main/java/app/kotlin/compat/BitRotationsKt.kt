package app.kotlin.compat

import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.WasExperimental

/**
 * Rotates left the bits of the two's complement representation of this [Byte] number by the specified [bitCount] bits.
 * Bits that are shifted outside of the leftmost bit are moved in as the rightmost bits.
 *
 * No bits are lost in the process. Rotating left by a negative [bitCount] bits is equivalent to rotating right
 * by the negated [bitCount] bits.
 *
 * For example:
 *
 * |operation | bit pattern    | normal decimal value | unsigned decimal value |
 * |----------|----------------|----------------------|------------------------|
 * |original  |  10001010      | -118                 | 138                    |
 * |shl 3     |  01010000      |  80                  | 80                     |
 * |shr 3     |  11110001      | -15                  | 241                    |
 * |rotl 3    |  01010100      |  84                  | 84                     |
 * |rotr 3    |  01010001      |  81                  | 81                     |
 * |rotl 9    |  00010101      |  21                  | 21                     |
 * |rotl -3   |  01010001      |  81                  | 81                     |
 */
@WasExperimental(ExperimentalStdlibApi::class)
@SinceKotlin("1.6")
fun Byte.rotateLeft(bitCount: Int): Byte {
    val bitSize = Byte.SIZE_BITS
    // The mask reduces any count, including a negative one, to 0..7. For example, 9 becomes 1 and
    // -3 becomes 5, so rotl -3 equals rotr 3.
    val n = bitCount and (bitSize - 1)
    // The 0xFF mask keeps sign-extension bits out of the right-shifted part. For -118 rotl 3: 0x8A
    // ushr 5 is 100, shl 3 leaves 01010000, and the OR gives 84. With n = 0 the ushr by 8 yields
    // zero, so the value is unchanged.
    return ((toInt() shl n) or (toInt() and 0xFF ushr (bitSize - n))).toByte()
}

/**
 * Rotates right the bits of the two's complement representation of this [Byte] number by the specified [bitCount] bits.
 * Bits that are shifted outside of the rightmost bit are moved in as the leftmost bits.
 *
 * No bits are lost in the process. Rotating right by a negative [bitCount] bits is equivalent to rotating left
 * by the negated [bitCount] bits.
 *
 * For example:
 *
 * |operation | bit pattern    | normal decimal value | unsigned decimal value |
 * |----------|----------------|----------------------|------------------------|
 * |original  |  10001010      | -118                 | 138                    |
 * |shl 3     |  01010000      |  80                  | 80                     |
 * |shr 3     |  11110001      | -15                  | 241                    |
 * |rotr 3    |  01010001      |  81                  | 81                     |
 * |rotl 3    |  01010100      |  84                  | 84                     |
 * |rotr 9    |  01000101      |  69                  | 69                     |
 * |rotr -3   |  01010100      |  84                  | 84                     |
 */
@WasExperimental(ExperimentalStdlibApi::class)
@SinceKotlin("1.6")
fun Byte.rotateRight(bitCount: Int): Byte {
    val bitSize = Byte.SIZE_BITS
    val n = bitCount and (bitSize - 1)
    // The left shift needs no mask, because toByte drops the sign bits above bit 7. For -118 rotr
    // 3: 0x8A ushr 3 is 00010001, shl 5 leaves 01000000, and the OR gives 81.
    return ((toInt() and 0xFF ushr (n)) or (toInt() shl (bitSize - n))).toByte()
}



/**
 * Rotates left the bits of the two's complement representation of this [Short] number by the specified [bitCount] bits.
 * Bits that are shifted outside of the leftmost bit are moved in as the rightmost bits.
 *
 * No bits are lost in the process. Rotating left by a negative [bitCount] bits is equivalent to rotating right
 * by the negated [bitCount] bits.
 */
@WasExperimental(ExperimentalStdlibApi::class)
@SinceKotlin("1.6")
fun Short.rotateLeft(bitCount: Int): Short {
    val bitSize = Short.SIZE_BITS
    // Same scheme as for Byte with mask 15, so counts reduce to 0..15. For example, 17 becomes 1.
    val n = bitCount and (bitSize - 1)
    // 0xFFFF strips sign extension from the right-shifted part, and toShort keeps only the low 16
    // bits.
    return ((toInt() shl n) or (toInt() and 0xFFFF ushr (bitSize - n))).toShort()
}

/**
 * Rotates right the bits of the two's complement representation of this [Short] number by the specified [bitCount] bits.
 * Bits that are shifted outside of the rightmost bit are moved in as the leftmost bits.
 *
 * No bits are lost in the process. Rotating right by a negative [bitCount] bits is equivalent to rotating left
 * by the negated [bitCount] bits.
 */
@WasExperimental(ExperimentalStdlibApi::class)
@SinceKotlin("1.6")
fun Short.rotateRight(bitCount: Int): Short {
    val bitSize = Short.SIZE_BITS
    // Counts wrap modulo 16. The unmasked left shift is safe, because toShort discards the bits
    // above bit 15.
    val n = bitCount and (bitSize - 1)
    return ((toInt() and 0xFFFF ushr n) or (toInt() shl (bitSize - n))).toShort()
}
