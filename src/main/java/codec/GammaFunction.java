package codec;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

/**
 * Exponent 2.0 maps 0.5 to 0.25; with a positive exponent, negative input always gives 0.
 */
public final class GammaFunction  implements DoubleFunction {
    public final double exponent;
    public GammaFunction(final double exponent) {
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
        // negative inputs are clamped to zero before raising to exponent
        return Math.pow(
                value < 0.0 ? 0.0 : value,
                exponent
        );
    }
}
