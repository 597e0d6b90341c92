package com.dalromex;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper, shared by the views that hand work from their own threads back
 * to the main thread.
 */
public class MainHandler extends Handler {

	private static MainHandler instance = null;

	private MainHandler() {
		super(Looper.getMainLooper());
	}

	public static synchronized MainHandler getInstance() {
		if (instance == null) {
			instance = new MainHandler();
		}
		return instance;
	}
}
