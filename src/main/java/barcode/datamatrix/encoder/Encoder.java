/*
 * One encoding mode, which consumes characters from the shared context and appends codewords to
 * it.
 */
package barcode.datamatrix.encoder;

public interface Encoder {

    void encode(EncoderContext context);
}
