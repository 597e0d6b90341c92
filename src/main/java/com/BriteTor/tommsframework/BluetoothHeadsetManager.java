/*
 * Obtains the Bluetooth headset profile proxy from the default adapter and reports when it arrives
 * and when it is lost to one registered listener. connect() only starts an asynchronous request;
 * the proxy arrives later in serviceListener, which stores it and calls onConnected, while a
 * service loss clears it and calls onDisconnected. With no adapter, connect() does nothing and
 * isBluetoothEnabled() answers false.
 */
package com.BriteTor.tommsframework;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

public class BluetoothHeadsetManager {
	private Context context;
	/**
	 * Read only when the service callbacks fire; if it is still null then, those events are
	 * dropped.
	 */
	private HeadsetListener listener;
	private BluetoothHeadset headset;

	public BluetoothHeadsetManager(Context context) {
		this.context = context;
	}

	public void setListener(HeadsetListener listener) {
		this.listener = listener;
	}

	public boolean isBluetoothEnabled() {
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			return adapter.isEnabled();			
		} else {
			return false;
		}
	}

	public void connect() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			adapter.getProfileProxy(context, serviceListener, BluetoothProfile.HEADSET);
		}
	}

	/**
	 * Expects the proxy delivered to onConnected; a null proxy or a missing adapter makes this a
	 * no-op.
	 */
	public void disconnect(BluetoothProfile headset) {
		if (headset != null) {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
			}
		}
	}

	private BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
		@Override
		public void onServiceConnected(int profile, BluetoothProfile proxy) {
			if (profile == BluetoothProfile.HEADSET) {
				headset = (BluetoothHeadset) proxy;
				if (listener != null) {
					listener.onConnected((BluetoothHeadset) proxy);
				}
			}
		}

		@Override
		public void onServiceDisconnected(int profile) {
			if (profile == BluetoothProfile.HEADSET) {
				headset = null;
				if (listener != null) {
					listener.onDisconnected();
				}
			}
		}
	};

	public interface HeadsetListener {
		void onDisconnected();
		void onConnected(BluetoothHeadset headset);
	}
}
