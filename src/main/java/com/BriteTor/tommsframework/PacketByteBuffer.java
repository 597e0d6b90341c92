/*
 * Serializes and parses packet bytes in one fixed array, using separate write and read cursors
 * that advance independently. Multi-byte values are mostly little-endian, but writeShort and
 * readChar use big-endian order, and strings are UTF-16LE. Short, int and string writes catch and
 * log their failures, while raw byte writes and most reads throw to the caller.
 */
package com.BriteTor.tommsframework;

public class PacketByteBuffer {
	//member field
	private byte[]		data = null;
	private int		writeIndex = 0;
	private int 		readIndex = 0;

	public PacketByteBuffer(int size) {
		data = new byte[size];
		writeIndex = 0;
		readIndex = 0;
	}

	/**
	 * Wraps the given array without copying, so writes change the caller's array.
	 */
	public PacketByteBuffer(byte[] data) {
		this.data = data;
		writeIndex = 0;
		readIndex = 0;
	}

	public byte[] getData() {
		return data;
	}

	public int getWriteIndex() {
		return writeIndex;
	}

	/**
	 * Counts from the read cursor to the end of the array, not to the write cursor, so for a
	 * buffer filled by writing it includes the unwritten tail.
	 */
	public int remaining() {
		return (data == null) ? 0 : data.length - readIndex;
	}

	/**
	 * There is no bounds check here: writing past the end throws ArrayIndexOutOfBoundsException
	 * and leaves writeIndex unchanged.
	 */
	public void writeByte(byte value) {
		data[writeIndex] = value;
		++writeIndex;
	}

	public void writeBytes(byte[] value) {
		writeBytes(value, 0, value.length);
	}

	public void writeBytes(byte[] value, int offset, int length) {
		System.arraycopy(value, offset, data, writeIndex, length);
		writeIndex += length;
	}

	public void writeShort(short value) {
		try {
			// If the helper throws, the error is only logged and writeIndex does not advance.
			ByteUtils.writeShortBE(data, writeIndex, (value));
			writeIndex += 2;
		} catch (Exception e) {
			Logger2.info("ByteBuffer", "ByteBuffer::Write() Error", e);
		}
	}

	public void writeShortReversed(short value) {
		try {
			ByteUtils.writeShortLE(data, writeIndex, value);
			writeIndex += 2;
		} catch (Exception e) {
			Logger2.info("ByteBuffer", "ByteBuffer::Write() Error", e);
		}
	}

	/**
	 * Writes a 4-byte little-endian byte count followed by the UTF-16LE text, so "abc" becomes
	 * length 6 plus 6 bytes, 10 bytes in all. Unlike writeString, it does not check capacity
	 * first.
	 */
	public void writeStringWithIntSize(String value) {
		try {
			byte[] oDataStrBuf = value.getBytes("UTF-16LE");
			int nStrByteLen = oDataStrBuf.length;

			writeInt(nStrByteLen);
			writeBytes(oDataStrBuf);
		} catch (Exception e) {
			Logger2.error("ByteBuffer", "writeStringWithIntSize Error",  e);
		}
	}

	public void writeInt(int value) {
		try {
			ByteUtils.writeIntLE(data, writeIndex, value);
			writeIndex += 4;
		} catch (Exception e) {
			Logger2.info("ByteBuffer", "ByteBuffer::Write() Error", e);
		}
	}

	public void writeString(String value, boolean needLength) {
		try {
			byte[] oDataStrBuf = value.getBytes("UTF-16LE");
			int nStrByteLen = oDataStrBuf.length;
			// An overrun is logged and nothing is written.
			if (writeIndex + (needLength ? 4 : 0) + nStrByteLen > data.length) {
				Logger2.error("ByteBuffer", "writeString overrun - length : " + nStrByteLen + ", writeIndex : " + writeIndex + ", capacity : " + data.length);
				return;
			}
			if(true == needLength) {
				writeInt(nStrByteLen);
			}
			writeBytes(oDataStrBuf);
		} catch (Exception e) {
			Logger2.error("ByteBuffer", "writeString Error", e);
		}
	}

	/**
	 * The short written first is the type argument in little-endian order, not the array length.
	 */
	public void writeBytesWithLength(byte[] value, short type) {

		try {
			writeShortReversed(type);
			writeBytes(value, 0, value.length);

		} catch (Exception e) {
			Logger2.info("ByteBuffer", "ByteBuffer::WriteWithLength() Error : " + e.toString());
		}
	}

	public byte readByte() {
		byte value =  (byte)(data[readIndex] & 0xFF);
		++readIndex;
		return value;
	}

	public void readBytes(byte[] value) {
		readBytes(value, 0, value.length);
	}

	public void readBytes(byte[] value, int offset, int length) {
		System.arraycopy(data, readIndex, value, offset, length);
		readIndex += length;
	}

	public short readShort() throws Exception {
		short value = ByteUtils.readShortLE(data, readIndex);
		readIndex += 2;
		return value;
	}

	public int readUnsignedShort() throws Exception {
		int value = ByteUtils.readUnsignedShortLE(data, readIndex);
		readIndex += 2;
		return value;
	}

	public int readInt() throws Exception {
		int value = ByteUtils.readIntLE(data, readIndex);
		readIndex += 4;
		return value;
	}

	public int readChar() throws Exception {
		int value = ByteUtils.readUnsignedShortBE(data, readIndex);
		readIndex += 2;
		return value;
	}

	public long readUnsignedInt() throws Exception {
		long value = ByteUtils.readUnsignedIntLE(data, readIndex);
		readIndex += 4;
		return value;
	}

	/**
	 * Needs readLen > 0 and at least that many bytes left; otherwise it logs and returns an empty
	 * string without moving the cursor. Each UTF-16LE char takes 2 bytes, so readLen 6 yields 3
	 * chars.
	 */
	public String readString(int readLen) throws Exception {
		if (readLen > 0 && readIndex + readLen <= data.length) { // 절대적으로 무조건 받은 readLen 길이 만큼 데이터를 가지고 있어야 함
			byte[] strInductionBuffer = new byte[readLen];
			readBytes(strInductionBuffer); // 필요한 길이만큼 버퍼 할당 후 설정 길이의 내용 복사
			return new String(strInductionBuffer, "UTF-16LE"); // 해당 길이의 Byte[]를 Native Unicode로 변환하여 반환
		} else {
			Logger2.error("ByteBuffer", "readStringUseLength error - length : " + readLen + ", mnCurrentReadIndex : " + readIndex + ", mnPacketLength : "+ data.length);
		}
		return "";
	}

	/**
	 * There is no range check, so the cursor can pass the end; after that, reads throw and
	 * remaining() goes negative.
	 */
	public void skipBytes(int readLen) {
		readIndex += readLen;  
	}
}
