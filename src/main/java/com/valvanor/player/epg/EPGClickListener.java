package com.valvanor.player.epg;

import com.valvanor.player.epg.domain.EPGChannel;
import com.valvanor.player.epg.domain.EPGEvent;

/**
 * Listener for EPG channel and event clicks.
 */
public interface EPGClickListener {
  /**
   * Callback after a channel has been clicked.
   *
   * @param position channel position (index)
   * @param channel  channel data
   */
  void onChannelClicked(int position, EPGChannel channel);

  /**
   * Callback after an event has been clicked.
   *
   * @param channelPosition channel position (index)
   * @param eventPosition   event position (index)
   * @param event           event data
   */
  void onEventClicked(int channelPosition, int eventPosition, EPGEvent event);

  /**
   * Callback after the reset button has been clicked.
   */
  void onResetButtonClicked();
}
