package com.BriteTor.tommsframework.Native;

import java.util.HashMap;

/**
 * An audio decoder of the meeting framework (Opus or Speex): set up from named parameters, then
 * turns encoded packets back into PCM frames.
 */
public interface TAudioDecoderBase {
	boolean initialize(HashMap<String, Object> param_);

	short[] decode(byte[] data_);
}
