/*
 * Serves received video frames from a named native stream to an H264View. connected lazily opens a
 * native stream ID. load_next copies the next frame into mFrameBuf and records its size,
 * resolution and key flag. The getters expose that last frame until the next load_next. reset
 * deletes the stream, so the following connected opens a new one.
 */
package com.dalromex;

public class VideoSource implements H264View.ISource
{
    /**
     * 0 means no stream is open; a 0 from native_new_stream counts as failure.
     */
    int    mStreamID;
	byte[] mFrameBuf;
	int    mFrameSize;
	int    mResolution;
	boolean  mIsKey;
    final String mStreamName;
	public VideoSource(String name)
    {
        mStreamID  = 0;
        mIsKey     = false;
        mResolution= 0;
        mFrameSize = 0;
        // Starts at 10 KB and is only ever replaced by a larger buffer.
        mFrameBuf  = new byte[10 * 1024];
        mStreamName= name;
	}

	static native int  native_new_stream();

	static native void native_delete_stream(int id);

	static native void native_request_resolution(String name, int resolution);

	static native boolean native_stream_read(int id, String name, byte[] buf, int[] param);

    public void request_resolution(int resolution)
    {
        native_request_resolution(mStreamName, resolution);
    }

    @Override
    public boolean connected()
    {
        if (mStreamID == 0)
        {
            if (mStreamName == null)
                return false;

            mStreamID = native_new_stream();
            if (mStreamID == 0)
                return false;
        }

        return true;
    }

    @Override
    public void reset()
    {
        if (mStreamID != 0)
        {
            native_delete_stream(mStreamID);
            mStreamID = 0;
        }

        return ;
    }

    @Override
    public boolean load_next()
    {
        if (mFrameBuf == null)
            return false;

        // native_stream_read fills param: [0] frame size, [1] packed resolution, [2] key-frame
        // flag (nonzero means key).
        int[] param = {0, 0, 0, 0};
        while (true)
        {
            if (!native_stream_read(mStreamID, mStreamName, mFrameBuf, param))
                return false;

            int size = param[0];
            if (size <= mFrameBuf.length)
            {
                mFrameSize  = size;
                mResolution = param[1];
                mIsKey      = param[2] != 0;
                return true;
            }

            // frame too large: grow the buffer (4 KB aligned) and read again
            size = mFrameBuf.length + size;
            // Example: a 10240-byte buffer and a 15000-byte frame give 25240, rounded up to 28672.
            size = (size + 4095) & ~(4095);

            mFrameBuf = new byte[size];
            if (mFrameBuf == null)
                return false;
        }
    }

    @Override
    public boolean wait_next(int timeout_ms)
    {
        // Always returns false, whatever the timeout.
        return false;
    }

    @Override
    public boolean is_key()
    {
        return mIsKey;
    }

    @Override
    public int get_frame_size()
    {
        return mFrameSize;
    }

    @Override
    public byte[] get_frame_data()
    {
        // Returns the whole buffer; only its first get_frame_size() bytes are the current frame.
        return mFrameBuf;
    }

    @Override
    public int get_resolution()
    {
        return mResolution;
    }
}
