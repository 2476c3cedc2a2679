package metrics;

import androidx.databinding.e_2;

import io.opencensus.common.Timestamp;
import io.opencensus.metrics.data.AttachmentValue;
import io.opencensus.metrics.data.Exemplar;

import java.util.Map;

/**
 * Immutable exemplar holding a numeric value, a required timestamp and an attachments map, with
 * equals, hashCode and toString built over those three fields.
 */
public final class ValueExemplar extends Exemplar
{
    public final Map<String, AttachmentValue> attachments;
    public final Timestamp timestamp;
    public final double value;

    public ValueExemplar(double value, Timestamp timestamp, Map<String, AttachmentValue> map)
    {
        this.value = value;
        // The timestamp is checked eagerly so equals and hashCode can dereference it without
        // further checks.
        if (timestamp == null)
            throw new NullPointerException("Null timestamp");
        this.timestamp = timestamp;
        this.attachments = map;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean z = true;
        if (obj == this)
            return true;

        // Any Exemplar implementation can compare equal, since the comparison goes through its
        // getters rather than requiring this class.
        if (obj instanceof Exemplar)
        {
            Exemplar exemplar = (Exemplar) obj;
            // Values are compared by bit pattern, so NaN equals NaN while 0.0 and -0.0 differ,
            // matching the bits used in hashCode.
            if (Double.doubleToLongBits(this.value) != Double.doubleToLongBits(exemplar.getValue())
                    || !this.timestamp.equals(exemplar.getTimestamp())
                    || !this.attachments.equals(exemplar.getAttachments()))
                z = false;

            return z;
        }
        return false;
    }

    @Override
    public final Map<String, AttachmentValue> getAttachments()
    {
        return this.attachments;
    }

    @Override
    public final Timestamp getTimestamp()
    {
        return this.timestamp;
    }

    @Override
    public final double getValue()
    {
        return this.value;
    }

    @Override
    public final int hashCode()
    {
        // Folds the value's two 32-bit halves with XOR, then mixes in the timestamp and
        // attachments hashes using the multiplier 1000003, so equal ValueExemplar instances hash
        // alike.
        return ((((((int) ((Double.doubleToLongBits(this.value) >>> 32)
                ^ Double.doubleToLongBits(this.value)))
                ^ 1000003)
                * 1000003)
                ^ this.timestamp.hashCode())
                * 1000003)
                ^ this.attachments.hashCode();
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder("Exemplar{value=");
        sb.append(this.value);
        sb.append(", timestamp=");
        sb.append(this.timestamp);
        sb.append(", attachments=");
        return e_2.c(sb, this.attachments, "}");
    }
}
