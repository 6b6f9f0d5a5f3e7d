package ui.events;

import com.google.android.exoplayer2.Timeline;

/**
 * Provides a {@link Timeline} together with an identifier.
 */
public interface TimelineProvider {

  /**
   * Returns the timeline of this provider.
   *
   * @return Current timeline instance.
   */
  Timeline timeline();

  /**
   * Returns the identifier of this provider.
   */
  Object getUid();
}
