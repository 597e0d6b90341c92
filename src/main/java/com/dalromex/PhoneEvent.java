/*
 * Moves native phone events onto this Handler's thread and delivers them to a single registered
 * Callback. process runs on the caller's thread. Heartbeats go straight to AudioSession's timer.
 * Every other event is snapshotted into a SIPhoneCacheState (param, number, video flag, line type)
 * and posted as a Message with what = code, arg1 = line, arg2 = param and obj = snapshot.
 * handleMessage dispatches through on_event while holding the object lock, so setCallback and
 * unsetCallback cannot swap the callback mid-dispatch.
 */
package com.dalromex;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.mitatec.SIPhoneCacheState;

public class PhoneEvent extends Handler
{
	static final String TAG = "siphone";
	static final int EVENT_INCOMING_CALL = 1;
	static final int EVENT_CONNECTED = 2;
	static final int EVENT_REGISTER_STATE = 3;
	static final int EVENT_CLOSED = 4;
	static final int EVENT_STREAM_LOST = 5;
    static final int EVENT_BEAT = 6;

	public interface Callback
	{
		void phone_event_register_state(int line, int state);

		void phone_event_connected(int line, boolean ok);

		void phone_event_line_closed(int line, int reason, SIPhoneCacheState cacheState);

		void phone_event_incoming_call(int line, boolean video);

		void phone_event_stream_lost(int line);
	}

	Callback mCB = null;

	/**
	 * Holds one callback at a time. A new non-null one replaces the previous, and null is refused
	 * with false.
	 */
	boolean setCallback(Callback cb)
	{
		boolean ok = false;
		if (cb == null)
			return ok;
		synchronized (this)
		{
			mCB = cb;
			ok = true;
		}

		return ok;
	}

	/**
	 * Clears only when cb is the registered one, so an old owner cannot remove a newer callback.
	 */
	void unsetCallback(Callback cb)
	{
		synchronized (this)
		{
			if (mCB == cb)
				mCB = null;
		}
	}

	/**
	 * Reached only from handleMessage after the null check, under the lock. Codes without a case,
	 * such as EVENT_BEAT, are ignored. For EVENT_CONNECTED, a nonzero param means success; for
	 * EVENT_INCOMING_CALL, it means video.
	 */
	void on_event(int code, int line, int param, SIPhoneCacheState cacheState)
	{

		Log.v(TAG, "on_event: code=" + code + " line=" + line + " param=" + param);
		switch (code)
		{
		case EVENT_CLOSED:
			LogUtils.d("-----------EVENT_CLOSED-->" + param);
			mCB.phone_event_line_closed(line, param, cacheState);
			break;
		case EVENT_REGISTER_STATE:
			LogUtils.d("-----------EVENT_REGISTER_STATE-->" + param);
			mCB.phone_event_register_state(line, param);
			break;
		case EVENT_CONNECTED:
			LogUtils.d("-----------EVENT_CONNECTED-->" + param);
			mCB.phone_event_connected(line, param != 0);
			break;
		case EVENT_STREAM_LOST:
			LogUtils.d("-----------EVENT_STREAM_LOST-->" + param);

			mCB.phone_event_stream_lost(line);
			break;
		case EVENT_INCOMING_CALL:
			LogUtils.d("-----------EVENT_INCOMING_CALL-->" + param);

			AudioSession.instance.set_handfree(true);
			mCB.phone_event_incoming_call(line, param != 0);
			break;
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// The mic is unmuted on connect even when no callback is registered.
		if (msg.what == EVENT_CONNECTED)
		{
			AudioSession.set_mic_mute(false);
		}

		synchronized (this)
		{
			if (mCB != null)
			{
				on_event(msg.what, msg.arg1, msg.arg2, (SIPhoneCacheState) msg.obj);

			}
		}
	}

	void process(int line, int event, int param)
	{
		if (event == EVENT_BEAT)
		{
			AudioSession.instance.on_timer();
			return;
		}


        // Line details are read when the event arrives, so the callback sees them as of the event,
        // not as of dispatch.
        SIPhoneCacheState cacheState = new SIPhoneCacheState();
        cacheState.setParam(param + "");
        cacheState.setNumber(Phone.get_info_s(line, 1));
        cacheState.setIsVideocall(Phone.get_info_i(line, 3) != 0);
        cacheState.setLineType(Phone.get_info_i(line, 2));

        Message msg = obtainMessage(event, line, param, cacheState);

		sendMessage(msg);
	}

}
