/*
 * Receives a meeting's media stream and plays it: H.264 video is decoded onto a surface, and Opus
 * or Speex audio is decoded to a player. Video packets are decrypted in handleVideoPacket,
 * gathered per source id by VideoPacketAssembler, and queued as whole frames; VideoDecoderTask
 * takes them on its own thread, waits for the first IDR, and feeds a decoder from getVideoDecoder.
 * Audio packets enter a TFXAudioJitter buffer that AudioDecoderTask drains every 40 ms, decoding
 * each sub-frame or concealing a missing one. Both decoder threads write lastAudioTime and
 * lastVideoTime, which DelayChecker compares. start() must come before the handle methods, since
 * packets are dropped while running is false; a second audio path has its own start and stop.
 */
package com.BriteTor.tommsframework;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.BriteTor.tommsframework.MeetingManager.EncodingInfo;
import com.BriteTor.tommsframework.Native.TAudioDecoderBase;
import com.BriteTor.tommsframework.Native.TFXAudioJitter;
import com.BriteTor.tommsframework.Native.TFXAudioJitter.OutData;
import com.BriteTor.tommsframework.Native.TOPUSDecoder;
import com.BriteTor.tommsframework.Native.TSpeexConst;
import com.BriteTor.tommsframework.Native.TSpeexDecoder;
import com.BriteTor.tommsframework.VideoPacketAssembler.VideoFrame;
import com.BriteTor.tommsframework.codec.DeviceChecker;
import com.BriteTor.tommsframework.video.NalParser;
import com.BriteTor.tommsframework.codec.NalUnit;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class MpsPlayer {
	/**
	 * Set by start and stop; the packet handlers, DelayChecker and the audio decoder all check it
	 * before doing work.
	 */
	private boolean running = false;
	
	// 비디오 수신 관련
	private long						lastPacketTime		= SystemClock.elapsedRealtime();
	/**
	 * One in-progress assembler per source id; an entry leaves the map when its frame completes or
	 * when exceedsRetryLimit reports it stale.
	 */
	private TreeMap<Long, VideoPacketAssembler> assemblers	= new TreeMap<Long, VideoPacketAssembler>();
	private BlockingQueue<Object>		videoFrameSignal 	= new ArrayBlockingQueue<Object>(30);			// 최대 30 프레임
	/**
	 * Bounded hand-off from the packet thread to VideoDecoderTask: the producer offers, the
	 * consumer blocks on take.
	 */
	private BlockingQueue<VideoFrame>	videoFrameQueue 	= new ArrayBlockingQueue<VideoFrame>(30);		// 최대 30 프레임
	
	/**
	 * Created lazily on the decoding thread by getVideoDecoder and released by stop.
	 */
	private VideoDecoderH264		videoDecoder		= null;
	private Thread					videoThread			= null;
	
	// 오디오 수신 관련
	private AudioPlayer2			audioOutput			= null;
	/**
	 * When true, the SPS, PPS and SPS-extension NAL units of keyframes are passed to the decoder
	 * as codec-specific data instead of a generated block.
	 */
	private boolean					mHasSpecialModel 	= DeviceChecker.isSpecialModel();
	private Thread					audioThread			= null;
	private BlockingQueue<PacketBuffer>	audioPacketQueue = new ArrayBlockingQueue<PacketBuffer>(200);
	private TFXAudioJitter			audioJitter			= null;
	/**
	 * Jitter depth in 20-unit audio frames: 2 × 20 = 40, used as the buffer size, as the put
	 * argument and as the audio decode period in milliseconds.
	 */
	private int						jitterFrameCount	= 2;
	
	/**
	 * Stream timestamps of the newest decoded audio and accepted video frame; zero on
	 * lastVideoTime means unset, and the audio decoder seeds it from the first audio timestamp.
	 */
	private long                    lastAudioTime 	 	= 0;
	private long                    lastVideoTime	 	= 0;
	
	private RestartListener         listener 			= null;
	/**
	 * Consumed by getVideoDecoder, which recreates the decoder on the next frame so it renders to
	 * the new surface.
	 */
	private boolean 				surfaceChanged 	 	= false;
	private SurfaceHolder			surfaceHolder       = null;
	/**
	 * Kept so that unmuting and newly created outputs use the last chosen level.
	 */
	private float						volume				= 0.5f;
	
	private int 					viewWidth	 	 	= 0;
	private int 					viewHeight 	 	 	= 0;
	private int						displayWidth     	= 0;
	private int						displayHeight    	= 0;
	private float 					scale 				= 1.0f;
	/**
	 * Letterboxed area of the view where the video is drawn, recomputed by updateVideoRect.
	 */
	private Rect 					videoRect 		 	= null;
	private int     				frameHeight  	 	= 0;
	private int     				frameWidth   	 	= 0;
	
	/**
	 * Gate for decoding: nothing reaches the decoder until a keyframe holding an IDR slice has
	 * been seen; onSurfaceChanged clears it again.
	 */
	private boolean 				firstIdrReceived 	= false;
	
	/**
	 * Frames handed to the decoder since the last takeDecodedCount, counted whether or not
	 * queueInput accepted them.
	 */
	private int 					decodedCount 	 	= 0;
	
	private Thread 					delayCheckThread 	= null;
	private boolean 				syncCheckEnabled 	= false;
	
	/**
	 * When set, the restart listener is called on the next keyframe that reaches the decoder.
	 */
	private boolean 				restartRequested 	= false;
	private boolean 				videoPaused      	= false;
	private boolean 				audioPaused      	= false;
	
	// 맥 공유 사용자 사운드
	private AudioPlayer2			macAudioOutput		= null;
	private Thread					macAudioThread		= null;
	private BlockingQueue<PacketBuffer>	macAudioPacketQueue = new ArrayBlockingQueue<PacketBuffer>(200);
	private TFXAudioJitter			macAudioJitter		= null;

	public boolean isRunning() {
		return running;
	}

	public void setListener(RestartListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Synchronized with getVideoDecoder so the holder and the changed flag are read together by
	 * the decoding thread.
	 */
	public synchronized void setSurfaceHolder(SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
		surfaceChanged = true;
	}
	
	/**
	 * Besides storing the value, applies it at once to both outputs that exist.
	 */
	public void setVolume(float value) {
		volume = value;
		if(audioOutput != null)
			audioOutput.setVolume(value);
		if(macAudioOutput != null)
			macAudioOutput.setVolume(value);
	}
	
	/**
	 * Mutes by setting the volume of each output to zero; unmuting restores the stored volume
	 * rather than keeping a per-output level.
	 */
	public void setMuted(boolean muted) {
		if(muted) {
			if(audioOutput != null)
				audioOutput.setVolume(0);
			if(macAudioOutput != null)
				macAudioOutput.setVolume(0);
		}
		else {
			if(audioOutput != null)
				audioOutput.setVolume(volume);
			if(macAudioOutput != null)
				macAudioOutput.setVolume(volume);
		}
	}

	/**
	 * Reuses the current decoder unless the surface changed, none exists, or matchesResolution
	 * rejects the frame size, bitrate (scaled by 1024), frame rate or GOP. GOP is iFrameInterval
	 * divided by frame rate in integer math: 60 and 15 give 4, while a frame rate of zero throws
	 * ArithmeticException.
	 */
	private synchronized VideoDecoderH264 getVideoDecoder(VideoFrame frame, ArrayList<NalUnit> nalList) {
		boolean resetDecoder = false;
		if(surfaceChanged) {
			resetDecoder = true;
			surfaceChanged = false;
		}
		
		EncodingInfo info = MeetingManager.getInstance().getEncodingInfoSlot();
		short fps = info.frameRate;
		int gop = info.iFrameInterval / fps;
		
		VideoDecoderH264 decoder = null;
		if(resetDecoder || videoDecoder == null
				|| videoDecoder.matchesResolution(frame.width, frame.height, info.bitrate * 1024, fps, gop) == false) {
			ByteBuffer csd = null;
			// Without collected NAL units the parameter block is generated from the stream
			// settings; otherwise the SPS/PPS bytes are copied out of the frame back to back, so a
			// 12-byte SPS and a 4-byte PPS give a 16-byte buffer.
			if(nalList == null)
				csd = VideoDecoderH264.generateCodecSpecificData(frame.width, frame.height, info.bitrate * 1024, fps, gop);
			else {
				int length = 0;
				for(NalUnit nal : nalList)
					length = length + nal.getLength();
				
				csd = ByteBuffer.allocate(length);
				for(NalUnit nal : nalList)
					csd.put(frame.data, nal.getOffset(), nal.getLength());
			}
			
			// The old decoder is released before the new one is built on the same surface.
			if(videoDecoder != null)
				videoDecoder.release();
			
			// With no holder set the decoder is created without an output surface.
			Surface surface = (surfaceHolder == null ? null : surfaceHolder.getSurface());
			videoDecoder = new VideoDecoderH264(frame.width, frame.height, surface, csd, info);
			Logger2.info("VAPlayMPS", "[getVideoDecoder] video decoder. [W :" + frame.width + " / H : " + frame.height + "] csd : " + csd);
		}
		
		decoder = videoDecoder;
		return decoder;
	}

	public void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}
	
	public void setDisplaySize(int width, int height) {
		displayWidth = width;
		displayHeight = height;
	}
	
	public Point getDisplaySize() {
		return new Point(displayWidth, displayHeight);
	}
	
	public float getAspectRatio() {
		if(displayWidth == 0)
			return 1.0f;
		else
			return (float) frameWidth / (float) displayWidth;
	}
	
	public float getScale() {
		return scale;
	}
	
	public Rect getVideoRect() {
		return videoRect;
	}
	
	/**
	 * Fits the frame inside the view by the smaller of the two axis scales and centers it.
	 * Example: view 1080×1920, frame 640×480 gives wScale 1.6875 and hScale 4.0, so scale 1.6875,
	 * video 1080×810, rect (0, 555, 1080, 1365). Only a change in frame size triggers this, so a
	 * new setViewSize takes effect at the next frame-size change.
	 */
	private void updateVideoRect(int width, int height) {
		if(frameHeight != height || frameWidth != width) {
			frameWidth = width;
			frameHeight = height;
			
			float wScale = (float) viewWidth / (float) width;
			float hScale = (float) viewHeight / (float) height;
			scale = (wScale > hScale ? hScale : wScale);
			
			// Equal scales mean the aspect ratios match and the whole view is used.
			if(wScale == hScale)
				videoRect = new Rect(0, 0, viewWidth, viewHeight);
			else {
				float videoWidth = width * scale;
				float videoHeight = height * scale;
				videoRect = new Rect();
				videoRect.left = (int) ((viewWidth - videoWidth) / 2);
	            videoRect.top = (int) ((viewHeight - videoHeight) / 2);
	            videoRect.right = videoRect.left + (int) videoWidth;
	            videoRect.bottom = videoRect.top + (int) videoHeight;
			}
		}
	}
	
	/**
	 * Read-and-reset, so each call returns the count since the previous call.
	 */
	public int takeDecodedCount() {
		int count = decodedCount;
		decodedCount = 0;
		return count;
	}
	
	/**
	 * Ignored until start has run and the video thread exists.
	 */
	public void handleVideoPacket(PacketBuffer packet) throws Exception {
		if(running == false || videoThread == null)
			return;
		
		long srcId = packet.getSourceIdValue();
		VideoPacketAssembler assembler = assemblers.get(srcId);
		if(assembler == null) {
			assembler = new VideoPacketAssembler(srcId);
			assemblers.put(srcId, assembler);
		}
		
		// 패킷 데이터 구간만큼 복호화
		byte[] pktData = packet.getBuffer();
		long pktDataIndex = PacketBuffer.getEndIndex();
		long pktDataSize = packet.getWriteIndex() - pktDataIndex;

		MeetingManager.getInstance().seedCipher.decryptVideoData(pktData, (int)pktDataIndex, (int)pktDataSize);
		
		// A true result means the frame for this source is complete, so its assembler is dropped
		// and a fresh one starts with the next packet.
		if(assembler.addPacket(packet)) {
			assemblers.remove(srcId);
			
			// A new keyframe makes queued frames useless, so they are cleared and the decoder
			// jumps to the latest keyframe.
			if(assembler.isKeyFrame() && videoFrameQueue.size() > 0) {
				Logger2.info("VAPlayMPS", "Remove old video frame." + "" + videoFrameSignal.size());
				videoFrameQueue.clear();
			}
			
			// Before the decoding thread has seen an IDR, non-key frames are discarded and a
			// keyframe request is sent at most once per 3000 ms; with 3500 ms elapsed the log says
			// 3 seconds and the timer restarts.
			if(firstIdrReceived == false && assembler.isKeyFrame() == false) {
				long currentTime = SystemClock.elapsedRealtime();
				if((currentTime - lastPacketTime) > 3000) {
					Logger2.info("VAPlayMPS",  ((int) ((currentTime - lastPacketTime) / 1000) + "초 이상 첫번째 키프레임이 수신되지 않아서, IDR 전송을 요청함."));
					MeetingManager.getInstance().sendVideoKeyFrameRequest();
					lastPacketTime = currentTime;
				}
			} else {
				// offer drops the frame when all 30 slots are full.
				videoFrameQueue.offer(assembler.assembleFrame());
			}
		}
		
		// Stale assemblers are collected first and removed afterwards, since removing while
		// iterating the entry set would break the iteration.
		ArrayList<Long> srcIdList = new ArrayList<Long>();
		for(Map.Entry<Long, VideoPacketAssembler> entry : assemblers.entrySet()) {
			if(entry.getValue().exceedsRetryLimit())
				srcIdList.add(entry.getKey());
		}
		for(int i = 0; i < srcIdList.size(); i++)
			assemblers.remove(srcIdList.get(i));

		if(srcIdList.size() > 0) {
			Logger2.info("VAPlayMPS", "delete old video assemble " + srcIdList.size());
		}

		if (assemblers.size() > 1) {
			Logger2.info("VAPlayMPS", "video assemble > 1 : " + assemblers.size());
		}
	}
	
	/**
	 * The target id value is the audio timestamp (the decoder reads it the same way) and orders
	 * packets inside the jitter buffer.
	 */
	public void handleAudioPacket(PacketBuffer packet) throws Exception {
		if(running == false)
			return;
		
		long index = packet.getTargetIdValue();
		audioJitter.put(packet.getBuffer(), packet.getPacketLengthValue(),
				index, jitterFrameCount * 20);
	}
	
	// VAPlay 초기화
	public void start() {
		Logger2.info("VAPlayMPS", "VAPlayMPS::start..");
		running = true;
		volume = MediaManager.getInstance().getVolume();
		lastAudioTime = 0;
		lastVideoTime = 0;
		
		// create jitter buffer
		createAudioJitter(true);
		
		// Each thread field goes through interruptThread with its previous value before a new
		// thread replaces it, so start can be called again.
		delayCheckThread = MeetingManager.interruptThread(delayCheckThread);
		delayCheckThread = new Thread(new DelayChecker());
		delayCheckThread.start();
		
		// decoder thread
		videoThread = MeetingManager.interruptThread(videoThread);
		videoThread = new Thread(new VideoDecoderTask());
		videoThread.start();
		
		audioThread = MeetingManager.interruptThread(audioThread);
		audioThread = new Thread(new AudioDecoderTask());
		audioThread.start();
	}

	/**
	 * running goes false first so incoming packets are ignored while the buffer, threads, audio
	 * output and decoder are torn down; the second audio path is stopped separately by
	 * stopMacAudio.
	 */
	public void stop() {
		Logger2.info("VAPlayMPS", "VAPlayMPS::stop..");
		running = false;
		
		// release jitter buffer
		createAudioJitter(false);
		
		delayCheckThread = MeetingManager.interruptThread(delayCheckThread);
		videoThread = MeetingManager.interruptThread(videoThread);
		audioThread = MeetingManager.interruptThread(audioThread);
		
		if(audioOutput != null) {
			audioOutput.release();
			audioOutput = null;
		}
		
		if(videoDecoder != null) {
			videoDecoder.release();
			videoDecoder = null;
		}
	}
	
	public void setSyncCheckEnabled(boolean enabled) {
		syncCheckEnabled = enabled;
	}
	
	public boolean isSyncCheckEnabled() {
		return syncCheckEnabled;
	}

	/**
	 * The listener runs on the video decoding thread, at the next keyframe after a decoder is
	 * obtained.
	 */
	public void requestVideoRestart() {
		Logger2.info("VAPlayMPS", "setRestartMPSVideoReceive called.");
		restartRequested = true;
	}
	
	public void resetVideoTime() {
		lastVideoTime = 0;
	}
	
	public void pauseVideoDecoding2() {
		Logger2.info("VAPlayMPS", " pauseVideoDecoding() ");
		videoPaused = true;
	}
	
	public void pauseAudioDecoding() {
		audioPaused = true;
	}
	
	
	/**
	 * A null holder keeps the current surface but still resets the video clock and the IDR gate,
	 * so decoding waits for a fresh keyframe.
	 */
	public void onSurfaceChanged(SurfaceHolder newSurface) {
		if(newSurface != null)
			setSurfaceHolder(newSurface);
		lastVideoTime = 0;
		videoPaused = false;
		firstIdrReceived = false;
	}

	/**
	 * Queued packets and player buffers are dropped so playback resumes with current audio rather
	 * than stale data.
	 */
	public void resumeAudioDecoding3() {
		audioPaused = false;
		audioPacketQueue.clear();
		if(audioOutput != null)
			audioOutput.reset();
		
		macAudioPacketQueue.clear();
		if(macAudioOutput != null)
			macAudioOutput.reset();
		
		Logger2.info("VAPlayMPS", " resumeAudioDecoding() pausedAudioDecoding_" + audioPaused);
	}
	
	//VAPlay jitter buffer 설정
	void createAudioJitter(boolean create) {
		if(create)
			audioJitter = new TFXAudioJitter(jitterFrameCount * 20);
		else
			audioJitter = null;
	}
	
	/*
	 * delay 체크 스레드
	 * 100ms 마다 깨어나서 1초마다 A/V delay 체크 및 로그 출력
	 * play가 끝나면 스레드도 끝난다.
	 */
	class DelayChecker implements Runnable {
		/**
		 * Private snapshots of the outer timestamps, used only to detect change and for logging;
		 * tick counts 100 ms wake-ups.
		 */
		private int tick = 0;
		private long lastAudioTime = 0;
		private long lastVideoTime = 0;
		
		public void run() {
			try {
				Logger2.info("VAPlayMPS", "## V/A delay check thread start.");
				// Ends when running turns false, the thread in the field is interrupted, or sleep
				// throws on interruption.
				while(running && delayCheckThread.isInterrupted() == false) {
					Thread.sleep(100);
					checkDelay();
				}
			} catch(Exception e) {}
			
			Logger2.info("VAPlayMPS", "## V/A delay check thread stop.");
		}
		
		/**
		 * Without sync checking it only tracks whether audio still arrives: a change after 10 or
		 * more ticks logs that audio resumed, and an unchanged value logs every 50 ticks (5 s).
		 * With sync checking, every 10 ticks it computes audio minus video; A 5000 and V 3500 give
		 * 1500, over the 1000 limit, logged as video lagging, while a negative delta means audio
		 * lags.
		 */
		private void checkDelay() {
			try {
				tick++;
				if(videoPaused || syncCheckEnabled == false || MeetingManager.getInstance().isAudioOnly()) {
					// 동기 체크를 하지 않는 경우 음성 수신 여부만 확인한다.
					if(lastAudioTime != MpsPlayer.this.lastAudioTime) {
						if(tick >= 10)
							Logger2.info("VAPlayMPS", "## 음성 프레임이 수신되고 있지 않았음. (다시 수신되기 시작함) [" + tick * 100 + " ms]");
						tick = 0;
						lastAudioTime = MpsPlayer.this.lastAudioTime;
					}
					else {
						if(tick % 50 == 0)
							Logger2.info("VAPlayMPS", "## 음성 프레임이 수신되고 있지 않음. [" + tick * 100 + " ms]");
					}
					
					return;
				}
				
				if(tick >= 10) {
					tick = 0;
					
					long delta = MpsPlayer.this.lastAudioTime - MpsPlayer.this.lastVideoTime;
					if(Math.abs(delta) > 1000) {
						Logger2.info("VAPlayMPS", "## " + (delta > 0 ? "영상" : "음성") + " 프레임이 지연 수신되고 있음. [지연 : "
								+ delta + ", A : " + MpsPlayer.this.lastAudioTime + ", V : " + MpsPlayer.this.lastVideoTime + "]"
								+ " mLastAudio: " + lastAudioTime + " mLastVideo: " + lastVideoTime);
						
						if(delta > 0) {
							if(delta >= 2000 && lastVideoTime != MpsPlayer.this.lastVideoTime)
								lastVideoTime = MpsPlayer.this.lastVideoTime;
						}
						else {
							if(lastAudioTime != MpsPlayer.this.lastAudioTime)
								lastAudioTime = MpsPlayer.this.lastAudioTime;
						}
					}
				}
			}
			catch (Exception e) {
				Logger2.error("VAPlayMPS", "## V/A delay check thread catch exception.", e);
			}
		}
	}
	
	/**
	 * Runs until take is interrupted; skip holds the state of waiting for a keyframe after the
	 * decoder refused one.
	 */
	class VideoDecoderTask implements Runnable {
		private boolean skip = false;
		
		private NalParser parser = new NalParser();
		
		public void run() {
			try {
				Logger2.info("VAPlayMPS", "video decoding thread start..");
				while(true) {
					decodeNextFrame();
				}
			}
			catch(InterruptedException e) {}
			catch(Exception e) {
				Logger2.error("VAPlayMPS", "RunnableVideoDecoding::run() exception.", e);
			}
		}
		
		/**
		 * Once the first IDR is in, a frame older than lastVideoTime, or any frame while it is
		 * zero, is dropped; with last 1000, a frame at 980 is dropped and one at 1000 passes.
		 * After resetVideoTime, frames wait until the audio decoder seeds the clock again.
		 */
		private void decodeNextFrame() throws Exception {
            VideoFrame frame = videoFrameQueue.take();
            if(frame == null)
                return;

			if(firstIdrReceived) {
				if(lastVideoTime > frame.timestamp || lastVideoTime == 0) {
	                Logger2.info("VAPlayMPS", "## Old video frame drop. [cur : " + frame.timestamp
	            			+ " / last : " + lastVideoTime + "]");
	                return;
				}
				
				lastVideoTime = frame.timestamp;
			}
			
			// While paused, accepted frames still advance the video clock but are not decoded.
			if(!videoPaused) {
				if(frame.width <= 0 || frame.height <= 0)
					return;
				
				ArrayList<NalUnit> nalList = null;
				if(frame.keyFrame) {
					if(frame.nalUnits.size() == 0)
						return;

					// The first IDR slice sets the gate and starts the video clock at this frame's
					// timestamp.
					for(NalUnit nal : frame.nalUnits) {
						// 5: IDR 슬라이스
						if(firstIdrReceived == false && nal.getNalType() == 5) {
							firstIdrReceived = true;
								lastVideoTime = frame.timestamp;
								Logger2.info("VAPlayMPS", "First IDR frame received.");
						}
						
						if(mHasSpecialModel) {
							if(nalList == null)
								nalList = new ArrayList<NalUnit>();
							
							// 7: SPS, 8: PPS, 13: SPS extension
							if(nal.getNalType() == 7 || nal.getNalType() == 8
									|| nal.getNalType() == 13)
								nalList.add(nal);
						}
					}
				}
				
				// Frames up to and including the first keyframe without an IDR slice stop here.
				if(firstIdrReceived == false) // 첫번째 IDR 프레임이 왔는지 확인이 되어야 디코딩 성공
					return;
				
				// 비디오 사이즈 업데이트
				updateVideoRect(frame.width, frame.height);
				
				// 디코더 생성 또는 획득
				VideoDecoderH264 videoDecoder = getVideoDecoder(frame, nalList);
				if(videoDecoder == null)
					return;
				
				// 재시작 요청 시 키프레임에서 리스너 호출
				if(restartRequested && frame.keyFrame) {
					if(listener != null)
						listener.onRestart();
					restartRequested = false;
				}
				
				// skip 모드시에 I-frame이 아니면 디코딩 하지 않음.
				if(skip) {
					if(frame.keyFrame == false)
						return;

					skip = false; // skip 초기화
					Logger2.info("VAPlayMPS", " >> decoding skip mode exit.");
				}

				decodedCount++;
				// A refused non-key frame is simply lost, while a refused keyframe enters skip
				// mode.
				if(videoDecoder.queueInput(frame.data, frame.size, frame.keyFrame) == false) {
					// 버퍼에 deque 되지 않으면 skip 모드 설정
					if(frame.keyFrame) {
						skip = true;
						Logger2.info("VAPlayMPS",  " >> decoding skip mode enter.");
					}
				}
			}
		}
	}
	
	/**
	 * Polls every 5 ms and fires on a fixed 40 ms schedule; because nextTime advances by the
	 * period, not from now, a late loop catches up with back-to-back ticks until the schedule
	 * passes the current time.
	 */
	class AudioDecoderTask implements Runnable {
		private boolean tickFlag = false;
		private TAudioDecoderBase decoder = null;
		
		public void run() {
			tickFlag = true;
			try {
				Logger2.info("VAPlayMPS", "audio decoding thread start..");
				final long delay = jitterFrameCount * 20;
				long nextTime = SystemClock.elapsedRealtime() + delay;
				
				while(tickFlag && Thread.currentThread().isInterrupted() == false) {
					// polling
					Thread.sleep(5);
					
					long now = SystemClock.elapsedRealtime();
					if(now >= nextTime) {
						nextTime += delay;
						// get encoded data from jitter buffer and decode.
						if(audioJitter.enableGet()){
							PacketBuffer packet = new PacketBuffer(8192);
							OutData get = audioJitter.get(packet.getBuffer(), packet.getSize());
							audioJitter.tick();
							// When the buffer has nothing, the first four bytes are zeroed as a
							// marker that decodePacket treats as a lost frame; real packets are
							// assumed never to start with four zero bytes.
							if(get.ret != 0 || get.length < 1) {
								// data not ready. make packet not data type.
								packet.getBuffer()[0] = 0;
								packet.getBuffer()[1] = 0;
								packet.getBuffer()[2] = 0;
								packet.getBuffer()[3] = 0;
							}

							decodePacket(packet);
						}
					}
				}
			} catch(InterruptedException e) {
				Logger2.error("VAPlayMPS", "RunnableAudioDecoding::run() - InterruptedException : " + e.toString());
				tickFlag = false;
			}
			catch (Exception e) {
				Logger2.error("VAPlayMPS", "RunnableAudioDecoding::run() : " + e.toString());
				e.printStackTrace();
			}
		}

		/**
		 * The decoder is made on first use: Opus or wideband Speex, both 16 kHz mono, chosen by
		 * VideoConfig.
		 */
		private void decodePacket(PacketBuffer packet) {
			if(packet == null)
				return;
			
			if(decoder == null) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				
				if(VideoConfig.isUseOpus()) {
					params.put("sampleRate", 16000);
					params.put("channels", 1);
					params.put("useFEC", 0);
					
					decoder = new TOPUSDecoder();
				} else {
					params.put("sampleRate", 16000);
					params.put("channels", 1);
					params.put("speexModeID", TSpeexConst.kSpeexModeWB);
					
					decoder = new TSpeexDecoder();
				}
				
				if(decoder == null || !decoder.initialize(params))
					return;
			}
			
			// The output is created only while the player runs, and starts silent if the media
			// manager reports mute.
			if(running && audioOutput == null) {
				audioOutput = new AudioPlayer2(16000, 1, false);
				Logger2.info("VAPlayMPS", "## output Gain : " + volume);

				if(MediaManager.getInstance().isMuted())
					audioOutput.setVolume(0);
				else
					audioOutput.setVolume(volume);
			}
			
			byte[] data = packet.getBuffer();

			// A data packet holds one or more sub-frames, their count in the flag byte. The first
			// has a 2-byte little-endian length right after the flag and takes its timestamp from
			// the target id; later ones carry a 4-byte timestamp then a 2-byte length. With the
			// flag at f and two frames of 40 bytes, data spans f+3 to f+42, the next header f+43
			// to f+48, data from f+49.
			boolean nonData = (data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 0);
			if(!nonData) {
				int index = (int) PacketBuffer.getFlagIndex();
				// The value stays a signed byte, so flags above 127 are negative and, like 0 or 1,
				// stop after one sub-frame.
				byte flag = (byte) (data[index] & 0xFF);

				index++;

				int loop = 0;
				long timestamp = 0;
				while(true) {
					loop++;
					
					// 첫번째 프레임
					int dataIndex = 0;
					int dataLength = 0;
					if(loop == 1) {
						timestamp = packet.getTargetIdValue();
						dataLength = ByteUtils.readUnsignedShortLE(data, index);
						dataIndex = index + 2;
					}
					else {
						// 음성 짤림 현상 검출
						if(packet.getPacketLengthValue() <= index)
							break;
						// Header reads past the buffer end stop the loop instead of throwing.
						if(index < 0 || index + 4 + 2 > data.length)
							break;
						
						timestamp = ByteUtils.readUnsignedIntLE(data, index);
						dataLength = ByteUtils.readUnsignedShortLE(data, index + 4);
						dataIndex = index + 4 + 2;
					}

					if(dataLength < 0 || dataIndex < 0 || dataIndex + dataLength > data.length)
						break;

					// Each sub-frame is decrypted in place before being copied out for the
					// decoder.
					MeetingManager.getInstance().seedCipher.decryptAudioData(data, dataIndex, dataLength);

					byte[] encodedData = new byte[dataLength];
					
					System.arraycopy(data, dataIndex, encodedData, 0, dataLength);
					
					short[] decodedData = decoder.decode(encodedData);
					// The audio clock advances even while paused, keeping DelayChecker and video
					// seeding current.
					lastAudioTime = timestamp;
					
					if(videoPaused == false && lastVideoTime == 0) {
						lastVideoTime = timestamp;
						Logger2.info("VAPlayMPS", "## mLastVideoTime first set by audio. [" + lastVideoTime + "]");
					}
					
					// While paused the frame is still decoded, keeping decoder state continuous,
					// but nothing is played.
					if(!audioPaused)
						audioOutput.writeFrame(decodedData);
					
					index = dataIndex + dataLength;
					if(flag <= loop)
						break;
				}
			}
			else {
				// For a missing packet, two decoder calls with null input fill the 40 ms gap and
				// the clock advances 20 per frame, 1000 becoming 1040; nothing happens before the
				// first real audio.
				if(lastAudioTime == 0)
					return;

				int loop = 2;
				for(int i = 0 ;i< loop;i++){

					lastAudioTime += 20;
					
					if(videoPaused == false && lastVideoTime == 0) {
						lastVideoTime = lastAudioTime;
						
						Logger2.info("VAPlayMPS", "## mLastVideoTime first set by lost audio. [" + lastVideoTime + "]");
					}

					if(!audioPaused) {
						short[] decodedData = decoder.decode(null);
						audioOutput.writeFrame(decodedData);
					}
				}
			}
		}
	}
	
	/*=================================================================
		mac user audio解码播放
	=================================================================*/
	public void startMacAudio(byte codecId, int samplingRate, byte bitsPerSample, byte channels) {
		volume = MediaManager.getInstance().getVolume();
		createMacAudioJitter(true);

		macAudioThread = new Thread(new MacAudioDecoder(samplingRate, bitsPerSample, channels));
		macAudioThread.start();
	}

	/**
	 * The decoding thread releases macAudioOutput itself when it exits.
	 */
	public void stopMacAudio() {
		macAudioThread = MeetingManager.interruptThread(macAudioThread);
		createMacAudioJitter(false);
	}
	/**
	 * Ignored while muted, and the value is not stored.
	 */
	public void setMacVolume(float value) {
		if(!MediaManager.getInstance().isMuted() && macAudioOutput != null)
			macAudioOutput.setVolume(value);
	}

	void createMacAudioJitter(boolean create) {
		if(create)
			macAudioJitter = new TFXAudioJitter(jitterFrameCount * 20);
		else
			macAudioJitter = null;
	}
	/**
	 * Needs the main player running; ordering here uses the sequence value rather than the target
	 * id.
	 */
	public void handleMacAudioPacket(PacketBuffer packet) throws Exception {
		if(running == false)
			return;

		if (macAudioJitter != null) {
			// The mac stream is ordered by sequence value. Without a jitter buffer, packets go to
			// the queue, and are dropped once its 200 slots are full.
			long index = packet.getSequenceValue();
			macAudioJitter.put(packet.getBuffer(), packet.getPacketLengthValue(),
					index, jitterFrameCount * 20);
		} else
			macAudioPacketQueue.offer(packet);

	}

	/**
	 * Own running flag and decoder, independent of the main audio path; it polls on a fixed 40 ms
	 * period.
	 */
	class MacAudioDecoder implements Runnable {
		private boolean running = false;
		private TAudioDecoderBase decoder = null;

		private int sampleRate = 16000;
		private byte bitDepth = 16;
		private byte channels = 1;

		public MacAudioDecoder(int sampleRate, byte bitsPerSample, byte channels) {
			this.sampleRate = sampleRate;
			this.bitDepth = bitsPerSample;
			this.channels = channels;
		}

		/**
		 * An interrupt during sleep lands in the catch and still falls through to releasing the
		 * output.
		 */
		public void run() {
			running = true;
			try {
				Logger2.info("VAPlayMPS", "MAC audio decoding thread start..");
				final long delay = 40;
				long nextTime = SystemClock.elapsedRealtime() + delay;
				while (running && Thread.currentThread().isInterrupted() == false) {
					// polling
					Thread.sleep(5);

					long now = SystemClock.elapsedRealtime();
					if (now >= nextTime) {
						nextTime += delay;
						if (macAudioJitter.enableGet()) {
							// get encoded data from jitter buffer and decode.
							PacketBuffer packet = new PacketBuffer(8192);
							OutData get = macAudioJitter.get(packet.getBuffer(), packet.getSize());
							macAudioJitter.tick();
							if(get.ret != 0 || get.length < 1) {
								// data not ready. make packet not data type.
								packet.getBuffer()[0] = 0;
								packet.getBuffer()[1] = 0;
								packet.getBuffer()[2] = 0;
								packet.getBuffer()[3] = 0;
							}

							decodePacket(packet);
						}
					}
				}
			} catch (Exception e) {
				Logger2.error("VAPlayMPS", "RunnableMACAudioDecoding::run() : " + e.toString());
				e.printStackTrace();
			}

			Logger2.info("VAPlayMPS", "MAC audio decoding thread stop..");
			if (macAudioOutput != null) {
				macAudioOutput.release();
				macAudioOutput = null;
			}
		}

		/**
		 * Always decodes Opus at 16 kHz mono. The first sub-frame length sits after the extended
		 * header and its timestamp comes from the sequence value; later sub-frames use the same
		 * 4-byte timestamp and 2-byte length layout as the main path.
		 */
		private void decodePacket(PacketBuffer packet) {
			if(packet == null)
				return;

			if(decoder == null) {
				HashMap<String, Object> params = new HashMap<String, Object>();

					params.put("sampleRate", 16000);
					params.put("channels", 1);
					params.put("useFEC", 0);

					decoder = new TOPUSDecoder();


				if(decoder == null || !decoder.initialize(params))
					return;
			}

			if(MpsPlayer.this.running && macAudioOutput == null) {
				macAudioOutput = new AudioPlayer2(16000, 1, macAudioJitter != null);
				Logger2.info("VAPlayMPS", "## MAC output Gain : " + volume);

				if(MediaManager.getInstance().isMuted())
					macAudioOutput.setVolume(0);
				else
					macAudioOutput.setVolume(volume);
			}

				byte[] data = packet.getBuffer();

				boolean nonData = (data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 0);
				if(!nonData) {
				int headerSize = (int) PacketBuffer.getExtendedHeaderSize();

				byte flag = PacketBuffer.getFlag(data);

				int index = 0;
				int loop = 0;
				long timestamp = 0;
				while (true) {
					loop++;

					int dataIndex = 0;
					int dataLength = 0;
					if (loop == 1) { // sequence값에 저장 중...
						timestamp = packet.getSequenceValue();

						dataLength = ByteUtils.readUnsignedShortLE(data, index + headerSize);
						dataIndex = index + headerSize + 2;
					} else {
						// 음성 짤림 현상 검출
						if (packet.getPacketLengthValue() <= index)
							break;
						if (index < 0 || index + 4 + 2 > data.length)
							break;

						timestamp = ByteUtils.readUnsignedIntLE(data, index);

						dataLength = ByteUtils.readUnsignedShortLE(data, index + 4);
						dataIndex = index + 4 + 2;
					}

					if (dataLength < 0 || dataIndex < 0 || dataIndex + dataLength > data.length)
						break;

					// Unlike the main path, paused sub-frames are neither decrypted nor decoded.
					if (!audioPaused) {

						MeetingManager.getInstance().seedCipher.decryptAudioData(data, dataIndex, dataLength);

						byte[] encodedData = new byte[dataLength];
						System.arraycopy(data, dataIndex, encodedData, 0, dataLength);
						short[] decodedData = decoder.decode(encodedData);

						macAudioOutput.writeFrame(decodedData);
					}

					index = dataIndex + dataLength; // 디코드 된 길이, 다음 포인터의 인덱스

						if (flag > loop) {
							continue;
						} else {
							break;
						}
					}
				} else {
					// A missing packet is covered by two null-input decodes, with no timestamp
					// tracking.
					for (int i = 0; i < 2; i++) {
						if (!audioPaused) {
							short[] decodedData = decoder.decode(null);
							macAudioOutput.writeFrame(decodedData);
						}
					}
				}
		}
	}
	
	/**
	 * Called on the video decoding thread when a requested restart reaches a keyframe.
	 */
	public interface RestartListener {
		void onRestart();
	}
}
