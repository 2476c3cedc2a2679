/*
 * An ExoPlayer ExtractorsFactory that offers AMR parsing only: each call to createExtractors
 * returns a one-element array holding a new AmrExtractor.
 */
package app.media.extractor;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;

public final class AmrExtractorsFactory implements ExtractorsFactory {

  @Override
  public Extractor[] createExtractors() {
    return new Extractor[] {new AmrExtractor()};
  }
}
