/*
 * Converts one-to-one offline-file messages. op_code 0 becomes a type-7 message that keeps the raw
 * body, with the JSON mapped to OfflineFileMsgBodyBean and wording chosen by comparing the JSON
 * "sender" field with the current user. op_code 2 becomes a type-8 receipt notice, with wording
 * chosen by comparing messageItem's sender id. Every other op_code returns null.
 */
package cn.calnotra.im.parser;

import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.protocol.OfflineFileMsgBodyBean;

import com.google.gson.Gson;

public class OfflineFileMessageParser extends AbstractImMessageParser {
    /**
     * 给您发送了离线文件“%s”
     */
    private static final String OFFLINEFILE_MSG_CONTENT_RECEIVE = "给您发送了离线文件\"%s\"";
    /**
     * 您发送了离线文件“%s”
     */
    private static final String OFFLINEFILE_MSG_CONTENT_SENDER = "您发送了离线文件\"%s\"";


    @Override
    protected SimbaChatMessage doParse() {
        SimbaChatMessage simbaChatMsg = null;
        int opCode = json.optInt("op_code");//操作类型
        if (opCode == 0) {
            simbaChatMsg = obtainMessage(messageItem);
            simbaChatMsg.bodyContent = messageItem.getContent();
            //离线文件消息
            long sender = json.optLong("sender");
            // Here the file name comes from the bean's filename field, while the op-2 branch reads
            // the "file_name" key directly.
            OfflineFileMsgBodyBean offlineFileMsgBodyBean = new Gson().fromJson(json.toString(), OfflineFileMsgBodyBean.class);
            simbaChatMsg.mMsgType = 7;
            if (sender == GlobalVarData.getInstance().getCurrentSimbaId()) {
                simbaChatMsg.mContent = String.format(OFFLINEFILE_MSG_CONTENT_SENDER, offlineFileMsgBodyBean.filename);
            } else {
                simbaChatMsg.mContent = String.format(OFFLINEFILE_MSG_CONTENT_RECEIVE, offlineFileMsgBodyBean.filename);
            }
        } else if (opCode == 2) {
            //离线文件发送完毕
            String fileName = json.optString("file_name");
            simbaChatMsg = obtainMessage(messageItem);
            simbaChatMsg.mMsgType = 8;
            // Direction is taken from messageItem's sender id, not from the JSON "sender" field
            // that the op-0 branch uses.
            if (GlobalVarData.getInstance().getCurrentSimbaId() == messageItem.getSenderId()) {
                simbaChatMsg.mContent = String.format("你已在电脑上成功接收离线文件“%s”", fileName);
            } else {
                simbaChatMsg.mContent = String.format("对方已成功接收离线文件“%s”", fileName);
            }
            // Only this branch calls initMessageBody. The op-0 message is returned without that
            // call.
            simbaChatMsg.initMessageBody();
        }
        return simbaChatMsg;
    }
}
