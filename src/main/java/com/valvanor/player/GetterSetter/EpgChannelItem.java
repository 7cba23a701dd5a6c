/*
 * Describes one EPG channel for display: its id, an optional display name and a programme count.
 * getDisplayText picks the label to show.
 */
package com.valvanor.player.GetterSetter;

public class EpgChannelItem {
    private String channelId;
    private String displayName;
    /**
     * Only setProgrammeCount sets this value; both constructors leave it at 0.
     */
    private int programmeCount;

    public EpgChannelItem() {
    }

    public EpgChannelItem(String channelId, String displayName) {
        this.channelId = channelId;
        this.displayName = displayName;
    }

    // Getters
    public String getChannelId() {
        return channelId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getProgrammeCount() {
        return programmeCount;
    }

    // Setters
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setProgrammeCount(int programmeCount) {
        this.programmeCount = programmeCount;
    }

    /**
     * Falls back from displayName to channelId, then to "". Example: displayName "" with channelId
     * "x1" gives "x1"; both null gives "".
     */
    public String getDisplayText() {
        if (displayName != null && !displayName.isEmpty()) {
            return displayName;
        }
        return channelId != null ? channelId : "";
    }

    @Override
    public String toString() {
        // programmeCount is left out of this text.
        return "EpgChannelItem{" +
                "channelId='" + channelId + '\'' +
                ", displayName='" + displayName + '\'' +
                '}';
    }
}
