/*
 * Fallback parser that keeps an unrecognised message's raw content as its body without
 * interpreting it.
 */
package cn.calnotra.im.parser;

import cn.calnotra.bean.SimbaChatMessage;

/**
 * 未知消息类型解析
 *
 */
public class UnknownMessageParse extends AbstractImMessageParser {

    @Override
    protected SimbaChatMessage doParse() {
        SimbaChatMessage simbaChatMessage = obtainMessage(messageItem);
        simbaChatMessage.bodyContent = messageItem.getContent();
        return simbaChatMessage;
    }

}
