/*
 * Serves EPG data from a channel-to-events map, copied into two parallel lists so that index i
 * holds a channel and its events. That pairing relies on the map's key and value views iterating
 * in the same order. Out-of-range indices throw IndexOutOfBoundsException from the list lookups.
 */
package com.valvanor.player.epg.misc;

import com.valvanor.player.epg.EPGData;
import com.valvanor.player.epg.domain.EPGChannel;
import com.valvanor.player.epg.domain.EPGEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the EPG data layer.
 */
public class EPGDataImpl implements EPGData {
  private List<EPGChannel> channels = new ArrayList<>();
  private List<List<EPGEvent>> events = new ArrayList<>();

  public EPGDataImpl(Map<EPGChannel, List<EPGEvent>> data) {
    channels = new ArrayList<>(data.keySet());
    events = new ArrayList<>(data.values());
  }

  @Override
  public int getChannelCount() {
    return channels.size();
  }

  @Override
  public EPGChannel getChannel(int position) {
    return channels.get(position);
  }

  @Override
  public List<EPGEvent> getEvents(int channelPosition) {
    return events.get(channelPosition);
  }

  @Override
  public EPGEvent getEvent(int channelPosition, int eventPosition) {
    return events.get(channelPosition).get(eventPosition);
  }

  @Override
  public boolean hasData() {
    // An empty map gives false here.
    return !channels.isEmpty();
  }
}
