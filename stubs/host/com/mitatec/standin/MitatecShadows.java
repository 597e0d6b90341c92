/*
 * Stand-ins for the native parts under com.mitatec: the voice-message library "VMSG" (recording and
 * playing voice messages), handed on to the com.vmsg.VMsg stand-in, which records from the
 * microphone and plays through AudioTrack; and the talkback audio bridge of AudioDevice, which
 * has no call to exchange audio with, so it takes recorded frames and gives back none (waiting one
 * 20 ms frame per poll, as a live bridge does). Robolectric shadows of the project's own native
 * declarations, registered in src/test/resources/robolectric.properties.
 */
package com.mitatec.standin;

import com.mitatec.AudioDevice;
import com.mitatec.VMSG;
import com.vmsg.VMsg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class MitatecShadows {

    private MitatecShadows() {
    }

    @Implements(value = VMSG.class, isInAndroidSdk = false)
    public static class ShadowVMSG {
        @Implementation
        protected static int begin_record(String path) {
            return VMsg.begin_record(path);
        }

        @Implementation
        protected static int end_record() {
            return VMsg.end_record();
        }

        @Implementation
        protected static int begin_play(String path) {
            int ret = VMsg.player_load(path);
            return ret != 0 ? ret : VMsg.player_run();
        }

        @Implementation
        protected static void end_play() {
            VMsg.player_stop();
            VMsg.player_unload();
        }

        @Implementation
        protected static int get_record_volume() {
            return VMsg.get_record_volume();
        }

        /** Length in milliseconds of the voice file at path, -1 if it is not one. */
        @Implementation
        protected static int get_length(String path) {
            synchronized (VMsg.class) {
                if (VMsg.player_get_state() == 2) {
                    return -1;
                }
                if (VMsg.player_load(path) != 0) {
                    return -1;
                }
                int length = VMsg.player_get_length();
                VMsg.player_unload();
                return length;
            }
        }

        @Implementation
        protected static boolean is_recording() {
            return VMsg.is_recording();
        }

        @Implementation
        protected static boolean is_playing() {
            return VMsg.player_get_state() == 2;
        }
    }

    @Implements(value = AudioDevice.class, isInAndroidSdk = false)
    public static class ShadowAudioDevice {
        @Implementation
        protected static int native_audio_poll(long handle, short[] pcmBuffer) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return 0;
        }

        @Implementation
        protected static int native_audio_record(long handle, short[] pcmBuffer) {
            return pcmBuffer == null ? 0 : pcmBuffer.length;
        }
    }
}
