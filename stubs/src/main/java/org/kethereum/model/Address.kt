// Stand-in for KEthereum's Address (org.kethereum.model, JitPack only, not served here): an Ethereum address
// as given; cleanHex drops the "0x" prefix.
package org.kethereum.model

data class Address(private val input: String) {
    val cleanHex: String = input.removePrefix("0x").removePrefix("0X")
    val hex: String = "0x$cleanHex"

    override fun toString(): String = hex
}
