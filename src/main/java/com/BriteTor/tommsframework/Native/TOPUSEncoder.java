/*
 * Wraps a native Opus encoder behind TAudioEncoderBase with the same handle cycle as the decoder.
 * initialize builds the native encoder from map entries and stores its handle, encode hands each
 * block of samples to it, and finalize releases it.
 */
package com.BriteTor.tommsframework.Native;

import java.util.HashMap;

public class TOPUSEncoder implements TAudioEncoderBase {

	private static final String TAG = "TOPUSEncoder";

	static {
		System.loadLibrary("Opus");
	}

	
	private long context_ = 0;
	
	@Override
	protected void finalize() {
		try {
			releaseEncoder(context_);
			context_ = 0;
		} finally {
			try {
				super.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	

	private native long createEncoder(int src_sampleRate, int dst_sampleRate,
			int channels, int bitsRate, int useFEC, float percentageLossAt0,
			int vabAble, int denoiseAble );

	private native byte[] encode(long contextPtr, short[] data);

	private native void releaseEncoder(long contextPtr);
	
	
	private boolean checkRequrimentParam(HashMap<String, Object> param_) {
		if (param_ == null)
			return false;
		// All four entries are required; if any is missing, initialize returns false before the
		// native call.
		if (param_.get("srcSampleRate") == null
				|| param_.get("dstSampleRate") == null
				|| param_.get("channels") == null
				|| param_.get("bitsRate") == null)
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
		int dst_sampleRate = ((Integer) param_.get("dstSampleRate")).intValue();
		int channels = ((Integer) param_.get("channels")).intValue();
		int bitsRate = ((Integer) param_.get("bitsRate")).intValue();

		Integer useFEC_param = (Integer) param_.get("useFEC");
		int useFEC = 0;
		if (useFEC_param != null) {
			// Any non-zero useFEC value becomes 1, and an absent entry means 0.
			useFEC = (useFEC_param.intValue() != 0) ? 1 : 0;
		}
		Integer denoiseAble_param = (Integer) param_.get("denoise");
		int denoiseAble = 0;
		if (denoiseAble_param != null) {
			denoiseAble = denoiseAble_param.intValue();
		}

		// The "agc" entry, which must be a Float, is what reaches the percentageLossAt0 argument;
		// when it is absent the argument is 0.
		Float percentageLossAt0_param = (Float) param_.get("agc");
		float percentageLossAt0 = 0.f;
		if (percentageLossAt0_param != null) {
			percentageLossAt0 = percentageLossAt0_param.floatValue();
		}

		Boolean vabAble_param = (Boolean) param_.get("vbr");
		// Variable bitrate is on by default when "vbr" is absent, and it is passed to the native
		// side as 1 or 0.
		boolean vabAble = true;
		if (vabAble_param != null) {
			vabAble = vabAble_param.booleanValue();
		}

		context_ = createEncoder(src_sampleRate, dst_sampleRate, channels,
				bitsRate, useFEC, percentageLossAt0, (vabAble) ? 1 : 0,
				denoiseAble);

		// A zero native handle makes initialize return false.
		return (context_ != 0) ? true : false;
	}

	@Override
	public byte[] encode(short[] data_) {
		return encode(context_, data_);
	}

}
