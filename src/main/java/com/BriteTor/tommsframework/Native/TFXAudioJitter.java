package com.BriteTor.tommsframework.Native;

import java.util.Arrays;
import java.util.TreeMap;

/**
 * Jitter buffer for received audio packets. Packets are kept in the order of their index (the
 * sender's timestamp), so late ones still play in sequence; reading starts once the buffered
 * audio covers the delay given at creation, and a packet older than the last one read is dropped.
 */
public class TFXAudioJitter {

	/** What get returns: ret 0 with the packet length, or ret -1 when nothing is ready. */
	public static class OutData {
		public int ret;
		public int length;

		OutData(int ret, int length) {
			this.ret = ret;
			this.length = length;
		}
	}

	private final int delayMs;
	private final TreeMap<Long, byte[]> packets = new TreeMap<Long, byte[]>();
	private final TreeMap<Long, Integer> durations = new TreeMap<Long, Integer>();
	private int bufferedMs = 0;
	private boolean started = false;
	private long lastIndex = -1;

	public TFXAudioJitter(int delayMs) {
		this.delayMs = delayMs;
	}

	/** Stores a copy of the packet; durationMs is how much audio it holds. */
	public synchronized void put(byte[] data, int length, long index, int durationMs) {
		if (data == null || length <= 0 || length > data.length) {
			return;
		}
		if (lastIndex >= 0 && index <= lastIndex) {
			return;
		}
		if (packets.put(index, Arrays.copyOf(data, length)) == null) {
			durations.put(index, durationMs);
			bufferedMs += durationMs;
		}
		if (bufferedMs >= delayMs) {
			started = true;
		}
	}

	/** True once enough audio was buffered to start playing. */
	public synchronized boolean enableGet() {
		return started;
	}

	/** Copies the oldest packet into out. */
	public synchronized OutData get(byte[] out, int size) {
		if (packets.isEmpty()) {
			return new OutData(-1, 0);
		}
		long index = packets.firstKey();
		byte[] data = packets.remove(index);
		lastIndex = index;
		bufferedMs -= durations.remove(index);
		int length = Math.min(size, data.length);
		System.arraycopy(data, 0, out, 0, length);
		return new OutData(0, length);
	}

	/** Called once per playout period; an empty buffer has to fill up to the delay again. */
	public synchronized void tick() {
		if (packets.isEmpty()) {
			started = false;
		}
	}
}
