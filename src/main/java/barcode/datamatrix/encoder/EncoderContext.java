/*
 * Converts the message to one char per ISO-8859-1 byte and holds the state shared by the encoding
 * modes: read position, accumulated codewords, current symbol choice, next mode and trailing
 * characters to skip.
 */
package barcode.datamatrix.encoder;

import com.google.zxing.Dimension;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.nio.charset.StandardCharsets;

/**
 * Holds the state of a Data Matrix encoding run.
 */
public final class EncoderContext
{
    public final  String                msg;
    public        SymbolShapeHint       shapeHint;
    public        Dimension             minSize;
    public        Dimension             maxSize;
    public final  StringBuilder         codewords;
    public        int                   pos;
    public        int                   newEncoding;
    public        SymbolInfo            symbolInfo;
    /**
     * This many trailing characters are excluded from hasMoreChars, so the modes stop short of
     * them.
     */
    public        int                   skipAtEnd;

    public EncoderContext(String msg) {
        //From this point on Strings are not Unicode anymore!
        byte[] msgBinary = msg.getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder sb = new StringBuilder(msgBinary.length);
        for (int i = 0, c = msgBinary.length; i < c; i++) {
            char ch = (char) (msgBinary[i] & 0xff);
            // getBytes turns unmappable characters into '?', so a '?' that was not in the source
            // marks a character outside ISO-8859-1; for example the euro sign throws here.
            if (ch == '?' && msg.charAt(i) != '?') {
                throw new IllegalArgumentException("Message contains characters outside ISO-8859-1 encoding.");
            }
            sb.append(ch); // Not a Unicode character anymore!
        }
        this.msg = sb.toString();
        this.shapeHint = SymbolShapeHint.FORCE_NONE;
        this.codewords = new StringBuilder(msg.length());
        // -1 marks that no mode has chosen a next encoding yet.
        newEncoding = -1;
    }

    public final int getCodewordCount() {
        return codewords.length();
    }

    public final char readCurrentChar() {
        return msg.charAt(pos);
    }

    public final boolean hasMoreChars() {
        return pos < msg.length() - skipAtEnd;
    }

    /**
     * A new lookup happens only when no symbol is chosen or minLength exceeds the current
     * capacity, so the size only grows unless a mode first sets symbolInfo to null.
     */
    public final void updateSymbolInfo(int minLength) {
        if (symbolInfo == null || minLength > symbolInfo.getDataCapacity()) {
            symbolInfo = SymbolInfo.lookup(minLength, shapeHint, minSize, maxSize, true);
        }
    }

    public final void appendChar(char c) {
        codewords.append(c);
    }
}
