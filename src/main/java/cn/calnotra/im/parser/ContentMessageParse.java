/*
 * Turns a content message into one chat message. Content that is a JSON object with a content
 * array is split into items by ContentMsgPackageHelper; otherwise the raw string becomes a text
 * message. After the body is built, a group message from someone else that mentions the current
 * user or everyone is stored in ATCacheManager.
 */
package cn.calnotra.im.parser;

import cn.calnotra.bean.MsgItem;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.ATCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.protocol.MessageBody;

import java.util.List;

import org.json.JSONArray;

/**
 * 内容消息（文本、表情、@、图片）：含图片的为图片消息（2），内容为第一张图片的地址；否则为文本消息（1），
 * 内容为拼好的文字（表情为 &lt;img&gt; 标记）。内容不是 {"content":[...]} 时按纯文本处理。
 */
public class ContentMessageParse extends AbstractImMessageParser {

    @Override
    protected SimbaChatMessage doParse() {
        SimbaChatMessage simbaChatMsg = obtainMessage(messageItem);
        String content = messageItem.getContent();
        // With no content array, which includes content that isn't JSON because json is then
        // empty, the message is plain text. In that case bodyContent stays unset and there is no
        // mention check.
        if (json.optJSONArray(MessageBody.CONTENT) == null) {
            simbaChatMsg.mMsgType = 1;
            simbaChatMsg.mContent = content;
            return simbaChatMsg;
        }
        simbaChatMsg.bodyContent = content;
        List<MsgItem> items = ContentMsgPackageHelper.parseContentMsgBody(content);
        StringBuilder text = new StringBuilder();
        String image = null;
        // Item type 2 is an image. Only the first image is kept, later ones are skipped, and every
        // other item is appended as text. For example, ["hi", image a, image b] gives type 2 with
        // content a.
        for (MsgItem item : items) {
            if (item.itemType == 2) {
                if (image == null) {
                    image = item.itemData;
                }
            } else {
                text.append(item.itemData);
            }
        }
        if (image != null) {
            simbaChatMsg.mMsgType = 2;
            simbaChatMsg.mContent = image;
        } else {
            simbaChatMsg.mMsgType = 1;
            simbaChatMsg.mContent = text.toString();
        }
        simbaChatMsg.initMessageBody();
        // mentionsMe is reached only after the content array was found non-null, so it can loop
        // over the array without a null check.
        if (mentionsMe(simbaChatMsg)) {
            // 有人@我：会话里的提示和通知栏按它显示
            ATCacheManager.getInstance().put(simbaChatMsg.getContact(), simbaChatMsg);
        }
        return simbaChatMsg;
    }

    /**
     * 别人发的群消息里有 ["at", 我的 id] 或 ["at", "-1"]（全体成员）。
     */
    private boolean mentionsMe(SimbaChatMessage msg) {
        long me = GlobalVarData.getInstance().getCurrentUserId();
        // Private chats and the user's own messages never count as mentions.
        if (msg.mContactType != 2 || msg.mFromId == me) {
            return false;
        }
        JSONArray content = json.optJSONArray(MessageBody.CONTENT);
        for (int i = 0; i < content.length(); i++) {
            JSONArray item = content.optJSONArray(i);
            // Each element must itself be an array. ["at","-1"] or ["at", the current user's id as
            // text] matches; any other element, including non-array ones, is skipped.
            if (item != null && "at".equals(item.optString(0))
                    && ("-1".equals(item.optString(1)) || String.valueOf(me).equals(item.optString(1)))) {
                return true;
            }
        }
        return false;
    }
}
