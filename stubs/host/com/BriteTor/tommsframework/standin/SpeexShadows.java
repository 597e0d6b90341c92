/*
 * Stand-in for the native library "Speex" of the meeting framework (TSpeexEncoder,
 * TSpeexDecoder): no Speex codec is to be had for the JVM, so these Robolectric shadows pass the
 * audio through uncompressed: a frame is "encoded" as its 16-bit little-endian PCM and decoded
 * back, and a lost frame (null) decodes to 20 ms of silence. Registered in
 * src/test/resources/robolectric.properties.
 */
package com.BriteTor.tommsframework.standin;

import com.BriteTor.tommsframework.Native.TSpeexDecoder;
import com.BriteTor.tommsframework.Native.TSpeexEncoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class SpeexShadows {

    private SpeexShadows() {
    }

    static final AtomicLong nextHandle = new AtomicLong(1);
    static final Map<Long, int[]> encoders = new ConcurrentHashMap<Long, int[]>();
    static final Map<Long, int[]> decoders = new ConcurrentHashMap<Long, int[]>();

    @Implements(value = TSpeexEncoder.class, isInAndroidSdk = false)
    public static class ShadowTSpeexEncoder {

        @Implementation
        protected long createEncoder(int src_sampleRate, int channels, int speexModeID,
                                     float percentageLossAt0, int vabAble, int denoiseAble) {
            if (src_sampleRate <= 0 || channels <= 0) {
                return 0;
            }
            long handle = nextHandle.getAndIncrement();
            encoders.put(handle, new int[] {src_sampleRate, channels});
            return handle;
        }

        @Implementation
        protected byte[] encode(long contextPtr, short[] data) {
            if (!encoders.containsKey(contextPtr) || data == null) {
                return null;
            }
            // Each sample becomes two bytes, low byte first, so a 20 ms mono frame at 16 kHz (320
            // samples) comes out as 640 bytes, far more than a compressed Speex frame of the same
            // length.
            byte[] out = new byte[data.length * 2];
            for (int i = 0; i < data.length; i++) {
                out[2 * i] = (byte) data[i];
                out[2 * i + 1] = (byte) (data[i] >> 8);
            }
            return out;
        }

        @Implementation
        protected void releasEncoder(long contextPtr) {
            encoders.remove(contextPtr);
        }
    }

    @Implements(value = TSpeexDecoder.class, isInAndroidSdk = false)
    public static class ShadowTSpeexDecoder {

        @Implementation
        protected long createDecoder(int sampleRate, int channels, int speexModeID) {
            if (sampleRate <= 0 || channels <= 0) {
                return 0;
            }
            long handle = nextHandle.getAndIncrement();
            decoders.put(handle, new int[] {sampleRate, channels});
            return handle;
        }

        @Implementation
        protected void releaseDecoder(long contextPtr) {
            decoders.remove(contextPtr);
        }

        @Implementation
        protected short[] decode(long contextPtr, byte[] data) {
            int[] d = decoders.get(contextPtr);
            if (d == null) {
                return null;
            }
            if (data == null) {
                return new short[d[0] / 50 * d[1]];
            }
            short[] pcm = new short[data.length / 2];
            for (int i = 0; i < pcm.length; i++) {
                pcm[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            }
            return pcm;
        }
    }
}
