/*
 * Holds one shared SoundPool for the incoming-call ring. init builds a pool of three streams and
 * starts loading the callout sample under RING_CALLIN. playRings loops it at the current music
 * volume, stopRing stops it and abandons audio focus, and releaseSoundPool frees the pool. All
 * state is static, so init must run before the other methods.
 */
package cn.calnotra.activitys.videophone;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import cn.calnotra.activity.R;

import java.util.HashMap;

public class AudioSoundPool {
	public static final int RING_CALLIN = 0;
	static Context mcontext;
	private static SoundPool soundPool;
	private static int streamId;
	/**
	 * Maps a ring type to the sample id returned by load. Only RING_CALLIN is ever stored.
	 */
	private static HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	public static void init(Context context){
		mcontext = context.getApplicationContext();
		if (Build.VERSION.SDK_INT >= 21){
		    SoundPool.Builder builder = new SoundPool.Builder();
		    builder.setMaxStreams(3);
		    soundPool = builder.build();
		} else {
		    soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 5);
		}
		soundIds.put(RING_CALLIN, soundPool.load(mcontext, R.raw.callout, 1));
	}
 
	public static void playRings (final int ringtype) {
		final AudioManager am = (AudioManager) mcontext.getSystemService(Context.AUDIO_SERVICE);
		boolean ismusic = am.isMusicActive();
		if(ismusic){
			am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		}
		int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The music stream level as a fraction, so 6 of 15 gives 0.4. It is applied to both
		// channels.
		final float volume = (float) current / (float) max;
		if(soundIds.containsKey(ringtype)){
			// Plays at once if the sample has already loaded; play returns 0 otherwise.
			streamId = soundPool.play(soundIds.get(RING_CALLIN), volume, volume , 1, -1, 1f);
			if(streamId != 0){
				return;
			}
		}
		// If the sample was not ready, this listener starts the ring when loading completes, with
		// loop -1 so it repeats until stopped. streamId then holds that stream for stopRing.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				if(soundIds.containsKey(ringtype)){
					streamId = soundPool.play(soundIds.get(RING_CALLIN), volume, volume , 1, -1, 1f);
				}
				
			}
		});
		
	}
	
	/**
	 * Stops the most recently started stream. Audio focus is abandoned even for an unknown ring
	 * type.
	 */
	public static void stopRing(int ringtype){
		if(soundIds.containsKey(ringtype)){
			soundPool.stop(streamId);
		}
		((AudioManager) mcontext.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);

	}
	
	/**
	 * The static field still refers to the released pool afterwards. Calling init again builds a
	 * new one.
	 */
	public static void releaseSoundPool(){
		if(soundPool!=null){
			soundPool.release();
		}
	}
}
