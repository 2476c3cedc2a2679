/*
 * Converts an ASN.1 sequence into an array of CMC body part IDs, one per element in order; an
 * empty sequence yields an empty array.
 */
package app.crypto.cmc;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.cmc.BodyPartID;

public final class BodyPartIdParser
{
    public static BodyPartID[] toBodyPartIds(ASN1Sequence asn1) {
        BodyPartID[] tmp = new BodyPartID[asn1.size()];
        for (int i = 0; i != asn1.size(); i++) {
            tmp[i] = BodyPartID.getInstance(asn1.getObjectAt(i));
        }
        return tmp;
    }
}
