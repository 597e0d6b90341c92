/*
 * Captures microphone audio from the voice-communication source at 32 kHz, mono, 16-bit PCM, and
 * feeds it to native code. start builds and starts an AudioRecord, then launches an urgent-audio
 * thread. That thread's loop reads up to 320 samples at a time and passes each non-empty read to
 * AudioDevice.native_recorder_write until mRunning clears. reset ends the loop, waits for the
 * thread and releases the recorder; start on a running instance just returns true.
 */
package com.dalromex;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Process;

class Recorder
{
    AudioRecord mRecord = null;
	Thread      mThread = null;
	/**
	 * volatile so the capture thread sees reset clearing it.
	 */
	volatile boolean     mRunning= false;

	boolean start()
	{
        boolean ok = false;
        if (mRunning)
            return true;

        int size = AudioRecord.getMinBufferSize(32000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (size < 0)
            return false;

        // Converts the minimum byte size into 640-byte frames plus one, with a floor of 10, so the
        // buffer is always larger than the reported minimum. Example: 8000 bytes gives 12 + 1 = 13
        // frames, so 8320 bytes; 3584 gives 6, raised to 10, so 6400.
        size = (size / 640) + 1;
        if (size < 10)
            size = 10;

        try
        {
            int buffer_size = 320 * 2 * size;
            // The Builder is used from API 23 on; the plain constructor before that.
            if (Build.VERSION.SDK_INT >= 23)
            {
                mRecord = new AudioRecord.Builder()
                        .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                        .setAudioFormat(new AudioFormat.Builder()
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(32000)
                                .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                                .build())
                        .setBufferSizeInBytes(buffer_size)
                        .build();
            }
            else
            {
                mRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 32000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buffer_size);
            }

            mRecord.startRecording();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }

        // If recording did not actually start, start fails and the recorder is kept until reset.
        if (mRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
            return false;

        mRunning = true;
        mThread  = new Thread("AudioRecordThread")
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

	void loop()
    {
        short[] buf = new short[320];
        while (mRunning)
        {
            int r = mRecord.read(buf, 0, 320);
			// Only positive counts are forwarded; r is the number of samples read, which can be
			// fewer than 320.
			if (r > 0)
            {
                AudioDevice.native_recorder_write(buf, r);
            }
        }

        try
        {
            // Any exception from stop is ignored; reset releases the recorder afterwards.
            mRecord.stop();
        }
        catch (Exception ex)
        {

        }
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
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            mThread = null;
        }

        if (mRecord != null)
        {
            mRecord.release();
            mRecord = null;
        }

        return ;
	}
}
