/*
 * Decodes H.264 data with an Android MediaCodec decoder chosen by MediaCodecManager, and can also
 * run an encoder briefly to produce codec-specific data. The constructor configures and starts the
 * codec, then starts a background thread. Callers push data through queueInput(), while
 * VideoDecodingRunnable blocks on output buffers and either renders them to the given Surface or,
 * with no Surface, copies them and converts them to RGBA bitmaps. release() interrupts the thread
 * and frees the codec, and finalize() calls it as a fallback. The codec, the buffer arrays and the
 * timing fields are shared between the caller's thread and the decode thread.
 */
package com.BriteTor.tommsframework;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.Surface;

import com.BriteTor.tommsframework.Native.ConvertColor;
import com.BriteTor.tommsframework.codec.ColorFormatNames;
import com.BriteTor.tommsframework.codec.CodecWrapper;
import com.BriteTor.tommsframework.codec.MediaCodecManager;

import java.nio.ByteBuffer;

public class VideoDecoderH264 {
  public int width;
  public int height;

  private long startTimeMs = 0;
  private long decodeCount = 0;
  /**
   * Makes the first queueInput() wait with no limit for an input buffer; later calls wait at most
   * inputWaitTimeUs.
   */
  private boolean firstInput = true;

  /**
   * Holds one frame interval in microseconds, e.g. 1000000 / 30 = 33333 at 30 fps. A frameRate of
   * 0 makes the constructor throw ArithmeticException.
   */
  private int inputWaitTimeUs = 0;
  /**
   * Nanosecond stamps of the first queued input and the first decoded output. The value -1 means
   * not yet seen, and the difference between the two is logged once as the decoding delay.
   */
  private long firstInputNanos = -1;
  private long firstOutputNanos = -1;

  private MediaCodec codec = null;
  private ByteBuffer[] inputBuffers = null;
  private ByteBuffer[] outputBuffers = null;

  private Thread decodeThread = null;

  /**
   * True when no Surface was given; output is then copied into memory and converted instead of
   * being rendered directly.
   */
  private boolean useDrawManager = false;

  public VideoDecoderH264(int width, int height, Surface surface, ByteBuffer csd, MeetingManager.EncodingInfo encodingInfo) {
    this.width = width;
    this.height = height;

    this.inputWaitTimeUs = 1000000 / encodingInfo.frameRate;
    this.firstInput = true;
    Logger2.debug("VideoDecoderH264", "VideoDecoderH264 inputWaitTime_ : " + this.inputWaitTimeUs);

    CodecWrapper best = MediaCodecManager.getInstance().getDecoder();
    if (best != null) {
      MediaFormat format = MediaFormat.createVideoFormat(best.mimeType, width, height);
      if (csd != null) {
        // csd-0 holds the configuration data the decoder needs before the first frame, which is
        // the kind of buffer generateCodecSpecificData() returns.
        format.setByteBuffer("csd-0", csd);
      } else {
        Logger2.debug("VideoDecoderH264", "VideoDecoderH264::VideoDecoderH264() csd is null");
      }

      if (surface == null) {
        useDrawManager = true;
      }

      // create decoder
      try {
        // A failure here is logged, any created codec is released and no decode thread starts;
        // codec is then null and queueInput() would throw.
        codec = MediaCodec.createByCodecName(best.codecInfo.getName());
        codec.configure(format, surface, null/*drm*/, 0/*flags*/);
        codec.start();

        startTimeMs = SystemClock.elapsedRealtime();
        decodeCount = 0;

        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();
        Logger2.debug("VideoDecoderH264", "H.264 decoder created. UseDrawManager : " + (useDrawManager ? "yes" : "no") + " / " + format + " / i : " + inputBuffers.length + " / o : " + outputBuffers.length);

        // Stops any earlier thread, then starts the drain loop. This has to come after codec and
        // outputBuffers are set, because the loop reads them at once.
        decodeThread = MeetingManager.interruptThread(decodeThread);
        decodeThread = new Thread(new VideoDecodingRunnable());
        decodeThread.start();
      } catch (Exception e) {
        Logger2.warn("VideoDecoderH264", "Failed createByCodecName() H.264 decoder.");
        if (codec != null) {
          codec.release();
          codec = null;
        }
      }
    } else {
      Logger2.warn("VideoDecoderH264", "Not found H.264 decoder.");
    }
  }

  /**
   * Builds codec configuration data by encoding blank frames until the encoder emits a buffer
   * flagged BUFFER_FLAG_CODEC_CONFIG, then returns a copy of it wrapped in a ByteBuffer. It
   * returns null when no encoder is found, after more than 100 queued frames, or on any exception.
   * An encoder that was created is released in finally.
   */
  public static ByteBuffer generateCodecSpecificData(int width, int height, int maxBitrate, int frameRate, int seconds) {
    ByteBuffer res = null;
    MediaCodec encoder2 = null;
    MediaFormat format2 = null;

    final int kTimeoutUs = 10000;

    try {
      CodecWrapper wrapper = MediaCodecManager.getInstance().getEncoder();
      if (wrapper == null) {
        Logger2.warn("VideoDecoderH264", "best encoder is not find.");
      } else {
        format2 = MediaFormat.createVideoFormat(wrapper.mimeType, width, height);
        format2.setInteger(MediaFormat.KEY_BIT_RATE, maxBitrate);
        format2.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format2.setInteger(MediaFormat.KEY_COLOR_FORMAT, wrapper.colorFormat);
        format2.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, seconds);

        Logger2.debug("VideoDecoderH264", "VideoDecoderH264::generateCSD() format " + format2);

        encoder2 = MediaCodec.createByCodecName(wrapper.codecInfo.getName());
        encoder2.configure(format2, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder2.start();

        Logger2.debug("VideoDecoderH264", "VideoDecoderH264::generateCSD() encoder created. " + encoder2);

        // blank YUV420 frame
        byte[] input = new byte[(int) (width * height * 1.5)];

        ByteBuffer[] encoderInputBuffers = encoder2.getInputBuffers();
        ByteBuffer[] encoderOutputBuffers = encoder2.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long timeout = 10000;

        int numFramesEncoded = 0;

        while (true) {
          // The frame counter, and with it the 100-frame limit, advance only on iterations that
          // obtain an input buffer.
          int idx = encoder2.dequeueInputBuffer(kTimeoutUs);
          if (idx >= 0) {
            // presentation time in microseconds
            long ptsUsec = 1000000 * numFramesEncoded / frameRate + 132;
            ByteBuffer encodeInputData = encoderInputBuffers[idx];
            encodeInputData.clear();
            encodeInputData.put(input);
            encoder2.queueInputBuffer(idx, 0, input.length, ptsUsec, 0);

            int encoderStatus = encoder2.dequeueOutputBuffer(info, timeout);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
              // no output available yet
              Logger2.debug("VideoDecoderH264", "VideoDecoderH264::generateCSD() no output from encoder available");
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
              encoderOutputBuffers = encoder2.getOutputBuffers();
              Logger2.debug("VideoDecoderH264", "VideoDecoderH264::generateCSD() encoder output buffers changed");
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
              Logger2.debug("VideoDecoderH264", "VideoDecoderH264::generateCSD() encoder output format changed: " + encoder2.getOutputFormat());
            } else if (encoderStatus < 0) {
              Logger2.error("VideoDecoderH264", "VideoDecoderH264::generateCSD() unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
            } else { // encoderStatus >= 0
              ByteBuffer encoderOutputBuffer = encoderOutputBuffers[encoderStatus];
              if (encoderOutputBuffer == null) {
                Logger2.error("VideoDecoderH264", "VideoDecoderH264::generateCSD() encoderOutputBuffer " + encoderStatus + " was null");
              }
              // It's usually necessary to adjust the ByteBuffer values to match BufferInfo.
              encoderOutputBuffer.position(info.offset);
              encoderOutputBuffer.limit(info.offset + info.size);
              byte[] outData = new byte[info.size];
              encoderOutputBuffer.get(outData);

              encoderOutputBuffer.position(info.offset);

              // Stops at the first config-flagged buffer. outData is a copy, so it stays valid
              // after the encoder is released; any other output goes back to the codec and
              // encoding continues.
              if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                res = ByteBuffer.wrap(outData);
                Logger2.debug("VideoDecoderH264", "VideoDecoderH264::generateCSD() csd-0 : " + MediaFileUtils.toHexString(outData));
                break;
              }
              encoder2.releaseOutputBuffer(encoderStatus, false);
            }

            numFramesEncoded++;
            if (numFramesEncoded > 100) {
              // error exit
              res = null;
              break;
            }
          }
        }

        // Reached only through a break; an exception skips stop() and goes straight to release()
        // in finally.
        encoder2.stop();
      }
    } catch (Exception ex) {
      res = null;
    } finally {
      if (encoder2 != null) {
        encoder2.release();
      }
    }

    return res;
  }

  //------------------ Video Decoder functions ------------------
  @Override
  protected void finalize() {
    // Falls back to release() at garbage collection; the finally block makes super.finalize() run
    // even if release() throws.
    try {
      release();
    } finally {
      try {
        super.finalize();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Interrupts the decode thread before stopping and releasing the codec. A second call skips the
   * codec part because codec has been set to null.
   */
  public void release() {
    decodeThread = MeetingManager.interruptThread(decodeThread);
    if (codec != null) {
      codec.stop();
      codec.release();
      codec = null;
    }
    Logger2.info("VideoDecoderH264", "VideoDecoderH264 release.");
  }

  /**
   * Copies the whole data array into a free input buffer, so it must fit even when dataSize is
   * smaller, then queues dataSize bytes with presentation time 0. Returns true on success. When no
   * buffer frees up in time, it returns the negation of ignoreIfFailed, so a caller passing false
   * always gets true.
   */
  boolean queueInput(byte[] data, long dataSize, boolean ignoreIfFailed) {
    if (firstInputNanos < 0) {
      firstInputNanos = System.nanoTime();
    }
    ++decodeCount;

    boolean state = !ignoreIfFailed;
    long timeOutUs = (firstInput ? -1 : inputWaitTimeUs);

    int index = codec.dequeueInputBuffer(timeOutUs);
    if (index >= 0) {
      ByteBuffer buffer = inputBuffers[index];
      buffer.clear();
      buffer.put(data);
      codec.queueInputBuffer(index, 0, (int)dataSize, 0, 0);
      state = true;
    } else {
      Logger2.debug("VideoDecoderH264", "VideoDecoderH264.decode input buffer not avaliable. " + index);
    }

    firstInput = false;
    return state;
  }

  /**
   * Compares only width and height; profile, fps and seconds do not affect the result.
   */
  public boolean matchesResolution(int width, int height, int profile, int fps, int seconds) {
    return (width == this.width && height == this.height);
  }

  class VideoDecodingRunnable implements Runnable {
    /**
     * Chooses the native converter by colour layout: planar formats go through I420 conversion and
     * semi-planar ones through NV12. Any other format throws, and run() then ends the decode
     * thread.
     */
    private int[] convertToRgba(int format, byte[] data, int width, int height, int left, int top, int right, int bottom) {
      int[] rgba = null;

      switch (format) {
        case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
        case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
          rgba = ConvertColor.I420ToRGBA(data, width, height, left, top, right, bottom);
          break;
        case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
        case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
        case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
        case 2141391876: // vendor-specific semi-planar format
          rgba = ConvertColor.NV12ToRGBA(data, width, height, left, top, right, bottom);
          break;

        default:
          throw new RuntimeException("unknown format " + format);
      }
      return rgba;
    }

    /**
     * Returns fallback when the output format lacks the key, so optional stride, slice and crop
     * values get defaults.
     */
    private int getIntegerOr(MediaFormat format, String key, int fallback) {
      return format.containsKey(key) ? format.getInteger(key) : fallback;
    }

    private byte[] convertBuffer = null;

    /**
     * Blocks for the next output buffer (timeout -1) and handles codec status codes; a decoded
     * frame is either rendered or converted. It returns after any status code and after buffer
     * index 0, keeps looping for higher indices, and run() then calls it again.
     */
    private void drainOutput() throws Exception {
      MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();
      while (codec != null) {
        int index = codec.dequeueOutputBuffer(outputBufferInfo, -1);

        if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
          Logger2.debug("VideoDecoderH264", "VideoDecoderH264.decode MediaCodec.INFO_TRY_AGAIN_LATER");
        } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
          outputBuffers = codec.getOutputBuffers();
          Logger2.debug("VideoDecoderH264", "VideoDecoderH264.decode MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
        } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
          MediaFormat format = codec.getOutputFormat();
          Logger2.debug("VideoDecoderH264", "VideoDecoderH264.decode MediaCodec.INFO_OUTPUT_FORMAT_CHANGED " + format);

          //for Debugging
          if(format.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
            Logger2.debug("VideoDecoderH264","New decoded colorformat : " + ColorFormatNames.getName(format.getInteger(MediaFormat.KEY_COLOR_FORMAT)));
          }

        } else if (index < 0) {
          Logger2.debug("VideoDecoderH264", "VideoDecoderH264.decode unexpected result : " + index);
        } else {
          if (firstOutputNanos < 0) {
            firstOutputNanos = System.nanoTime();
            Logger2.debug("VideoDecoderH264", "H.264 decoding delay " + ((firstOutputNanos - firstInputNanos) / 1000000.0) + "ms.");
          }

          if (useDrawManager) {
            ByteBuffer buffer = outputBuffers[index];
            buffer.position(outputBufferInfo.offset);
            buffer.limit(outputBufferInfo.offset + outputBufferInfo.size);

            if (convertBuffer == null || convertBuffer.length != outputBufferInfo.size) {
              convertBuffer = new byte[outputBufferInfo.size];
              buffer.get(convertBuffer, 0, outputBufferInfo.size);
              buffer.clear();
            } else {
              buffer.get(convertBuffer, 0, outputBufferInfo.size);
              buffer.clear();
            }

            if(convertBuffer != null) {
              MediaFormat format = codec.getOutputFormat();
              int width = format.getInteger(MediaFormat.KEY_WIDTH);
              int height = format.getInteger(MediaFormat.KEY_HEIGHT);
              // The defaults assume a tightly packed frame: stride equals width, slice height
              // equals height, and the crop covers the whole picture.
              int stride = getIntegerOr(format, MediaFormat.KEY_STRIDE, width);
              int sliceHeight = getIntegerOr(format, MediaFormat.KEY_SLICE_HEIGHT, height);
              int left = getIntegerOr(format, MediaFormat.KEY_CROP_LEFT, 0);
              int top = getIntegerOr(format, MediaFormat.KEY_CROP_TOP, 0);
              int right = getIntegerOr(format, MediaFormat.KEY_CROP_RIGHT, width - 1);
              int bottom = getIntegerOr(format, MediaFormat.KEY_CROP_BOTTOM, height - 1);
              int dstStride = right - left + 1;
              int dstHeight = bottom - top + 1;

              // Picks the stride and slice height whose 4:2:0 size matches the bytes actually
              // received. For stride 1344, slice 720, crop 1280x720 and a 1382400-byte buffer:
              // 1344*720*1.5 = 1451520 fails, and 1280*720*1.5 = 1382400 matches, so the crop size
              // is used. If nothing matches, the reported values are kept.
              if (stride * sliceHeight * 1.5 == convertBuffer.length) {
                // buffer already matches stride x slice height
              } else if (dstStride * dstHeight * 1.5 == convertBuffer.length) {
                stride = dstStride;
                sliceHeight = dstHeight;
              } else if (stride * dstHeight * 1.5 == convertBuffer.length) {
                sliceHeight = dstHeight;
              } else if (dstStride * sliceHeight * 1.5 == convertBuffer.length) {
                stride = dstStride;
              }

              int halfStride = stride / 2;
              int colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);

              int[] rgba = convertToRgba(colorFormat, convertBuffer, stride, sliceHeight, left, top, right, bottom);
              // The bitmap takes the cropped size, so rgba must hold at least dstStride*dstHeight
              // pixels; only a null result is logged.
              Bitmap bmp = rgba != null ? Bitmap.createBitmap(rgba, dstStride, dstHeight, Bitmap.Config.ARGB_8888) : null;

              if(bmp==null) Logger2.debug("VideoDecoderH264", "decoded video data convert fail. !!!!");
            }

            codec.releaseOutputBuffer(index, true);
          } else {
            codec.releaseOutputBuffer(index, true);
          }
        }

        if (index <= 0) {
          return;
        }
      }
      Thread.sleep(1);
    }

    /**
     * Loops until decodeThread is interrupted. InterruptedException or any other exception ends
     * the thread without logging.
     */
    @Override
    public void run() {
      try {
        Logger2.debug("VideoDecoderH264", "RunnableVideoDecoding::run() start.");
        while (!decodeThread.isInterrupted()) {
          drainOutput();
        }
      } catch (InterruptedException intterruped) {
      } catch (Exception e) {
      }
    }
  }
}
