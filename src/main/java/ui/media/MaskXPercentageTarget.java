package ui.media;

import androidx.annotation.FloatRange;

/**
 * A target for receiving an updated mask percentage, a number between 0 and 1.
 */
public interface MaskXPercentageTarget {
  /**
   * The range is a lint hint only; nothing here clamps values at runtime.
   */
  void setMaskXPercentage(@FloatRange(from = 0, to = 1) float maskXPercentage);
}
