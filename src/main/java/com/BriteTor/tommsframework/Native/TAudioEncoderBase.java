package com.BriteTor.tommsframework.Native;

import java.util.HashMap;

/**
 * An audio encoder of the meeting framework (Opus or Speex): set up from named parameters, then
 * turns PCM frames into encoded packets.
 */
public interface TAudioEncoderBase {
	boolean initialize(HashMap<String, Object> param_);

	byte[] encode(short[] data_);
}
