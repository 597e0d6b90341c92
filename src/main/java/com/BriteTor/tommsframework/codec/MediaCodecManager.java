/*
 * Selects H.264 codecs from the device's MediaCodec list and wraps the chosen codec and color
 * format in a CodecWrapper, held by a lazily created singleton. The constructor picks a decoder
 * once, on SDK 16 or later: it filters decoders to baseline-profile support plus a known YUV420
 * layout, then takes the first format match in each candidate. Encoders are not chosen
 * automatically. Callers run either initEncoder, which takes the first encoder with a recognized
 * semi-planar format, or configureEncoder, which finds an encoder by SDK level and maps a chosen
 * ColorFormat to wrapper settings. Both write the same encoder field, so the last successful call
 * wins, and getEncoder returns null until one succeeds.
 */
package com.BriteTor.tommsframework.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.BriteTor.tommsframework.Logger2;
import com.BriteTor.tommsframework.media.ColorFormat;

import java.util.ArrayList;

public class MediaCodecManager {
    private static final String TAG = "TMediaCodecManager";

    /**
     * The holder class is loaded only on the first getInstance call, and JVM class initialization
     * then creates the instance once, even across threads.
     */
    private static class InstanceHolder {
        static final MediaCodecManager instance = new MediaCodecManager();
    }

    private CodecWrapper encoder;
    private CodecWrapper decoder;
    /**
     * Starts as YUV420Dynamical, which makes configureEncoder replace it with the codec's first
     * usable format. After that it stays fixed, so later calls reuse it even for a different
     * codec.
     */
    private ColorFormat selectedFormat = ColorFormat.YUV420Dynamical;

    public static MediaCodecManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Private, so only the holder creates the instance. Below SDK 16 no decoder is picked and
     * getDecoder returns null.
     */
    private MediaCodecManager() {
        if(Build.VERSION.SDK_INT < 16) {
            Logger2.warn(TAG, "Android SDK need version 16 higher.");
        }
        else {
            initDecoder();
        }
    }

    /**
     * True when any of the codec's color formats is one of six YUV420 layouts: planar,
     * semi-planar, their packed forms, or two vendor variants. An exception while reading the
     * array is printed and counts as no match.
     */
    private boolean hasKnownColorFormat(MediaCodecInfo.CodecCapabilities caps) {
        try {
            for (int i = 0; i < caps.colorFormats.length; ++i) {
                if(caps.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                        || caps.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar
                        || caps.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                        || caps.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar
                        || caps.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar
                        || caps.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar) {
                    return true;
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Collects decoders or encoders, as isEncoder asks, that declare exactly this MIME type
     * (case-sensitive), have a profile-level entry for the given profile, and have a known color
     * format. Results follow MediaCodecList index order. An exception stops the scan but still
     * returns the codecs found so far, and no match gives an empty list, never null.
     */
    public ArrayList<MediaCodecInfo> findCodecs(String mime, int profile, boolean isEncoder) {
        ArrayList<MediaCodecInfo> matchingCodecs = new ArrayList<MediaCodecInfo>();

        try {
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
                if (isEncoder != mediaCodecInfo.isEncoder()) {
                    continue;
                }

                String[] types = mediaCodecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].compareTo(mime) != 0)
                        continue;

                    MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(types[j]);
                    boolean match = false;
                    // Only the profile is compared and the level is ignored, so any level of that
                    // profile qualifies.
                    for (int k = 0; k < codecCapabilities.profileLevels.length; k++) {
                        if (profile == codecCapabilities.profileLevels[k].profile) {
                            match = true;
                            break;
                        }
                    }

                    if (match && hasKnownColorFormat(codecCapabilities)) {
                        matchingCodecs.add(mediaCodecInfo);
                    }
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return matchingCodecs;
    }

    protected final static String MIME_TYPE = "video/avc"; // H.264 Advanced Video
    /**
     * Formats initEncoder accepts. Only semi-planar layouts are listed, so a codec that offers
     * only planar input gets no encoder from initEncoder.
     */
    protected static int[] recognizedFormats = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar
            };

    /**
     * Takes the first encoder in MediaCodecList order that handles video/avc (ignoring case) and
     * has a recognized color format, and wraps it with the fixed arguments 9 and 3. If nothing
     * matches, encoder keeps its previous value. Nothing is caught here, unlike in findCodecs, so
     * a codec-list exception reaches the caller.
     */
    public void initEncoder() {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!mediaCodecInfo.isEncoder()) {
                continue;
            }

            String[] types = mediaCodecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(MIME_TYPE)) {
                    Logger2.debug(TAG, "codec:" + mediaCodecInfo.getName() + ",MIME=" + types[j]);
                    // A result of 0 means no recognized format, and the scan moves on to the next
                    // type or codec.
                    int colorFormat = findColorFormat(mediaCodecInfo, MIME_TYPE);
                    if (colorFormat > 0) {
                        encoder = new CodecWrapper(mediaCodecInfo, MIME_TYPE, colorFormat, 9, 3);
                        return;
                    }
                }
            }
        }
    }

    /** returns the first color format supported by the codec that is one of the recognized formats,
     *  or 0 if no match is found.
     */
    protected static final int findColorFormat(MediaCodecInfo codecInfo, String mimeType) {
        // The codec's own order decides the result. For formats [YUV420Planar, QCOM semi-planar,
        // YUV420SemiPlanar], the QCOM value is returned, because it is the first one found in
        // recognizedFormats.
        int colorFormat = 0;
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            int format = capabilities.colorFormats[i];
            if (isRecognizedViewFormat(format)) {
                colorFormat = format;
                break;
            }
        }

        // Zero doubles as the no-match value, which initEncoder's greater-than-zero test depends
        // on.
        if (colorFormat == 0) {
            Logger2.error(TAG, "couldn't find a good color format for " + codecInfo.getName() + " / " + mimeType);
        }
        return colorFormat;
    }

    /** returns true if this is one of the recognized color formats.
     */
    private static final boolean isRecognizedViewFormat(int colorFormat) {
        // If recognizedFormats is set to null, no format is recognized instead of an exception
        // being thrown.
        int numRecognizedFormats = (recognizedFormats != null) ? recognizedFormats.length : 0;
        for (int i = 0; i < numRecognizedFormats; i++) {
            if (recognizedFormats[i] == colorFormat) {
                Logger2.debug(TAG, "isRecognizedViewFormat:colorFormat=" + colorFormat);
                return true;
            }
        }
        return false;
    }

    public CodecWrapper getEncoder() {
        return encoder;
    }

    /**
     * Uses findEncoderInfo on Lollipop and later and the index-based legacy scan otherwise, then
     * builds a CodecWrapper from selectedFormat. If no encoder qualifies, or the dynamic choice
     * fails, encoder keeps its previous value.
     */
    public void configureEncoder() {
        MediaCodecInfo codecInfo;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            codecInfo = findEncoderInfo(MIME_TYPE);
        } else {
            codecInfo = findEncoderInfoLegacy(MIME_TYPE);
        }
        if (codecInfo == null) {
            Logger2.error(TAG, "no suitable encoder found for " + MIME_TYPE);
            return;
        }
        // The chosen value overwrites selectedFormat, so the dynamic choice is made only once.
        if (selectedFormat == ColorFormat.YUV420Dynamical) {
            selectedFormat = chooseColorFormat(codecInfo);
            if (selectedFormat == null) {
                Logger2.error(TAG, "YUV420 dynamical choose failed");
                return;
            }
        }

        // Planar layouts pass 1 and semi-planar layouts pass 3 as the fourth argument, along with
        // the ColorFormat itself. A ColorFormat with no case here leaves encoder unchanged.
        switch (selectedFormat) {
            case YUV420PLANAR:
                encoder = new CodecWrapper(codecInfo,
                        MIME_TYPE,
                        selectedFormat.getValue(),
                        1,
                        ColorFormat.YUV420PLANAR);
                break;
            case YUV420PACKEDPLANAR:
                encoder = new CodecWrapper(codecInfo,
                        MIME_TYPE,
                        selectedFormat.getValue(),
                        1,
                        ColorFormat.YUV420PACKEDPLANAR);
                break;
            case YUV420SEMIPLANAR:
                encoder = new CodecWrapper(codecInfo,
                        MIME_TYPE,
                        selectedFormat.getValue(),
                        3,
                        ColorFormat.YUV420SEMIPLANAR);
                break;

            case YUV420PACKEDSEMIPLANAR:
                encoder = new CodecWrapper(codecInfo,
                        MIME_TYPE,
                        selectedFormat.getValue(),
                        3,
                        ColorFormat.YUV420PACKEDSEMIPLANAR);
                break;
        }
    }

    /**
     * Null when the SDK is below 16 or no candidate matched.
     */
    public CodecWrapper getDecoder() {
        return decoder;
    }

    protected static final String MIME_DECODE_TYPE = "video/avc";
    /**
     * Walks the baseline-profile H.264 decoders from findCodecs in list order and, within each,
     * its color formats in the codec's own order, keeping the first of six YUV420 layouts. For
     * example, a codec listing [QCOM semi-planar, YUV420Planar] gets the QCOM format. The first
     * candidate that yields a wrapper ends the search, and exceptions are printed.
     */
    private void initDecoder() {
        ArrayList<MediaCodecInfo> arrDecCandidate = findCodecs(MIME_DECODE_TYPE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline, false);
        if(arrDecCandidate.size() == 0) {
            Logger2.warn(TAG, "Best decoder prepare fail.");
            return;
        }

        try {
            for (MediaCodecInfo info : arrDecCandidate) {
                MediaCodecInfo.CodecCapabilities codecCapabilities = info.getCapabilitiesForType(MIME_DECODE_TYPE);
                for (int i = 0; i < codecCapabilities.colorFormats.length; i++) {
                    if (codecCapabilities.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                        decoder = new CodecWrapper(info, MIME_DECODE_TYPE, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
                        break;
                    } else if (codecCapabilities.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                        // Passing over this entry does not reject the codec, because a later
                        // format in its list can still produce the decoder.
                        if (!info.getName().equalsIgnoreCase("OMX.Intel.VideoDecoder.AVC")) {
                            // this format is skipped on the Intel AVC decoder
                            decoder = new CodecWrapper(info, MIME_DECODE_TYPE, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
                            break;
                        }
                    } else if (codecCapabilities.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar) {
                        decoder = new CodecWrapper(info, MIME_DECODE_TYPE, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar);
                        break;
                    }
                    else if(codecCapabilities.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar) {
                        decoder = new CodecWrapper(info, MIME_DECODE_TYPE, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar);
                        break;
                    }
                    else if(codecCapabilities.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar) {
                        decoder = new CodecWrapper(info, MIME_DECODE_TYPE, MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar);
                        break;
                    }
                    else if(codecCapabilities.colorFormats[i] == MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar) {
                        decoder = new CodecWrapper(info, MIME_DECODE_TYPE, MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar);
                        break;
                    }
                }

                // The inner break only leaves the format loop, so this check is what stops the
                // candidate loop once a wrapper exists.
                if (decoder != null) {
                    break;
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first encoder that supports video/avc and lists planar, semi-planar or
     * packed-planar input. A codec that supports the type without those formats is passed over.
     * Encoders named OMX.google.h264.encoder are skipped, so a device whose only H.264 encoder has
     * that name gets null. The SDK guard returns null below Lollipop, where this list API is
     * unavailable.
     */
    private MediaCodecInfo findEncoderInfo(String mimeType) {
        MediaCodecInfo selectedCodecInfo = null;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return selectedCodecInfo;
        }
        MediaCodecInfo codecInfoArray[];
        codecInfoArray = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        for (MediaCodecInfo codecInfo : codecInfoArray) {
            if (!codecInfo.isEncoder()){
                continue;
            }
            if (codecInfo.getName().equalsIgnoreCase("OMX.google.h264.encoder")){
                continue;
            }
            for (String type : codecInfo.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    // This is assigned before the color check, so it can hold a codec that then
                    // fails the check. The reset after the loops ensures such a codec is never
                    // returned.
                    selectedCodecInfo = codecInfo;
                    Logger2.debug(TAG, String.format("videoEncoder %s type supported: %s", codecInfo.getName(), type));
                    MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(mimeType);
                    for (int colorFormat : codecCapabilities.colorFormats) {
                        Logger2.debug(TAG, "Color supported: " + colorFormat);
                        if ((colorFormat == ColorFormat.YUV420PLANAR.getValue())
                                || (colorFormat == ColorFormat.YUV420SEMIPLANAR.getValue())
                                || (colorFormat == ColorFormat.YUV420PACKEDPLANAR.getValue())) {
                            return selectedCodecInfo;
                        }
                    }
                }
            }
        }
        selectedCodecInfo = null;
        return selectedCodecInfo;
    }

    /**
     * Makes the same selection as findEncoderInfo through the older index-based list, except that
     * no encoder name is excluded, so OMX.google.h264.encoder can be chosen here.
     */
    private MediaCodecInfo findEncoderInfoLegacy(String mimeType) {
        MediaCodecInfo selectedCodecInfo = null;
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                for (String type : codecInfo.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        selectedCodecInfo = codecInfo;
                        Logger2.debug(TAG, String.format("videoEncoder %s type supported: %s", codecInfo.getName(), type));
                        MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(mimeType);
                        for (int colorFormat : codecCapabilities.colorFormats) {
                            Logger2.debug(TAG, "Color supported: " + colorFormat);
                            if ((colorFormat == ColorFormat.YUV420PLANAR.getValue())
                                    || (colorFormat == ColorFormat.YUV420SEMIPLANAR.getValue())
                                    || (colorFormat == ColorFormat.YUV420PACKEDPLANAR.getValue())) {
                                return selectedCodecInfo;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first of the codec's formats that is planar, semi-planar or packed-planar, in
     * the codec's order rather than any preference order. For example, formats [semi-planar,
     * planar] give YUV420SEMIPLANAR. Returns null when none match, and never returns packed
     * semi-planar.
     */
    private ColorFormat chooseColorFormat(MediaCodecInfo selectedCodecInfo) {
        MediaCodecInfo.CodecCapabilities codecCapabilities = selectedCodecInfo.getCapabilitiesForType(MIME_TYPE);
        for (int colorFormat : codecCapabilities.colorFormats) {
            if (colorFormat == ColorFormat.YUV420PLANAR.getValue()){
                return ColorFormat.YUV420PLANAR;
            }
            if (colorFormat == ColorFormat.YUV420SEMIPLANAR.getValue()){
                return ColorFormat.YUV420SEMIPLANAR;
            }
            if (colorFormat == ColorFormat.YUV420PACKEDPLANAR.getValue()){
                return ColorFormat.YUV420PACKEDPLANAR;
            }
        }
        return null;
    };
}
