/*
 * Wraps a native Speex encoder behind TAudioEncoderBase, using the same create, use and release
 * cycle on a stored handle as the other codec wrappers.
 */
package com.BriteTor.tommsframework.Native;

import java.util.HashMap;

public class TSpeexEncoder implements TAudioEncoderBase {

	private static final String TAG = "TSpeexEncoder";

	static {
		System.loadLibrary("Speex");
	}
	
	private long context_ = 0;
	
	@Override
	protected void finalize() {
		try {
			releasEncoder(context_);
			context_ = 0;
		} finally {
			try {
				super.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	private native long createEncoder(int src_sampleRate, int channels, int speexModeID,
			float percentageLossAt0, int vabAble, int denoiseAble );
	private native byte[] encode(long contextPtr, short[] data);
	private native void releasEncoder(long contextPtr);
	
	private boolean checkRequrimentParam(HashMap<String, Object> param_) {
		if (param_ == null)
			return false;
		// Unlike in the decoder, speexModeID is required here, and a missing entry makes
		// initialize return false.
		if (param_.get("srcSampleRate") == null
				|| param_.get("speexModeID") == null
				|| param_.get("channels") == null)
			return false;
		return true;
	}

	@Override
	public boolean initialize(HashMap<String, Object> param_) {
		if (param_ == null)
			return false;
		if (!checkRequrimentParam(param_))
			return false;

		int src_sampleRate = ((Integer) param_.get("srcSampleRate")).intValue();
		int channels = ((Integer) param_.get("channels")).intValue();
		int speexModeID =  ((Integer) param_.get("speexModeID")).intValue();
		// An unknown mode id is replaced with wideband.
		if(speexModeID != TSpeexConst.kSpeexModeNB 
				&& speexModeID != TSpeexConst.kSpeexModeWB 
				&& speexModeID != TSpeexConst.kSpeexModeUWB ) {
			speexModeID = TSpeexConst.kSpeexModeWB;
		}

		Integer denoiseAble_param = (Integer) param_.get("denoise");
		int denoiseAble = 0;
		if (denoiseAble_param != null) {
			denoiseAble = denoiseAble_param.intValue();
		}

		// "agc" must be a Float and feeds percentageLossAt0; when it is absent the value is 0.
		Float percentageLossAt0_param = (Float) param_.get("agc");
		float percentageLossAt0 = 0.f;
		if (percentageLossAt0_param != null) {
			percentageLossAt0 = percentageLossAt0_param.floatValue();
		}

		Boolean vabAble_param = (Boolean) param_.get("vbr");
		// Variable bitrate is off by default here, while the Opus encoder turns it on by default.
		boolean vabAble = false;
		if (vabAble_param != null) {
			vabAble = vabAble_param.booleanValue();
		}

		context_ = createEncoder(src_sampleRate, channels,speexModeID, 
				percentageLossAt0, (vabAble) ? 1 : 0,
				denoiseAble);

		// A zero handle reports failure, and a later encode call would then pass 0 to the native
		// side.
		return (context_ != 0) ? true : false;
	}

	@Override
	public byte[] encode(short[] data_) {
		return encode(context_, data_);
	}

}
