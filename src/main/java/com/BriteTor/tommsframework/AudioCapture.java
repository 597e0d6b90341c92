/*
 * Captures microphone audio as 16 kHz mono 16-bit PCM on a background thread, encodes each 20 ms
 * frame with Opus or Speex, and sends packets of frameCount frames through MeetingManager.
 * startCapture3 launches a CaptureRunnable. Its run method sets up the recorder, audio effects and
 * encoder, then calls encodeFrames repeatedly. stopCapture3 sets threadStopped and interrupts the
 * thread, after which the runnable releases its resources. The capturing, paused and threadStopped
 * flags and the dump streams are shared between the caller's thread and the capture thread.
 */
package com.BriteTor.tommsframework;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;

import com.BriteTor.tommsframework.Native.TAudioDecoderBase;
import com.BriteTor.tommsframework.Native.TAudioEncoderBase;
import com.BriteTor.tommsframework.Native.TOPUSEncoder;
import com.BriteTor.tommsframework.Native.TSpeexConst;
import com.BriteTor.tommsframework.Native.TSpeexEncoder;

import java.io.BufferedOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class AudioCapture {

	/** 주파수 16Khz */
	public short sampleRate = 16000;

	/** 2 byte */
	public byte bitsPerSample = 16;

	/** 1 channel (mono) */
	public byte channels = 1;

	/** 패킷당 전송할 20msec 프레임 갯수 */
	public int frameCount = 2;

	/** 녹음 스레드 중지 여부 */
	private boolean threadStopped = false;

	/* ===========================================================================
	 * member variables
	 * ===========================================================================
	 */
	private Thread captureThread = null;

	/* 오디오 데이터 저장용 스트림 */
	private BufferedOutputStream dumpStream = null;
	/* 오디오 데이터 저장용 스트림 (인코딩 후 디코딩된 데이터) */
	private BufferedOutputStream selfDecodeDumpStream = null;

	/**
	 * Set by startCapture3 and cleared by both stopCapture3 and releaseResources, so a new capture
	 * can start after the thread ends.
	 */
	private boolean capturing = false;
	private boolean paused = false;
	
	public boolean isCapturing(){
		return capturing;
	}

	/**
	 * 녹음 시작
	 */
	public void startCapture3() {
		// A call made while capture is already running is ignored, so only one capture thread
		// exists per instance.
		if(!capturing)
		{
			capturing = true;
	    	Logger2.debug("CaptureAudio", " startCapture()");

	    	// Cleared before the new thread starts so that a stop from an earlier session does not
	    	// end the new loop at once.
	    	threadStopped = false;
			captureThread = new Thread(new CaptureRunnable());
			captureThread.start();
		}

	}
	
	/**
	 * 녹음 종료
	 */
	public void stopCapture3() 
	{
		// The dump streams are flushed before they are closed so buffered PCM reaches the file.
		// Setting them to null makes encodeFrames skip dumping for any frame still in progress.
		capturing = false;

		if (dumpStream != null) {
			try {
				dumpStream.flush();
				dumpStream.close();
				dumpStream = null;

				Logger2.debug("CaptureAudio", "audio capture dump stop.");
			} catch (Exception e) {
				Logger2.error("CaptureAudio", "audio capture dump close fail.", e);
			}
		}

		if (selfDecodeDumpStream != null) {
			try {
				selfDecodeDumpStream.flush();
				selfDecodeDumpStream.close();
				selfDecodeDumpStream = null;

				Logger2.debug("CaptureAudio", "audio capture dump stop. (self decode)");
			} catch (Exception e) {
				Logger2.error("CaptureAudio", "audio capture dump close fail.", e);
			}
		}

    	Logger2.debug("CaptureAudio", " stopCapture()");
		// The stop flag is set before the interrupt, so the run loop exits either at its condition
		// check or through the InterruptedException from encodeFrames. The field takes whatever
		// interruptThread returns.
		threadStopped = true;
		captureThread = MeetingManager.interruptThread(captureThread);
	}
	
	
    public void setPaused(boolean paused) {
    	this.paused = paused;
    }

	/**
	 * Owns the recorder, the effects and the encoder. It creates them in run on the capture thread
	 * and releases them there.
	 */
	class CaptureRunnable implements Runnable{
		
		private AudioRecord 	recorder = null;
		private AcousticEchoCanceler echoCanceler = null;
		private NoiseSuppressor noiseSuppressor = null;
		/**
		 * 16000 samples/s × 0.020 s = 320 samples, which is one encoder frame.
		 */
		final private int frameSize = 320;	// 한번에 읽어오는 샘플 수 (16Khz mono 20msec)

		private short[] frameBuffer = new short[frameSize];
		/**
		 * Start time in ms of the next frame, advanced by 20 per frame. Each startCapture3 builds
		 * a new runnable, so this begins at 0 for each capture session.
		 */
		private long timestamp = 0;

		private TAudioEncoderBase encoder = null;
		private TAudioDecoderBase decoder = null;
		
		/**
		 * 녹화 초기화 
		 * 
		 * @return true/false
		 */
		private boolean initRecorder() 
		{
			// Returns true at once if the recorder already exists. Otherwise it creates the
			// recorder with the minimum buffer size, attaches the available effects, starts
			// recording and initializes the encoder. The encoder's initialize result becomes the
			// return value. Any exception gives false, and run then exits without capturing.
			try {
				if (recorder != null)
					return true;					
				
				int nMinBufferLength = 
					AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
	    	    Logger2.debug("CaptureAudio", "nMinBufferLength " + nMinBufferLength);

	    	    /*
				   VOICE_COMMUNICATION 소스로 녹음하고,
				   사용 가능한 경우 NoiseSuppressor, AcousticEchoCanceler 를 별도로 활성화한다.
			        */
					  
				recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, nMinBufferLength);

				// The noise suppressor attaches to the recorder's audio session. If enabling fails
				// it is released and set to null, so releaseResources does not release it twice.
				if (NoiseSuppressor.isAvailable()) {
					noiseSuppressor = NoiseSuppressor.create(recorder.getAudioSessionId());

					if (noiseSuppressor == null) {
						Logger2.error("CaptureAudio", "NoiseSuppressor.create failed.");
					} else {
						int ret = noiseSuppressor.setEnabled(true);
						if (ret != AudioEffect.SUCCESS) {
							Logger2.error("CaptureAudio", "NoiseSuppressor.setEnabled error: " + ret);
							noiseSuppressor.release();
							noiseSuppressor = null;
						}
					}
				} else {
					Logger2.info("CaptureAudio", "NoiseSuppressor not supported.");
				}

				if (AcousticEchoCanceler.isAvailable()) {
					echoCanceler = AcousticEchoCanceler.create(recorder.getAudioSessionId());

					if (echoCanceler == null) {
						Logger2.error("CaptureAudio", "AcousticEchoCanceler.create failed");
					} else {
						// The echo canceler may already be on for the VOICE_COMMUNICATION source;
						// in that case it is left as is.
						if (echoCanceler.getEnabled()) {
							Logger2.debug("CaptureAudio", "AcousticEchoCanceler already enabled.");
						} else {
							int ret = echoCanceler.setEnabled(true);
							if (ret != AudioEffect.SUCCESS) {
								Logger2.error("CaptureAudio", "AcousticEchoCanceler.setEnabled error: " + ret);
								echoCanceler.release();
								echoCanceler = null;
							}
						}
					}
				} else {
					Logger2.info("CaptureAudio", "AcousticEchoCanceler not supported.");
				}

				/* checking start recording */
				do {
					// startRecording is called again until the recorder reports
					// RECORDSTATE_RECORDING, with no retry limit, so frames are only read from a
					// running recorder.
					recorder.startRecording();
				} while(recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING);
						
				// Parameters are passed by name to the encoder's initialize. Both codecs get the
				// sample rate, the channel count and bitsPerSample (16) under "bitsRate". Opus
				// also gets an equal destination rate and useFEC 0, and Speex gets the wideband
				// mode ID.
				HashMap<String, Object> hm = new HashMap<String, Object>();
				if(VideoConfig.isUseOpus())
				{
					/* see TOPUSEncoder param*/
					hm.put("srcSampleRate", Integer.valueOf(sampleRate));
					hm.put("dstSampleRate", Integer.valueOf(sampleRate));
					hm.put("channels", Integer.valueOf(channels));
					hm.put("bitsRate", Integer.valueOf(bitsPerSample));
					hm.put("useFEC", Integer.valueOf(0));
					encoder = new TOPUSEncoder();
					if (encoder == null)
						return false;
					
				}else{
					hm.put("srcSampleRate", Integer.valueOf(sampleRate));
					hm.put("speexModeID", Integer.valueOf(TSpeexConst.kSpeexModeWB));
					hm.put("channels", Integer.valueOf(channels));
					hm.put("bitsRate", Integer.valueOf(bitsPerSample));
					encoder = new TSpeexEncoder();
					if (encoder == null)
						return false;
				}
				return encoder.initialize(hm);
			} catch (Exception e) {
				Logger2.error("CaptureAudio", "RunnableAudioEncoder::initialize() fail.", e);
				return false;
			}
		}

		/**
		 * 패킷 헤더 생성
		 * 
		 * @param timestamp 해당 프레임이 시작하는 포지션 시간대 (ms)
		 * @return 패킷
		 * @throws InterruptedException
		 */
		private PacketBuffer buildHeader(long timestamp) throws InterruptedException
		{
			// Header layout: packet created with type 9, a codec byte (5 for Opus, 1 for Speex),
			// the frame-count byte, the first frame's timestamp as a 4-byte int, then the user
			// code. The (int) casts keep only the low 32 bits.
			final byte frameCountVal = (byte)frameCount;
			final PacketBuffer hdr = MeetingManager.getInstance().createPacket((byte) 9);
			
			if(VideoConfig.isUseOpus())
				hdr.writeByte((byte) 5);
			else
				hdr.writeByte((byte) 1);
			hdr.writeByte(frameCountVal);

			hdr.writeInt((int)timestamp);
			hdr.writeInt((int)MeetingManager.getInstance().getMyUserCode());

			return hdr;
		}
		
		/**
		 * 오디오 프레임 인코딩
		 *
		 * @throws InterruptedException
		 */
		public void encodeFrames() throws InterruptedException {
			// Builds and sends one packet. For frame 1 it writes the header, which already holds
			// that frame's timestamp. Each later frame first appends its own timestamp, then every
			// frame appends its length-prefixed encrypted payload. For example, with frameCount 2
			// and timestamp 0 the packet holds header(ts 0), frame 1, int 20, frame 2, and
			// timestamp ends at 40. While paused, the call returns without reading anything.
			PacketBuffer pck = null;

			int index = 0;
			while (!paused) {
				int readSize = 0;
				/* 프레임 단위로 녹음 데이터 read */
				for(int j=0; j<frameSize; )
				{
					// read can return fewer samples than requested, so reading repeats until all
					// 320 samples of the frame are filled.
					readSize = (frameSize-j)>frameBuffer.length?frameBuffer.length:(frameSize-j);
					j += recorder.read(frameBuffer, j, readSize);
				}

				// Passes the start time of the frame just read to MeetingManager before the frame
				// is encoded.
				MeetingManager.getInstance().setTimeOffset(timestamp);
				
				// 1개의 패킷에 frame 이 여러개 들어있음.
				// 즉 먼저 패킷을 하나 만들고, 그 내부에 frame count 에 해당하는 만큼의 frame 들을 저장한다.
				// 패킷의 헤더부분
				index++;
				if(index==1)
				{
					pck = buildHeader(timestamp);
				}else if(pck != null){
					pck.writeInt((int)timestamp);	
				}
				
				// If no header packet could be obtained, this packet is abandoned before anything
				// is encoded.
				if(pck == null)
					break;
				
				// 발송 볼륨 적용 (음소거 상태면 0)
				final float vol = MediaManager.getInstance().getSendVolume();				
				
				// A muted microphone sends silence rather than nothing, so frames are still
				// encoded and sent and timestamps keep advancing.
				if(MeetingManager.getInstance().sessionInfo.micState.isMuted())
				{
					for (int i=0; i<frameBuffer.length;i++) {
						frameBuffer[i] = 0;
					}
				} else {
					// Each sample is scaled by the send volume and narrowed back to short by the
					// cast.
					for (int i=0; i<frameBuffer.length; i++) {
						frameBuffer[i] = (short) (frameBuffer[i] * vol);
					}
				}

				// ByteBuffer defaults to big-endian, so the dump file holds the scaled PCM as
				// big-endian 16-bit samples.
				if (dumpStream != null) {
					try {
						ByteBuffer bb = ByteBuffer.allocate(frameBuffer.length*2);
						for ( int i = 0 ; frameBuffer.length > i ; ++i ) {
							bb.putShort(frameBuffer[i]);
						}
						dumpStream.write(bb.array());
					} catch (Exception e) {
						Logger2.error("CaptureAudio", "audio capture dump write fail.", e);
					}
				}

				// Encoding happens after mute and volume are applied, so the sent audio matches
				// the dumped PCM.
				byte[] encodedData = encoder.encode(frameBuffer);

				// Decodes the encoder output again and dumps it for comparison with the raw dump.
				// This runs only when both the stream and the decoder exist.
				if (selfDecodeDumpStream != null && decoder != null) {
					short[] decoded = decoder.decode(encodedData);
					try {
						ByteBuffer bb = ByteBuffer.allocate(decoded.length*2);
						for ( int i = 0 ; decoded.length > i ; ++i ) {
							bb.putShort(decoded[i]);
						}
						selfDecodeDumpStream.write(bb.array());
					} catch (Exception e) {
						Logger2.error("CaptureAudio", "audio capture dump write fail. (self decode)", e);
					}
				}

				// The encoded bytes are passed to encryptAudioData with offset 0 and their full
				// length before being written to the packet.
				MeetingManager.getInstance().seedCipher.encryptAudioData(encodedData, 0, encodedData.length);

				// The length goes in as a short ahead of the data so the receiver can split the
				// frames.
				pck.writeWithLength(encodedData, (short)encodedData.length);

				// Each frame covers 320 samples, which is 20 ms.
				timestamp += 20;

				// The length field must be updated before the packet is sent; after that the
				// method returns and run starts the next packet.
				if(index == frameCount)
				{
					pck.updateLength();
					MeetingManager.getInstance().sendPacket(pck);
					break;
				}
			}
		}
		
		/**
		 * Runs at urgent-audio priority so reads keep pace with the recorder. If initialization
		 * fails it returns at once. Otherwise it loops until stopped or interrupted, then releases
		 * resources.
		 */
		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			
			if(!initRecorder()) {
				return;
			}
			
			try {
				Logger2.debug("CaptureAudio", "CaptureAudio mbThreadStop: "+threadStopped);
				while (!threadStopped && !captureThread.isInterrupted()) {
					encodeFrames();
				}
			} catch (final InterruptedException e) {}
			catch (Exception e) {}
			
			// Reached after the loop ends by a stop, an interrupt or any exception, because both
			// exception kinds are caught above.
			releaseResources();
		}

		/**
		 * Clears capturing so startCapture3 can run again. The effects attached to the recorder's
		 * session are released before the recorder is stopped and released.
		 */
		private void releaseResources() {
			capturing = false;

			if (echoCanceler != null) {
				echoCanceler.release();
				echoCanceler = null;
			}
			if (noiseSuppressor != null) {
				noiseSuppressor.release();
				noiseSuppressor = null;
			}
			if (recorder != null) {
				recorder.stop();
				recorder.release();
				recorder = null;
				Logger2.info("CaptureAudio", "RunnableAudioEncoder::close()---------------");
			}
		}
	}
}
