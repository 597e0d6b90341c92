/*
 * Builds a type-13 chat message from a link message, copying the raw content into bodyContent
 * before calling initMessageBody.
 */
package cn.calnotra.im.parser;

import cn.calnotra.bean.SimbaChatMessage;

public class LinkMessageParse extends AbstractImMessageParser {

	@Override
	protected SimbaChatMessage doParse() {
		SimbaChatMessage simbaChatMsg = obtainMessage(messageItem);
        simbaChatMsg.mMsgType = 13;
        simbaChatMsg.bodyContent = messageItem.getContent();
        simbaChatMsg.initMessageBody();
        return simbaChatMsg;
	}

}
