// Stand-in for KHex's extensions (org.komputing.khex, JitPack only, not served here): lower-case hex, no "0x".
package org.komputing.khex.extensions

fun ByteArray.toNoPrefixHexString(): String =
    joinToString("") { (it.toInt() and 0xff).toString(16).padStart(2, '0') }
