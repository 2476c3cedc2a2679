/*
 * Decodes a UPC/EAN supplemental barcode that follows the main symbol in a row. After locating the
 * 1-1-2 start guard, it first asks PriceExtensionReader for a five-digit code and, when that
 * throws, falls back to reading a two-digit issue number with its own reusable buffers. The
 * two-digit path checks the digits against the L/G coding of their bars and returns a
 * UPC_EAN_EXTENSION result carrying ISSUE_NUMBER metadata.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.UPCEANReader;

import java.util.EnumMap;

public final class IssueExtensionReader {

    public final ReaderBuffers buffers = new ReaderBuffers();
    public final PriceExtensionReader priceDecoder = new PriceExtensionReader();
    public static final int[] GUARD_PATTERN = new int[]{1, 1, 2};

    public final Result decodeRow(int rowNumber, int rowOffset, BitArray row) throws NotFoundException {
        // startRange holds the guard's start and end offsets; the digits begin at its end.
        int[] startRange = UPCEANReader
                .findGuardPattern(row, rowOffset, false, GUARD_PATTERN, new int[GUARD_PATTERN.length]);

        try {
            return priceDecoder
                    .decodeRow(row, rowNumber, startRange);
        } catch (ReaderException re) {
            // Reached when the five-digit read fails; the buffers are fields kept across calls, so
            // they are cleared before reuse.
            ReaderBuffers reader = buffers;
            StringBuilder digits = reader.digits;
            digits.setLength(0);
            int[] counters = reader.counters;
            counters[0] = 0;
            counters[1] = 0;
            counters[2] = 0;
            counters[3] = 0;
            int end = row.getSize();
            int offset = startRange[1];
            int checkParity = 0;

            for(int x = 0; x < 2 && offset < end; ++x) {
                // decodeDigit returns an index into L_AND_G_PATTERNS, where 0-9 are L-coded and
                // 10-19 G-coded, so % 10 gives the digit and the counters hold its four run
                // widths.
                int bestMatch = UPCEANReader.decodeDigit(row, counters, offset, UPCEANReader.L_AND_G_PATTERNS);
                digits.append((char)(bestMatch % 10 + '0'));
                int[] widths = counters;
                int count = counters.length;

                for(int j = 0; j < count; ++j) {
                    int width = widths[j];
                    offset += width;
                }

                if (bestMatch >= 10) {
                    // Shift binds looser than minus, so a G-coded first digit sets bit 1 and a
                    // G-coded second digit bit 0.
                    checkParity |= 1 << 1 - x;
                }

                if (x != 1) {
                    offset = row.getNextSet(offset);
                    offset = row.getNextUnset(offset);
                }
            }

            if (digits.length() != 2) {
                throw NotFoundException.getNotFoundInstance();
            } else if (Integer.parseInt(digits.toString()) % 4 != checkParity) {
                throw NotFoundException.getNotFoundInstance();
            } else {
                String issue = digits.toString();
                EnumMap<ResultMetadataType, Object> metadata;
                if (issue.length() == 2) {
                    metadata = new EnumMap<>(ResultMetadataType.class);
                    metadata.put(ResultMetadataType.ISSUE_NUMBER, Integer.valueOf(issue));
                } else {
                    metadata = null;
                }

                // The points run from the middle of the start guard to the end of the last digit,
                // both on rowNumber.
                Result extensionResult = new Result(issue, null, new ResultPoint[]{new ResultPoint((float)(startRange[0] + startRange[1]) / 2.0F, (float)rowNumber), new ResultPoint((float)offset, (float)rowNumber)}, BarcodeFormat.UPC_EAN_EXTENSION);
                if (metadata != null) {
                    extensionResult.putAllMetadata(metadata);
                }
                return extensionResult;
            }
        }
    }
}
