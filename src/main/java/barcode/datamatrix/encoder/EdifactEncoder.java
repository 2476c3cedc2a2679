/*
 * Encodes characters 32 to 94 as 6-bit values, writing every four of them to the context as three
 * packed codewords and checking for a mode change after each group. At the end it appends value 31
 * and either writes the last partial group or steps pos back so the remaining characters are
 * re-encoded. The class also holds static byte-buffer helpers that copy padded strings and read or
 * write space-padded octal fields; these are not used by the encoding path.
 */
package barcode.datamatrix.encoder;

import com.google.zxing.datamatrix.encoder.HighLevelEncoder;

public final class EdifactEncoder implements Encoder {

    /**
     * Reads only the first four characters and leaves the builder unchanged. Missing values count
     * as 0, and count-1 bytes are emitted, with a maximum of three. For values 1, 2, 3 and 4, v is
     * 0x420C4, giving the bytes 4, 32 and 196.
     */
    public static String packEdifactQuad(final StringBuilder buffer) {
        // packs up to four 6-bit values into up to three bytes
        final int count = buffer.length() - 0;
        if (count == 0) {
            throw new IllegalStateException("StringBuilder must not be empty");
        }
        final char c1 = buffer.charAt(0);
        final char c2 = count >= 2 ? buffer.charAt(1) : 0;
        final char c3 = count >= 3 ? buffer.charAt(2) : 0;
        final char c4 = count >= 4 ? buffer.charAt(3) : 0;

        final int v = (c1 << 18) + (c2 << 12) + (c3 << 6) + c4;
        final char cw1 = (char) ((v >> 16) & 255);
        final char cw2 = (char) ((v >> 8) & 255);
        final char cw3 = (char) (v & 255);
        final StringBuilder res = new StringBuilder(3);
        res.append(cw1);
        if (count >= 2) {
            res.append(cw2);
        }
        if (count >= 3) {
            res.append(cw3);
        }
        return res.toString();
    }

    @Override
    public void encode(EncoderContext context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreChars()) {
            char c = context.readCurrentChar();
            int caret = c;
            // Values 32 to 63 are kept and 64 to 94 become 0 to 30. Any other value goes to
            // HighLevelEncoder.b and adds nothing to the buffer.
            if (caret >= 32 && caret <= 63) {
                buffer.append(c);
            } else if (caret < 64 || caret > 94) {
                HighLevelEncoder.b(c);
            } else {
                buffer.append((char) (caret - 64));
            }
            context.pos++;

            int count = buffer.length();
            // A full group is flushed at once, so the buffer holds at most three values when the
            // loop ends.
            if (count >= 4) {
                context.codewords.append(packEdifactQuad(buffer));
                buffer.delete(0, 4);

                int newMode = HighLevelEncoder.e(context.msg, context.pos, 4);
                if (newMode != 4) {
                    context.newEncoding = 0;
                    break;
                }
            }
        }
        buffer.append((char) 31);  // Latch back to ASCII
        try {
            int count = buffer.length();
            if (count == 0) {
                return;
            }
            // When only the 31 is pending, the symbol grows by one codeword if the remaining
            // characters exceed the free space. If they then fit in at most two free codewords,
            // the method returns without writing the 31.
            if (count == 1) {
                context.updateSymbolInfo(context.getCodewordCount());
                int available = context.symbolInfo.getDataCapacity() - context.getCodewordCount();
                int remaining = context.msg.length() - context.skipAtEnd - context.pos;
                if (remaining > available) {
                    context.updateSymbolInfo(context.getCodewordCount() + 1);
                    available = context.symbolInfo.getDataCapacity() - context.getCodewordCount();
                }
                if (remaining <= available && available <= 2) {
                    return;
                }
            }

            if (count > 4) {
                throw new IllegalStateException("Count must not exceed 4");
            }
            int restChars = count - 1;
            String encoded = packEdifactQuad(buffer);
            boolean endOfSymbolReached = !context.hasMoreChars();
            // The pending values stay unwritten only at message end and when there are at most two
            // of them. Three or more free codewords, after reserving them, switch back to writing
            // the packed group.
            boolean restInAscii = endOfSymbolReached && restChars <= 2;
            if (restChars <= 2) {
                context.updateSymbolInfo(context.getCodewordCount() + restChars);
                int available = context.symbolInfo.getDataCapacity() - context.getCodewordCount();
                if (available >= 3) {
                    restInAscii = false;
                    context.updateSymbolInfo(context.getCodewordCount() + encoded.length());
                }
            }
            // Moving pos back by restChars makes those characters be read again, and clearing
            // symbolInfo lets the next sizing start over.
            if (restInAscii) {
                context.symbolInfo = null;
                context.pos -= restChars;
            } else {
                context.codewords.append(encoded);
            }
        } finally {
            // Runs on every exit, including both early returns.
            context.newEncoding = 0;
        }
    }

    /**
     * Writes ipos bytes starting at offset length: characters truncated to their low byte, then
     * zeros to fill. For example "ab" with ipos 4 writes a, b, 0, 0. Returns the offset just past
     * the field.
     */
    public static int copyStringToBytes(StringBuffer iString, byte[] oBuffer, int length, int ipos) {
        int xpos = 0;
        while (xpos < ipos && xpos < iString.length()) {
            oBuffer[length + xpos] = (byte) iString.charAt(xpos);
            xpos++;
        }
        while (xpos < ipos) {
            oBuffer[length + xpos] = 0;
            xpos++;
        }
        return length + ipos;
    }

    public static StringBuffer readNullTerminatedString(int length, int i, byte[] iBuffer) {
        StringBuffer result = new StringBuffer(i);
        int xpos = 0;
        while (xpos < i) {
            byte ch = iBuffer[length + xpos];
            if (ch == 0) {
                break;
            }
            result.append((char) ch);
            xpos++;
        }
        return result;
    }

    /**
     * Skips leading spaces and '0' characters, then accumulates base-8 digits, stopping at a zero
     * byte, at a space after digits, or at the field end. For example "  017 " gives 1 then 7,
     * which is 15.
     */
    public static long readOctalNumber(int i, int length, byte[] iBuffer) {
        long result = 0;
        boolean stillPadding = true;
        int end = i + length;
        int start = i;
        while (start < end) {
            if (iBuffer[start] == 0) {
                break;
            }
            if (iBuffer[start] == ' ' || iBuffer[start] == '0') {
                if (stillPadding) {
                    start++;
                    continue;
                }
                if (iBuffer[start] == ' ') {
                    break;
                }
            }
            stillPadding = false;
            result = (result << 3) + (iBuffer[start] - '0');
            start++;
        }
        return result;
    }

    /**
     * Fills iSize bytes at offset i: a final 0, a space before it, digits right-aligned and spaces
     * on the left. For example 15 with size 6 writes "  17 " followed by 0. Higher digits that do
     * not fit are dropped. Returns i+iSize.
     */
    public static int writeOctalNumber(long iNumber, byte[] oBuffer, int i, int iSize) {
        int index = iSize - 1;
        oBuffer[i + index--] = 0;
        oBuffer[i + index--] = (byte) 32;
        if (iNumber == 0) {
            oBuffer[i + index] = (byte) '0';
            index--;
        } else {
            while (index >= 0 && iNumber > 0) {
                oBuffer[i + index] = (byte) ((iNumber & 7) + (long) '0');
                index--;
                iNumber = iNumber >> 3;
            }
        }
        while (index >= 0) {
            oBuffer[i + index] = (byte) ' ';
            index--;
        }
        return i + iSize;
    }
}
