/*
 * An OpenCensus LabelKey holding a non-null key and description. Equality and hashing are based on
 * both strings.
 */
package app.metrics;

import androidx.fragment.app.h0_2;

import io.opencensus.metrics.LabelKey;

public final class MetricLabelKey extends LabelKey {

    public final String description;
    public final String key;

    /**
     * The key is checked before the description. A null key therefore throws "Null key" even when
     * the description is also null.
     */
    public MetricLabelKey(String str, String str2) {
        if (str == null) {
            throw new NullPointerException("Null key");
        }
        this.key = str;
        if (str2 == null) {
            throw new NullPointerException("Null description");
        }
        this.description = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any LabelKey subclass can compare equal, because it is read through getKey and
        // getDescription rather than through this class's fields.
        if (!(obj instanceof LabelKey)) {
            return false;
        }
        LabelKey labelKey = (LabelKey) obj;
        String key = labelKey.getKey();
        return this.key.equals(key) && this.description.equals(labelKey.getDescription());
    }

    @Override
    public final String getDescription() {
        return this.description;
    }

    @Override
    public final String getKey() {
        return this.key;
    }

    @Override
    public final int hashCode() {
        // Mixes both fields so that equal keys give equal hashes. The multiplication by 1000003
        // may overflow int, and it wraps silently.
        return ((this.key.hashCode() ^ 1000003) * 1000003) ^ this.description.hashCode();
    }

    @Override
    public final String toString() {
        return h0_2.b(new StringBuilder("LabelKey{key=").append(this.key).append(", description="), this.description, "}");
    }
}
