package com.belnovik.conf;

/**
 * A user of the current room as the native library describes it: the id it gave the user and the
 * name the user logged on with.
 */
public class UserDesc {
    int mID;
    String mName;

    public UserDesc(int id, String name) {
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
