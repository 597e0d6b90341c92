/*
 * Puts one video capture object and one audio capture object behind a single interface, and tracks
 * whether each stream is meant to be on so that pause and resume can restore it. startCapture2
 * must run first, because it builds both capture objects and sets up video on the given surface.
 * Most stream methods then call into these objects without a null check. The enable methods start
 * or stop each capturer and record the requested state, and audio-only mode stops video from
 * starting.
 */
package com.BriteTor.tommsframework;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.BriteTor.tommsframework.UVCCamera.USBMonitor;
import com.BriteTor.tommsframework.video.VideoCapture;

public class AudioVideoCapture {
	private static final String TTAG = "Ta.VACapture";

	private Context context_ = null;
	private AudioCapture     audioCapture_ = null;
	private VideoCapture     videoCapture_ = null;

	/**
	 * When true, enableVideoStream(true) returns before starting video, and switching this mode on
	 * stops video.
	 */
	private boolean audioOnly_ = false;

	/**
	 * These flags hold the requested state of each stream; resumeVideoCapture2 and
	 * resumeAudioCapture3 read them to decide whether to restart or stop.
	 */
	private boolean videoEnabled_ = false;
	private boolean audioEnabled_ = false;

	public AudioVideoCapture(Context context) {
		this.context_            = context;
	}

	public void startCapture2(final SurfaceTexture surface) {
		Logger2.log(TTAG, "VACapture start.");
		// Both flags are cleared so a new start begins with the streams off, and new capture
		// objects replace any earlier ones.
		videoEnabled_ = audioEnabled_ = false;

		videoCapture_ = new VideoCapture();
		videoCapture_.setup(context_, surface);

		audioCapture_ = new AudioCapture();
	}

	public void stopCapture2() {
		// The flags are cleared before the disable calls, so they end false even when the debug
		// switch stops those calls from recording the disable.
		videoEnabled_ = audioEnabled_ = false;
		if(videoCapture_ != null) {
			enableVideoStream(false);
		}
		if(audioCapture_ != null) {
			enableAudioStream(false);
		}
	}

	/* Capture가 되고 있는 여부를 확인 */
	public boolean isVideoCapturing() {
		boolean result = false;
		if(videoCapture_ != null) {
			if ( videoCapture_.isCapturing() ) {
				Logger2.log(TTAG, " isCapturing() video");
				result = true;
			}
		}
		return result;
	}

	public boolean isAudioCapturing() {
		boolean result = false;
		if(audioCapture_ != null) {
			if ( audioCapture_.isCapturing() ) {
				Logger2.log(TTAG, " isCapturing() audio");
				result = true;
			}
		}
		return result;
	}

	public synchronized void setAudioOnly2(boolean audioOnly) {
		if(this.audioOnly_ != audioOnly){
			Logger2.log(TTAG, "VACapture setAudioOnly() " + audioOnly);

			this.audioOnly_ = audioOnly;
			if(audioOnly) {
				this.enableVideoStream(false);
			}
		}
	}


	public synchronized void enableStream(boolean video, boolean audio) {
		Logger2.log(TTAG, "VACapture enableStream. [video : " + video + " / audio : " + audio + "]");
		enableVideoStream(video);
		enableAudioStream(audio);
	}
	public synchronized void enableVideoStream(boolean video) {
		Logger2.log(TTAG, "VACapture video enableStream. [video : " + video + "]");
		if(video) {
			// This returns before videoEnabled_ is updated, so a video request in audio-only mode
			// leaves the flag as it was.
			if(audioOnly_) return;
			videoCapture_.startCapture();
		}
		else{
			videoCapture_.stopCapture();
		}
		// With the debug switch on, only enabling is recorded. For example,
		// enableVideoStream(false) stops capture but videoEnabled_ stays true, so a later
		// resumeVideoCapture2 starts video again.
		if(!DebugSwitch.getInstance().getEnabled() || video) {
			videoEnabled_ = video;
		}
	}

	public synchronized void enableAudioStream(boolean audio) {
		Logger2.log(TTAG, "VACapture audio enableStream. [audio : " + audio + "] isCapturing: " + audioCapture_.isCapturing());

		if(audio) {
			audioCapture_.startCapture3();
		}
		else{
			audioCapture_.stopCapture3();
		}

		// This follows the same rule as video: with the debug switch on, a disable stops capture
		// but keeps audioEnabled_ as it was.
		if(!DebugSwitch.getInstance().getEnabled() || audio) {
			Logger2.log(TTAG, "VACapture audio enableStream. enableAudioSending_: " + audioEnabled_ );
			audioEnabled_ = audio;
		}
	}

	public void resetVideoSurface(SurfaceTexture surface) {
		// The capturer is only moved to the new surface while it is capturing; otherwise the
		// surface is ignored.
		if(videoCapture_.isCapturing()){
			videoCapture_.stopCapture();
			videoCapture_.setup(context_, surface);
			videoCapture_.startCapture();
		}
	}

	public void stopVideoCapture(SurfaceTexture surface) {
		videoCapture_.stopCapture();
	}

	public void setVideoSending(boolean videoSending) {
		// This is ignored unless video is capturing at the time of the call.
		if( videoCapture_ != null && videoCapture_.isCapturing() ){
			videoCapture_.setVideoSending(videoSending);
		}
	}

	public void setVideoPreview(boolean videoPreview) {
		if( videoCapture_ != null ){
			videoCapture_.setVideoPreview(videoPreview);
		}
	}

	public void pauseVideoCapture2() {
		if(videoCapture_ != null) {
			Logger2.log(TTAG, " pauseVideoCapture()");
			// The capturer is marked paused before it stops; resumeVideoCapture2 does not clear
			// this mark and only restarts or stops according to videoEnabled_.
			videoCapture_.setPaused( true );
			videoCapture_.stopCapture();
		}
	}

	public void resumeVideoCapture2() {
		if(videoCapture_ != null) {
			if(videoEnabled_) {
				Logger2.log(TTAG, " resumeVideoCapture() startCapture()");
				videoCapture_.startCapture();
			}
			else{
				Logger2.log(TTAG, " resumeVideoCapture() stopCapture()");
				videoCapture_.stopCapture();
			}
		}
	}

	public void pauseAudioCapture() {
		if(audioCapture_ != null) {
			audioCapture_.setPaused(true);
		}
	}

	public void resumeAudioCapture3() {
		if(audioCapture_ != null) {
			// The pause mark is cleared before the flag is checked, which the video resume does
			// not do.
			audioCapture_.setPaused(false);

			if( audioEnabled_ ){
				Logger2.log(TTAG, " resumeAudioCapture() resume");
				audioCapture_.startCapture3();
			}
			else{
				Logger2.log(TTAG, " resumeAudioCapture() pause");
				audioCapture_.stopCapture3();
			}
		}
	}

	public void setUsbControlBlock(USBMonitor.UsbControlBlock ctrlBlock) {
		if(videoCapture_ != null)
			videoCapture_.setUsbControlBlock(ctrlBlock);
	}
}
