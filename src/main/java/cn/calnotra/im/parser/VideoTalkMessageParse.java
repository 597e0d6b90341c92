package cn.calnotra.im.parser;

import cn.calnotra.bean.SimbaChatMessage;

public class VideoTalkMessageParse extends AbstractImMessageParser {

    @Override
    protected SimbaChatMessage doParse() {
        SimbaChatMessage simbaChatMsg = obtainMessage(messageItem);
        // Type 9 keeps the raw content as its body, parsed into the video body. The content is
        // the video's address until the video is downloaded.
        simbaChatMsg.mMsgType = 9;
        simbaChatMsg.bodyContent = messageItem.getContent();
        simbaChatMsg.mContent = json.optString("url");
        simbaChatMsg.initMessageBody();
        return simbaChatMsg;
    }
}
