/*
 * Describes an extension field as a base field plus a minimal polynomial over it. Characteristic
 * comes from the subfield and degree from the polynomial. Equality and hashing combine both parts,
 * so two fields are equal only when their subfields and polynomials are both equal.
 */
package app.crypto.field;

import java.math.BigInteger;

import org.bouncycastle.math.field.FiniteField;
import org.bouncycastle.math.field.Polynomial;
import org.bouncycastle.math.field.PolynomialExtensionField;
import org.bouncycastle.util.Integers;

public final class PolynomialExtField implements PolynomialExtensionField
{
    public final FiniteField subfield;
    public final Polynomial minimalPolynomial;

    public PolynomialExtField(BigIntegerFiniteField subfield, IntArrayPolynomial indeterminates)
    {
        this.subfield = subfield;
        this.minimalPolynomial = indeterminates;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (!(o instanceof PolynomialExtField))
        {
            return false;
        }

        PolynomialExtField that = (PolynomialExtField)o;

        return this.subfield.equals(that.subfield) && this.minimalPolynomial.equals(that.minimalPolynomial);
    }

    @Override
    public BigInteger getCharacteristic()
    {
        return subfield.getCharacteristic();
    }

    @Override
    public int getDegree()
    {
        // Only the polynomial's degree is returned, not the total dimension; the two agree when
        // the subfield has dimension 1.
        return minimalPolynomial.getDegree();
    }

    @Override
    public int getDimension()
    {
        // With a BigIntegerFiniteField (dimension 1) and exponents {0, 1, 3}, this gives 1 × 3 =
        // 3.
        return subfield.getDimension() * minimalPolynomial.getDegree();
    }

    @Override
    public Polynomial getMinimalPolynomial()
    {
        return minimalPolynomial;
    }

    @Override
    public FiniteField getSubfield()
    {
        return subfield;
    }

    @Override
    public int hashCode()
    {
        // The polynomial hash is rotated 16 bits before the XOR, so identical hash values from the
        // two parts do not simply cancel to zero.
        return subfield.hashCode() ^ Integers.rotateLeft(minimalPolynomial.hashCode(), 16);
    }
}
