/*
 * Plays audio pulled from native code through an AudioTrack at 32 kHz, mono, 16-bit PCM. start
 * builds and starts the track, then launches an urgent-audio thread. That thread's loop reads 320
 * samples at a time from AudioDevice.native_playback_read and writes them to the track until
 * mRunning clears. reset ends the loop, waits for the thread and releases the track. start on a
 * running instance changes nothing, so reset must come first to rebuild.
 */
package com.dalromex;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Process;

class Playback
{
    AudioTrack mTrack      = null;
	Thread     mThread     = null;
	/**
	 * volatile so the playback thread sees reset clearing it.
	 */
	volatile boolean    mRunning = false;

	void loop()
	{
        // 320 samples = 640 bytes = 10 ms at 32 kHz.
        short[] buf = new short[320];
        while (mRunning)
        {
            AudioDevice.native_playback_read(buf, 320);
            mTrack.write(buf, 0, 320);
        }

        // Any exception from stop is ignored; reset releases the track afterwards.
        try
        {
            mTrack.stop();
        }
        catch (Exception e)
        {

        }
	}

	boolean start()
	{
        boolean ok = false;
        if (mRunning)
            return true;

        int size = AudioTrack.getMinBufferSize(32000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (size < 0)
            return false;

        // Turns the minimum byte size into whole 10 ms frames, rounding down, with a floor of 10.
        // Example: a 3840-byte minimum gives 6, raised to 10, so 6400 bytes; 12800 gives 20
        // frames, so 12800 bytes.
        size = size / 640;
        if (size < 10)
            size = 10;

        try
        {
            int buffer_size = 320 * 2 * size;
            // Below API 26 the stream-type constructor is used; from 26 on, the Builder with
            // voice-communication attributes.
            if (Build.VERSION.SDK_INT < 26)
            {
                mTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 32000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, buffer_size, AudioTrack.MODE_STREAM);
            }
			else
            {
                mTrack = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                                .build())
                        .setAudioFormat(new AudioFormat.Builder()
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(32000)
                                .setChannelMask(AudioFormat.CHANNEL_OUT_DEFAULT)
                                .build())
                        .setBufferSizeInBytes(buffer_size)
                        .build();
            }

            mTrack.play();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        // A track that did not enter the playing state makes start fail; mRunning stays false, and
        // the track is kept until reset releases it.
        if (mTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
            return false;

        mRunning = true;
        mThread  = new Thread("AudioPlaybackThread")
        {
            @Override
            public void run()
            {
                super.run();
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                loop();
            }
        };

        mThread.start();
        ok = true;

        return ok;
	}

	void reset()
	{
        if (mThread != null)
        {
            mRunning = false;
            try
            {
                // Waits at most 5 s for the loop to leave; mThread is dropped either way.
                mThread.join(5000);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            mThread = null;
        }

        if (mTrack != null)
        {
            mTrack.release();
            mTrack = null;
        }
	}
}
