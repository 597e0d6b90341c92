/*
 * Frame source that H264View loads and reads one encoded frame at a time.
 */
package com.belnovik.av;

public interface VideoSource {
    boolean wait_next(int millsec);
    int get_resolution();
    byte[] get_frame_data();
    int get_frame_size();
    boolean is_key();
    boolean load_next();
}
