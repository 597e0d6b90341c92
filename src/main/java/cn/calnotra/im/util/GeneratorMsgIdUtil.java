/*
 * Produces message ids and the current time. Both prefer the IM client and fall back to local
 * values when it throws or returns nothing usable.
 */
package cn.calnotra.im.util;

import cn.calnotra.util.TextUtil;

import java.util.UUID;

import pro.simba.AotImClient;

/**
 * 消息id与消息时间。
 */
public class GeneratorMsgIdUtil {

    /**
     * 本地生成的唯一消息id（32 位十六进制）。
     */
    public static String generator() {
        // A random UUID string is 36 characters with 4 hyphens; removing them leaves 32 hex
        // characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 由 IM 服务生成的消息id，服务不可用时本地生成。
     */
    public static String generatorBySdk() {
        String msgid = null;
        try {
            msgid = AotImClient.getInstance().synMakeUniqueMsgId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception or an empty id from the client falls back to a locally generated UUID id.
        return TextUtil.isEmpty(msgid) ? generator() : msgid;
    }

    /**
     * 当前时间（毫秒），以 IM 服务的时间为准，服务不可用时用本机时间。
     */
    public static long getSDKNoewTime() {
        long time = 0;
        try {
            time = AotImClient.getInstance().getNowTimeSeconds();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A zero or negative value, including the 0 left after an exception, falls back to the
        // device clock.
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        return time;
    }
}
