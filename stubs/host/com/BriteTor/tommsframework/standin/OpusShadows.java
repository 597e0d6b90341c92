/*
 * Stand-in for the native library "Opus" of the meeting framework (TOPUSEncoder, TOPUSDecoder):
 * Robolectric shadows of their native methods that hand the work on to Concentus
 * (io.github.jaredmdobson:concentus), a pure Java Opus codec. Capture at another rate than the
 * codec's is resampled linearly. Registered in src/test/resources/robolectric.properties.
 */
package com.BriteTor.tommsframework.standin;

import com.BriteTor.tommsframework.Native.TOPUSDecoder;
import com.BriteTor.tommsframework.Native.TOPUSEncoder;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusEncoder;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class OpusShadows {

    private OpusShadows() {
    }

    static final AtomicLong nextHandle = new AtomicLong(1);

    static final class Encoder {
        OpusEncoder opus;
        int srcRate;
        int dstRate;
        int channels;
    }

    static final class Decoder {
        OpusDecoder opus;
        int rate;
        int channels;
        boolean fec;
    }

    static final Map<Long, Encoder> encoders = new ConcurrentHashMap<Long, Encoder>();
    static final Map<Long, Decoder> decoders = new ConcurrentHashMap<Long, Decoder>();

    @Implements(value = TOPUSEncoder.class, isInAndroidSdk = false)
    public static class ShadowTOPUSEncoder {

        /** 0 when Opus can't run with these settings. */
        @Implementation
        protected long createEncoder(int src_sampleRate, int dst_sampleRate, int channels, int bitsRate,
                                     int useFEC, float percentageLossAt0, int vabAble, int denoiseAble) {
            try {
                Encoder e = new Encoder();
                e.opus = new OpusEncoder(dst_sampleRate, channels, OpusApplication.OPUS_APPLICATION_VOIP);
                // Opus takes no rate under 500 bit/s: such a small figure is kbit/s (the capture
                // passes 16)
                e.opus.setBitrate(bitsRate < 500 ? bitsRate * 1000 : bitsRate);
                e.opus.setUseInbandFEC(useFEC != 0);
                e.opus.setPacketLossPercent(Math.round(percentageLossAt0));
                e.opus.setUseVBR(vabAble != 0);
                e.srcRate = src_sampleRate;
                e.dstRate = dst_sampleRate;
                e.channels = channels;
                long handle = nextHandle.getAndIncrement();
                encoders.put(handle, e);
                return handle;
            } catch (Exception ex) {
                return 0;
            }
        }

        /** One Opus packet for the frame, or null when the frame can't be encoded. */
        @Implementation
        protected byte[] encode(long contextPtr, short[] data) {
            Encoder e = encoders.get(contextPtr);
            if (e == null || data == null) {
                return null;
            }
            short[] pcm = resample(data, e.channels, e.srcRate, e.dstRate);
            byte[] out = new byte[4000];
            try {
                int n = e.opus.encode(pcm, 0, pcm.length / e.channels, out, 0, out.length);
                return Arrays.copyOf(out, n);
            } catch (Exception ex) {
                return null;
            }
        }

        @Implementation
        protected void releaseEncoder(long contextPtr) {
            encoders.remove(contextPtr);
        }
    }

    @Implements(value = TOPUSDecoder.class, isInAndroidSdk = false)
    public static class ShadowTOPUSDecoder {

        @Implementation
        protected long createDecoder(int sampleRate, int channels, int useFEC) {
            try {
                Decoder d = new Decoder();
                d.opus = new OpusDecoder(sampleRate, channels);
                d.rate = sampleRate;
                d.channels = channels;
                d.fec = useFEC != 0;
                long handle = nextHandle.getAndIncrement();
                decoders.put(handle, d);
                return handle;
            } catch (Exception ex) {
                return 0;
            }
        }

        @Implementation
        protected void releaseDecoder(long contextPtr) {
            decoders.remove(contextPtr);
        }

        /** The PCM of one packet (up to 120 ms), or null when it can't be decoded. */
        @Implementation
        protected short[] decode(long contextPtr, byte[] data) {
            Decoder d = decoders.get(contextPtr);
            if (d == null || data == null) {
                return null;
            }
            int maxFrame = d.rate * 120 / 1000;
            short[] pcm = new short[maxFrame * d.channels];
            try {
                // The last argument, decode_fec, is always false, so Concentus never rebuilds a
                // lost frame from the in-band FEC of the next packet, even when the decoder was
                // created with useFEC set (d.fec is stored but not read).
                int samples = d.opus.decode(data, 0, data.length, pcm, 0, maxFrame, false);
                return Arrays.copyOf(pcm, samples * d.channels);
            } catch (Exception ex) {
                return null;
            }
        }
    }

    /** Linear resampling of interleaved PCM from one rate to another. */
    static short[] resample(short[] in, int channels, int from, int to) {
        if (from == to || from <= 0 || to <= 0) {
            return in;
        }
        int frames = in.length / channels;
        int outFrames = (int) ((long) frames * to / from);
        short[] out = new short[outFrames * channels];
        for (int i = 0; i < outFrames; i++) {
            double pos = (double) i * from / to;
            int i0 = (int) pos;
            int i1 = Math.min(i0 + 1, frames - 1);
            double f = pos - i0;
            for (int c = 0; c < channels; c++) {
                double v = in[i0 * channels + c] * (1 - f) + in[i1 * channels + c] * f;
                out[i * channels + c] = (short) Math.round(v);
            }
        }
        return out;
    }
}
