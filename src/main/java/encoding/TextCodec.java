package encoding;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class TextCodec {

  public static final byte alphabet[] = {};
  public static final byte alphabetIndex[] = new byte[128];

  public static final byte alphabetAlt[] = {};
  public static final byte alphabetAltIndex[] = new byte[128];

  static {
    Arrays.fill(alphabetIndex, (byte)-1);
    for (int i=0; i<alphabet.length; ++i) {
      byte b = alphabet[i];
      if (b > 0) {
        alphabetIndex[b] = (byte)i;
      }
    }
    Arrays.fill(alphabetAltIndex, (byte)-1);
    for (int i=0; i<alphabetAlt.length; ++i) {
      byte b = alphabetAlt[i];
      if (b > 0) {
        alphabetAltIndex[b] = (byte)i;
      }
    }
  }

  public static final Charset charset = StandardCharsets.ISO_8859_1;

  public static void encodeBytes(byte bytes[], int len, int mode, StringBuilder result) {

    // Choose the byte compaction latch code word.
    if (len == 1 && mode == 0) {
      result.append('\u0391'); // 913: single byte
    } else if (len % 6 == 0) {
      result.append('\u039c'); // 924: byte count is a multiple of 6
    } else {
      result.append('\u0385'); // 901: other byte counts
    }

    // Pack each group of 6 bytes into 5 base-900 values.
    int i = 0;
    if (len >= 6) {
      char chunk[] = new char[5];
      while (len - i >= 6) {
        long bchunk = 0;
        for (int j=0; j<6; ++j) {
          bchunk = (bchunk << 8) + (bytes[i+j] & 0xFF);
        }
        for (int j=0; j<5; ++j) {
          chunk[j] = (char) (bchunk % 900);
          bchunk /= 900;
        }
        for (int j=4; j>=0; --j) {
          result.append(chunk[j]);
        }
        i += 6;
      }
    }

    // Remaining bytes are written one per value.
    for ( ; i<len; ++i) {
      result.append((char)(bytes[i] & 0xFF));
    }

  }

  public static void decodeNumericChunks(int start, int count, String digits, StringBuilder result) {
    StringBuilder chunk = new StringBuilder(count/3+1);
    BigInteger bigint900 = BigInteger.valueOf(900);
    BigInteger bigint0 = BigInteger.valueOf(0);
    for (int i=0; i<count; ) {
      chunk.setLength(0);
      int len = Math.min(44, count-i);
      String part = "1" + digits.substring(start+i, start+i+len);
      BigInteger bigint = new BigInteger(part);
      do {
        chunk.append((char)bigint.mod(bigint900).intValue());
        bigint = bigint.divide(bigint900);
      } while (!bigint.equals(bigint0));

      // Reverse the characters in the chunk.
      for (int j=chunk.length()-1; j>=0; --j) {
        result.append(chunk.charAt(j));
      }

      i += len;
    }
  }

  public static int encodeText(CharSequence string, int start, int length, StringBuilder result, int mode) {
    
    StringBuilder tmp = new StringBuilder(length);
    for (int i=0; ; ) {
      char c = string.charAt(start+i);
      switch (mode) {
        case 0:
          // Upper case letters, including the space character.
          if (isUpperOrSpace(c)) {
            if (c == ' ') {
              tmp.append((char) 26);
            } else {
              tmp.append((char)(c-'A'));
            }
          } else if (isLowerOrSpace(c)) {
            // Needs to switch to lower case letters.
            tmp.append('\u001B'); // 27: latch to lower case
            mode = 1;
            continue;
          } else if (alphabetIndex[c] != -1) {
            // Needs to switch to mixed.
            tmp.append('\u001C'); // 28: latch to mixed
            mode = 2;
            continue;
          } else {
            // Shift to punctuation for this character.
            tmp.append('\u001D'); // 29: shift to punctuation
            tmp.append((char)alphabetAltIndex[c]);
          }
          break;
        case 1:
          // Lower case letters, including the space character.
          if (isLowerOrSpace(c)) {
            if (c == ' ') {
              tmp.append((char) 26);
            } else {
              tmp.append((char)(c-'a'));
            }
          } else if (isUpperOrSpace(c)) {
            tmp.append('\u001B'); // 27: shift to upper case
            tmp.append((char)(c-'A'));
          } else if (alphabetIndex[c] != -1) {
            // Needs to switch to mixed.
            tmp.append('\u001C'); // 28: latch to mixed
            mode = 2;
            continue;
          } else {
            // Shift to punctuation for this character.
            tmp.append('\u001D'); // 29: shift to punctuation
            tmp.append((char)alphabetAltIndex[c]);
          }
          break;
        case 2:
          // Characters from the mixed table.
          if (alphabetIndex[c] != -1) {
            tmp.append((char)alphabetIndex[c]);
          } else if (isUpperOrSpace(c)) {
            // Needs to switch to upper case.
            tmp.append('\u001C'); // 28: latch to upper case
            mode = 0;
            continue;
          } else if (isLowerOrSpace(c)) {
            // Needs to switch to lower case alphabet.
            tmp.append('\u001B'); // 27: latch to lower case
            mode = 1;
            continue;
          } else if (start+i+1 < length && alphabetAltIndex[string.charAt(start+i+1)] != -1) {
            // Needs to switch to punctuation.
            tmp.append('\u0019'); // 25: latch to punctuation
            mode = 3;
            continue;
          } else {
            // Shift to punctuation for this character.
            tmp.append('\u001D'); // 29: shift to punctuation
            tmp.append((char)alphabetAltIndex[c]);
            break;
          }
          break;
        default: // mode == 3:
          if (alphabetAltIndex[c] != -1) {
            tmp.append((char)alphabetAltIndex[c]);
          } else {
            // Not valid in punctuation mode. Switch back to upper case.
            tmp.append('\u001D'); // 29: latch to upper case
            mode = 0;
            continue;
          }
          break;
      }
      ++i;
      if (i >= length) {
        break;
      }
    }

    // Combine each pair of text values into one code word (base 30).
    int tmpLen = tmp.length();
    char c = 0;
    for (int i=0; i<tmpLen; ++i) {
      if ((i % 2) != 0) {
        c = (char) (c * 30 + tmp.charAt(i));
        result.append(c);
      } else {
        c = tmp.charAt(i);
      }
    }
    if ((tmpLen % 2) != 0) {
      result.append((char) (c * 30 + 29)); // pad the last value with 29
    }
    
    return mode;
  }

  public static boolean isLowerOrSpace(char c) {
    return c == ' ' || (c >= 'a' && c <= 'z');
  }

  public static boolean isUpperOrSpace(char c) {
    return c == ' ' || (c >= 'A' && c <= 'Z');
  }

}
