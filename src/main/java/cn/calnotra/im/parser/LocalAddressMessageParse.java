/*
 * Builds a type-4 location message and keeps the raw content as its body.
 */
package cn.calnotra.im.parser;

import cn.calnotra.bean.SimbaChatMessage;

public class LocalAddressMessageParse extends AbstractImMessageParser {

	@Override
	protected SimbaChatMessage doParse() {
		SimbaChatMessage simbaChatMsg = obtainMessage(messageItem);
		simbaChatMsg.bodyContent = messageItem.getContent();
		simbaChatMsg.mMsgType = 4;
		String title = json.optString("title");
		String address = json.optString("address");
		// No separator is inserted, so address "A" and title "B" give "AB". A missing key
		// contributes an empty string.
		simbaChatMsg.mContent = address + title;
		return simbaChatMsg;
	}

}
