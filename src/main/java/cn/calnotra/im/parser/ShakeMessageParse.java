/*
 * Builds a type 8 notice for a shake alert sent from a computer, worded by whether the current
 * user is the sender, then initialises its message body.
 */
package cn.calnotra.im.parser;

import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.data.GlobalVarData;

public class ShakeMessageParse extends AbstractImMessageParser {

    @Override
    protected SimbaChatMessage doParse() {
        SimbaChatMessage simbaChatMsg = obtainMessage(messageItem);
        simbaChatMsg.mMsgType = 8;
        // 我在电脑上发送了一个抖动提醒
        if (GlobalVarData.getInstance().getCurrentSimbaId() == messageItem.getSenderId()) {
            simbaChatMsg.mContent = "你在电脑上发送了一个抖动提醒";
        } else {
            simbaChatMsg.mContent = "对方在电脑上给你发送了一个抖动提醒";
        }
        simbaChatMsg.initMessageBody();
        return simbaChatMsg;
    }

}
