package com.BriteTor.tommsframework;

import com.BriteTor.tommsframework.codec.NalUnit;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Collects the packets of one video frame, keyed by getSenderIdValue(), and joins them once both
 * the start and end packets have arrived.
 */
public class VideoPacketAssembler {
	private long timestamp = 0;
	private short retryCount = 0;
	private boolean hasEnd = false;				// 마지막 메시지가 도착했는지에 대한 값
	private boolean hasStart = false;			// 시작 메시지가 도착했는지에 대한 값
	private boolean keyFrame = false;  // 키프레임인지에 대한 값
	private int startSeq = 0;						// 첫번째 시퀀스 값
	private int endSeq = 1;                // 끝 시퀀스 값
	/**
	 * One packet per key; a packet with a duplicate key replaces the earlier one.
	 */
	private TreeMap<Integer, PacketBuffer> packets = new TreeMap<Integer, PacketBuffer>();
	
	public VideoPacketAssembler(long timestamp) {
		this.timestamp = timestamp;
	}
	
	/*
	 * 비디오 패킷의 서브 타입별로 처리
	 */
	public boolean addPacket(PacketBuffer p) {
		// Any arriving packet restarts the count used by exceedsRetryLimit().
		retryCount = 0;
		
		packets.put(p.getSenderIdValue(), p);
		byte subType = p.getSubTypeValue();

		// 0x02 : 시작 패킷
		if ((subType & 2) == 2) {
		  startSeq = p.getSenderIdValue();
			hasStart = true;
			// 0x04 : 키프레임
			if ((subType & 4) == 4) {
				keyFrame = true;
			}
		}
				
		// 0x01 : 끝 패킷
		if ((subType & 1) == 1) {
			endSeq = p.getSenderIdValue();
			hasEnd = true;
		}
		
		return checkComplete();
	}
	
	/*
	 * Start 와 End 패킷이 모두 도착했고 End 가 Start 로부터 5000 이내인지 체크후 리턴
	 * return 값이 true 라면 정상.
	 *        false 라면 패킷의 결함.
	 */
	private boolean checkComplete() {
		// True only when endSeq is 0 to 4999 steps after startSeq; an end that comes before the
		// start fails.
		if (hasStart && hasEnd) {
			int counter = startSeq;
			for (int i = 0; i < 5000; i++) {
				if (counter == endSeq)
					return true;
				counter++;
			}
			
			Logger2.error("VAPlayVideoPacketAssemble", "VAPlayVideoPacketAssemble::CheckComplete() over 5000 times");
			return false;
		}
		
		return false;
	}
	
	public boolean isKeyFrame() {
		return keyFrame;
	}
	
	public boolean exceedsRetryLimit() {
		// The first four calls return false; the fifth and later calls return true until
		// addPacket() resets the count.
		return (++retryCount > 4);
	}
	
	/*
	 * PacketBuffer 에 B 타입으로 저장한 QP, 시작코드, NAL Size 를 뽑아냄.
	 */
	public VideoFrame assembleFrame() {
		VideoFrame frame = new VideoFrame();
		frame.keyFrame = keyFrame;
		frame.timestamp = timestamp;
		
		if (packets.size() < 1)
			return null;

		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream bufferOut = new DataOutputStream(buffer);
			
			int counter = startSeq;
			int totalLength = 0;
			// Walks keys from startSeq to endSeq and skips missing ones; stops after 50000 keys if
			// endSeq is never reached.
			for (int i = 0; i < 50000; i++) {
				PacketBuffer packet = packets.get(counter);
				if (packet == null) {}
				else {
					if (packet.getPacketLengthValue() > PacketBuffer.getEndIndex()) {
						packet.setReadIndex((short) PacketBuffer.getEndIndex());  //포지션시작으로 데이타 이동.

						// Only the packet at startSeq carries width and height ahead of its
						// records.
						if (i == 0) {
							frame.width = packet.readShort(); //가로 비디오 화면 크기
							frame.height = packet.readShort(); //새로 비디오 화면크기
						}

						// Each record is a QP byte, a 2-byte NALsize, then NALsize bytes; the
						// packet ends when 3 or fewer bytes remain.
						while (packet.getReadableSize() > 3) {
							byte QP = packet.readByte();
							int NALsize = packet.readShort();

							if (QP > 4) // Abnormal QP...
								Logger2.error("VAPlayVideoPacketAssemble", "getVideoFrame() invalid start code length (start code length : " + QP + ", nal length : " + NALsize);

							// QP has to index inside the NAL, because nal_unit[QP] is read below.
							if (QP < 0 || NALsize < 0 || QP >= NALsize) {
								Logger2.error("VAPlayVideoPacketAssemble", "getVideoFrame() invalid nal length. (start code length : " + QP + ", nal length : " + NALsize);
								break;
							}

							if (packet.getReadableSize() < NALsize) {  // 읽을 사이즈가 NAL 크기보다 작음
								Logger2.error("VAPlayVideoPacketAssemble", "getVideoFrame() GetLeftReadableBufferLength() " + packet.getReadableSize() + " nalLength " + NALsize);
								break;
							}

							byte[] nal_unit =  new byte[NALsize];  //유니트 사이즈만큼 바이트 배열정보 생성
							packet.readBytes(nal_unit, NALsize);

							int unitType = (nal_unit[QP]&0x1f);

							// With totalLength 100, QP 4 and NALsize 50, this passes 100, 50, 104
							// and 46.
							NalUnit nalUnit = new NalUnit(unitType, totalLength, NALsize, totalLength+QP, NALsize-QP);
							bufferOut.write(nal_unit); // Header + Data
							totalLength += NALsize;
							frame.nalUnits.add(nalUnit);
						}
					}
				}

				if (counter == endSeq)
					break;
				counter++;
			}

			// This null return leaves the packets in place; only the success and exception paths
			// clear them.
			if (buffer.size() == 0)
				return null;
			frame.size = buffer.size();
			frame.data = buffer.toByteArray();
			packets.clear();

		} catch (Exception e) {
			Logger2.error("VAPlayVideoPacketAssemble", "Video assemble fail.");
			e.printStackTrace();
			packets.clear();
			return null;
		}

		return frame;
	}
	
	public class VideoFrame {
		public boolean keyFrame = false;
		public int width = 0;
		public int height = 0;
		public long size = 0;
		public byte[] data = null;
		public long	createdNanos = System.nanoTime();
		public long timestamp = 0;

		public ArrayList<NalUnit> nalUnits = new ArrayList<NalUnit>();
	};
}
