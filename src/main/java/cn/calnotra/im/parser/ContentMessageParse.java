package cn.calnotra.im.parser;

import cn.calnotra.bean.MsgItem;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.im.protocol.MessageBody;

import java.util.List;

/**
 * 内容消息（文本、表情、@、图片）：含图片的为图片消息（2），内容为第一张图片的地址；否则为文本消息（1），
 * 内容为拼好的文字（表情为 &lt;img&gt; 标记）。内容不是 {"content":[...]} 时按纯文本处理。
 */
public class ContentMessageParse extends AbstractImMessageParser {

    @Override
    protected SimbaChatMessage doParse() {
        SimbaChatMessage simbaChatMsg = obtainMessage(messageItem);
        String content = messageItem.getContent();
        if (json.optJSONArray(MessageBody.CONTENT) == null) {
            simbaChatMsg.mMsgType = 1;
            simbaChatMsg.mContent = content;
            return simbaChatMsg;
        }
        simbaChatMsg.bodyContent = content;
        List<MsgItem> items = ContentMsgPackageHelper.parseContentMsgBody(content);
        StringBuilder text = new StringBuilder();
        String image = null;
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
        return simbaChatMsg;
    }
}
