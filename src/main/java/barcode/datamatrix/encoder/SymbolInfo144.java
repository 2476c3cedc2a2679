/*
 * Fixes the SymbolInfo parameters for one symbol and overrides interleaving: ten blocks, where
 * indices 0 to 8 report 156 data codewords and index 9 reports 155.
 */
package barcode.datamatrix.encoder;

import com.google.zxing.datamatrix.encoder.SymbolInfo;

public final class SymbolInfo144 extends SymbolInfo {

    public SymbolInfo144() {
        super(false, 1558, 620, 22, 22, 36, -1, 62);
    }

    @Override
    public final int getInterleavedBlockCount() {
        return 10;
    }

    @Override
    public final int getDataLengthForInterleavedBlock(int index) {
        return (index <= 8) ? 156 : 155;
    }
}
