/*
 * An OpenCensus LabelValue holding a single string that may be null. Two values are equal when
 * their strings match, and null matches only null.
 */
package app.metrics;

import androidx.fragment.app.h0_2;

import io.opencensus.metrics.LabelValue;

import javax.annotation.Nullable;

public final class MetricLabelValue extends LabelValue {

    public final String value;

    public MetricLabelValue(@Nullable String str) {
        this.value = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any LabelValue implementation and compares through getValue.
        if (!(obj instanceof LabelValue)) {
            return false;
        }
        String str = this.value;
        String value2 = ((LabelValue) obj).getValue();
        // Handles a null value without calling equals on it. A null equals another null, and
        // nothing else.
        if (str == null) {
            return value2 == null;
        }
        return str.equals(value2);
    }

    @Override
    @Nullable
    public final String getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        String str = this.value;
        // A null value hashes to 0 ^ 1000003, which is 1000003. Any other value XORs its string
        // hash with that constant.
        return (str == null ? 0 : str.hashCode()) ^ 1000003;
    }

    @Override
    public final String toString() {
        return h0_2.b(new StringBuilder("LabelValue{value="), this.value, "}");
    }
}
