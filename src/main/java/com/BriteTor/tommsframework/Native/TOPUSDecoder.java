/*
 * Wraps a native Opus decoder behind TAudioDecoderBase. initialize reads parameters from a map,
 * creates the native decoder and keeps its handle in context_. decode passes that handle on every
 * call, and finalize releases it when the object is collected.
 */
package com.BriteTor.tommsframework.Native;

import java.util.HashMap;

public class TOPUSDecoder implements TAudioDecoderBase {

	private static final String TAG = "TOPUSDecoder";

	static {
		System.loadLibrary("Opus");
	}

	/**
	 * Native decoder handle; it is 0 until initialize succeeds.
	 */
	private long context_ = 0;

	@Override
	protected void finalize() {
		try {
			releaseDecoder(context_);
			context_ = 0;
		} finally {
			try {
				super.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}


	private native long createDecoder(int sampleRate, int channels,
			int useFEC);
	private native void releaseDecoder(long contextPtr);
	private native short[] decode(long contextPtr, byte[] byte_encoded_data);
	
	private boolean checkRequrimentParam(HashMap<String, Object> param_) {
		if (param_ == null)
			return false;
		if (param_.get("sampleRate") == null || param_.get("channels") == null)
			return false;
		return true;
	}

	@Override
	public boolean initialize(HashMap<String, Object> param_) {
		if (param_ == null)
			return false;
		if (!checkRequrimentParam(param_))
			return false;

		// Both values must be Integer instances; any other boxed type throws ClassCastException
		// here.
		int sampleRate = ((Integer) param_.get("sampleRate")).intValue();
		int channels = ((Integer) param_.get("channels")).intValue();

		Integer useFEC_param = (Integer) param_.get("useFEC");
		int useFEC = 0;
		if (useFEC_param != null) {
			// Any non-zero useFEC value becomes 1, and an absent entry means 0.
			useFEC = (useFEC_param.intValue() != 0) ? 1 : 0;
		}

		context_ = createDecoder(sampleRate, channels, useFEC);

		// A zero handle from the native side reports failure.
		return (context_ != 0) ? true : false;
	}

	@Override
	public short[] decode(byte[] data_) {
		return decode(context_, data_);
	}
	
}
