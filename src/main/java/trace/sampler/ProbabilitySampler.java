/*
 * Value holder for a sampling probability and an id upper bound, exposed through the
 * AbstractSampler getters and compared by value with any AbstractSampler.
 */
package trace.sampler;

public final class ProbabilitySampler extends AbstractSampler {
    public final double probability;
    public final long idUpperBound;

    public ProbabilitySampler(double probability, long idUpperBound) {
        this.probability = probability;
        this.idUpperBound = idUpperBound;
    }

    @Override
    public final long getIdUpperBound() {
        return this.idUpperBound;
    }

    @Override
    public final double getProbability() {
        return this.probability;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AbstractSampler) {
            AbstractSampler abstractSampler = (AbstractSampler) o;

            // Comparing raw double bits means 0.0 and -0.0 differ while NaN equals NaN, unlike ==.
            return Double.doubleToLongBits(this.probability) == Double.doubleToLongBits(abstractSampler.getProbability()) && this.idUpperBound == abstractSampler.getIdUpperBound();
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        long j2 = this.idUpperBound;
        // Folds both 64-bit values into an int; for probability 0.0 and bound 0, (0 ^ 1000003) *
        // 1000003 wraps to -721379959, which is the result.
        return (int) ((((((int) ((Double.doubleToLongBits(this.probability) >>> 32) ^ Double.doubleToLongBits(this.probability))) ^ 1000003) * 1000003) ^ (j2 >>> 32)) ^ j2);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("ProbabilitySampler{probability=");
        sb2.append(this.probability);
        sb2.append(", idUpperBound=");
        return android.support.v4.media.session.c_2.d(sb2, this.idUpperBound, "}");
    }
}
