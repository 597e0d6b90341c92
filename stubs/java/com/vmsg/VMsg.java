// Stand-in for the native voice-message library VMsg (com.vmsg), which no registry serves: it
// records a voice message from the microphone through Android's AudioRecord into the given file
// (here a plain WAV file: 16-bit mono PCM at 8 kHz) and plays such files back through AudioTrack.
// Results follow the callers: 0 is success, lengths and positions are in milliseconds, a length of
// -1 means "not a voice file of this kind", player state 2 means playing.
package com.vmsg;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class VMsg {

    private static final int RATE = 8000;
    private static final int HEADER = 44;
    private static final int STATE_IDLE = 0, STATE_LOADED = 1, STATE_PLAYING = 2;

    // recording
    private static AudioRecord recorder;
    private static Thread recordThread;
    private static RandomAccessFile recordFile;
    private static volatile boolean recording;
    private static volatile int volume;
    private static volatile long recordedSamples;
    private static final short[] lastChunk = new short[RATE / 10];
    private static volatile int lastChunkSize;

    // playing
    private static short[] samples;
    private static volatile int playIndex;
    private static volatile int state = STATE_IDLE;
    private static Thread playThread;

    private VMsg() {
    }

    public static synchronized int begin_record(String filePath) {
        if (recording) {
            return -1;
        }
        int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, RATE / 5 * 2));
        } catch (RuntimeException e) {
            return -1;
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return -1;
        }
        try {
            File file = new File(filePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            recordFile = new RandomAccessFile(file, "rw");
            recordFile.setLength(0);
            recordFile.write(new byte[HEADER]);
            record.startRecording();
        } catch (IOException | RuntimeException e) {
            record.release();
            closeQuietly();
            return -1;
        }
        recorder = record;
        recordedSamples = 0;
        volume = 0;
        recording = true;
        recordThread = new Thread(VMsg::recordLoop, "vmsg-record");
        recordThread.start();
        return 0;
    }

    private static void recordLoop() {
        short[] buffer = new short[RATE / 10];
        ByteBuffer bytes = ByteBuffer.allocate(buffer.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        long start = System.currentTimeMillis();
        while (recording) {
            // A microphone delivers RATE samples a second; a source that answers at once is held
            // to that pace, so the file's length stays the time recorded.
            long ahead = recordedSamples * 1000 / RATE - (System.currentTimeMillis() - start);
            if (ahead > 0) {
                try {
                    Thread.sleep(ahead);
                } catch (InterruptedException e) {
                    break;
                }
            }
            int n = recorder.read(buffer, 0, buffer.length);
            if (n <= 0) {
                continue;
            }
            bytes.clear();
            long sum = 0;
            for (int i = 0; i < n; i++) {
                bytes.putShort(buffer[i]);
                sum += (long) buffer[i] * buffer[i];
            }
            synchronized (lastChunk) {
                System.arraycopy(buffer, 0, lastChunk, 0, n);
                lastChunkSize = n;
            }
            double rms = Math.sqrt(sum / (double) n);
            // 0 for silence (below -60 dB of full scale), 100 at full scale.
            volume = rms < 1 ? 0 : (int) Math.max(0, Math.min(100, (20 * Math.log10(rms / 32768.0) + 60) * 100 / 60));
            try {
                recordFile.write(bytes.array(), 0, n * 2);
                recordedSamples += n;
            } catch (IOException e) {
                recording = false;
            }
        }
    }

    /** Stops recording, finishes the file and returns its length in milliseconds. */
    public static synchronized int end_record() {
        if (recorder == null) {
            return 0;
        }
        recording = false;
        try {
            recordThread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            recorder.stop();
        } catch (IllegalStateException ignored) {
            // not started
        }
        recorder.release();
        recorder = null;
        try {
            long dataBytes = recordedSamples * 2;
            recordFile.seek(0);
            recordFile.write(header(dataBytes));
        } catch (IOException e) {
            return 0;
        } finally {
            closeQuietly();
        }
        return (int) (recordedSamples * 1000 / RATE);
    }

    public static boolean is_recording() {
        return recording;
    }

    public static int get_record_volume() {
        return volume;
    }

    public static int get_record_data(short[] wave, int size) {
        synchronized (lastChunk) {
            int n = Math.min(Math.min(size, wave.length), lastChunkSize);
            System.arraycopy(lastChunk, 0, wave, 0, n);
            return n;
        }
    }

    /** 0 when the file can be read; its length is -1 unless it is a voice file of this kind. */
    public static synchronized int player_load(String filePath) {
        player_unload();
        File file = new File(filePath);
        if (!file.isFile() || !file.canRead()) {
            return -1;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[HEADER];
            if (in.length() >= HEADER) {
                in.readFully(head);
                ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                boolean wav = new String(head, 0, 4, "US-ASCII").equals("RIFF")
                        && new String(head, 8, 4, "US-ASCII").equals("WAVE")
                        && h.getShort(20) == 1 && h.getShort(22) == 1 && h.getInt(24) == RATE && h.getShort(34) == 16;
                if (wav) {
                    int count = (int) ((in.length() - HEADER) / 2);
                    byte[] data = new byte[count * 2];
                    in.readFully(data);
                    samples = new short[count];
                    ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
                }
            }
        } catch (IOException e) {
            return -1;
        }
        playIndex = 0;
        state = STATE_LOADED;
        return 0;
    }

    public static synchronized void player_unload() {
        player_stop();
        samples = null;
        state = STATE_IDLE;
    }

    public static int player_get_length() {
        short[] s = samples;
        return s == null ? -1 : (int) (s.length * 1000L / RATE);
    }

    public static int player_get_position() {
        return (int) (playIndex * 1000L / RATE);
    }

    public static int player_set_position(int posMs) {
        short[] s = samples;
        if (s == null) {
            return -1;
        }
        playIndex = (int) Math.max(0, Math.min(s.length, (long) posMs * RATE / 1000));
        return 0;
    }

    public static synchronized int player_run() {
        final short[] s = samples;
        if (s == null || state == STATE_PLAYING) {
            return -1;
        }
        int min = AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioTrack track;
        try {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, RATE / 5 * 2), AudioTrack.MODE_STREAM);
            track.play();
        } catch (RuntimeException e) {
            return -1;
        }
        state = STATE_PLAYING;
        playThread = new Thread(() -> {
            ByteBuffer chunk = ByteBuffer.allocate(RATE / 10 * 2).order(ByteOrder.LITTLE_ENDIAN);
            long start = System.currentTimeMillis();
            int first = playIndex;
            try {
                while (state == STATE_PLAYING && playIndex < s.length) {
                    // A speaker takes RATE samples a second; a sink that takes them at once is
                    // held to that pace, so the position follows the time played.
                    long ahead = (playIndex - first) * 1000L / RATE - (System.currentTimeMillis() - start);
                    if (ahead > 0) {
                        Thread.sleep(ahead);
                    }
                    int n = Math.min(RATE / 10, s.length - playIndex);
                    chunk.clear();
                    for (int i = 0; i < n; i++) {
                        chunk.putShort(s[playIndex + i]);
                    }
                    int written = track.write(chunk.array(), 0, n * 2);
                    if (written <= 0) {
                        break;
                    }
                    playIndex += written / 2;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                track.release();
                if (state == STATE_PLAYING) {
                    state = STATE_LOADED;
                }
            }
        }, "vmsg-play");
        playThread.start();
        return 0;
    }

    public static synchronized int player_stop() {
        if (state == STATE_PLAYING) {
            state = STATE_LOADED;
        }
        Thread t = playThread;
        playThread = null;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return 0;
    }

    public static int player_get_state() {
        return state;
    }

    /** Copies every step-th sample from the play position into wave; returns how many. */
    public static int player_get_wave(short[] wave, int size, int step) {
        short[] s = samples;
        if (s == null) {
            return 0;
        }
        int n = 0;
        int stride = Math.max(1, step);
        for (int i = playIndex; i < s.length && n < Math.min(size, wave.length); i += stride) {
            wave[n++] = s[i];
        }
        return n;
    }

    private static byte[] header(long dataBytes) {
        ByteBuffer h = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN);
        h.put(new byte[]{'R', 'I', 'F', 'F'}).putInt((int) (36 + dataBytes)).put(new byte[]{'W', 'A', 'V', 'E'});
        h.put(new byte[]{'f', 'm', 't', ' '}).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        h.put(new byte[]{'d', 'a', 't', 'a'}).putInt((int) dataBytes);
        return h.array();
    }

    private static void closeQuietly() {
        if (recordFile != null) {
            try {
                recordFile.close();
            } catch (IOException ignored) {
                // nothing left to write
            }
            recordFile = null;
        }
    }
}
