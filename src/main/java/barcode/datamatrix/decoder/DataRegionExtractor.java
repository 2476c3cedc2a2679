/*
 * Strips the one-module border around every data region of a Data Matrix bit matrix and joins the
 * region interiors into one mapping matrix. readCodeword then reads eight modules from that matrix
 * through readModule, which wraps negative coordinates and records each visited position in
 * markedBits. The constructor must finish before either read method is used, and markedBits
 * accumulates across all reads of one instance.
 */
package barcode.datamatrix.decoder;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.decoder.Version;

public final class DataRegionExtractor {

	/**
	 * Pattern der Datenfelder : Alle Datenfelder der Größe regionSizeX und regionSizeY sind hintereinander angeordnet.
	 *
	 */
	public final BitMatrix mappingBitMatrix;
	/**
	 * hilfsfeld für Positionserfassung, welche Stellen
	 * innerhalb eines Felds schon bearbeitet wurden
	 */
	public final BitMatrix markedBits;

	/**
	 * Taken from the matrix height and width; getVersionForDimensions throws FormatException when
	 * no version has those dimensions.
	 */
	public final Version version;

	public DataRegionExtractor(BitMatrix bitMatrix) throws com.google.zxing.FormatException {
		
		int dimension = bitMatrix.getHeight();
		// Only even heights from 8 to 144 get past this check; for example 9 or 146 throw
		// FormatException before any version lookup.
		if (dimension < 8 || dimension > 144 || (dimension & 0x01) != 0) {
			throw FormatException.getFormatInstance();
    	}
    	
        version = Version.getVersionForDimensions(bitMatrix.getHeight(), bitMatrix.getWidth());
        int symbolSizeRows = version.getSymbolSizeRows();
        int symbolSizeColumns = version.getSymbolSizeColumns();

        if (bitMatrix.getHeight() != symbolSizeRows) {
            throw new IllegalArgumentException(
                    "Dimension of bitMatrix must match the version size");
        }

        int dataRegionSizeRows = version.getDataRegionSizeRows();
        int dataRegionSizeColumns = version.getDataRegionSizeColumns();

        // Region counts come from integer division; for example a 32-row symbol with 14-row
        // regions gives 2 regions and a 28-row mapping matrix.
        int numDataRegionsRow = symbolSizeRows / dataRegionSizeRows;
        int numDataRegionsColumn = symbolSizeColumns / dataRegionSizeColumns;

        int sizeDataRegionRow = numDataRegionsRow * dataRegionSizeRows;
        int sizeDataRegionColumn = numDataRegionsColumn * dataRegionSizeColumns;

        // BitMatrix takes width before height, so columns come first here and in every get and set
        // below.
        BitMatrix _bitMatrix = new BitMatrix(sizeDataRegionColumn, sizeDataRegionRow);

        for (int dataRegionRow = 0; dataRegionRow < numDataRegionsRow; ++dataRegionRow) {
            int dataRegionRowOffset = dataRegionRow * dataRegionSizeRows;
            for (int dataRegionColumn = 0; dataRegionColumn < numDataRegionsColumn; ++dataRegionColumn) {
                int dataRegionColumnOffset = dataRegionColumn * dataRegionSizeColumns;
                for (int i = 0; i < dataRegionSizeRows; ++i) {
                    // Each region is framed by one border module on each side, hence the stride of
                    // size plus 2 and the extra 1. For region row 1, i 0 and size 14, the read row
                    // is 17 and the write row is 14.
                    int readRowOffset = dataRegionRow * (dataRegionSizeRows + 2) + 1 + i;
                    int writeRowOffset = dataRegionRowOffset + i;
                    for (int j = 0; j < dataRegionSizeColumns; ++j) {
                        int readColumnOffset = dataRegionColumn *
                                (dataRegionSizeColumns + 2) + 1 + j;
                        // Only set modules are copied, because the new matrix starts with every
                        // bit clear.
                        if (bitMatrix.get(readColumnOffset, readRowOffset)) {
                            int writeColumnOffset = dataRegionColumnOffset + j;
                            _bitMatrix.set(writeColumnOffset, writeRowOffset);
                        }
                    }
                }
            }
        }
        this.mappingBitMatrix = _bitMatrix;
        // Starts fully clear, with the same size as the mapping matrix, and is filled only by
        // readModule.
        this.markedBits = new BitMatrix(_bitMatrix.getWidth(), _bitMatrix.getHeight());
	}

	/**
	 * A negative row wraps by numRows and shifts the column by 4 minus ((numRows+4)&7). For
	 * example numRows 12 gives 16&7 = 0, so the column moves by 4. A negative column wraps the
	 * same way with the roles swapped. The position is marked before its bit is returned.
	 */
	public final boolean readModule(int row, int column, int numRows,
			int numColumns) {
       // Adjust the row and column indices based on boundary wrapping
        if (row < 0) {
            row += numRows;
            column += 4 - ((numRows + 4) & 0x07);
        }
        if (column < 0) {
            column += numColumns;
            row += 4 - ((numColumns + 4) & 0x07);
        }
        markedBits.set(column, row);
        return mappingBitMatrix.get(column, row);
	}

	/**
	 * Builds a value from 0 to 255 from eight modules, most significant bit first: two from row-2,
	 * three from row-1 and three from row, each at column-2, column-1 or column. Every read also
	 * marks its module.
	 */
	public final int readCodeword(int row, int column, int numRows,
			int numColumns) {
        int base256 = 0;
        base256 <<= 1;
        if (readModule(row - 2, column - 2, numRows, numColumns)) {
            base256 |= 1;
        }
        base256 <<= 1;
        if (readModule(row - 2, column - 1, numRows, numColumns)) {
            base256 |= 1;
        }
        base256 <<= 1;
        if (readModule(row - 1, column - 2, numRows, numColumns)) {
            base256 |= 1;
        }
        base256 <<= 1;
        if (readModule(row - 1, column - 1, numRows, numColumns)) {
            base256 |= 1;
        }
        base256 <<= 1;
        if (readModule(row - 1, column, numRows, numColumns)) {
            base256 |= 1;
        }
        base256 <<= 1;
        if (readModule(row, column - 2, numRows, numColumns)) {
            base256 |= 1;
        }
        base256 <<= 1;
        if (readModule(row, column - 1, numRows, numColumns)) {
            base256 |= 1;
        }
        base256 <<= 1;
        if (readModule(row, column, numRows, numColumns)) {
            base256 |= 1;
        }
        return base256;
	}

}
