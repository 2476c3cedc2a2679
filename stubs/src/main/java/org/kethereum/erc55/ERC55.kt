// Stand-in for KEthereum's EIP-55 checksum (org.kethereum.erc55, JitPack only, not served here): the real
// mixed-case checksum, from the Keccak-256 hash (Bouncy Castle) of the lower-case hex address.
package org.kethereum.erc55

import org.bouncycastle.crypto.digests.KeccakDigest
import org.kethereum.model.Address

fun Address.withERC55Checksum(): Address {
    val lower = cleanHex.lowercase()
    val digest = KeccakDigest(256)
    val bytes = lower.toByteArray(Charsets.US_ASCII)
    digest.update(bytes, 0, bytes.size)
    val hash = ByteArray(32).also { digest.doFinal(it, 0) }
    val checksummed = lower.mapIndexed { i, c ->
        val nibble = (hash[i / 2].toInt() shr (if (i % 2 == 0) 4 else 0)) and 0xf
        if (c in 'a'..'f' && nibble >= 8) c.uppercaseChar() else c
    }.joinToString("")
    return Address("0x$checksummed")
}
