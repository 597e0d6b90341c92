/*
 * Maps online file-transfer events to type-8 status messages, and every call returns a message.
 * op_code 0 to 4 picks the event: send, cancel send, cancel and switch to offline, start
 * receiving, or cancel receiving. Whether the current user is messageItem's sender picks
 * first-person wording or wording about the other party. Only ops 0 and 3 read "src_file_name".
 * Any other op_code leaves the content null, and initMessageBody is called in every case.
 */
package cn.calnotra.im.parser;

import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.data.GlobalVarData;

public class OnlineFileMessageParser extends AbstractImMessageParser {

    @Override
    protected SimbaChatMessage doParse() {
        SimbaChatMessage simbaChatMsg = obtainMessage(messageItem);
        simbaChatMsg.mMsgType = 8;
        //在线文件消息
        int opCode = json.optInt("op_code");//操作类型
        String fileName = null;
        // A message whose sender is the current user reports the user's own action; any other
        // sender gets the other-party wording.
        if (GlobalVarData.getInstance().getCurrentSimbaId() == messageItem.getSenderId()) {
            //消息是本人发出去的
            switch (opCode) {
            case 0:
                //发送在线文件
                fileName = json.optString("src_file_name");
                simbaChatMsg.mContent = String.format("你发送了一个在线文件“%s”，请在电脑上查看", fileName);
                break;
            case 1:
                //取消发送在线文件
                simbaChatMsg.mContent = "你已取消发送在线文件";
                break;
            case 2:
                //取消发送在线文件，并转为离线发送
                simbaChatMsg.mContent = "你已取消发送在线文件，并转为离线发送";
                break;
            case 3:
                //接收在线文件
                fileName = json.optString("src_file_name");
                simbaChatMsg.mContent = String.format("你已在电脑上开始接收在线文件“%s”", fileName);
                break;
            case 4:
                //取消接收在线文件
                simbaChatMsg.mContent = "你已取消接收在线文件";
                break;
            default:
                // An unrecognised op_code still returns a message, but with null content.
                simbaChatMsg.mContent = null;
                break;
            }
        } else {
            //消息是对方发过来的
            switch (opCode) {
            case 0:
                //发送在线文件
                fileName = json.optString("src_file_name");
                simbaChatMsg.mContent = String.format("对方发送了一个在线文件“%s”，请在电脑上查看", fileName);
                break;
            case 1:
                //取消发送在线文件
                simbaChatMsg.mContent = "对方取消发送在线文件";
                break;
            case 2:
                //取消发送在线文件，并转为离线发送
                simbaChatMsg.mContent = "对方取消发送在线文件，并转为离线发送";
                break;
            case 3:
                //接收在线文件
                fileName = json.optString("src_file_name");
                simbaChatMsg.mContent = String.format("对方开始接收在线文件“%s”", fileName);
                break;
            case 4:
                //取消接收在线文件
                simbaChatMsg.mContent = "对方已取消接收在线文件";
                break;
            default:
                // The same null-content rule applies when the other party sends an unknown
                // op_code.
                simbaChatMsg.mContent = null;
                break;
            }
        }
        // Called for every op_code, including unknown ones, after mContent is set.
        simbaChatMsg.initMessageBody();
        return simbaChatMsg;
    }
}
