/*
 * Holds at most one Cue, active from time 0 onward. The only event time is 0, and getCues returns
 * the stored list for any non-negative time and an empty list before that.
 */
package app.text.subtitle;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Collections;
import java.util.List;

/**
 * A {@link Subtitle} that contains a single {@link Cue}.
 */
public final class CueSubtitle implements Subtitle {

  /**
   * An empty {@link CueSubtitle}.
   */
  public static final CueSubtitle EMPTY = new CueSubtitle();

  public final List<Cue> cues;

  public CueSubtitle(Cue cue) {
    this.cues = Collections.singletonList(cue);
  }

  public CueSubtitle() {
    this.cues = Collections.emptyList();
  }

  @Override
  public int getEventTimeCount() {
    return 1;
  }

  @Override
  public long getEventTime(int index) {
    Assertions.checkArgument(index == 0);
    return 0;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    // The event at index 0, time 0, is the next event only for negative times. From 0 on there is
    // no later event, so -1 is returned.
    return timeUs < 0 ? 0 : -1;
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    return (timeUs >= 0) ? cues : Collections.emptyList();
  }
}
