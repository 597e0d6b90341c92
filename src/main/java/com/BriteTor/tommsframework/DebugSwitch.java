/*
 * Holds one process-wide debug flag. The holder class creates the instance on the first
 * getInstance() call, and the flag stays off until setEnabled(true) is called.
 */
package com.BriteTor.tommsframework;

/**
 * Singleton debug on/off switch
 */
public class DebugSwitch {
	// Constant fields
	@SuppressWarnings("unused")
	private static final String TAG = DebugSwitch.class.getSimpleName();
	
	// Member fields
	private boolean debugEnabled = false;
	
	// Member classes
	private static class InstanceHolder {
		static final DebugSwitch INSTANCE = new DebugSwitch();
	}
	
	// Methods
	public static synchronized DebugSwitch getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	public boolean getEnabled() {
		return debugEnabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.debugEnabled = enabled;
	}
}
