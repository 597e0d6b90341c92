/*
 * Pulls frames from a native stream, chosen by setStreamID, into a growable byte buffer. load_next
 * reads one frame and records its size, resolution and key flag, and the getters report these
 * until the next load. The id starts at -1; load_next and set_volume return false while it is
 * negative, but wait_next and getUID pass it on unchecked.
 */
package com.belnovik.conf;

import com.belnovik.av.VideoSource;

public class VideoStream implements VideoSource {
    int mStreamID = -1;
    boolean mIsKey = false;
    int mResolution = 0;
    int mFrameSize = 0;
    byte[] mFrameBuf = new byte[10240];

    static native boolean native_stream_wait(int stream, int ms);
    static native boolean native_stream_read(int stream, byte[] data, int[] info);
    static native boolean native_stream_set_volume(int stream, int volume);
    static native int native_stream_uid(int stream);

    public void setStreamID(int id){
        mStreamID = id;
    }

    public int getUID(){
        return native_stream_uid(mStreamID);
    }

    public boolean set_volume(int vol){
        return mStreamID < 0 ? false : native_stream_set_volume(mStreamID, vol);
    }

    @Override
    public boolean load_next() {
        if (mStreamID < 0 || mFrameBuf == null){
            return false;
        }

        int[] info = new int[]{ 0, 0, 0, 0 };
        // The native read fills info with size, resolution and key flag; false ends the loop and
        // load_next returns false.
        while (native_stream_read(mStreamID, mFrameBuf, info)){
            if (info[0] <= mFrameBuf.length){
                //The frame fits into the current buffer
                mFrameSize = info[0];
                mResolution = info[1];
                mIsKey = (info[2] != 0);
                return true;
            }else {
                //Grow the buffer, rounded up to a multiple of 4096, and read again
                mFrameBuf = new byte[(info[0]+mFrameBuf.length+4095) & 0xFFFFF000];
            }
        }

        return false;
    }

    @Override
    public boolean wait_next(int timeout_ms) {
        return native_stream_wait(mStreamID, timeout_ms);
    }

    @Override
    public boolean is_key() {
        return mIsKey;
    }

    @Override
    public int get_frame_size() {
        return mFrameSize;
    }

    @Override
    public byte[] get_frame_data() {
        // The whole buffer is returned; only the first get_frame_size bytes belong to the current
        // frame.
        return mFrameBuf;
    }

    @Override
    public int get_resolution() {
        return mResolution;
    }
}
