package codec;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

/**
 * Undoes GammaFunction with the same exponent for non-negative input: exponent 2.0 maps 0.25 to
 * 0.5.
 */
public final class InverseGammaFunction implements DoubleFunction {
    public final double exponent;

    /**
     * Exponent is not checked; zero makes 1 / exponent infinite.
     */
    public InverseGammaFunction(final double exponent) {
        this.exponent = exponent;
    }

    /**
     * Applies this function to the given argument.
     *
     * @param value the function argument
     * @return the function result
     */
    @Override
    public final double invoke(double value) {
        Rgb.Companion companion = Rgb.Companion_4;
        // negative inputs are clamped to zero before raising to 1 / exponent
        return Math.pow(value < 0.0 ? 0.0 : value, 1.0 / exponent);
    }
}
