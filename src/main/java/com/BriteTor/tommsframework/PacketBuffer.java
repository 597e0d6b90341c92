/*
 * Wraps a byte array as a packet with a fixed header and separate read and write cursors. The
 * static accessors read header fields at fixed offsets from any array: marker at 0, command at 1,
 * a little-endian length at 2–3, type at 4, subtype at 5, and further identifiers, a flag and a
 * sequence from offset 6. The instance versions apply the same accessors to the wrapped array. A
 * packet is built by calling writeHeader, then the write methods, then updateLength, which stores
 * the write cursor as the length. Write methods return false when there is no room; the fixed-size
 * read methods throw when a read would pass the array.
 */
package com.BriteTor.tommsframework;

public class PacketBuffer {
	/**
	 * Backing array; after attach it is the caller's own array, so writes land there.
	 */
	private byte[] buffer = null;
	private int size = 0;
	/**
	 * Set by readBytes when a read would pass the write cursor, and then kept; only allocate and
	 * attach clear it.
	 */
	private boolean overflow = false;
	/**
	 * Both cursors are shorts, so compound additions below narrow the sum back to short and
	 * positions are limited to 32767.
	 */
	private short readIndex = 0;
	private short writeIndex = 0;

	/**
	 * Leaves the array null, so allocate or attach must run before any read or write.
	 */
	PacketBuffer() {
		buffer = null;
		overflow = false;
		readIndex = 0;
		writeIndex = 0;
		size = 0;
	}

	PacketBuffer(int size) {
		allocate(size);
	}

	PacketBuffer(byte[] buffer) {
		attach(buffer);
	}

	/**
	 * Replaces the array with a new zeroed one of the given size and resets both cursors and the
	 * overflow flag; a negative size throws NegativeArraySizeException when the array is created.
	 */
	boolean allocate(int size) {
		boolean ret = false;
		this.size = size;

		overflow = false;
		readIndex = 0;
		writeIndex = 0;

		buffer = new byte[this.size];

		if (null == buffer) {
			this.size = 0;
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * Returns false and changes nothing when given null; otherwise resets the cursors and takes
	 * the array's length as the size.
	 */
	boolean attach(byte[] buffer) {
		boolean ret = false;
		if (null != buffer) {
			overflow = false;
			readIndex = 0;
			writeIndex = 0;
			this.buffer = buffer;
			this.size = buffer.length;

			ret = true;
		}
		return ret;
	}

	public int getSize() {
		return size;
	}

	/**
	 * Returns the length field only when byte 0 holds the marker that writeHeader stores; any
	 * other first byte gives 0.
	 */
	public static int getPacketLength(byte[] buffer) {
		int len = 0;
		// 0xAF marks the start of a packet header
		if (buffer[0] == -81) {
			len = ByteUtils.readUnsignedShortLE(buffer, 2);
		}
		return len;
	}

	public static byte getCommand(byte[] buffer) {
		return (byte) (buffer[1] & 0xff);
	}

	public static short getMaxPacketSize() {
		return 8192;
	}

	public static byte getType(byte[] buffer) {
		return (byte) (buffer[4] & 0xff);
	}

	public static byte getFlag(byte[] buffer) {
		return (byte) (buffer[13] & 0xff);
	}

	public static long getSequence(byte[] buffer) {
		return ByteUtils.readUnsignedIntLE(buffer, 14);
	}

	public static long getExtendedHeaderSize() {
		return (long) 18;
	}

	public static long getMinHeaderSize() {
		return (long) 16;
	}

	public static void setSubType(byte[] buffer, byte subCommand) {
		buffer[5] = subCommand;
	}

	public static byte getSubType(byte[] buffer) {
		return (byte) (buffer[5] & 0xff);
	}

	public static int getSenderId(byte[] buffer) {
		return ByteUtils.readUnsignedShortLE(buffer, 10);
	}

	public static long getFlagIndex() {
		return 13;
	}

	public static long getEndIndex() {
		return 17;
	}

	public static long getTargetId(byte[] buffer) {
		return ByteUtils.readUnsignedIntLE(buffer, 9);
	}

	public static long getSourceId(byte[] buffer) {
		return ByteUtils.readUnsignedIntLE(buffer, 6);
	}

	public int getPacketLengthValue() {
		return getPacketLength(buffer);
	}

	public byte getCommandValue() {
		return getCommand(buffer);
	}

	public byte getTypeValue() {
		return getType(buffer);
	}

	public long getSequenceValue() {
		return getSequence(buffer);
	}

	public void setSubTypeValue(byte byValue) {
		setSubType(buffer, byValue);
	}

	public byte getSubTypeValue() {
		return getSubType(buffer);
	}

	public int getSenderIdValue() {
		return getSenderId(buffer);
	}

	public long getTargetIdValue() {
		return getTargetId(buffer);
	}

	public long getSourceIdValue() {
		return getSourceId(buffer);
	}

	/**
	 * Sets the write cursor to the header's length field so that readBytes, which stops at the
	 * write cursor, can read an attached packet up to its declared end.
	 */
	public void markEnd() {
		writeIndex = (short) getPacketLengthValue();
	}

	public void setReadIndex(short index) {
		// The check is only reported to MeetingManager; the cursor is assigned whatever the
		// outcome.
		MeetingManager.getInstance().onStatusText(index <= this.size,
				"TPacket::SetReadIndex()");
		this.readIndex = index;
	}

	/**
	 * Moves the cursor without a bounds check; the next read at the new position is what checks.
	 */
	public void skipRead(int size) {
		this.readIndex += size;
	}

	public void skipWrite(int size) {
		this.writeIndex += size;
	}

	public long getWritableSize() {
		return this.size - writeIndex;
	}

	/**
	 * Measured against the header's length field, not the write cursor: with a length of 40 and
	 * readIndex 4 this gives 36.
	 */
	public long getReadableSize() {
		return getPacketLengthValue() - this.readIndex;
	}

	/**
	 * Bytes 0–3 receive the marker, the command and a zero length, and then both cursors move to 4
	 * so the body follows the header.
	 */
	public void writeHeader(byte command) {
		MeetingManager.getInstance().onStatusText(null != this.buffer,
				"TPacket::MakeHeader()");

		buffer[0] = -81;
		buffer[1] = command;
		ByteUtils.writeShortLE(buffer, 2, 0);
		readIndex = 4;
		writeIndex = 4;
	}

	public void updateLength() {
		// writeIndex includes the 4 header bytes, so after writeHeader and one writeInt the stored
		// length is 8.
		ByteUtils.writeShortLE(buffer, 2, writeIndex);
	}

	public boolean writeBoolean(boolean bValue) {
		// Stored as a 4-byte int, 1 or 0, which is the form readBoolean reads back.
		return writeInt(bValue ? 1 : 0);
	}

	public boolean writeByte(byte nValue) {
		boolean ret = false;
		// The condition is reported to MeetingManager and then tested again below; only that
		// second test decides whether the byte is written.
		MeetingManager.getInstance().onStatusText(
				this.size >= this.writeIndex + 1,
				"TPacket::Write( byte nValue )");
		if (this.size >= this.writeIndex + 1) {
			buffer[this.writeIndex] = nValue;
			this.writeIndex++;
			ret = true;
		}
		return ret;
	}

	public boolean writeShort(short nValue) {
		boolean ret = false;
		MeetingManager.getInstance().onStatusText(
				this.size >= this.writeIndex + 2,
				"TPacket::Write( short nValue )");
		if (this.size >= this.writeIndex + 2) {
			ByteUtils.writeShortLE(buffer, this.writeIndex, nValue);
			this.writeIndex += 2;
			ret = true;
		}
		return ret;
	}

	public boolean writeInt(int nValue) {
		boolean ret = false;
		MeetingManager.getInstance().onStatusText(
				this.size >= this.writeIndex + 4,
				"TPacket::Write( int nValue )");
		if (this.size >= this.writeIndex + 4) {
			ByteUtils.writeIntLE(buffer, this.writeIndex, nValue);
			this.writeIndex += 4;
			ret = true;
		}
		return ret;
	}

	/**
	 * Same room check as writeInt, but the bytes go out in big-endian order.
	 */
	public boolean writeIntReversed(int nValue) {
		boolean ret = false;
		MeetingManager.getInstance().onStatusText(
				this.size >= this.writeIndex + 4,
				"TPacket::writeReverse( int nValue )");
		if (this.size >= this.writeIndex + 4) {
			ByteUtils.writeIntBE(buffer, this.writeIndex, nValue);
			this.writeIndex += 4;
			ret = true;
		}
		return ret;
	}

	/**
	 * Writes a 2-byte length and then the ASCII bytes, the form readAsciiString expects; if
	 * getBytes throws, nothing is written and false is returned.
	 */
	public boolean writeAscii(String szValue) {
		boolean ret = false;
		byte[] buffer = null;
		try {
			buffer = szValue.getBytes("US-ASCII");
		} catch (Exception ex) {
			return ret;
		}
		ret = writeWithLength(buffer, (short) buffer.length);
		return ret;
	}

	/**
	 * The length prefix counts bytes, not characters, so "ab" in UTF-16LE is written with length
	 * 4.
	 */
	public boolean writeUtf16(String value) {
		boolean ret = false;
		byte[] buffer = null;
		try {
			buffer = value.getBytes("UTF-16LE");
		} catch (Exception e) {
			return ret;
		}
		ret = writeWithLength(buffer, (short) buffer.length);
		return ret;
	}

	public boolean writeBytes(byte[] byValue, short wSize) {
		boolean ret = false;
		MeetingManager.getInstance().onStatusText(
				this.size >= this.writeIndex + wSize,
				"TPacket::Write( byte[], wSize)");
		// A size below 1 writes nothing and returns false even when it would fit.
		if ((this.size >= this.writeIndex + wSize) && (wSize >= 1)) {
			System.arraycopy(byValue, 0, buffer, writeIndex, wSize);
			this.writeIndex += wSize;
			ret = true;
		}
		return ret;
	}

	/**
	 * Copies wSize bytes taken from position start of the source, which must hold at least start +
	 * wSize bytes.
	 */
	public boolean writeBytesAt(byte[] byValue, short start, short wSize) {
		boolean ret = false;
		MeetingManager.getInstance().onStatusText(
				this.size >= this.writeIndex + wSize,
				"Write(byte[] lpData, short offset, short wSize)");
		MeetingManager.getInstance().onStatusText(
				byValue.length >= (start + wSize),
				"Write(byte[] lpData, short offset, short wSize)");
		if ((this.size >= this.writeIndex + wSize)
				&& (byValue.length >= (start + wSize)) && (wSize >= 1)) {
			System.arraycopy(byValue, start, buffer, writeIndex, wSize);
			this.writeIndex += wSize;
			ret = true;
		}
		return ret;
	}

	public boolean writeBytesRange(byte[] byValue, int start, int wSize) {
		boolean ret = false;
		MeetingManager.getInstance().onStatusText(
				this.size >= this.writeIndex + wSize,
				"Write(byte[] lpData, int offset, int wSize)");
		MeetingManager.getInstance().onStatusText(
				byValue.length >= (start + wSize),
				"Write(byte[] lpData, int offset, int wSize)");
		if ((this.size >= this.writeIndex + wSize)
				&& (byValue.length >= (start + wSize)) && (wSize >= 1)) {
			System.arraycopy(byValue, start, buffer, writeIndex, wSize);
			this.writeIndex += wSize;
			ret = true;
		}
		return ret;
	}

	/**
	 * One room check covers the 2-byte prefix and the data together, so the prefix is never
	 * written without space for the data. For example, with size 100, writeIndex 90 and wSize 8,
	 * 100 >= 100 passes. A size of 0 writes only the prefix and returns true, because writeBytes
	 * would reject zero.
	 */
	public boolean writeWithLength(byte[] byValue, short wSize) {
		boolean ret = false;
		MeetingManager.getInstance().onStatusText(
				this.size >= this.writeIndex + wSize + 2,
				"TPacket::WriteWithLength( byte[] lpData, short wSize )");
		if (this.size >= this.writeIndex + wSize + 2) {
			writeShort(wSize);
			ret = wSize < 1 ? true : writeBytes(byValue, wSize);
		}
		return ret;
	}

	public boolean writeWithLengthAt(byte[] lpData, short start, short wSize) {
		boolean ret = false;
		MeetingManager
				.getInstance()
				.onStatusText(
						this.size >= this.writeIndex + wSize + 2,
						"TPacket::WriteWithLength( byte[] lpData, short offset, short wSize )");
		MeetingManager.getInstance().onStatusText(
				lpData.length >= (start + wSize),
				"WriteWithLength(byte[] lpData, short offset, short wSize)");
		if ((this.size >= this.writeIndex + wSize + 2)
				&& (lpData.length >= (start + wSize))) {
			writeShort(wSize);
			ret = wSize < 1 ? true : writeBytesAt(lpData, start, wSize);
		}
		return ret;
	}

	/**
	 * Bounded by the write cursor rather than the array size, so an attached packet needs markEnd
	 * first. Once a read would pass the cursor, overflow is set and every later call returns false
	 * without copying; a size of 0 also returns false.
	 */
	public boolean readBytes(byte[] lpData, int wSize) {
		boolean ret = false;
		MeetingManager
				.getInstance()
				.onStatusText(
						writeIndex != 0,
						"TPacket::Read( LPVOID lpData, int wSize ) m_wWriteIndex == 0 ");
		MeetingManager
				.getInstance()
				.onStatusText(
						(int) this.readIndex + wSize <= (int) writeIndex,
						"TPacket::Read( LPVOID lpData, int wSize )");
		if (!overflow && (wSize != 0)) {
			if (this.readIndex + wSize > (int) writeIndex)
				overflow = true;
			else {
				System.arraycopy(buffer, readIndex, lpData, 0, wSize);
				readIndex += wSize;
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Guards the fixed-size reads. It throws IndexOutOfBoundsException when the array is unset,
	 * the count or cursor is negative, or the end passes either the array size or 32768, one past
	 * the largest short cursor. For example, size 8192, readIndex 8190 and count 4 give an end of
	 * 8194, which throws. The check is against the array size, not the write cursor.
	 */
	private void checkReadable(int count) {
		long end = (long) readIndex + count;
		if (buffer == null || count < 0 || readIndex < 0 || end > size
				|| end > Short.MAX_VALUE + 1) {
			throw new IndexOutOfBoundsException("read of " + count
					+ " bytes at " + readIndex + " exceeds " + size);
		}
	}

	/**
	 * Big-endian unsigned, unlike readShort below.
	 */
	public int readUShort() throws Exception {
		int nShort = 0;
		checkReadable(2);
		nShort = ByteUtils.readUnsignedShortBE(buffer, readIndex);
		readIndex += 2;
		return nShort;
	}

	/**
	 * Little-endian and unsigned, so the result ranges over 0 to 65535.
	 */
	public int readShort() throws Exception {
		int nShort = 0;
		checkReadable(2);
		nShort = ByteUtils.readUnsignedShortLE(buffer, readIndex);
		readIndex += 2;
		return nShort;
	}

	public byte readByte() throws Exception {
		byte nByte = 0;
		checkReadable(1);
		nByte = buffer[readIndex];
		readIndex += 1;
		return nByte;
	}

	public long readLong() throws Exception {
		long dValue = 0;
		checkReadable(8);
		dValue = ByteUtils.readLongLE(buffer, readIndex);
		readIndex += 8;
		return dValue;
	}

	public int readInt() throws Exception {
		int nInt = 0;
		checkReadable(4);
		nInt = ByteUtils.readIntLE(buffer, readIndex);
		readIndex += 4;
		return nInt;
	}

	public long readUInt() throws Exception {
		long nInt = 0;
		checkReadable(4);
		nInt = ByteUtils.readUnsignedIntLE(buffer, readIndex);
		readIndex += 4;
		return nInt;
	}

	/**
	 * Big-endian unsigned read cast to int, so values above 0x7FFFFFFF come back negative.
	 */
	public int readFixedInt() throws Exception {
		int nInt = 0;
		checkReadable(4);
		nInt = (int) ByteUtils.readUnsignedIntBE(buffer, readIndex);
		readIndex += 4;
		return nInt;
	}

	public void readBytesRange(byte[] lpData, int offset, int wSize)
			throws Exception {
		// Only the packet side is checked here; bounds on the target array are left to
		// System.arraycopy.
		checkReadable(wSize);
		System.arraycopy(buffer, readIndex, lpData, offset, wSize);
		readIndex += wSize;
	}

	public void readFully(byte[] data) throws Exception {
		readBytesRange(data, 0, data.length);
	}

	/**
	 * Reads a little-endian 2-byte byte count and then that many bytes; a count of 0 gives "" and
	 * consumes nothing more.
	 */
	public String readAsciiString() throws Exception {
		String ret = "";
		int L = readShort();
		if (L == 0) {
			ret = "";
		} else {
			byte[] lpData = new byte[L];
			readFully(lpData);
			ret = new String(lpData, "US-ASCII");
		}
		return ret;
	}

	public String readUtf16String() throws Exception {
		String ret = "";
		int L = readShort();
		if (L == 0) {
			ret = "";
		} else {
			byte[] lpData = new byte[L];
			readFully(lpData);
			ret = new String(lpData, "UTF-16LE");
		}
		return ret;
	}

	/**
	 * Both this and getRawBuffer return the live array, so changes through them affect the packet.
	 */
	public byte[] getBuffer() {
		return buffer;
	}

	public byte[] getRawBuffer() {
		return buffer;
	}

	public int getReadIndex() {
		return getReadOffset();
	}

	public int getReadOffset() {
		return this.readIndex;
	}

	public int getWriteIndex() {
		return this.writeIndex;
	}

	public byte readRawByte() throws Exception {
		return readByte();
	}

	/**
	 * Reads eight consecutive little-endian 2-byte values, 16 bytes in all, in field order from
	 * year to millisecond.
	 */
	public ServerInfo readServerInfo() throws Exception {
		ServerInfo info = new ServerInfo();
		info.year = (short) readShort();
		info.month = (short) readShort();
		info.dayOfWeek = (short) readShort();
		info.day = (short) readShort();
		info.hour = (short) readShort();
		info.minute = (short) readShort();
		info.second = (short) readShort();
		info.millisecond = (short) readShort();
		return info;
	}

	/**
	 * True only for exactly 1; any other value, 2 included, is false.
	 */
	public boolean readBoolean() throws Exception {
		return readInt() == 1;
	}

	/**
	 * Each byte is masked to 0–255 before joining, so a stored byte of -64 prints as 192.
	 */
	public String readIpAddress() throws Exception {
		byte[] lpData = new byte[4];
		readFully(lpData);
		return (lpData[0] & 0xff) + "." + (lpData[1] & 0xff) + "."
				+ (lpData[2] & 0xff) + "." + (lpData[3] & 0xff);
	}
}
