/*
 * Turns group offline-file notifications into type-7 chat messages using the inherited json and
 * messageItem. Only op_code 0 builds a message; any other op_code returns null. The display text
 * names the sender, falling back to the numeric sender id when the user cache has no name. The
 * whole JSON is also mapped to OfflineFileMsgBodyBean and attached to the message.
 */
package cn.calnotra.im.parser;

import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.im.protocol.OfflineFileMsgBodyBean;
import cn.calnotra.util.TextUtil;

import com.google.gson.Gson;

/**
 * 群离线文件
 */
public class GroupOfflineFileMessageParse extends AbstractImMessageParser {
    /**
     * The first %s is the sender name and the second is the file name.
     */
    public static final String RECEIVE_OFFLINEFILEMSG = "%s群发了离线文件\"%s\"";

    @Override
    protected SimbaChatMessage doParse() {
        SimbaChatMessage simbaChatMsg = null;
        int op_code = json.optInt("op_code");
        switch(op_code){ 
            case 0:
                //发送离线文件消息
            	 simbaChatMsg = obtainMessage(messageItem);
                 simbaChatMsg.bodyContent = messageItem.getContent();
                 long simbaid = json.optLong("sender");
                 String fileName = json.optString("file_name");
                 OfflineFileMsgBodyBean mOfflineFileBean = new Gson().fromJson(json.toString(), OfflineFileMsgBodyBean.class);
                 int type = json.optInt("type");
                 // The cache is keyed by the sender id as a string. An empty result falls back to
                 // that id, so sender 42 with no cached name shows "42".
                 String userName = UserCacheManager.getInstance().getUserNameBySimbaId(simbaid + "");
                 if (TextUtil.isEmpty(userName)) {
                 	userName = simbaid +"";
                 }
                 simbaChatMsg.mMsgType = 7;
                 // Every branch formats the same text, so type 9, type 10 and any other value give
                 // identical content.
                 switch(type){
                 	case 9:
                 		simbaChatMsg.mContent=String.format(RECEIVE_OFFLINEFILEMSG,userName,fileName);
                 		break;
                 	case 10:
                 		simbaChatMsg.mContent=String.format(RECEIVE_OFFLINEFILEMSG,userName,fileName);
                 		break;
                 	default:
                 		simbaChatMsg.mContent=String.format(RECEIVE_OFFLINEFILEMSG,userName,fileName);
                 		break;
                 }
                 simbaChatMsg.setOfflineFileBody(mOfflineFileBean);
                 
            	break;
        }
       
        return simbaChatMsg;
    }
}
