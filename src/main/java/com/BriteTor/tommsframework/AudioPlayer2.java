/*
 * Plays 16-bit PCM frames through an AudioTrack in stream mode. writeFrame queues each frame under
 * a shared lock, can hold back long runs of silence, and trims the queue when it backs up. A
 * background thread started in the constructor wakes at 90% of each block's play time. On each
 * wake it cuts frameSize samples from the queue, scales them by volume, pads with silence and
 * writes them. release stops that thread and frees the track.
 */
package com.BriteTor.tommsframework;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.ArrayDeque;
import java.util.Arrays;

public class AudioPlayer2 {
	
	private AudioTrack track = null;
	
	private Thread playThread = null;
	private Object lock = new Object();
	private ArrayDeque<short[]> pendingFrames = new ArrayDeque<short[]>(200);

	private boolean bufferEnabled = false;
	private int silenceCount = 0;
	/**
	 * Used only when bufferEnabled: once silenceCount passes 8 it keeps the 3 newest silent
	 * frames, so they can be flushed ahead of the next loud frame.
	 */
	private ArrayDeque<short[]> holdQueue = new ArrayDeque<short[]>(4);

	private float volume;
	
	private int frameSize = 0;
	private int bufferTimeMs = 0;
	
	private int sampleRate = 16000;
	private int channels = 1;
	
	public AudioPlayer2(int samplesPerSec, int channels, boolean useBuffer) {
	    
		try {
	    	
	    	volume = 1.0f;
	        
	        bufferEnabled = useBuffer;
	        silenceCount = 0;
	        
	        sampleRate = samplesPerSec;
	        this.channels = channels == 2 || channels == 1 ? channels : 1;
	        
	        int chMask = this.channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
	        int byteSize = AudioTrack.getMinBufferSize(sampleRate, chMask, AudioFormat.ENCODING_PCM_16BIT);
	        
	        // For contents sessions no track is created. track stays null, and fillAndWrite then
	        // drains the queue without writing anything.
	        if (MeetingManager.getInstance().sessionInfo.sessionType != MeetingManager.SessionType2.SessionType_Contents)
	        {
	            track = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                        sampleRate, 
	    			                   chMask, 
	    			                   AudioFormat.ENCODING_PCM_16BIT, 
	    			                   byteSize,
	    			                   AudioTrack.MODE_STREAM);
	            track.stop();
	    	    track.play();
	    	    
	    	    track.setStereoVolume(volume, volume);
	        }
	        
	        if (this.playThread == null)
	        {
	            this.playThread = new Thread(new RunnableAudioPlaying());
	            this.playThread.start();
	        }
	        
	    	// frameSize is a quarter of the minimum buffer in bytes, and bufferTimeMs is half its
	    	// duration. If getMinBufferSize returned 1280 for 16000 Hz mono, frameSize is 1280 / 4
	    	// = 320 samples and bufferTimeMs is 1280 / 32000 / 2 * 1000 = 20 ms, the play time of
	    	// those 320 samples.
	    	frameSize = (int)(byteSize / 2f / 2f);
            bufferTimeMs = (int)(byteSize / ((float)sampleRate * this.channels * 2f) / 2f * 1000f);
	        
	    	Logger2.info("Ta.PlayAudio", "## AudioTrack minimum buffer size : " + byteSize + " / time : " + bufferTimeMs);
	    	
	    	
		} catch (Exception e) {
		    Logger2.error("Ta.PlayAudio", "InitAudio Error : " + e.getMessage());
		}
	}
	
	@Override
	public void finalize() {
		release();
	}
	
    public void release()
    {
    	Logger2.info("Ta.PlayAudio", "PlayAudio close.");
    	
        // The thread is stopped before the track is released, and track is then cleared so later
        // fillAndWrite calls skip writing.
        this.playThread = MeetingManager.interruptThread(this.playThread);
    	
    	if(track != null)
    	{
    		track.stop();   
    		track.release(); 
    		track = null;
    	}
    }
    
    class RunnableAudioPlaying implements Runnable
    {
    	/**
    	 * The partly consumed queued frame and how many of its samples were already copied,
    	 * carried between fillAndWrite calls so no sample is lost at block boundaries.
    	 */
    	private short[] lastRemain = null;
    	private int offsetLength = 0;
    	
    	private boolean running = false;
    	
    	@Override
    	public void run()
    	{
    	    this.running = true;
    	    
    	    try
    	    {
    	        // Sleeping 90% of one block's play time (18 ms in the 20 ms example) writes
    	        // slightly faster than playback, so the track does not run dry.
    	        int sleeptime = (int)(bufferTimeMs * 0.9f);
    	        
    	        Logger2.info("Ta.PlayAudio", "audio play thread start.. " + sleeptime);
    	        
    	        // The loop ends on interruption; an InterruptedException from sleep is caught
    	        // below and simply ends run.
    	        while (running && !AudioPlayer2.this.playThread.isInterrupted())
    	        {
    	        	Thread.sleep(sleeptime);
    	        	
    	            fillAndWrite();
    	        }
    	    }
    	    catch(Exception e)
    	    {
    	    }
    	}
    	
    	/**
    	 * Builds one block of frameSize samples, using lastRemain first, and writes it. It returns
    	 * true only when the block is discarded for lack of a track. With frameSize 320 and queued
    	 * frames of 200, the first frame is copied whole (filled 200), then 120 samples of the
    	 * second, leaving lastRemain at offset 120 for the next call.
    	 */
    	private boolean fillAndWrite()
    	{
    		try
    		{
    		    synchronized (lock)
                {
        		    short[] temp = new short[frameSize];
        		    
        		    int filled = 0;
        		    
        		    while(true)
        		    {
            			if (lastRemain == null)
            			{
            				lastRemain = pendingFrames.poll();
            				offsetLength = 0;
            			}
            				
            			if (lastRemain == null)
            			{
            				break;
        				}
        				
            			int fillSize = frameSize - filled;
            			
            			// 길이 부족해서 다 copy하고 계속 진행할 때
            			if ((lastRemain.length - offsetLength) < fillSize)
            			{
            				System.arraycopy(lastRemain, offsetLength, temp, filled, (lastRemain.length - offsetLength));
            				
            				filled += (lastRemain.length - offsetLength);
            				            				
            				lastRemain = null;
            				offsetLength = 0;
            				
            				continue;
            			}
            			// 길이 맞춰서 채움.. All Filled!
            			else
            			{
            				System.arraycopy(lastRemain, offsetLength, temp, filled, fillSize);
        					
            				filled += fillSize;
        					
            				offsetLength += fillSize;
            				
            				// A frame that ended exactly at the block end is dropped here;
            				// offsetLength is reset when the next frame is polled.
            				if (offsetLength == lastRemain.length)
            				{
	            				lastRemain = null;
            				}
            				
            				break;
            			}
        		    }
        		    
    		    	for (int i=0 ; i<filled ; i++)
    		    	{
    		    		temp[i] = (short)(temp[i] * volume);
    		    	}	
        		    
        		    // 채운 길이가 요구했던 길이와 틀리면... 빈 버퍼 생성해서 silence frame으로 뒤를 채우자.
        		    if (filled != temp.length)
        		    {
        		    	// An empty or short queue still yields a full-length block with zeros
        		    	// after the filled part, so the track keeps being fed while no audio
        		    	// arrives.
        		    	Arrays.fill(temp, filled, frameSize-1, (short)0);
        		    }
        		    
    		        if (track == null)
    		        {
    		            return true;
    		        }
    		        
    		        track.write(temp, 0, temp.length);
                }
    		}
    		catch(Exception e)
    		{
    			Logger2.error("Ta.PlayAudio", "RunnableAudioPlaying::doPlaying() : " + e.toString());
    			e.printStackTrace();
    		}
    		
    		return false;
    	}
    }
    
    /**
     * A frame counts as silent when fewer than 6 samples exceed 50 in magnitude. A 320-sample
     * frame with 5 such samples is silent; with 6 it is not.
     */
    private boolean isSilent(short[] buff) {
        int loudness = 0;
        for (int i=0 ; i<buff.length ; i++) {
            if (Math.abs(buff[i]) > 50) {
                loudness++;
            }
        }
        return loudness < 6 ? true : false;
    }

	
	/**
	 * The array is queued without copying, so later changes by the caller would be played. Frames
	 * are ignored once playThread is null.
	 */
	public void writeFrame(short[] frame)
	{
	    if (frame == null) return;
	    if (playThread == null) return;
	    
	    synchronized (lock)
	    {
            if (bufferEnabled)
            {
                if (isSilent(frame))
                {
                    silenceCount++;
                }
                else
                {
                    silenceCount = 0;
                    
                    // A loud frame first releases the held silent frames, so up to 3 play just
                    // before it, in their original order.
                    while (holdQueue.size() > 0)
                    {
                        short[] hold = holdQueue.poll();
                        if (hold != null) pendingFrames.add(hold);
                    }
                }
                
                // The first 8 consecutive silent frames are still queued. From the ninth on they
                // go to holdQueue, which keeps only the latest 3.
                if (silenceCount > 8)
                {
                    holdQueue.add(frame);
                    while (holdQueue.size() > 3)
                    {
                        holdQueue.poll();
                    }
                }
                else
                {
                    pendingFrames.add(frame);
                }
                
                if (silenceCount > 10000) silenceCount = 10000;
            }
            else
            {
                pendingFrames.add(frame);
            }
            
            // Once more than 100 frames are waiting, the oldest are dropped down to 50, which
            // bounds the delay; 101 queued frames lose 51.
            if (this.pendingFrames.size() > 100)
            {
                int dropCount = 0;
                while (this.pendingFrames.size() > 50)
                {
                    this.pendingFrames.poll();
                    dropCount++;
                }
                
                if (dropCount != 0)
                {
                    Logger2.info("Ta.PlayAudio", "## old audio frame drop : " + dropCount);
                }
            }
        }
	}
	
    /**
     * Set outside the lock; the new value applies from the next block fillAndWrite builds.
     */
    public void setVolume(float volume)
    {
        Logger2.info("Ta.PlayAudio", "PlayAudio setVolume : " + this.volume + " -> " + volume);
        this.volume = volume;
    }
	
	/**
	 * Starts a fresh silence count and forgets held frames; frames already in pendingFrames stay
	 * queued.
	 */
	public void reset()
	{
        if (bufferEnabled)
        {
            silenceCount = 0;
            holdQueue.clear();
        }
	}
}
