/*
 * Routes each received MessageItem to a parser chosen by its message type and returns or delivers
 * the chat message it produces. parseMsg only parses. parserMsg also picks the receive type from
 * the offline flag, stores new non-recall messages in the local message table, records their image
 * URLs and then calls the callback. Two nested parsers handle voice messages, which are downloaded
 * into the audio disk cache, and forwarded chat records.
 */
package cn.calnotra.im.util;

import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.disk.DiskCacheFactory;
import cn.calnotra.cache.disk.SimbaLruDiskCache;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.parser.AbstractImMessageParser;
import cn.calnotra.im.parser.ContentMessageParse;
import cn.calnotra.im.parser.GroupOfflineFileMessageParse;
import cn.calnotra.im.parser.LinkMessageParse;
import cn.calnotra.im.parser.LocalAddressMessageParse;
import cn.calnotra.im.parser.MettingMessageParser;
import cn.calnotra.im.parser.OfflineFileMessageParser;
import cn.calnotra.im.parser.OnlineFileMessageParser;
import cn.calnotra.im.parser.RecallMessageParse;
import cn.calnotra.im.parser.ShakeMessageParse;
import cn.calnotra.im.parser.SignMessageParse;
import cn.calnotra.im.parser.UnknownMessageParse;
import cn.calnotra.im.parser.VideoTalkMessageParse;
import cn.calnotra.im.protocol.AudioRecordMessageBody;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.data.source.im.model.ReceiveMessageType;
import pro.simba.domain.manager.message.MessageManager;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.MessageType;

/**
 * 把收到的 IM 消息按消息类型交给对应的解析器，得到聊天消息。
 */
public class ChatMsgParserUtil {

    /** parserMsg 的结果回调 */
    public interface ParseCallback {
        /**
         * msg 为 null 表示这条消息不显示。
         */
        void onParsed(SimbaChatMessage msg);
    }

    /**
     * 解析一条消息（不保存）。type 不是 MESSAGE 时按同步消息处理。
     */
    public static SimbaChatMessage parseMsg(MessageItem item, ReceiveMessageType type) {
        if (item == null) {
            return null;
        }
        // Any exception from choosing or running a parser is printed and turned into null, so a
        // malformed message is dropped instead of reaching the caller.
        try {
            return getParser(item.getMessageType()).parse(item, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析一条实时收到的消息（离线消息按同步处理），新消息存入本地库，然后交给 callback。
     * 撤回消息由解析器自己替换原消息，这里不再保存。
     */
    public static void parserMsg(MessageItem item, ParseCallback callback) {
        if (item == null) {
            return;
        }
        // Offline items are parsed as SYNC_MESSAGE, which sets isSync in the parser.
        SimbaChatMessage msg = parseMsg(item, item.isOffline() ? ReceiveMessageType.SYNC_MESSAGE : ReceiveMessageType.MESSAGE);
        // Recall messages are never stored here, and neither are null results.
        if (msg != null && item.getMessageType() != MessageType.MSGTYPE_RECALL_MSG) {
            try {
                // The msgid lookup skips messages already in the table, so a message delivered
                // twice is inserted, and its image URL saved, only once. A database exception is
                // printed and does not stop the callback.
                if (DaoFactory.getInstance().getMessageItemDao().search(msg.msgid) == null) {
                    DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));
                    MessageManager.saveImageUrl(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The callback runs even when parsing gave null or storing failed, so it must accept a
        // null message.
        if (callback != null) {
            callback.onParsed(msg);
        }
    }

    /**
     * A fresh parser is created for each call because parsers keep the current message in instance
     * fields. A null or unlisted type falls to UnknownMessageParse.
     */
    static AbstractImMessageParser getParser(MessageType messageType) {
        if (messageType == null) {
            return new UnknownMessageParse();
        }
        switch (messageType) {
            // Normal and auto-reply messages share the content parser.
            case MSGTYPE_MSG:
            case MSGTYPE_AUTOREPLY:
                return new ContentMessageParse();
            case MSGTYPE_SIGN:
                return new SignMessageParse();
            case MSGTYPE_AUDIO_OFFLINE:
                return new AudioMessageParse();
            case MSGTYPE_VIDEO_OFFLINE:
                return new VideoTalkMessageParse();
            case MSGTYPE_POSTION:
                return new LocalAddressMessageParse();
            case MSGTYPE_WINDOW_SHAKE:
                return new ShakeMessageParse();
            case MSGTYPE_ONLINE_FILE:
                return new OnlineFileMessageParser();
            case MSGTYPE_OFFLINE_FILE:
                return new OfflineFileMessageParser();
            case MSGTYPE_GROUP_FILE:
                return new GroupOfflineFileMessageParse();
            case MSGTYPE_LINK_MSG:
                return new LinkMessageParse();
            case MSGTYPE_RECALL_MSG:
                return new RecallMessageParse();
            case MSGTYPE_METTING_MSG:
                return new MettingMessageParser();
            case MSGTYPE_FORWARD_MSGS:
                return new ForwardMessageParse();
            default:
                return new UnknownMessageParse();
        }
    }

    /**
     * 语音消息（3）：内容为语音地址，时长取自消息体。
     */
    static class AudioMessageParse extends AbstractImMessageParser {
        @Override
        protected SimbaChatMessage doParse() {
            SimbaChatMessage msg = obtainMessage(messageItem);
            msg.mMsgType = 3;
            msg.bodyContent = messageItem.getContent();
            // A missing url key gives an empty string. cachedVoice rejects it, so mContent stays
            // empty.
            msg.mContent = json.optString(AudioRecordMessageBody.URL);
            // 语音下载到语音缓存，播放的是本地文件
            String voice = cachedVoice(msg.mContent);
            if (voice != null) {
                msg.mContent = voice;
            }
            msg.initMessageBody();
            return msg;
        }

        /**
         * 语音文件在缓存里的路径，不在时先下载；下载失败为 null。
         */
        private static String cachedVoice(String url) {
            // Only strings starting with "http", which includes https, are downloaded. Local
            // paths, empty strings and null return null.
            if (url == null || !url.startsWith("http")) {
                return null;
            }
            SimbaLruDiskCache cache = DiskCacheFactory.getAudioDiskCache();
            String path = cache.getFilePath(url);
            // The download runs synchronously on the calling thread. After a failed save, the
            // second lookup can still return null.
            if (path == null) {
                try (InputStream in = new URL(url).openStream()) {
                    cache.save(url, in, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                path = cache.getFilePath(url);
            }
            return path;
        }
    }

    /**
     * 聊天记录（17）：内容和消息体都是转发的记录（ForwardMsgs 的 JSON）。
     */
    static class ForwardMessageParse extends AbstractImMessageParser {
        @Override
        protected SimbaChatMessage doParse() {
            SimbaChatMessage msg = obtainMessage(messageItem);
            // The raw content goes untouched into both fields. There is no JSON parsing and no
            // initMessageBody call here.
            msg.mMsgType = 17;
            msg.bodyContent = messageItem.getContent();
            msg.mContent = messageItem.getContent();
            return msg;
        }
    }
}
