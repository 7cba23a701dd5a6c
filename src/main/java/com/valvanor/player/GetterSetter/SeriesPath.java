/*
 * Describes one downloaded-series folder. All four fields are private, set once by the constructor
 * and only read back through getters.
 */
package com.valvanor.player.GetterSetter;

/**
 * A folder of the downloaded series: type 0 is a series (category) folder, 1 a season folder,
 * 2 an episode folder. myId tells it apart from its siblings; myPath is the folder's path.
 */
public class SeriesPath {
    /**
     * type is not checked, so values other than 0, 1 and 2 are stored as given.
     */
    private int type;
    private int myId;
    private String name;
    private String myPath;

    public SeriesPath(int type, int myId, String name, String myPath) {
        this.type = type;
        this.myId = myId;
        this.name = name;
        this.myPath = myPath;
    }

    public int getType() {
        return type;
    }

    public int getMyId() {
        return myId;
    }

    public String getName() {
        return name;
    }

    public String getMyPath() {
        return myPath;
    }
}
