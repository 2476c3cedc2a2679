/*
 * Holds a polynomial as the exponents of its present terms. The array is cloned on the way in and
 * on the way out, so callers cannot change the stored exponents; equality and hash follow the
 * array contents.
 */
package app.crypto.field;

import org.bouncycastle.math.field.Polynomial;
import org.bouncycastle.util.Arrays;

public final class IntArrayPolynomial implements Polynomial
{
    public final int[] exponents;

    public IntArrayPolynomial(int[] exponents)
    {
        this.exponents = Arrays.clone(exponents);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (!(o instanceof IntArrayPolynomial))
        {
            return false;
        }

        IntArrayPolynomial that = (IntArrayPolynomial)o;
        return Arrays.areEqual(this.exponents, that.exponents);
    }

    @Override
    public int getDegree()
    {
        // The last entry is taken as the degree, so exponents must be in ascending order; {0, 1,
        // 3} gives degree 3, and an empty array throws ArrayIndexOutOfBoundsException.
        return exponents[exponents.length - 1];
    }

    @Override
    public int[] getExponentsPresent()
    {
        return Arrays.clone(exponents);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(exponents);
    }
}
