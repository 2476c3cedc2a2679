/*
 * Decodes a five-digit UPC/EAN price extension from a row, starting where the caller's start guard
 * ends. Each digit's L or G coding adds a bit to a five-bit pattern whose position in
 * CHECK_PATTERNS gives the check digit, and that must match a weighted sum of the digits. On
 * success the digits become a UPC_EAN_EXTENSION result, with a formatted SUGGESTED_PRICE unless
 * the code is 90000. The counter and digit buffers are fields reused on every call.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.UPCEANReader;

import java.util.EnumMap;

public final class PriceExtensionReader {

    public final int[] counters = new int[4];
    public final StringBuilder digits = new StringBuilder();

    /**
     * Indexed by check digit: each entry is the five-bit L/G pattern for that digit with the first
     * digit as the top bit, e.g. 24 = 11000 marks the first two digits G-coded.
     */
    public static final int[] CHECK_PATTERNS = new int[]{24, 20, 18, 17, 12, 6, 3, 10, 9, 5};

    public final Result decodeRow(BitArray row, int rowNumber, int[] startRange) throws NotFoundException {
        StringBuilder digits = this.digits;
        digits.setLength(0);
        int[] counters = this.counters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.getSize();
        int offset = startRange[1];
        int lgPatternFound = 0;

        for(int x = 0; x < 5 && offset < end; ++x) {
            int bestMatch = UPCEANReader.decodeDigit(row, counters, offset, UPCEANReader.L_AND_G_PATTERNS);
            digits.append((char)(bestMatch % 10 + '0'));
            int[] widths = counters;
            int count = counters.length;

            for(int j = 0; j < count; ++j) {
                int width = widths[j];
                offset += width;
            }

            if (bestMatch >= 10) {
                // A G-coded first digit sets bit 4 and a G-coded last digit bit 0.
                lgPatternFound |= 1 << 4 - x;
            }

            if (x != 4) {
                offset = row.getNextSet(offset);
                offset = row.getNextUnset(offset);
            }
        }

        if (digits.length() != 5) {
            throw NotFoundException.getNotFoundInstance();
        } else {
            int checkDigit;
            // Scans 0 to 9 for the matching pattern; reaching 9 without a match throws, so after
            // the loop checkDigit is the pattern's index.
            for(checkDigit = 0; checkDigit < 10 && lgPatternFound != CHECK_PATTERNS[checkDigit]; ++checkDigit) {
                if (checkDigit == 9) {
                    throw NotFoundException.getNotFoundInstance();
                }
            }
            String priceStr;
            int length = digits.length();
            final String code = String.valueOf(digits);
            int sum = 0;

            // Digits at indices 3 and 1 are summed and tripled, then those at 4, 2 and 0 are
            // added; the final times 3 weights them 9 and 3. For "51234": (1+3)*3 + 5+2+4 = 23 and
            // 3*23 % 10 = 9, so the pattern must be CHECK_PATTERNS[9] = 5, which G-codes the third
            // and fifth digits.
            for(int i = length - 2; i >= 0; i -= 2) {
                sum += code.charAt(i) - 48;
            }

            sum *= 3;

            for(int i = length - 1; i >= 0; i -= 2) {
                sum += code.charAt(i) - 48;
            }

            if (3*sum % 10 != checkDigit) {
                throw NotFoundException.getNotFoundInstance();
            } else {
                priceStr = String.valueOf(digits);
                final EnumMap<ResultMetadataType,Object> metadata;
                if(priceStr.length() == 5) {
                    String priceString = "";
                    // "0.00" and "Used" are taken as they are, other codes are formatted as an amount
                    boolean fixedText = false;
                    // A leading 0 gives a pound sign and 5 a dollar sign; 90000 gives no price at
                    // all, and every other code becomes an amount with an empty prefix.
                    switch(priceStr.charAt(0)) {
                        case '0':
                            priceString = "\u00a3";
                            break;
                        case '5':
                            priceString = "$";
                            break;
                        case '9':
                            switch(priceStr) {
                                case "90000":
                                    priceString = null;
                                    break;
                                case "99991":
                                    priceString = "0.00";
                                    fixedText = true;
                                    break;
                                case "99990":
                                    priceString = "Used";
                                    fixedText = true;
                                    break;
                            }
                            break;
                    }
                    if(priceString != null && !fixedText) {
                        // The last four digits are a count of cents: "51234" gives $12.34, and
                        // "50105" gives 1 dollar and 5 cents, padded to $1.05.
                        int cents = Integer.parseInt(priceStr.substring(1));
                        int dollars = cents / 100;
                        cents %= 100;
                        priceString = priceString + dollars + '.' + (cents < 10 ? "0" + cents : cents);
                    }
                    if (priceString != null) {
                        metadata = new EnumMap<>(ResultMetadataType.class);
                        metadata.put(ResultMetadataType.SUGGESTED_PRICE, priceString);
                    } else {
                        metadata = null;
                    }
                } else {
                    metadata = null;
                }

                Result extensionResult = new Result(priceStr, null, new ResultPoint[]{new ResultPoint((float)(startRange[0] + startRange[1]) / 2.0F, (float)rowNumber), new ResultPoint((float)offset, (float)rowNumber)}, BarcodeFormat.UPC_EAN_EXTENSION);
                if (metadata != null) {
                    extensionResult.putAllMetadata(metadata);
                }

                return extensionResult;
            }
        }
    }
}
