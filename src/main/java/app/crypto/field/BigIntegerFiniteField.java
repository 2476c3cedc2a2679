/*
 * A finite field identified only by its BigInteger characteristic, with a fixed dimension of one.
 * Equality and hash code are both derived from the characteristic, so instances with equal
 * characteristics are interchangeable as map keys.
 */
package app.crypto.field;

import java.math.BigInteger;

import org.bouncycastle.math.field.FiniteField;

public final class BigIntegerFiniteField implements FiniteField
{
    public final BigInteger characteristic;

    public BigIntegerFiniteField(BigInteger characteristic)
    {
        this.characteristic = characteristic;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (!(o instanceof BigIntegerFiniteField))
        {
            return false;
        }

        BigIntegerFiniteField that = (BigIntegerFiniteField)o;
        return this.characteristic.equals(that.characteristic);
    }

    @Override
    public BigInteger getCharacteristic()
    {
        return characteristic;
    }

    @Override
    public int getDimension()
    {
        // A dimension of 1 means no extension; PolynomialExtField multiplies this value by its
        // polynomial's degree.
        return 1;
    }

    @Override
    public int hashCode()
    {
        return characteristic.hashCode();
    }
}
