/*
 * Stand-in for the native library "Seedx" of the meeting framework (libSeedx): a Robolectric
 * shadow of its native methods that hands the work on to the SEED block cipher of Bouncy Castle
 * (org.bouncycastle:bcprov), applied block by block (16 bytes) in place, with the key given to
 * JNISeedxInit (padded or cut to 16 bytes). Registered in src/test/resources/robolectric.properties.
 */
package com.BriteTor.tommsframework.standin;

import com.BriteTor.tommsframework.Native.libSeedx;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

@Implements(value = libSeedx.class, isInAndroidSdk = false)
public class SeedxShadows {

    private byte[] key = new byte[16];

    /** 0 once the key is set. */
    @Implementation
    protected int JNISeedxInit(byte[] uid) {
        key = Arrays.copyOf(uid == null ? new byte[0] : uid, 16);
        return 0;
    }

    /** Encrypts len bytes (whole blocks) at offset in place; returns len, or -1. */
    @Implementation
    protected int JNISeedxEncoder(byte[] buffer, int offset, int len) {
        return run(true, buffer, offset, len);
    }

    @Implementation
    protected int JNISeedxDecoder(byte[] buffer, int offset, int len) {
        return run(false, buffer, offset, len);
    }

    @Implementation
    protected int encryptMediaData(byte[] buffer, int offset, int len) {
        return run(true, buffer, offset, len);
    }

    @Implementation
    protected int decryptMediaData(byte[] buffer, int offset, int len) {
        return run(false, buffer, offset, len);
    }

    private int run(boolean encrypt, byte[] buffer, int offset, int len) {
        if (buffer == null || offset < 0 || len < 0 || len % 16 != 0 || offset + len > buffer.length) {
            return -1;
        }
        SEEDEngine engine = new SEEDEngine();
        engine.init(encrypt, new KeyParameter(key));
        for (int i = 0; i < len; i += 16) {
            engine.processBlock(buffer, offset + i, buffer, offset + i);
        }
        return len;
    }
}
