/*
 * Part of the app-core loopback servers: checks the secretKey each Thrift call carries, the MD5 of
 * the caller's account number and the key shared with the client (ThrirtRequest.SECRET_KEY).
 */
package cn.calnotra.standin;

import cn.calnotra.util.MD5Util;

import com.android.volley.thrift.ThrirtRequest;

final class Secrets {

    private Secrets() {
    }

    static boolean valid(String secretKey, String accNbr) {
        return secretKey != null && secretKey.equals(MD5Util.generate(accNbr + ThrirtRequest.SECRET_KEY));
    }
}
