/*
 * Holds the PlaybackState enum, whose four player states run from Stopped to Paused.
 */
package com.mivorio.dev335074.app383958;

public final class PlaybackStates
{
  enum PlaybackState
  {
    Stopped,
    Preparing,
    Playing,
    Paused;
  }
}
