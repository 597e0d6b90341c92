/*
 * Plays keypad tones from a shared SoundPool, with a second mode that plays stored samples one per
 * press in a fixed order. initKeySound has to run before play or playAlice can produce sound. It
 * runs once, chooses the mode, and loads the files on the app thread pool, so early presses may
 * find nothing loaded. In sequence mode playAlice ignores the pressed id and steps through the
 * Alice keys, refilling them after the end.
 */
package cn.calnotra.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.manager.LocalAllContactsCache;
import cn.calnotra.application.SimbaApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundTool {
	
	/**
	 * Keys into hashKeySound, played front to back by playAlice; every value here has a sample
	 * loaded in initPianoSound.
	 */
	private static final Integer[] Alice = {56,55,56,55,56,51,54,52,49,
		25,32,37,40,44,49,51,
		20,32,36,44,48,51,52,
		25,32,37,44,};

	private static SoundTool instance = new SoundTool();
	
	/**
	 * Key id to SoundPool sample id: 0 to 9 for the digits, 11 and 12 for the star and pound
	 * tones.
	 */
	private Map<Integer, Integer> map;
	
	/**
	 * Set in initKeySound: sequence mode stays on only when the contact cache holds fewer than
	 * 1000 entries.
	 */
	private boolean isAlice = true;
	
	private List<Integer> listAlice;
	
	private SparseIntArray hashKeySound;
	
	private SoundPool spool;
	
	private boolean init = false;
	
	private SoundTool(){
		map = new HashMap<Integer, Integer>();
		listAlice = new ArrayList<Integer>(Arrays.asList(Alice));
		hashKeySound = new SparseIntArray();
		
		// Up to three streams at once on the music stream; SoundPool.load works asynchronously, so
		// a sample may not play until its load finishes.
		spool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

	}
	
	public static synchronized SoundTool getInstance(){
		
		return instance;
	}
	
	public void play(int id, float current)
	{
		if(map.get(id) != null)
			spool.play(map.get(id), current, current, 0, 0, 1.0f);
	}
	
	/**
	 * The keypad tone is used only when sequence mode is off and the id has a sample; otherwise
	 * the next sequence key is played and removed. The press after the last key only refills the
	 * list and plays nothing.
	 */
	public void playAlice(int id, float current)
	{
		if(map.get(id) != null && !isAlice)
			spool.play(map.get(id), current, current, 0, 0, 1.0f);
		else {
			
			if(!listAlice.isEmpty())
			{
				spool.play(hashKeySound.get(listAlice.get(0)), current, current, 0, 0, 1.0f);
				listAlice.remove(0);
			}
			else {
				listAlice.addAll(Arrays.asList(Alice));
			}
		}
	}
	
	/**
	 * init is set before the background load, so repeat calls return at once even while loading is
	 * still running, and the mode chosen at the first call stays fixed.
	 */
	public void initKeySound()
	{
		if(!init)
		{
			init = true;
			isAlice = LocalAllContactsCache.getInstance().allContactSplits.size() >= 1000 ? false:true;
			SimbaApplication.simbaThreadpool.execute(new Runnable() {
				
				@Override
				public void run() {
					initSound(SimbaApplication.mContext, spool, map);
					
					if(isAlice)
						initPianoSound(SimbaApplication.mContext, spool);
				}
			});
		}
	}
	
	private void initSound(Context ctx, SoundPool spool, Map<Integer, Integer> map){
		try {
			map.put(0 ,spool.load(ctx, R.raw.tone0, 1));
			map.put(1 ,spool.load(ctx, R.raw.tone1, 1));
			map.put(2 ,spool.load(ctx, R.raw.tone2, 1));
			map.put(3 ,spool.load(ctx, R.raw.tone3, 1));
			map.put(4 ,spool.load(ctx, R.raw.tone4, 1));
			map.put(5 ,spool.load(ctx, R.raw.tone5, 1));
			map.put(6 ,spool.load(ctx, R.raw.tone6, 1));
			map.put(7 ,spool.load(ctx, R.raw.tone7, 1));
			map.put(8 ,spool.load(ctx, R.raw.tone8, 1));
			map.put(9 ,spool.load(ctx, R.raw.tone9, 1));
			map.put(11 ,spool.load(ctx, R.raw.tonestar, 1));
			map.put(12 ,spool.load(ctx, R.raw.tonepound, 1));
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
	}
	
	private void initPianoSound(Context ctx, SoundPool spool)
	{
		try {
			hashKeySound.put(20, spool.load(ctx, R.raw.p_20, 1));
			hashKeySound.put(25, spool.load(ctx, R.raw.p_25, 1));
			hashKeySound.put(32, spool.load(ctx, R.raw.p_32, 1));
			hashKeySound.put(36, spool.load(ctx, R.raw.p_36, 1));
			hashKeySound.put(37, spool.load(ctx, R.raw.p_37, 1));
			hashKeySound.put(40, spool.load(ctx, R.raw.p_40, 1));
			hashKeySound.put(44, spool.load(ctx, R.raw.p_44, 1));
			hashKeySound.put(48, spool.load(ctx, R.raw.p_48, 1));
			hashKeySound.put(49, spool.load(ctx, R.raw.p_49, 1));
			hashKeySound.put(51, spool.load(ctx, R.raw.p_51, 1));
			hashKeySound.put(52, spool.load(ctx, R.raw.p_52, 1));
			hashKeySound.put(54, spool.load(ctx, R.raw.p_54, 1));
			hashKeySound.put(55, spool.load(ctx, R.raw.p_55, 1));
			hashKeySound.put(56, spool.load(ctx, R.raw.p_56, 1));
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
	}

}
