package com.valvanor.player.epg;

import com.valvanor.player.epg.domain.EPGChannel;
import com.valvanor.player.epg.domain.EPGEvent;

import java.util.List;

/**
 * Interface for the EPG data layer.
 */
public interface EPGData {
  /**
   * @return channel count
   */
  int getChannelCount();

  /**
   * Returns the channel data at the given index (position).
   *
   * @param position position or index
   * @return channel data
   */
  EPGChannel getChannel(int position);

  /**
   * Returns the list of events for the given channel index (position).
   *
   * @param channelPosition channel position or index
   * @return list of their events
   */
  List<EPGEvent> getEvents(int channelPosition);

  /**
   * Returns an event from a channel, according to the given indices.
   *
   * @param channelPosition channel position or index
   * @param eventPosition   event position or index
   * @return event data
   */
  EPGEvent getEvent(int channelPosition, int eventPosition);

  /**
   * @return true, if the data source has data
   */
  boolean hasData();
}
