/*
 * Computes domain-separated XMSS hashes with one digest chosen by algorithm id and a fixed output
 * length in bytes. Two entry points check the key and message sizes, then call hashWithDomain with
 * their own domain number. hashWithDomain feeds the encoded domain, the key and the message into
 * the shared digest and reads out length bytes.
 */
package crypto.xmss;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.ExtendedDigest;
import org.bouncycastle.crypto.Xof;
import org.bouncycastle.pqc.crypto.xmss.XMSSUtil;

public final class XmssHashFunction {
    public final ExtendedDigest digest;
    public final int length;

    /**
     * Throws NullPointerException when algorithm is null. The length value itself is not checked.
     */
    public XmssHashFunction(ASN1ObjectIdentifier algorithm, int length) {
        if (algorithm != null) {
            this.digest = XmssDigests.forAlgorithm(algorithm);
            this.length = length;
            return;
        }
        throw new NullPointerException("digest == null");
    }

    /**
     * The key must be exactly three times length, for example 96 bytes when length is 32. The hash
     * uses domain 2.
     */
    public final byte[] hashKeyed(byte[] key, byte[] message) {
        if (key.length == this.length * 3) {
            return hashWithDomain(2, key, message);
        }
        throw new IllegalArgumentException("wrong key length");
    }

    /**
     * The key must be exactly length bytes and the message exactly 32 bytes. The hash uses domain
     * 3.
     */
    public final byte[] hashAddressed(byte[] key, byte[] message) {
        if (key.length != this.length) {
            throw new IllegalArgumentException("wrong key length");
        }
        if (message.length == 32) {
            return hashWithDomain(3, key, message);
        }
        throw new IllegalArgumentException("wrong address length");
    }

    // Hashes the domain prefix, the key and the message; XOF digests are squeezed to the output length.
    public final byte[] hashWithDomain(int domain, byte[] key, byte[] message) {
        int i = this.length;
        // Writes the domain as a big-endian number in length bytes. With length 32 and domain 3,
        // that is 31 zero bytes followed by 0x03.
        byte[] bytesBigEndian = XMSSUtil.toBytesBigEndian(domain, i);
        // All calls share this one digest object, and doFinal leaves it reset for the next call.
        Digest digest = this.digest;
        digest.update(bytesBigEndian, 0, bytesBigEndian.length);
        digest.update(key, 0, key.length);
        digest.update(message, 0, message.length);
        byte[] bArr = new byte[i];
        if (digest instanceof Xof) {
            ((Xof) digest).doFinal(bArr, 0, i);
        } else {
            // A non-XOF digest writes its full natural output size into bArr, so that size has to
            // fit within length bytes.
            digest.doFinal(bArr, 0);
        }
        return bArr;
    }
}
