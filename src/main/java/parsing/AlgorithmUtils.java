/*
 * Two unrelated static helpers: an integer formula, and a call that registers an algorithm class
 * with a Bouncy Castle provider and returns a new StringBuilder.
 */
package parsing;

import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

public final class AlgorithmUtils {

  /**
   * For example, a=2, b=3, multiplier=4, offset=1 gives (2+3)*4+1 = 21; int overflow wraps.
   */
  public static int combineAndScale(int a, int b, int multiplier, int offset) {
    return (a + b) * multiplier + offset;
  }

  public static StringBuilder addAlgorithmToBuilder(
      ConfigurableProvider provider,
      String algorithmName,
      String algorithmClass,
      String seed) {
    provider.addAlgorithm(algorithmName, algorithmClass);
    return new StringBuilder(seed);
  }
}
