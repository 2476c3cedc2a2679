/*
 * Turns message characters into values from 0 to 39 and packs every three of them into two
 * codewords. encode buffers all values and breaks on a mode change or at the message end, trimming
 * trailing characters that would not fit. endEncoding then flushes the buffer into
 * context.codewords, may append 254, and sets newEncoding to 0. Every step reads and moves the
 * shared context position.
 */
package barcode.datamatrix.encoder;

import com.google.zxing.datamatrix.encoder.HighLevelEncoder;

public class AsciiEncoder implements Encoder {

    /**
     * This number is compared with the lookahead result from HighLevelEncoder.e to decide whether
     * to stay in this mode.
     */
    public int getPriority() {
        return 1;
    }

    /**
     * Needs at least three buffered values and removes them. For values 3, 14 and 15:
     * 4800+560+15+1 = 5376, which is written as the codewords 21 and 0.
     */
    public static void writeTriple(EncoderContext context, StringBuilder tripleBuffer) {
        char[] field = new char[2];
        int value = (tripleBuffer.charAt(0) * 1600) + (tripleBuffer.charAt(1) * 40) + tripleBuffer.charAt(2) + 1;
        field[0] = (char) (value / 256);
        field[1] = (char) (value % 256);
        tripleBuffer.delete(0, 3);
        context.codewords.append(new String(field));
    }

    /**
     * Returns how many values were appended. Space, digits and capitals take one value each; other
     * characters take a prefix of 0, 1 or 2 plus one value. Characters above 127 add 1 and 30,
     * then recurse on ch-128: for example 233 becomes 1, 30, 2, 9, and the method returns 4.
     */
    public int encodeChar(char ch, StringBuilder buffer) {
        if (ch == ' ') {
            buffer.append((char) 3);
            return 1;
        } else if (ch >= '0' && ch <= '0' + 9) {
            buffer.append((char) (ch - 48 + 4));
            return 1;
        } else if (ch >= 'A' && ch <= 'A' + 25) {
            buffer.append((char) (ch - 65 + 14));
            return 1;
        } else if (ch < ' ') {
            buffer.append((char) 0);
            buffer.append((char) ch);
            return 2;
        } else if (ch >= '!' && ch <= '/') {
            buffer.append((char) 1);
            buffer.append((char) (ch - 33));
            return 2;
        } else if (ch >= ':' && ch <= '@') {
            buffer.append((char) 1);
            buffer.append((char) (ch - 58 + 15));
            return 2;
        } else if (ch >= '[' && ch <= '_') {
            buffer.append((char) 1);
            buffer.append((char) (ch - 91 + 22));
            return 2;
        } else if (ch >= '`' && ch <= 127) {
            buffer.append((char) 2);
            buffer.append((char) (ch - 96));
            return 2;
        } else {
            buffer.append((char) 1);
            buffer.append((char) 30);
            return 2 + encodeChar((char) (ch - 128), buffer);
        }
    }

    /**
     * Two codewords are counted per full triple. For example 7 buffered values give 4 codewords
     * with remainder 1. A remainder of 2 is padded with 0 to a full triple. A remainder of 1 with
     * exactly one spare codeword writes the full triples and steps pos back one character. Any
     * other remainder-1 case throws IllegalStateException.
     */
    public void endEncoding(EncoderContext context, StringBuilder tripleBuffer) {
        int triples = tripleBuffer.length() / 3;
        int codewordCount = context.getCodewordCount() + (triples << 1);
        int remainder = tripleBuffer.length() % 3;
        context.updateSymbolInfo(codewordCount);
        int availableDataCapacity = context.symbolInfo.getDataCapacity() - codewordCount;
        if (remainder == 2) {
            tripleBuffer.append((char) 0);
            while (tripleBuffer.length() >= 3) {
                writeTriple(context, tripleBuffer);
            }
            if (context.hasMoreChars()) {
                context.appendChar((char) 254);
            }
        } else if (availableDataCapacity == 1 && remainder == 1) {
            while (tripleBuffer.length() >= 3) {
                writeTriple(context, tripleBuffer);
            }
            if (context.hasMoreChars()) {
                context.appendChar((char) 254);
            }
            context.pos--;
        } else if (remainder == 0) {
            while (tripleBuffer.length() >= 3) {
                writeTriple(context, tripleBuffer);
            }
            // With a full-triple finish, 254 is added only when space is left in the symbol or
            // characters remain.
            if (availableDataCapacity > 0 || context.hasMoreChars()) {
                context.appendChar((char) 254);
            }
        } else {
            throw new IllegalStateException("Unexpected case. Please report!");
        }
        context.newEncoding = 0;
    }

    @Override
    public void encode(EncoderContext context) {
        StringBuilder tripleBuffer = new StringBuilder();
        while (context.hasMoreChars()) {
            char ch = context.readCurrentChar();
            context.pos++;

            int charLength = encodeChar(ch, tripleBuffer);

            // every three buffered values take two codewords
            int newCodewords =  (tripleBuffer.length() / 3) * 2;

            int newCodewordCount = context.getCodewordCount() + newCodewords;
            context.updateSymbolInfo(newCodewordCount);

            int remainingCodewords = context.symbolInfo.getDataCapacity() - newCodewordCount;
            // While characters remain, a mode change is considered only at triple boundaries, so
            // no partial triple is left behind.
            if (context.hasMoreChars()) {
                if (tripleBuffer.length() % 3 == 0) {
                    if (HighLevelEncoder.e(context.msg, context.pos, getPriority()) != getPriority()) {
                        context.newEncoding = 0;
                        break;
                    }
                }
                continue;
            }

            // backup only receives the re-encoded values needed to learn the new last character's
            // length; its contents are never written.
            StringBuilder backup = new StringBuilder();
            // When two values are left over and the spare capacity is not exactly 2, the last
            // character's values are removed and pos steps back. Clearing symbolInfo makes
            // endEncoding choose the size again.
            if (tripleBuffer.length() % 3 == 2 && (remainingCodewords < 2 || remainingCodewords > 2)) {
                int end = tripleBuffer.length();
                tripleBuffer.delete(end - charLength, end);
                context.pos--;
                charLength = encodeChar(context.readCurrentChar(), backup);
                context.symbolInfo = null;
            }
            // Characters keep being dropped while one value is left over, unless the last
            // character took at most three values and exactly one codeword is free.
            // remainingCodewords is not recomputed inside this loop.
            while (tripleBuffer.length() % 3 == 1 && (charLength <= 3 && remainingCodewords != 1 || charLength > 3)) {
                int end = tripleBuffer.length();
                tripleBuffer.delete(end - charLength, end);
                context.pos--;

                charLength = encodeChar(context.readCurrentChar(), backup);
                context.symbolInfo = null;
            }
            break;
        }
        endEncoding(context, tripleBuffer);
    }
}
