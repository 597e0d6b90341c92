package cn.calnotra.im.parser;

import cn.calnotra.bean.SimbaChatMessage;

public class VideoTalkMessageParse extends AbstractImMessageParser {

    @Override
    protected SimbaChatMessage doParse() {
        SimbaChatMessage simbaChatMsg = obtainMessage(messageItem);
        // Type 9 keeps the raw content as its body. No fields are parsed here.
        simbaChatMsg.mMsgType = 9;
        simbaChatMsg.bodyContent = messageItem.getContent();
        return simbaChatMsg;
    }
}
