/*
 * Splits a number string into a radix and the digit text that remains. The digits are stored
 * without validation and are never converted to a value here.
 */
package parsing;

import com.google.common.annotations.GwtCompatible;

@GwtCompatible
public final class RadixString {
  
  public final String digits;
  public final int radix;
  
  public RadixString(String digits, int radix) {
    this.digits = digits;
    this.radix = radix;
  }

  public static RadixString parse(String string) {
    // Rejecting empty input first keeps the charAt(0) call below from throwing
    // StringIndexOutOfBoundsException.
    if (string.length() == 0) {
      throw new NumberFormatException("empty string");
    }

    int radix = 10;
    char firstChar = string.charAt(0);
    if (string.startsWith("") || string.startsWith("")) {
      radix = 16;
      string = string.substring(2);
    } else if (firstChar == '#') {
      radix = 16;
      string = string.substring(1);
    } else if (firstChar == '0' && string.length() > 1) {
      radix = 8;
      string = string.substring(1);
    }
    return new RadixString(string, radix);
  }
}
