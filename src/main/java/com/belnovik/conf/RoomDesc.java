package com.belnovik.conf;

/**
 * A conference room as the native library describes it.
 */
public class RoomDesc {
    int mID;
    String mName;

    public RoomDesc(int id, String name) {
        mID = id;
        mName = name;
    }

    public int getID() {
        return mID;
    }

    public String getName() {
        return mName;
    }
}
