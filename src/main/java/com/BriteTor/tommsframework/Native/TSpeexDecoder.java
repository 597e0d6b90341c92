/*
 * Wraps a native Speex decoder behind TAudioDecoderBase. initialize creates it from sampleRate,
 * channels and an optional mode and keeps the handle, decode forwards each packet to it, and
 * finalize releases it.
 */
package com.BriteTor.tommsframework.Native;

import java.util.HashMap;

public class TSpeexDecoder implements TAudioDecoderBase {
	
	private static final String TAG = "SpeexDecoder";

	static {
		System.loadLibrary("Speex");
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


	private native long createDecoder(int sampleRate, int channels, int speexModeID);
	private native void releaseDecoder(long contextPtr);
	private native short[] decode(long contextPtr, byte[] byte_encoded_data);

	private boolean checkRequrimentParam(HashMap<String, Object> param_) {
		if (param_ == null)
			return false;
		if (param_.get("sampleRate") == null || param_.get("channels") == null )
			return false;
		return true;
	}

	@Override
	public boolean initialize(HashMap<String, Object> param_) {
		if (param_ == null)
			return false;
		if (!checkRequrimentParam(param_))
			return false;

		int sampleRate = ((Integer) param_.get("sampleRate")).intValue();
		int channels = ((Integer) param_.get("channels")).intValue();
		
		Integer speexModeID_param = (Integer) param_.get("speexModeID");
		// The mode defaults to narrowband when "speexModeID" is absent. A present value outside
		// the three TSpeexConst ids falls back to wideband, not to the default; for example, 5
		// becomes 1.
		int speexModeID = TSpeexConst.kSpeexModeNB;
		if (speexModeID_param != null) {
			speexModeID = speexModeID_param.intValue();
			if(speexModeID != TSpeexConst.kSpeexModeNB 
					&& speexModeID != TSpeexConst.kSpeexModeWB 
					&& speexModeID != TSpeexConst.kSpeexModeUWB ) {
				speexModeID = TSpeexConst.kSpeexModeWB;
			}
		}

		context_ = createDecoder(sampleRate, channels, speexModeID);

		return (context_ != 0) ? true : false;
	}

	@Override
	public short[] decode(byte[] data_) {
		return decode(context_, data_);
	}

}
