package com.BriteTor.tommsframework.codec;

/**
 * One H.264 NAL unit inside an assembled video frame: its type and where it sits in the frame's
 * data, both with its start code (offset, length) and without it (dataOffset, dataLength).
 */
public class NalUnit {
	private final int nalType;
	private final int offset;
	private final int length;
	private final int dataOffset;
	private final int dataLength;

	public NalUnit(int nalType, int offset, int length, int dataOffset, int dataLength) {
		this.nalType = nalType;
		this.offset = offset;
		this.length = length;
		this.dataOffset = dataOffset;
		this.dataLength = dataLength;
	}

	public int getNalType() {
		return nalType;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	public int getDataLength() {
		return dataLength;
	}
}
